package com.bramelix.userexit;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.sun.media.imageio.plugins.tiff.TIFFImageWriteParam;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * This class consists of the methods that are used as the user exit functions.
 */

public class LtcgUserExit {
	
	/*
	 * Declare test harness as the starting point
	 */
	public static void main( String args[] ) throws Exception {
		LtcgUserExit ue = new LtcgUserExit();
		System.out.println(ue.UE_RoundPrecision("1.1125571", "3"));
		System.out.println(ue.UE_RoundPrecision("1.11151669", "3"));
		System.out.println(ue.UE_RoundPrecision("1.16754421", "3"));
		System.exit( 0 );
	}
	
	static String[] suffixes = {
	    "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th",     /*  0 - 9  */
	    "th", "th", "th", "th", "th", "th", "th", "th", "th", "th",     /* 10 - 19 */
	    "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th",     /* 20 - 29 */
	    "th", "st" };
	
	
	/**
	 * A function evaluating whether a string is empty 
	 * 
	 * 1st Arg - A string to be analyzed
	 * return - Y/N
	 *
	 * @param text
	 * @return
	 */
	public String UE_IsEmptyString(String text){
		
		String ret = "Y";
		
		if (text != null && text.length() > 0)
		{
			ret = "N";
		}
		
		return ret;
	}

	/**
	 * A function adding a possession to the end of a noun
	 * 
	 * 1st Arg - A string to be analyzed
	 * return - Input plus possession 's
	 *
	 * @param noun
	 * @return
	 */
	public String UE_AddPossessionToNoun(String noun)
	{
		//If input ends with "s" then add just ' by itself to the end.  Otherwise add 's
		if (noun != null && noun.toLowerCase().endsWith("s")) {
			return noun + '\u2019';
		}
		else {
			return noun + '\u2019' + "s";
		}
	}

	public String UE_EmailInputTest(String XPR_ACTY_AREA_CD, String XPR_ACTY_TRAN_CD, String EMAIL_TO, String EMAIL_FROM,
			String EMAIL_CC, String EMAIL_SUBJECT, String LIFE_NAME, String POLICY_NO, String EMAIL_MESSAGE_CENTER, String DB_NAME)
	{
		String dateString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String returnString = dateString + "|" + XPR_ACTY_AREA_CD + "|" + XPR_ACTY_TRAN_CD + "|" + EMAIL_TO + "|" + EMAIL_FROM + "|" + EMAIL_CC + "|" + EMAIL_SUBJECT + "|" + LIFE_NAME + "|" + POLICY_NO + "|" + EMAIL_MESSAGE_CENTER + "|" + DB_NAME;
        File outputFile = new File("D:\\xPression1\\Publish\\output\\Email\\", "UE_EmailInputTest_" + UUID.randomUUID().toString() + ".txt");
        String fileLoc = null;
        
		BufferedWriter writer = null;
		try{
			fileLoc = outputFile.getCanonicalPath();
			writer = new BufferedWriter( new FileWriter(fileLoc));
		    writer.write(returnString);
		 } catch (IOException e) {
			 e.printStackTrace();
		 }finally {
		   try{
			 if (writer !=null) 
			 {
				 writer.close( );
			 }
		   }catch (Exception e) {
				 e.printStackTrace();
		   }
		}
		return returnString;
	}
	
	public String UE_Log(String logField1, String logField2, String logField3, String logField4, String logField5, String logField6, String logField7, String logField8, String logField9, String logField10)
	{
		String dateString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String returnString = dateString + "|" + logField1 + "|" + logField2 + "|" + logField3 + "|" + logField4 + "|" + logField5 + "|" + logField6 + "|" + logField7 + "|" + logField8 + "|" + logField9 + "|" + logField10;
        File outputFile = new File("D:\\xPression1\\log\\xDesign\\", "xDesignLog_" + UUID.randomUUID().toString() + ".txt");
        String fileLoc = null;
        
		BufferedWriter writer = null;
		try{
			fileLoc = outputFile.getCanonicalPath();
			writer = new BufferedWriter( new FileWriter(fileLoc));
		    writer.write(returnString);
		 } catch (IOException e) {
			 e.printStackTrace();
		 }finally {
		   try{
			 if (writer !=null) 
			 {
				 writer.close( );
			 }
		   }catch (Exception e) {
				 e.printStackTrace();
		   }
		}
		return returnString;
	}
	
	public String UE_DataSet_Initialize_Pk_TableName(String pk, String tableName) throws IOException{
		if (pk == null || pk.length()==0) return "";
		if (tableName == null || tableName.length()==0) return "";
		String threadId = String.valueOf(Thread.currentThread().getId());
		new File("D:\\xPression1\\tempData").mkdirs();
	
		String fileName = "D:\\xPression1\\tempData\\PK_" + pk + "_table_" + tableName + "_" + threadId + ".txt";
		new File(fileName).delete();
		new File(fileName).createNewFile();
		
		return "";
	}
	
