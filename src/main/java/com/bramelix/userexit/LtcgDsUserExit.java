/*
 * Serves as a user exit data reader: init loads up to two XML files and a category from its
 * parameters, and getOneRecord returns one generated record. init reads the FilingState of the
 * first ApplicationInterview in the first file, then uses it to choose a state-specific copy of
 * the second file when one exists. For the teleinterview category, getOneRecord passes both
 * documents to LtcgDsUserExitTeleInterview and returns its XML once; every later call returns
 * null, which ends the caller's loop. init must run before getOneRecord, and main runs that same
 * sequence with sample paths.
 */
package com.bramelix.userexit;

import com.docscience.userexitlib.customerdatareader.UserExitDataReader;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LtcgDsUserExit extends UserExitDataReader 
{
	/**
	 * Either document stays null when its path parameter is absent and is passed on as null.
	 */
	private Document xmlDoc1, xmlDoc2;
	private String category;
	/**
	 * Set after the first record is built, so later getOneRecord calls return null.
	 */
	boolean recordAlreadyFound = false;
	
	/**
	 * Keys looked up in the init parameter map.
	 */
	private static String paramFilePath1 = "XML_FILE_PATH1";
	private static String paramFilePath2 = "XML_FILE_PATH2";
	private static String paramCategory = "CATEGORY";

	public static void main(String[] args) throws Exception 
	{
		HashMap testInitHashMap = new HashMap();
		LtcgDsUserExit testUe = new LtcgDsUserExit();
		
		testInitHashMap.put(paramFilePath1, "\\\\appserver-t.example\\Backup\\CustomerData\\Client\\CLIENTA\\TELEINTERVIEW\\LinkToEps_{97B7F4F1-BC3A-49CE-A1C8-0BF344E51D9A}.xml");
		testInitHashMap.put(paramFilePath2, "\\\\appserver-d.example\\d$\\xPression1\\CustomerData\\XSL\\TELEINTERVIEW_APP_ANSWER_REMARKS_PPCA.XML");

		testInitHashMap.put(paramCategory, "TeleInterview");
		
		testUe.init(testInitHashMap);
				
		// Get One record
		System.out.println(testUe.getOneRecord());
	}

	
	public LtcgDsUserExit() 
	{
		System.out.println ("Executing LtcgDsUserExit5...");
    }

    // In here, all the passed in parameters are processed.
    public void init (HashMap parameterList) 
    {    
    	// A parse or lookup failure is printed and thrown on to the server.
    	try 
    	{
    		System.out.println ("Executing LtcgDsUserExit1...");

    		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    		docFactory.setNamespaceAware(true);
    		// Don't resolve external entities or DTDs from the input files
    		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    		docFactory.setXIncludeAware(false);
    		docFactory.setExpandEntityReferences(false);
    		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
       	 	// Stays empty when no first file is given, which makes the variant name end in
       	 	// "_.XML".
       	 	String FilingState = "";
    		
    		if (parameterList.get(paramFilePath1) != null)
       	 	{
       	 		String xmlFilePath = (String) parameterList.get(paramFilePath1);
       	 		
       	 		// Backslashes become forward slashes, so UNC paths like the ones in main can be
       	 		// passed to File.
       	 		xmlFilePath = xmlFilePath.replace("\\", "/");
       	 		
				File xmlFile = new File(xmlFilePath);
				xmlDoc1 = docBuilder.parse(xmlFile);
				
			    NodeList ApplicationInterview = xmlDoc1.getElementsByTagName("ApplicationInterview");
			    // When no ApplicationInterview appears at the top level, the search moves into the
			    // first DeliverAppInterviewRequest2 element.
			    if (ApplicationInterview.getLength()==0)
			    {
			    	NodeList DeliverAppInterviewRequest2 = xmlDoc1.getElementsByTagName("DeliverAppInterviewRequest2");
			    	ApplicationInterview = ((Element) DeliverAppInterviewRequest2.item(0)).getElementsByTagName("ApplicationInterview");
			    }
			    Element ApplicationNode = (Element) ApplicationInterview.item(0);
       	 		FilingState = LtcgXmlUtil.getChildElementText(ApplicationNode, "FilingState");
       	 	}
    		
    		if (parameterList.get(paramFilePath2) != null)
       	 	{
       	 		String xmlFilePath = (String) parameterList.get(paramFilePath2);
       	 		
       	 		xmlFilePath = xmlFilePath.replace("\\", "/");
       	 		
       	 		// Prefer a filing-state specific file when one exists
       	 		if (new File(xmlFilePath.toUpperCase().replace(".XML", "_" + FilingState + ".XML")).exists())
       	 		{
       	 			xmlFilePath = xmlFilePath.toUpperCase().replace(".XML", "_" + FilingState + ".XML");
       	 		}

       	 		xmlDoc2 = docBuilder.parse(new File(xmlFilePath));
       	 	}
        	
        	if (parameterList.get(paramCategory) != null)
        	{
        		category = (String) parameterList.get(paramCategory);	
        	}
            
        	System.out.println ("Executing LtcgDsUserExit2...");
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    		// Any failure is wrapped in an unchecked exception, so init either finishes fully or
    		// throws.
    		throw new RuntimeException(e);
    	}
    }
    
    // Retrieves one record. It's called iteratively until null is returned.
    public String getOneRecord() throws Exception 
    {   
    	String returnXML = null;
    	System.out.println ("Executing LtcgDsUserExit3...");
    	
    	try 
    	{
    		if((category != null) && !recordAlreadyFound)
    		{
    			// The category is compared case-insensitively; any other category leaves returnXML
    			// null.
    			if(category.toLowerCase().equals("teleinterview"))
    			{
    				LtcgDsUserExitTeleInterview ti = new LtcgDsUserExitTeleInterview(xmlDoc1, xmlDoc2);
    				returnXML = ti.getOneRecordTeleInterview();
    				recordAlreadyFound = true;
    			}
    		}
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    		// The rethrown exception keeps only the message, not the original cause.
    		throw new Exception(e.getMessage());
    	}
    	
    	System.out.println(returnXML);
		System.out.println ("Executing LtcgDsUserExit4...");
		return returnXML;
    }

}
