package com.bramelix.userexit;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LtcgSqlUtil {

static Pattern INVALID_XML_CHARS = Pattern.compile(
        "[^"
        + "\u0009\r\n"                    // special (in-band) XML characters
        + "\u0020-\uD7FF"                 // BMP except surrogate blocks (and excluded characters above)
        + "\uE000-\uFFFD"                 // rest of BMP
        + "\uD800\uDC00-\uDBFF\uDFFF"     // supplemental characters (surrogate pair composition not validated)
        + "]");
	
	public static Connection getXpressionDbConnection() throws Exception 
	{
		String sqlServer = null;
		String databaseName = null;
		String env = LtcgUtils.GetEnvironment();	// Production, Test or Development
		
		if (env.equals("Test")) 
		{
			sqlServer = "sqlserver-test.example";
			databaseName = "TST1XPRESS";
	    }
		else if (env.equals("Production")) 
		{
			sqlServer = "sqlserver-prod.example";
			databaseName = "PRD1XPRESS";
	    } 
		else 
		{// Development or unknown environment
			sqlServer = "sqlserver-dev.example";
			databaseName = "DEV1XPRESS";

	    }
	
		return getDBConnection(sqlServer, databaseName);
	}

	private static void removeAttribsFromXmlNode (Document document,String tagName)
	{
		NodeList cGroups = document.getElementsByTagName(tagName);
	    
	    for (int i = 0; i < cGroups.getLength(); i++) 
	    {
	        Node group=cGroups.item(i);
	        NamedNodeMap nodemap=group.getAttributes();
	        
	        for (int j = 0; j < nodemap.getLength(); j++) 
	        {
		        Node attrib = nodemap.item(j);
		        String nodeName = attrib.getNodeName();
		        
		        if ( nodeName.equals("contentGrpId"))
		        {
		        	attrib.setNodeValue("");
		        	attrib.setTextContent("");
		        }
	        }
	   }
	}
	
	
	private static String convertReaderToString(Reader reader, boolean replaceChars) throws Exception
	{
		String line = null;
		int ch = 0;
		line = "";
		do 
		{
			ch = reader.read();
			if (ch != -1)
			{
				String text = String.valueOf((char) ch);
				if (Character.isHighSurrogate((char) ch)) text += (char) reader.read();
				line += INVALID_XML_CHARS.matcher(text).replaceAll("");
			}
		} while (ch != -1);
		reader.close();
		
		if (replaceChars)
		{
			line = line.replace("static=\"false\"", "");
			line = line.replace("\"  ", "\" ");
			line = line.replace("\" /", "\"/");
			line = line.replace("<>", " NOT EQUALS ");
			line = line.replace("<=", " LessThanOrEqual ");
			line = line.replace(">=", " GreaterThanOrEqual ");
			line = line.replace("&", " AND ");
			line = line.replace("<", "&lt;");
			line = line.replace(">", "&gt;");
		}
		
		return line;
	}
	
	private static String getDocumentDetailsQuery(String docName) throws Exception 
	{	
		String sqlString = "";
		 
		BufferedReader input = new BufferedReader(new FileReader("\\\\fileserver.example\\Shared\\COMMON\\Dev\\EPS\\GetXpressionHierarchy2.sql"));
	        
        String line = null;
	             
        while (( line = input.readLine()) != null){
        	line = line.replace("<docname>", docName);
            sqlString = sqlString + line;
            sqlString += "\n";
        }        
        input.close();
	 	 
        return sqlString;
	}
    
	public static Connection getDBConnection(String serverName, String dbname) throws Exception
	{
		try
		{
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			
			Connection dbconn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + serverName + ":1433/" + dbname);
			
	      return dbconn;
	    }
	    catch(Exception exp){
	      System.err.println( "Exception Occured. Database connection failed.");
	      System.err.println( "   Database connection failed : " + exp.getMessage());
	      throw exp;
	    }
	}
	
}