	public String UE_DataSet_Enqueue_Pk_TableName_Value(String pk, String tableName, String value) throws IOException{
		if (value == null || value.length()==0) return "";
		if (pk == null || pk.length()==0) return "";
		if (tableName == null || tableName.length()==0) return "";
		
		String returnString = "";
		
		String threadId = String.valueOf(Thread.currentThread().getId());
		
		String fileName = "D:\\xPression1\\tempData\\PK_" + pk + "_table_" + tableName + "_" + threadId + ".txt";
		if (! new File(fileName).exists()){
			new File(fileName).createNewFile();
		}
	
		BufferedWriter bufferedwriter = null;
		FileWriter fileWriter = null;
		PrintWriter printWriter = null;
		
		try {
			
			fileWriter = new FileWriter(fileName, true);
			bufferedwriter = new BufferedWriter(fileWriter);
			printWriter = new PrintWriter(bufferedwriter);
			printWriter.println(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			
			try {
				if (bufferedwriter != null) {
					bufferedwriter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (printWriter != null) {
					printWriter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return returnString;
	}
	
	public String UE_DataSet_Dequeue_Pk_TableName_Value(String pk, String tableName, String value) throws IOException{
		if (value == null || value.length()==0) return "";
		if (pk == null || pk.length()==0) return "";
		if (tableName == null || tableName.length()==0) return "";
		
		String returnString = "";
		
		String threadId = String.valueOf(Thread.currentThread().getId());
		
		String fileName = "D:\\xPression1\\tempData\\PK_" + pk + "_table_" + tableName + "_" + threadId + ".txt";
		String fileNameTmp = "D:\\xPression1\\tempData\\PK_" + pk + "_table_" + tableName + "_" + threadId + ".tmp";
		
		new File(fileName).renameTo(new File(fileNameTmp));
		new File(fileName).createNewFile();
	
		
		BufferedWriter bufferedwriter = null;
		FileWriter fileWriter = null;
		Scanner fileScanner = null;
		
		
		
		try {
			
			fileScanner = new Scanner(new File(fileNameTmp));

			if (!fileScanner.hasNextLine())
			{
				new File(fileName).delete();
				return "empty_string";
			}			
			returnString = fileScanner.nextLine();

			fileWriter = new FileWriter(fileName, false);
			bufferedwriter = new BufferedWriter(fileWriter);
			
			while (fileScanner.hasNextLine()) {
				String next = fileScanner.nextLine();
				if (next.equals("\n")) {
					bufferedwriter.newLine();
				}
				else {
					bufferedwriter.write(next);
					bufferedwriter.newLine();
				}
			}

			new File(fileNameTmp).delete();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			
			try {
				if (bufferedwriter != null) {
					bufferedwriter.close();
				}
				
				if (fileScanner != null) {
					fileScanner.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return returnString;
	}
	
	
	public String UE_StringContains(String srcString, String searchTxt)
	{
		String ret = "N";
		
		if (srcString != null && srcString.toLowerCase().contains(searchTxt.toLowerCase()))
		{
			ret = "Y";
		}
		
		return ret;
	}
	
	/**
	 * A function returning the string length of an input 
	 * 
	 * 1st Arg - Any valid database field.
	 * Return - The string length of the input
	 *
	 * @param text
	 * @return
	 */
	public String UE_Length(String text){
		
		int len = 0;
		
		if (text != null)
		{
			len = text.length();
		}
		
		return Integer.toString(len);
	}
	
	/**
	 * A function that retrieves the system that the code is running within.
	 * 
	 * 
	 * Return - a string representing the environment
	 *
	 * @return
	 */
	public String UE_GetEnvironment(){
		
		return LtcgUtils.GetEnvironment();
	}
	
	/**
	 * A function removes special characters.
	 * 
	 * 1st Arg - String value to remove special characters
	 * Return - String with special characters removed
	 *
	 * @param param
	 * @return
	 */
	public String UE_RemoveSpecialCharacters(String param){
		
		String specialCharacters = "[*\\x5C/|\":<>?]";
		
		try{
			String returnString = param.replaceAll(specialCharacters, "");
			return returnString;			
		}catch(Exception e){
			return param;
		}
	}
	
	
	/**
	 * A function that converts a string to lowercase
	 * 
	 * 1st Arg - String value
	 * Return - String with all lowercases
	 *
	 * @param param
	 * @return
	 */
	public String UE_Lowercase(String param){
		
		try{
			String returnString = param.toLowerCase();
			return returnString;			
		}catch(Exception e){
			return param;
		}
	}
	
	
	
	/**
	 * A function that replaces new lines with HTML line breaks
	 * 
	 * 1st Arg - String value containing new lines
	 * Return - String with each new line replaced by <br>
	 *
	 * @param param
	 * @return
	 */
	public String UE_ReplaceToHTMLBR(String param){
		try{
			String returnString = param.replaceAll("\n", "<br>");
			return returnString;			
		}catch(Exception e){
			return param;
		}
	}

	/*
	 Function: UE_ConvertNumberToDollarsText(String param)
	 Description: Convert input value to a whole number and then to dollar text.
	 Return: Returns whole number dollars as text followed by a whole number of cents.
	 */
	public String UE_ConvertNumberToDollarsText(String param)
	{
	 try{
	  Double doubleValue = null;
	  doubleValue = Double.valueOf(param);
	  
	  Double dollarsDouble = new Double(java.lang.Math.floor(doubleValue.doubleValue()));
	  Long dollarsLong = new Long(dollarsDouble.longValue());
	  
	  String stringValue = GetNumbersAsText(dollarsLong);
	  
	  if(stringValue.compareToIgnoreCase("One") == 0)
	   stringValue = new StringBuffer().append(stringValue).append(" Dollar").toString();
	  else
	   stringValue = new StringBuffer().append(stringValue).append(" Dollars").toString();
  
	  Long centsLong = new Long(java.lang.Math.round((doubleValue.doubleValue() * 100.0) - (dollarsDouble.doubleValue() * 100.0)));
	  String centsString = GetNumbersAsText(centsLong);
	  
	  if(centsString.compareToIgnoreCase("One") == 0)
	   stringValue = new StringBuffer().append(stringValue).append(" And ").append(centsString).append(" Cent").toString();
	  else 
	   stringValue = new StringBuffer().append(stringValue).append(" And ").append(centsString).append(" Cents").toString();
	   
	  return stringValue;
	 }catch(Exception e){
	  return e.toString();
	 }
	}

	private String GetNumbersAsText(Long longValue)
	{
	 String stringValue = new String();
	 
	 for(int i=groups.length-1; i>=0; i--)
	 {
	  long cutoff = (long) java.lang.Math.pow(10, i*3);
	  
	  if(longValue >= cutoff)
	  {
	   int thisPart=(int)(longValue / cutoff);
	   
	   if(thisPart >= 100)
	   {
	    stringValue = new StringBuffer().append(stringValue).append(ones[(thisPart / 100)-1]).append(" Hundred").toString();
	    thisPart %= 100;
	   }
	  
	   if(thisPart >= 20)
	   {
	       stringValue = new StringBuffer().append(stringValue).append(tens[(thisPart / 10)-2]).toString();

	    thisPart %= 10;
	   }
	   
	   if(thisPart >= 1) 
	    stringValue = new StringBuffer().append(stringValue).append(ones[thisPart-1]).toString();
	    
	   stringValue = new StringBuffer().append(stringValue).append(groups[i]).toString();
	   
	   longValue = new Long(longValue.longValue() % cutoff);
	  }
	 }
	 
	 if(stringValue.length() == 0)
	  stringValue = "Zero";
	 else
	  stringValue = stringValue.substring(1);
	  
	 return stringValue;
	}

	private static final String[] ones = {" One"," Two"," Three"," Four"," Five"," Six"," Seven"," Eight"," Nine"," Ten"
		," Eleven"," Twelve"," Thirteen", " Fourteen", " Fifteen"," Sixteen"," Seventeen", " Eighteen", " Nineteen"};
	private static final String[] tens = {" Twenty"," Thirty"," Forty"," Fifty"," Sixty", " Seventy"," Eighty"," Ninety"};
	private static final String[] groups = {""," Thousand", " Million"};

	
	/**
	 * A function returning the nearest integer of a float to the passed value
	 * 
	 * 1st Arg - Any integer or float accepted by the DB
	 * Return - The nearest integer of the float 
	 * 			java.lang.Math.Round(float)
	 * 			< .50 rounds down
	 * 			.50 >= rounds up
	 *
	 * @param num
	 * @return
	 */
	public String UE_Round(String num){
		return Integer.toString(Math.round(Float.parseFloat(num)));
	}

	/**
	 * This function rounds a number precisely to the specified percision in a string
	 * 
	 * Example - value 1 = 0.043, value 2 = 3, output = 0.043
	 * Example - value 1 = 0.0435, value 2 = 3, output = 0.044
	 * 
	 * @param num
	 * @param precision
	 * @return String formatted number
	 */
	public String UE_RoundPrecision(String num, String precision){
	    BigDecimal bd = new BigDecimal(num);
	    BigDecimal rounded = bd.setScale( Integer.parseInt(precision), RoundingMode.HALF_UP );
	    
	    return rounded.toString();		
	}
	
	/** 
	 * A function returns the text given
	 * 
	 * 1st Arg - A text string
	 * Return - The text 
	 *
	 * @param text
	 * @return
	 */
	public String UE_ReturnString(String text){
		
		// return text
		return text;
	}
	
	/**
	 * A function returning the concatenation of a text string 
	 * 
	 * 1st Arg - A text string
	 * 2nd Arg - A text string to be appended to the first string
	 * Return - The first string concatenated with the second
	 *
	 * @param first
	 * @param second
	 * @return
	 */
	public String UE_ConcatStrings(String first, String second){
		if (first !=null)
			{return first.concat(second);}
		
		return second;
	}
	
	
	/**
	 * A function returning the concatenation of up to 21 variables
	 * 
	 * 1st - 21st Arg - Strings to concatenate; null values are skipped
	 * Return - The strings concatenated together
	 *
	 * @return
	 */

	
	public String UE_ConcatManyStrings(String part1, String part2, String part3, String part4, String part5, 
			String part6, String part7, String part8, String part9, String part10,
			String part11, String part12, String part13, String part14, String part15, 
			String part16, String part17, String part18, String part19, String part20,		
			String part21){
		
		String returnStr = "";
		
		returnStr = (part1 != null) ? returnStr + "" + part1 : returnStr;
		returnStr = (part2 != null) ? returnStr + "" + part2 : returnStr;
		returnStr = (part3 != null) ? returnStr + "" + part3 : returnStr;
		returnStr = (part4 != null) ? returnStr + "" + part4 : returnStr;
		returnStr = (part5 != null) ? returnStr + "" + part5 : returnStr;
		returnStr = (part6 != null) ? returnStr + "" + part6 : returnStr;
		returnStr = (part7 != null) ? returnStr + "" + part7 : returnStr;
		returnStr = (part8 != null) ? returnStr + "" + part8 : returnStr;
		returnStr = (part9 != null) ? returnStr + "" + part9 : returnStr;
		returnStr = (part10 != null) ? returnStr + "" + part10 : returnStr;
		
		returnStr = (part11 != null) ? returnStr + "" + part11 : returnStr;
		returnStr = (part12 != null) ? returnStr + "" + part12 : returnStr;
		returnStr = (part13 != null) ? returnStr + "" + part13 : returnStr;
		returnStr = (part14 != null) ? returnStr + "" + part14 : returnStr;
		returnStr = (part15 != null) ? returnStr + "" + part15 : returnStr;
		returnStr = (part16 != null) ? returnStr + "" + part16 : returnStr;
		returnStr = (part17 != null) ? returnStr + "" + part17 : returnStr;
		returnStr = (part18 != null) ? returnStr + "" + part18 : returnStr;
		returnStr = (part19 != null) ? returnStr + "" + part19 : returnStr;
		returnStr = (part20 != null) ? returnStr + "" + part20 : returnStr;
		returnStr = (part21 != null) ? returnStr + "" + part21 : returnStr;
		
		return returnStr;
	}
	
	
	/**
	 * A function that formats a number as $#,##0.00
	 * 
	 * 1st Arg - A float to be formatted 
	 * Return - The first float formatted as $#,##0.00
	 *
	 * @param amount
	 * @return
	 */
	public String UE_FormatString(String amount){
		NumberFormat formatter = new DecimalFormat("$#,##0.00");
		return formatter.format(Double.parseDouble(amount));
	}
	
	/**
	 * Convert a state abbreviation to a full name
	 * 
	 * 
	 * Return - a string representing the fullname
	 * 			if the state is not found, it returns the stateAbbreviation parameter
	 *
	 * @param stateAbbreviation
	 * @return
	 */
	public String UE_ConvertStateAbbreviation(String stateAbbreviation){
		//Load properties from the properties file
		
		ResourceBundle props = PropertyResourceBundle.getBundle("com.bramelix.userexit.States");
		if (stateAbbreviation !=null && !stateAbbreviation.equals("") && props.containsKey(stateAbbreviation) ) {
			return props.getString(stateAbbreviation);			
		}
		else{
			// no mapping so return what was passed in
			return stateAbbreviation;
		}		
	}
	
	/**
	 * A function that sets a value in a HashMap. DO NOT USE MORE THAN ONE CONCATENATED STRING BETWEEN USER EXITS.
	 * 
	 * 1st Arg - Xl Id to allow calling function to pass in thier expression line through the first navigate section statement
	 * 2nd Arg - name of the variable to set
	 * 3rd - 8th Arg - Strings to concatenate together and assign to variable name specified
	 * Return - The concatenated field string
	 *
	 * @return
	 */
	public String UE_SetGlobalVariable(String xlId, String name, String value1, String value2, String value3, String value4, String value5, String value6)
	{
		HashMap hmDs = new HashMap<String, Object>();
		
		String sequenceNumber = xlId;
		
		name = sequenceNumber + name;
		
		if (value1 == null){value1 = "";}
		if (value2 == null){value2 = "";}
		if (value3 == null){value3 = "";}
		if (value4 == null){value4 = "";}
		if (value5 == null){value5 = "";}
		if (value6 == null){value6 = "";}
		
		String value = value1 + value2 + value3 + value4 + value5 + value6;
		
		//get the HashMap out of the Thread for this batch instances
		Object threadGetObject = LtcgThreadLocal.get();
		if (threadGetObject != null && threadGetObject instanceof HashMap)
		{
			hmDs = (HashMap)threadGetObject;
		}
		
		//put the name and the value
		hmDs.put(name, value);
		
		//push HashMap into the Thread for this batch instance
		LtcgThreadLocal.set(hmDs);
		
		return value;
	}
	
	/**
	 * A function that fetches a value from a HashMap for the name that is passed in.
	 * 
	 * 1st Arg - Xl Id that prefixes the variable name
	 * 2nd Arg - name of the variable
	 * Return - variable value, or blank if it was not set
	 *
	 * @return
	 */
	public String UE_GetGlobalVariable(String xlId, String name)
	{
		String returnValue = "";
		
		String sequenceNumber = xlId;
		
		name = sequenceNumber + name;
		
		//get the HashMap out of the Thread for this batch instances
		Object threadGetObject = LtcgThreadLocal.get();
		
		//check to see if we have something returned and is a HashMap that contains the passed name
		if (threadGetObject != null && threadGetObject instanceof HashMap && ((HashMap) threadGetObject).containsKey(name))
		{
			//set the return variable to the value of the requested name
			returnValue = (String)((HashMap) threadGetObject).get(name);
		}
		else{
			//if the variable wasn't found, return blank
			returnValue = "";
		}
		
		return returnValue;
	}
	
	
	/**
	 * A function that combines three strings with spaces between them
	 * 
	 * @param firstString - first string to be combined
	 * @param secondString - second string to be combined
	 * @param thirdString - third string to be combined
	 * @return combined string with one space between each string; null strings are treated as blank
	 */
	public String UE_ConcatThreeStringsWithSpacesBetween(String firstString, String secondString, String thirdString)
	{
		if (firstString == null){firstString = "";}
		if (secondString == null){secondString = "";}
		if (thirdString == null){thirdString = "";}
		
		return firstString + " " + secondString + " " + thirdString;
	}
	
	/**
	 * A function that replaces text in a string
	 * 
	 * @param searchText - Text that you want to replace
	 * @param oldText - Text within the searchText that you want to replace
	 * @param newText - Text that you will replace the oldText with
	 * @return the searchText string with all instance of oldText replaced with the newText
	 */
	public String UE_ReplaceText(String searchText, String oldText, String newText)
	{
		if (searchText == null || oldText == null || newText == null){
			return "";
		}
		
		return searchText.replace(oldText, newText);	
	}

	/**
	 * A function that executes a stored procedure on the Case360 database and copies the file
	 * named in column 2 of the requested row to the temp folder.
	 * 1st Arg - ODBC name (not used)
	 * 2nd Arg - Stored Procedure to execute
	 * 3rd Arg - Row number of the result to use
	 * 4th - 7th Arg - Parameters for Stored Procedure.  Null values are sent as blank.
	 * Return - path of the copied file, or -1 if none was found
	 *
	 * @return field data cast as a String
	 */
	public String UE_getStringFromOdbcSproc(String odbcName, String sprocName, String rowNum, String param1, String param2, String param3, String param4)
	{
		Connection con = null;
		CallableStatement proc_stmt = null;
		ResultSet rs = null;
		String result = "-1";
		
		try{
			con = LtcgSqlUtil.getDBConnection(GetCase360DbServerName(), GetCase360DbName());
			
			proc_stmt = con.prepareCall("{ call " + sprocName + "(?,?,?,?) }", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
			
			if (param1 == null){
				param1 = "";
			}
			
			if (param2 == null){
				param2 = "";
			}
			
			if (param3 == null){
				param3 = "";
			}
			
			if (param4 == null){
				param4 = "";
			}
			
			// PRINT STORED PROCEDURE CALL
			System.out.println("{ call " + sprocName + "(" + param1 + "," + param2 + "," + param3 + "," + param4 + "}");
					
			proc_stmt.setString(1, param1);
			proc_stmt.setString(2, param2);
			proc_stmt.setString(3, param3);
			proc_stmt.setString(4, param4);
			
			rs = proc_stmt.executeQuery();			
			if ( rs == null )
			{
				System.out.println("No resultSet!");
			}else{
				ResultSetMetaData rsmd = rs.getMetaData();
				int nbCol = rsmd.getColumnCount();
				int i = 1;
				int j = 1;
				while (rs.next())
				{
					System.out.println("Record " + i);
					for(j=1; j<=nbCol; j++)
					{
						String value = rs.getString(j);
						
						if ((j==2) && (value != null)){
							
							if (i==Integer.parseInt(rowNum)){
								System.out.println(j + " " + value);
								
								result = value.replace("/","\\");
								
			    				File c360File = new File(result);
			    				
				 				String newFilePath = ("d:\\xPression1\\Publish\\temp\\" + param1 + "_" + param2 + "_" + param3 + "_" + param4 + "_" + c360File.getName()).replace("{", "").replace("}", "");
				 				copyFileUsingStream(c360File, new File(newFilePath));
				 				
				 				result = newFilePath;
							}
						}
					}
					i++;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.close();
				if (proc_stmt != null) proc_stmt.close();
				if (con != null) con.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}		
		return result;
	}

	/**
	 * Get a Case360 image path by document Id.
	 * The image is copied to the temp folder and the copied path is returned.
	 * 
	 * @param documentId
	 * @return
	 */
	public String UE_getCase360ImagePathByDocumentId(String documentId)
	{
		String result = getCase360ImagePathByDocId(documentId);
		
		
		return result;
	}
	

	/**
	 * Get the image path by document Id and split by pages
	 * 
	 * @param documentId
	 * @param pageSelection - comma separated list of pages or ranges to split
	 * 					ie: 1,2,3,4
	 * 					or  1,3,5-10
	 * @return
	 */
	public String UE_getCase360ImagePathByDocumentIdAndPages(String documentId, String pageSelection)
	{
		String result = getCase360ImagePathByDocId(documentId);
		
		if (pageSelection != null && !pageSelection.trim().equals(""))
		{
			//check for a valid PDF/ TIF file to split
			if (result!=null && result.toLowerCase().endsWith("pdf")){
				System.out.println("Splitting PDF pages " + pageSelection + " from " + result);
				
				try {
					PdfReader reader = new PdfReader(result);
					reader.selectPages(pageSelection); 
					//replacing hardcoded folder path with a dyanmic folder using UUID
					String path = "d:\\xPression1\\Publish\\temp\\"  + UUID.randomUUID().toString() + "_" + documentId + "_pagesplit.pdf";
					path = "c:\\temp\\"  + UUID.randomUUID().toString() + "_" + documentId + "_pagesplit.pdf";
					PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(path));
					stamper.close();
					reader.close();
					return path;
				} catch (Exception e) {
					System.out.println("Failed to split pages from PDF " + result);
					e.printStackTrace();
					return result;
				}
				
			}else if (result!=null && (result.toLowerCase().endsWith("tif") || result.toLowerCase().endsWith("tiff"))){
				try {
					System.out.println("Splitting TIF pages " + pageSelection + " from " + result);
					
					ArrayList<Integer> pagesToPrint = new ArrayList<Integer>();
					String[] pagesSplit = pageSelection.split(",");
					for (int i = 0; i < pagesSplit.length; i++) {
						String pageSplit = pagesSplit[i].trim();
						//build an array of pages to print so that its easy to create tiff
						if (!pageSplit.contains("-")){
							pagesToPrint.add(Integer.parseInt(pageSplit)-1);
						}else if (pageSplit.contains("-")){
							String pageRange[] = pageSplit.split("-");
							int startRange = Integer.parseInt(pageRange[0].trim());
							int endRange = Integer.parseInt(pageRange[1].trim());
							for (int j = startRange; j <= endRange; j++) {
								pagesToPrint.add(j-1);
							}
						}
					}
					
					ImageInputStream is = ImageIO.createImageInputStream(new File(result));
					if (is == null || is.length() == 0) {
						System.out.println("ImageInputStream is null or empty");
						return result;
					}
					
					Iterator<ImageReader> iterator = ImageIO.getImageReaders(is);
					if(iterator == null || !iterator.hasNext()) {
						System.out.println("Image file format not supported by ImageIO: " + result);
						return result;
					}
					
					//We just use the first one
					ImageReader reader = iterator.next();
					iterator = null;
					reader.setInput(is);
					
					int nbPages = reader.getNumImages(true);
					
					Iterator writers = ImageIO.getImageWritersByFormatName("tiff");
					ImageWriter writer = (ImageWriter)writers.next();
					//replacing hardcoded folder path with a dyanmic folder using UUID
					String path = "d:\\xPression1\\Publish\\temp\\" + UUID.randomUUID().toString() + "_" + documentId + "_pagesplit.tif";
					path = "c:\\temp\\" + UUID.randomUUID().toString() + "_" + documentId + "_pagesplit.tiff";
					
					File tiffFile = new File(path);
					TIFFImageWriteParam tiffWriteParam = new TIFFImageWriteParam(Locale.US);
					tiffWriteParam.setCompressionMode(TIFFImageWriteParam.MODE_COPY_FROM_METADATA);
					IIOMetadata streamMetadata =
				        writer.getDefaultStreamMetadata(tiffWriteParam);
					
					ImageOutputStream ios = ImageIO.createImageOutputStream(tiffFile);
					writer.setOutput(ios);

					int pagesWritten = 0;
					for (int i = 0; i < nbPages; i++)
					{
						boolean writePage = false;
						//loop thru the image and only save the pages specified
						if (pagesToPrint.size() > 0){
							if (pagesToPrint.contains(i)){
								writePage = true;
							}
						}else{
							writePage = true;//if not specified, print the whole image
						}
						
						if (writePage )
						{
							IIOImage oimage = reader.readAll(i, reader.getDefaultReadParam());
							if (pagesWritten == 0)
							{
								writer.write(streamMetadata,
						                 	oimage, tiffWriteParam);	
								pagesWritten++;
							}else{
								writer.writeInsert(pagesWritten, oimage, tiffWriteParam);
								pagesWritten++;
							}
						}
					}
					ios.close();
					reader.dispose();
					writer.dispose();
					
					return path;
				} catch (Exception e) {
					System.out.println("Failed to split pages from TIF " + result);
					e.printStackTrace();
					return result;
				}
			}else{
				return result; //can't split other file types
			}
		}else{
			System.out.println("pageSelection is null or empty");
			return result; //return the un-split file
		}
	}

	/**
	 * Get a Case360 image path by document Id
	 * 
	 * @param documentId
	 * @return Case360 image path
	 */
	private String getCase360ImagePathByDocId(String documentId){
		Connection con = null;
		PreparedStatement proc_stmt = null;
		
		ResultSet rs = null;
		String result = "-1";
		
		try{
			String case360ServerName = GetCase360DbServerName(); 
			String case360DbName = GetCase360DbName();
			con = LtcgSqlUtil.getDBConnection(case360ServerName, case360DbName);
			
			//get case360 image path sql function
			String storedProcedureCall = "SELECT dbo.udf_image_path_by_doc_id(?)";
					
			proc_stmt = con.prepareStatement( storedProcedureCall );
			proc_stmt.setString(1, documentId);
			
			// PRINT STORED PROCEDURE CALL
			System.out.println("UE_getCase360ImagePathByDocumentId() - Executing SQL - SqlServer: " + case360ServerName + ", DBName: " + case360DbName + " storedProc: " + storedProcedureCall);

			rs = proc_stmt.executeQuery();			
			if ( rs == null )
			{
				System.out.println("UE_getCase360ImagePathByDocumentId() - No resultSet!");
			}else{
				while (rs.next())
				{
					result = rs.getString(1);
					System.out.println("Setting Result to: " + result);
					
					if (result!=null){
						System.out.println("UE_getCase360ImagePathByDocumentId path found1: " + result);
						
						result = result.replace("\\","/");
						System.out.println("UE_getCase360ImagePathByDocumentId path found2: " + result);
						
		    			if (new File(result).canRead()){System.out.println("Can Read: " + result);}
		    			if (new File(result).exists()){System.out.println("Exists: " + result);};
		    			if (new File(result).isFile()){System.out.println("isFile: " + result);};
		    			if (new File(result).isHidden()){System.out.println("isHidden: " + result);};
		    			if (new File(result).canWrite()){System.out.println("canWrite: " + result);};
	
		    			File c360File = new File(result);
		    			
			 			String newFilePath = "d:\\xPression1\\Publish\\temp\\" + documentId + "_" + c360File.getName().replace("{", "").replace("}", "");
			 			newFilePath = "c:\\temp\\" + documentId + "_" + c360File.getName().replace("{", "").replace("}", "");
			 			copyFileUsingStream(c360File, new File(newFilePath));
			 			
			 			result = newFilePath;
					}else{
						System.out.println("UE_getCase360ImagePathByDocumentId path not found. Returning -1");
						result = "-1";
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (rs != null) rs.close();
				if (proc_stmt != null) proc_stmt.close();
				if (con != null) con.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		
		System.out.println("UE_getCase360ImagePathByDocumentId Returning " + result);
		return result;
	}
	
	/**
	 * Copy a file using streams.
	 * 
	 * @param source source file
	 * @param dest destination file
	 * @throws IOException
	 */
	private void copyFileUsingStream(File source, File dest) throws IOException {
		System.out.println("Copying file " + source.getAbsolutePath() + " to " + dest.getAbsolutePath());
		if (dest.exists()){System.out.println(dest.getAbsolutePath() + " Exists.  Deleting."); dest.delete();}
	    InputStream is = null;
	    OutputStream os = null;
	    try {
	        is = new FileInputStream(source);
	        os = new FileOutputStream(dest);
	        byte[] buffer = new byte[1024];
	        int length;
	        while ((length = is.read(buffer)) > 0) {
	            os.write(buffer, 0, length);
	        }
	    } catch (Exception e) {
			System.out.print("FAILED to copy file!" + e.getMessage());
			throw e;
		} finally {
	        try {
	        	if (is != null) is.close();
	        } finally {
	        	if (os != null) os.close();
	        }
	    }
	 
	    if (!dest.exists()) {
	    	System.out.println("FAILED to copy file!");
	    }
	}
	
	/**
	 * This is the stored procedure implementation of the function that retrieves an image from Case360
	 * 
	 * @param dbClientName
	 * @param policyNumber
	 * @param subfolder
	 * @param doctype
	 * @return
	 * @throws Exception 
	 */
	public ArrayList<String> getImagePathsFromCase360StoredProcedure(String dbClientName, String policyNumber, String subfolder, String doctype) throws Exception{
		Connection con = null;
		CallableStatement proc_stmt = null;
		
		ResultSet rs = null;
		String result = "-1";
		
		ArrayList<String> imagePaths = new ArrayList<String>();
		
		try{
			con = LtcgSqlUtil.getDBConnection(GetCase360DbServerName(), GetCase360DbName());
			
			//get case360 image path stored procedure
			proc_stmt = con.prepareCall( "{ call USP_GET_POLICY_IMAGE(?,?,?,?) }", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
			
			if (dbClientName == null){
				dbClientName = "";
			}
			
			if (policyNumber == null){
				policyNumber = "";
			}
			
			if (subfolder == null){
				subfolder = "";
			}
			
			if (doctype == null){
				doctype = "";
			}
			
			// PRINT STORED PROCEDURE CALL
			String sprocCall = "{ call USP_GET_POLICY_IMAGE(" + dbClientName + "," + policyNumber + "," + subfolder + "," + doctype + "}";
			System.out.println(sprocCall);
			
			proc_stmt.setString(1, dbClientName);
			proc_stmt.setString(2, policyNumber);
			proc_stmt.setString(3, subfolder);
			proc_stmt.setString(4, doctype);
			
			rs = proc_stmt.executeQuery();			
			if ( rs == null )
			{
				System.out.println("No resultSet!");
			}else{
				ResultSetMetaData rsmd = rs.getMetaData();
				int nbCol = rsmd.getColumnCount();
				int i = 1;
				int j = 1;
				while (rs.next())
				{
					System.out.println("Record " + i);
					for(j=1; j<=nbCol; j++)
					{
						String value = rs.getString(j);
						
						if ((j==2) && (value != null)){
							//field 2 contains the file path
							System.out.println(j + " " + value);
							
							result = value.replace("/","\\");
							
							imagePaths.add(result);
						}
					}
					i++;
				}
			}
		} catch (Exception ex) {			
			ex.printStackTrace();
			throw ex;
		}finally {
			try {
				if (rs != null) rs.close();
				if (proc_stmt != null) proc_stmt.close();
				if (con != null) con.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}		
		return imagePaths;
	}
	
	/**
	 * 
	 * @param date
	 * @return
	 */
	public String UE_GetDateByFormat(String date, String convertFromFormat, String convertToFormat)
	{
		SimpleDateFormat convertToFormatter = new SimpleDateFormat("MM/dd/yyyy");
		String returnDate = convertToFormatter.format(new Date());
		
		try {
			//Do the to format first in case of error.  If there is an error, then at least we will return a new value.
			if (convertToFormat != null && !convertToFormat.trim().equals("")){
				convertToFormatter = new SimpleDateFormat(convertToFormat);
				returnDate = convertToFormatter.format(new Date());
			}
						
			if (convertFromFormat != null && !convertFromFormat.trim().equals("") && date != null && !date.trim().equals("")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat(convertFromFormat);
				Date dateTmp = convertFromFormatter.parse(date);
				
				returnDate = convertToFormatter.format(dateTmp);
			}
		} catch (Exception e) {
			System.out.println("Error in getDateByFormat");
		}
				
		return returnDate;
	}
	
	/**
	 * 
	 * @param date
	 * @return
	 */
	public String UE_GetDateByFormat_dt_frmFormat_toFormat_AddDays(String date, String convertFromFormat, String convertToFormat, String addDays)
	{
		SimpleDateFormat convertToFormatter = new SimpleDateFormat("MM/dd/yyyy");
		String returnDate = convertToFormatter.format(new Date());
		Calendar calDate = Calendar.getInstance();
		
		try {
			//Do the to format first in case of error.  If there is an error, then at least we will return a new value.
			if (convertToFormat != null && !convertToFormat.trim().equals("")){
				convertToFormatter = new SimpleDateFormat(convertToFormat);
				calDate.add(Calendar.DATE, Integer.parseInt(addDays));
				returnDate = convertToFormatter.format(new Date(calDate.getTimeInMillis()));
			}
						
			if (convertFromFormat != null && !convertFromFormat.trim().equals("") && date != null && !date.trim().equals("")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat(convertFromFormat);
				Date dateTmp = convertFromFormatter.parse(date);
				calDate.setTime(dateTmp);
				calDate.add(Calendar.DATE, Integer.parseInt(addDays));
				returnDate = convertToFormatter.format(new Date(calDate.getTimeInMillis()));
			}
		} catch (Exception e) {
			System.out.println("Error in getDateByFormat: " + e.getMessage());
		}
				
		return returnDate;
	}
	

	/**
	 * 
	 * @param date
	 * @param billModeFrequency: 
	 * ANNUAL
	 * BI-WEEKLY
	 * MONTHLY
	 * QUARTERLY
	 * SEMIANNUAL
	 * SEMIMONTHLY
	 * SEMI-MONTHLY
	 * WEEKLY
	 * @return Display format: January 01 and each subsequent January 01 thereafter
	 */
	public String UE_NYLGetDueDateString_DateStr_BillModeFreq(String date, String billModeFrequency)
	{
		try{
			if (billModeFrequency == null || billModeFrequency.trim().equals("") || date == null || date.trim().length() != 10){
				return ""; //if bill mode freq is null or date is not 10 chars long, return blank
			}else if (billModeFrequency.toLowerCase().startsWith("annual")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat("MMMM dd");
				Date dueDate = convertFromFormatter.parse(date);
				String returnDate = convertToFormatter.format(dueDate);
				return returnDate + " and each subsequent " + returnDate + " thereafter";
			}else if(billModeFrequency.toLowerCase().startsWith("semimonth") || billModeFrequency.toLowerCase().startsWith("semi-month")){
				return UE_NYLGetDueDateString_DateStr_BillModeFreq_DateFormat(date, billModeFrequency, "MMMM dd");
			}else if(billModeFrequency.toLowerCase().startsWith("semi")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat("MMMM dd");
				Date dueDate = convertFromFormatter.parse(date);
				String dueDateFormatted = convertToFormatter.format(dueDate);
				
				Calendar cal = Calendar.getInstance();
				cal.setTime(dueDate);
				cal.set(Calendar.MONTH, cal.get(Calendar.MONTH)+ 6);
				Date datePlusSixMonths = cal.getTime();
				
				String datePlusSixMonthsFormatted = convertToFormatter.format(datePlusSixMonths);
				
				return dueDateFormatted + " and each subsequent " + datePlusSixMonthsFormatted + " and " + dueDateFormatted + " thereafter";
			}else if(billModeFrequency.toLowerCase().startsWith("quarter")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat("MMMM dd");
				Date dueDate = convertFromFormatter.parse(date);
				String dueDateFormatted = convertToFormatter.format(dueDate);
	
				Calendar cal = Calendar.getInstance();
				
				cal.setTime(dueDate);
				cal.add(Calendar.MONTH, 3);
				String datePlusThreeMonthsFormatted = convertToFormatter.format(cal.getTime());
				cal.add(Calendar.MONTH, 3);
				String datePlusSixMonthsFormatted = convertToFormatter.format(cal.getTime());
				cal.add(Calendar.MONTH, 3);
				String datePlusNineMonthsFormatted = convertToFormatter.format(cal.getTime());
				
				return dueDateFormatted + " and each subsequent " + datePlusThreeMonthsFormatted + ", " + datePlusSixMonthsFormatted + ", " + datePlusNineMonthsFormatted + " and " + dueDateFormatted + " thereafter";
			}else if(billModeFrequency.toLowerCase().startsWith("month")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat("MMMM dd");
				Date dueDate = convertFromFormatter.parse(date);
				String dueDateFormatted = convertToFormatter.format(dueDate);
	
				Calendar cal = Calendar.getInstance();
				cal.setTime(dueDate);
				
				return dueDateFormatted + " and each subsequent " + cal.get(Calendar.DATE)+ suffixes[cal.get(Calendar.DATE)] + " day of each month following " + dueDateFormatted + " thereafter";
			}else if(billModeFrequency.toLowerCase().startsWith("bi-weekly")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat("MMMM dd");
				Date dueDate = convertFromFormatter.parse(date);
				String dueDateFormatted = convertToFormatter.format(dueDate);
	
				Calendar cal = Calendar.getInstance();
				cal.setTime(dueDate);
				
				return dueDateFormatted + " and each subsequent two weeks thereafter";
			}else{
				//do not recognize the Bill Mode Frequency so just return blank
				return "";
			}	
		}catch( Exception e) {
			System.out.println(e.getMessage());
			System.out.println("Error in UE_NylGetDueDateString_DateStr_BillModeFreq");
			return "";
		}
	}
	
	/**
	 * 
	 * @param date
	 * @param billModeFrequency
	 * @param dateFormat
	 * @return
	 */
	public String UE_NYLGetDueDateString_DateStr_BillModeFreq_DateFormat(String date, String billModeFrequency, String dateFormat)
	{
		try{
			SimpleDateFormat secondConvertToFormatter = new SimpleDateFormat("MMMM dd");
			
			if (billModeFrequency == null || billModeFrequency.trim().equals("") || date == null || date.trim().length() != 10){
				return "";
			}else if (billModeFrequency.toLowerCase().startsWith("annual")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat(dateFormat);
				Date dueDate = convertFromFormatter.parse(date);
				String returnDate = convertToFormatter.format(dueDate);
				String secondDate = secondConvertToFormatter.format(dueDate);
				return returnDate + " and each subsequent " + secondDate + " thereafter";
			}else if(billModeFrequency.toLowerCase().startsWith("semiannual")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat(dateFormat);
				Date dueDate = convertFromFormatter.parse(date);
				String dueDateFormatted = convertToFormatter.format(dueDate);
				String dueDateFormattedMMdd = secondConvertToFormatter.format(dueDate);
				
				Calendar cal = Calendar.getInstance();
				cal.setTime(dueDate);
				cal.set(Calendar.MONTH, cal.get(Calendar.MONTH)+ 6);
				Date datePlusSixMonths = cal.getTime();
				
				String datePlusSixMonthsFormattedMMdd = secondConvertToFormatter.format(datePlusSixMonths);
				
				return dueDateFormatted + " and each subsequent " + dueDateFormattedMMdd + " and " + datePlusSixMonthsFormattedMMdd + " thereafter";
			}else if(billModeFrequency.toLowerCase().startsWith("quarter")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat(dateFormat);
				Date dueDate = convertFromFormatter.parse(date);
				String dueDateFormatted = convertToFormatter.format(dueDate);
				String dueDateFormattedMMdd = secondConvertToFormatter.format(dueDate);
	
				Calendar cal = Calendar.getInstance();
				
				cal.setTime(dueDate);
				cal.add(Calendar.MONTH, 3);
				String datePlusThreeMonthsFormatted = secondConvertToFormatter.format(cal.getTime());
				cal.add(Calendar.MONTH, 3);
				String datePlusSixMonthsFormatted = secondConvertToFormatter.format(cal.getTime());
				cal.add(Calendar.MONTH, 3);
				String datePlusNineMonthsFormatted = secondConvertToFormatter.format(cal.getTime());
				
				return dueDateFormatted + " and each subsequent " + datePlusThreeMonthsFormatted + ", " + datePlusSixMonthsFormatted + ", " + datePlusNineMonthsFormatted + " and " + dueDateFormattedMMdd + " thereafter";
			}else if(billModeFrequency.toLowerCase().startsWith("month")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat(dateFormat);
				Date dueDate = convertFromFormatter.parse(date);
				String dueDateFormatted = convertToFormatter.format(dueDate);
				String dueDateFormattedMMdd = secondConvertToFormatter.format(dueDate);
	
				Calendar cal = Calendar.getInstance();
				cal.setTime(dueDate);
				
				return dueDateFormatted + " and each subsequent " + cal.get(Calendar.DATE)+ suffixes[cal.get(Calendar.DATE)] + " day of each month following " + dueDateFormattedMMdd + " thereafter";
			}else if(billModeFrequency.toLowerCase().startsWith("bi-weekly")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat(dateFormat);
				Date dueDate = convertFromFormatter.parse(date);
				String dueDateFormatted = convertToFormatter.format(dueDate);
	
				Calendar cal = Calendar.getInstance();
				cal.setTime(dueDate);
				
				return dueDateFormatted + " and each subsequent two weeks thereafter";
			}else if(billModeFrequency.toLowerCase().startsWith("weekly")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat(dateFormat);
				Date dueDate = convertFromFormatter.parse(date);
				String dueDateFormatted = convertToFormatter.format(dueDate);
	
				Calendar cal = Calendar.getInstance();
				cal.setTime(dueDate);
				
				return dueDateFormatted + " and each subsequent week thereafter";
			}else if(billModeFrequency.toLowerCase().startsWith("semimonth") || billModeFrequency.toLowerCase().startsWith("semi-month")){
				SimpleDateFormat convertFromFormatter = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat convertToFormatter = new SimpleDateFormat(dateFormat);
				Date dueDate = convertFromFormatter.parse(date);
				String dueDateFormatted = convertToFormatter.format(dueDate);
	
				Calendar cal = Calendar.getInstance();
				cal.setTime(dueDate);

				int day1 = cal.get(Calendar.DATE);
				cal.add(Calendar.DATE, 14);
				int day2 = cal.get(Calendar.DATE);
				
				String datePlus14DaysFormatted = convertToFormatter.format(cal.getTime());
				
				return dueDateFormatted + " and " + datePlus14DaysFormatted + " and each subsequent " + day1 + suffixes[day1] + " and " + day2 + suffixes[day2] + " of the month thereafter";
			}else{
				//do not recognize the Bill Mode Frequency so just return blank
				return "";
			}
			
		}catch(Exception e){
			System.out.println(e.getMessage());
			System.out.println("Error in UE_NylGetDueDateString_DateStr_BillModeFreq");
			return "";
		}
	}
	
	/**
	 * This function formats a 10 digit phone number with hyphens
	 * 
	 * @param phoneNumber: unformatted phone number
	 * @param useParentheses, Y/N
	 * ie: 5550100123 => 555-010-0123
	 * ie1: 5550100123 => (555)010-0123
	 * 
	 * @return formatted 10 digit phone number
	 */
	public String UE_formatPhoneNumber(String phoneNumber, String useParentheses){
		String returnString = "";
		
		if (phoneNumber != null && phoneNumber.length()==10 && !phoneNumber.contains("-")){
			if (useParentheses != null && useParentheses.toLowerCase().equals("y")){
				returnString = "(" + phoneNumber.substring(0, 3) + ")"  + phoneNumber.substring(3,6) + "-" + phoneNumber.substring(6) ;	
			}else{
				returnString = phoneNumber.substring(0, 3) + "-"  + phoneNumber.substring(3,6) + "-" + phoneNumber.substring(6) ;
			}
		}else if (phoneNumber != null && phoneNumber.length()>10 && !phoneNumber.contains("-")){ //international phone number
			returnString = phoneNumber.substring(0, 1) + "-"  + phoneNumber.substring(1,4) + "-" + phoneNumber.substring(4, 7) + "-" + phoneNumber.substring(7);	
		}else{
			returnString = phoneNumber; //if length is under 10 or contains a hyphen, don't format it.
		}
		
		return returnString;
	}
	
	
	
	public String UE_executeBatchRunner(String xmlCustomerDataLocalPath, String xPressionEarLocalPath, String outputDirLocalPath, String jobName, String clientName) throws IOException, InterruptedException{
		String batchRunnerPath = xPressionEarLocalPath + "\\BatchRunner.bat";
		String jobArg = quoteArgument(String.valueOf(jobName));
		String tmpFileArg = quoteArgument(xmlCustomerDataLocalPath + ".tmp");
		runLocalExe(batchRunnerPath, Arrays.asList("-j", jobArg, "-q", tmpFileArg));

		//replacing overridenAssemblyDataFile in xmlCustomerDataLocalPath.tmp with the actual path		
		System.out.println("Updating DS Override file");
		replaceStringInFile(xmlCustomerDataLocalPath + ".tmp","overridenAssembleDataFile","overridenAssembleDataFile=\"" + xmlCustomerDataLocalPath + "\" customerXMLFilePath" );
		
		if (clientName != null && !clientName.equals("")){
			runLocalExe(batchRunnerPath, Arrays.asList("-j", jobArg, "-o", tmpFileArg, "-p", quoteArgument(String.valueOf(outputDirLocalPath)), "-n", quoteArgument(clientName), "-ignoreDebug"));
		}else{
			runLocalExe(batchRunnerPath, Arrays.asList("-j", jobArg, "-o", tmpFileArg, "-p", quoteArgument(String.valueOf(outputDirLocalPath)), "-ignoreDebug", "-disableReporting"));
		}
		
		//Delete the temp xml file
		new File(xmlCustomerDataLocalPath + ".tmp").delete();

		return outputDirLocalPath;
	}
	
	public void runLocalExe(String exeFullPath, String params) throws IOException, InterruptedException {
		String cmd = exeFullPath + " " + params;
		System.err.println("Command called: " + cmd);
	    Process pro = Runtime.getRuntime().exec(cmd);
	    
	    
	    LtcgUserExitProcessHandler inputStream = new LtcgUserExitProcessHandler(pro.getInputStream(), "INPUT");
	    LtcgUserExitProcessHandler errorStream = new LtcgUserExitProcessHandler(pro.getErrorStream(), "ERROR");
		inputStream.start();
		errorStream.start();
		while (!(inputStream.isComplete && errorStream.isComplete)) {
		    System.out.println("Waiting for command stream threads to complete");
		    Thread.sleep(5000);
		}
		
		System.err.println("Finished Command called: " + cmd);
	    
	  //manually destroy process after it has terminated
	    pro.destroy();
	}
	
	private void runLocalExe(String exeFullPath, List<String> args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<String>();
		command.add(exeFullPath);
		command.addAll(args);
		System.err.println("Command called: " + command);
	    Process pro = new ProcessBuilder(command).start();
	    
	    LtcgUserExitProcessHandler inputStream = new LtcgUserExitProcessHandler(pro.getInputStream(), "INPUT");
	    LtcgUserExitProcessHandler errorStream = new LtcgUserExitProcessHandler(pro.getErrorStream(), "ERROR");
		inputStream.start();
		errorStream.start();
		while (!(inputStream.isComplete && errorStream.isComplete)) {
		    System.out.println("Waiting for command stream threads to complete");
		    Thread.sleep(5000);
		}
		
		System.err.println("Finished Command called: " + command);
	    
	  //manually destroy process after it has terminated
	    pro.destroy();
	}
	
	private static String quoteArgument(String value) {
		if (value.indexOf('"') >= 0 || value.indexOf('\r') >= 0 || value.indexOf('\n') >= 0) {
			throw new IllegalArgumentException("Invalid command argument: " + value);
		}
		StringBuilder quoted = new StringBuilder("\"").append(value);
		for (int i = value.length() - 1; i >= 0 && value.charAt(i) == '\\'; i--) {
			quoted.append('\\');
		}
		return quoted.append('"').toString();
	}
	
	public void replaceStringInFile(String filePath, String searchString, String replaceString){
		try {
		    File file = new File(filePath);
		    BufferedReader reader = new BufferedReader(new FileReader(file));
		    String         line = "", oldtext = "";
		    
		    while((line = reader.readLine()) != null)
		    {
		        oldtext += line + "\r\n";
		    }
		    reader.close();
		 
		    String newtext = oldtext.replaceAll(searchString, Matcher.quoteReplacement(replaceString));
		    FileWriter writer = new FileWriter(filePath);
		    writer.write(newtext);
		    writer.close();
		} catch (IOException ioe) {
		    ioe.printStackTrace();
		}
	}
	
	public String UE_ReplaceQuotesSpacesHyphensWithHTML(String replaceString){
		replaceString = replaceString.replace(" \"","&nbsp;&ldquo;");
		replaceString = replaceString.replace("\"","&rdquo;");
		replaceString = replaceString.replace(" '","&nbsp;&lsquo;");
		replaceString = replaceString.replace("'","&rsquo;");
		replaceString = replaceString.replace("-","&#8209;");
		replaceString = replaceString.replace("  "," &nbsp;");
		
		return replaceString;
	}
	
	public String UE_GetCase360OutLetterPath(){
		
		String case360Path = "";
		String case360Server = null;
		String case360Folder = null;
		
		String env = UE_GetEnvironment();
		
		ResourceBundle props;
		props = PropertyResourceBundle.getBundle("com.bramelix.userexit.Archive");
		
		case360Folder = props.getString("CASE360_OUTLETTER_PATH");
		
		if (env.equals("Test"))
		{
			case360Server = props.getString("TST.CASE360_SERVER");
		}
		else if (env.equals("Production"))
		{
			case360Server = props.getString("PRD.CASE360_SERVER");
		}
		else
		{
			case360Server = props.getString("DEV.CASE360_SERVER");
		}
		
		//putting together the server and the folder
		case360Path = case360Server + case360Folder;
		
		return case360Path;
	}

	public String GetCase360DbServerName(){
		String case360Server = null;
		
		String env = UE_GetEnvironment();
		
		ResourceBundle props;
		props = PropertyResourceBundle.getBundle("com.bramelix.userexit.Archive");
		
		if (env.equals("Test"))
		{
			case360Server = props.getString("TST.CASE360_DB_SERVER");
		}
		else if (env.equals("Production"))
		{
			case360Server = props.getString("PRD.CASE360_DB_SERVER");
		}
		else
		{
			case360Server = props.getString("DEV.CASE360_DB_SERVER");
		}
		
		return case360Server;
	}
	
	public String GetCase360DbName(){
		String case360Server = null;
		
		String env = UE_GetEnvironment();
		
		ResourceBundle props;
		props = PropertyResourceBundle.getBundle("com.bramelix.userexit.Archive");
		
		if (env.equals("Test"))
		{
			case360Server = props.getString("TST.CASE360_DB_NAME");
		}
		else if (env.equals("Production"))
		{
			case360Server = props.getString("PRD.CASE360_DB_NAME");
		}
		else
		{
			case360Server = props.getString("DEV.CASE360_DB_NAME");
		}
		
		return case360Server;
	}
	
	/**
	 * Splits a string into lines according to the specified length.
	 * 
	 * @param srcString - String to split
	 * @param lengthOfSubstringsParam - The number of characters allowed in a single line
	 * @param splitIndexParam - The index of the lines that you want to return
	 * @return - The specified line according to the passed in index.
	 * @throws Exception 
	 */
	public String UE_SplitStringByLengthAndReturnSpecifiedOccurence(String srcString, String lengthOfSubstringsParam, String splitIndexParam) throws Exception{
			
		int splitIndex = 0;
		int lengthOfSubstrings = 0;
		
		String returnString = "";
		
		ArrayList<String> lines = new ArrayList<String>();
		
		try{
			splitIndex = Integer.parseInt(splitIndexParam);
			lengthOfSubstrings = Integer.parseInt(lengthOfSubstringsParam);
		}catch(Exception e){
			System.out.println("User Exit Function UE_SplitStringByLengthAndReturnSpecifiedOccurence was unable to convert the first and third parameter into numbers");
			throw new Exception("User Exit Function UE_SplitStringByLengthAndReturnSpecifiedOccurence was unable to convert the first parameter (splitIndexParam) and third parameter (lengthOfSubstringParam) into numbers");
		}
		
		//split the string by spaces
		String[] splitBySpaces = srcString.split(" ");
		for (int i=0; i<splitBySpaces.length; i++){
			
			String word = splitBySpaces[i];
			
			if ((returnString.length() + word.length()) <= lengthOfSubstrings && i != splitBySpaces.length-1){
				//we have enough room so keep building the string
				returnString = returnString + " " + word;
				returnString = returnString.trim();

			}else if ((returnString.length() + word.length()) <= lengthOfSubstrings && i == splitBySpaces.length-1){
				returnString = returnString + " " + word;
				returnString = returnString.trim();
				lines.add(returnString);
				System.out.println(returnString);
			}else{
				lines.add(returnString);
				System.out.println(returnString);
				//we are at the substring length so start a new string
				returnString = word;
				returnString = returnString.trim();
				
				//if we are at the end of the string, append the last word we were working on
				if (i == splitBySpaces.length-1){
					lines.add(returnString);
					System.out.println(returnString);
				}
			}
		}
		
		if (lines.size() >= splitIndex && splitIndex > 0){
			return lines.get(splitIndex-1);
		}else{
			return "";
		}
	}
	
	public String UE_FuzionConvertDaysToMonths(String days){
		return String.valueOf(Integer.parseInt(days)*12/365);
	}
	
	/**
	 * This function will convert a string to Title Case (ie: Hello World-Example).  This is different than APA title case.
	 * This will just upper case the first letter of each word and everything else will be lower case.
	 * @param givenString
	 * @return
	 */
	public String UE_StringToTitleCase(String givenString) {
		
		if (givenString == null){ return ""; }

	    char[] chars = givenString.toLowerCase().toCharArray();
	    boolean found = false;

	    for (int i = 0; i < chars.length; i++) {
	      if (!found && Character.isLetter(chars[i])) {
	        chars[i] = Character.toUpperCase(chars[i]);
	        found = true;
	      } else if (Character.isWhitespace(chars[i]) || chars[i]=='.' || chars[i]=='\'' || chars[i]=='-') { // You can add other chars here
	        found = false;
	      }
	    }

	    return String.valueOf(chars);
	}	
}
