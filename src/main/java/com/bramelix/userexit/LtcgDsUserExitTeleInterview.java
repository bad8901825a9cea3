/*
 * Turns a tele-interview source XML document into a flat form-fill document. It changes the source
 * in place and returns it as a string. For each answer it appends an ANSWER_<id> checkbox mark and
 * an ANSWER_<id>_TEXT element under the first ApplicationAnswers element, taking each id's form,
 * length, page, remark label and question from a definition document. Text that overflows, along
 * with extra designee, coverage, physician, medication and insured details, becomes remark
 * elements appended to that same node. The constructor reads the plan reference, filing state and
 * signature date and may force the plan reference to PPC, which then picks between two remark
 * layouts in several builders that share sourceXmlDoc and applicationAnswerNode.
 */
package com.bramelix.userexit;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LtcgDsUserExitTeleInterview{
	
	Document sourceXmlDoc;
	Document definitionXmlDoc;
	/**
	 * First ApplicationAnswers element of the source. Every generated checkbox, text and remark
	 * element is appended under it, so their output order is the order in which the builders run.
	 */
	Node applicationAnswerNode;
	/**
	 * Formats a parsed amount with a leading dollar sign, grouping commas and no decimals; for
	 * example, 150000 becomes $150,000.
	 */
	DecimalFormat dollarFormatter = new DecimalFormat("$#,###");
	String rootNode;
	NodeList ApplicationInt;
	String PlanReference;
	String signdate;		
	String FilingState;
	/**
	 * Default signature cutoff. The constructor may replace it by filing state before it is parsed
	 * with targetDateFormat.
	 */
	String releasedate = "07/13/2014";
	Date releasedatedt;
	Date SignatureDt;
	/**
	 * MM/dd/yyyy format shared by the signature and cutoff parsing and used as the output format
	 * for converted designee and coverage dates.
	 */
	SimpleDateFormat targetDateFormat = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * Holds the sign of the signature-versus-cutoff comparison: negative when the application was
	 * signed before the cutoff. It stays 0 when the signature date fails to parse, so no PPC
	 * override happens then.
	 */
	int result;

	/**
	 * Stores both documents and reads PlanReference, FilingState and SignatureDate from the first
	 * ApplicationInterview element of the source. The cutoff depends on the filing state, and the
	 * comparison against it can overwrite PlanReference with PPC. PlanReference, FilingState and
	 * the signature date must all be readable here, because they are used with equals and parse
	 * without null checks.
	 */
	public LtcgDsUserExitTeleInterview(Document sourceXmlDocTmp, Document definitionXmlDocTmp){
		sourceXmlDoc = sourceXmlDocTmp;
		definitionXmlDoc = definitionXmlDocTmp;
		NodeList applicationAnswersNodeList = sourceXmlDoc.getElementsByTagName("ApplicationAnswers");
		applicationAnswerNode = applicationAnswersNodeList.item(0);
		
		NodeList ApplicationInterview  = sourceXmlDoc.getElementsByTagName("ApplicationInterview");
		Element ApplicationNode =  (Element)ApplicationInterview.item(0);
		PlanReference = LtcgXmlUtil.getChildElementText(ApplicationNode, "PlanReference");  
		FilingState = LtcgXmlUtil.getChildElementText(ApplicationNode, "FilingState");
		signdate = LtcgXmlUtil.getChildElementText(ApplicationNode,"SignatureDate");
		// These seven states use the later cutoff; every other state keeps the default.
		if(FilingState.equals("MT") || FilingState.equals("DC") || FilingState.equals("ND") || FilingState.equals("DE") || FilingState.equals("AZ") || FilingState.equals("IN") || FilingState.equals("NJ")){
			releasedate ="09/14/2014";
		}
		
		// HI is set explicitly to the same value as the default, so its cutoff ends up equal to
		// that of states not listed above.
		if(FilingState.equals("HI")){
			releasedate ="07/13/2014";
		}
		
		try {
			SignatureDt = targetDateFormat.parse(signdate);
			
			releasedatedt = targetDateFormat.parse(releasedate);
			
			// Date.compareTo returns -1, 0 or 1; a signature one day before the cutoff gives -1,
			// and one on the cutoff day gives 0.
			result = SignatureDt.compareTo(releasedatedt);
		} catch (ParseException e) {
			// On a parse failure, the stack trace goes to standard error and result keeps its
			// initial 0.
			e.printStackTrace();
		}
			
		// A signature before the cutoff forces PPC whatever the source said; a signature on or
		// after the cutoff keeps the source plan reference.
		if(result < 0){
			PlanReference = "PPC";
		}
		
		if(!(PlanReference.toUpperCase().equals("PPC")))
		{
			if((FilingState.equals("AR") || FilingState.equals("NV") || FilingState.equals("SD") || FilingState.equals("MT") || FilingState.equals("DC") || FilingState.equals("ND") || FilingState.equals("DE") || FilingState.equals("AZ") || FilingState.equals("IN") || FilingState.equals("NJ"))){				
				if(result < 0)
					PlanReference = "PPC";
			}
		}
		
	}

	//===============================================================================================
	// public methods
	//===============================================================================================	
	public String getOneRecordTeleInterview() throws Exception {
		// Drives the whole conversion. It strips attributes, creates checkbox, text and remark
		// elements for each AnswerID, runs the collection-based builders in a fixed order, then
		// strips attributes again and serializes. Remarks therefore appear in the output grouped
		// in the order answer overflow, insured, designee, other coverage, physician and
		// medication, with the default checkboxes placed between the insured and designee groups.
		String returnXML = null;
		sourceXmlDoc = LtcgXmlUtil.removeAllAttributes(sourceXmlDoc);
		
		// getElementsByTagName gives a live list in document order. The loop appends only ANSWER_
		// elements and remark trees, whose lowercase answerid child does not match the
		// case-sensitive AnswerID name, so the list length stays fixed while iterating.
		NodeList answerIdNodeList = sourceXmlDoc.getElementsByTagName("AnswerID");
		
			
		// for every "ANSWER_x" node 
		for(int index=0; index<answerIdNodeList .getLength(); index++){
			String srcAnswerId;
			String srcAnswerText;
			String srcAnswerValue;
			 
			Node answerIdNode = answerIdNodeList.item(index);	
			// AnswerValue and AnswerText are read as siblings of the AnswerID element under the
			// same parent. Both are expected to exist, since their text is read without a null
			// check.
			Element answerValueNode = LtcgXmlUtil.getChildElement(answerIdNode.getParentNode(), "AnswerValue");		
			Element answerTextNode = LtcgXmlUtil.getChildElement(answerIdNode.getParentNode(), "AnswerText");
			
			srcAnswerText = answerTextNode.getTextContent();
			srcAnswerValue = answerValueNode.getTextContent();
			srcAnswerId = answerIdNode.getTextContent();
			
			// The checkbox mark is appended before the text element and any overflow remark for
			// the same id.
			createAnswerValueNodes(srcAnswerId, srcAnswerValue);
			
			createAnswerTextAndRemarksNodes(srcAnswerId, srcAnswerText, answerTextNode, srcAnswerValue);
		}
		
		//Generate additional insured info
		createInsuredRemarks();
		// Trustee numbering elements are added to each Designee here. Their names differ from
		// Trustee, so the trustee lists that createDesigneeRemarks reads later are unchanged.
		createTrusteeNodes();
		// Runs after the answer loop, so it adds unchecked marks only for defined ids that the
		// loop did not already create.
		createMissingAnswersWithDefault();
		//Generate Designee Remarks
		createDesigneeRemarks();
		createOtherCoverageRemarks();
		// Must follow the answer loop, because it reads fixed ANSWER_<id>_TEXT elements that the
		// loop appended.
		createphysicianRemarks();
		createMedicationRemarks();
		
		// The second pass covers everything added to the document since the first one, just before
		// serialization.
		sourceXmlDoc= LtcgXmlUtil.removeAllAttributes(sourceXmlDoc);					
		returnXML = LtcgXmlUtil.format(sourceXmlDoc);
		returnXML = LtcgXmlUtil.removeXmlStringNamespaceAndPreamble(returnXML);
		return(returnXML);
	}
	

	
	// insert unchecked checkboxes for defined answers missing from the source
	
	private void createMissingAnswersWithDefault(){
	
		// For each definition answer whose id has no ANSWER_<id> child yet under
		// ApplicationAnswers, appends an unchecked 'o' mark, so every defined checkbox appears in
		// the output. A duplicate id in the definition produces only one element, because the
		// second lookup finds the element the first pass appended.
		NodeList answerDefNodes = definitionXmlDoc.getElementsByTagName("answer");
			
		for (int d=0; d<answerDefNodes.getLength(); d++) { 		
			String defAnswerId = "";
			
			defAnswerId = LtcgXmlUtil.getChildElementText(answerDefNodes.item(d), "id");
			
			Element srcAnswerNode = LtcgXmlUtil.getChildElement(applicationAnswerNode, "ANSWER_" + defAnswerId);
			if( srcAnswerNode == null ) {
				Node newAnswerIdNode = sourceXmlDoc.createElement("ANSWER_" + defAnswerId);
				newAnswerIdNode.setTextContent("o");
				applicationAnswerNode.appendChild(newAnswerIdNode);
			}
		}
		
	}
	
	/**
	 * For each Designee, appends TOTALTRUSTEES with the number of Trustee descendants, then
	 * numbered TRUSTEEn_NAME and TRUSTEEn_SIGNATUREREQUIRED elements starting at 1. For example, a
	 * designee with two trustees gains TOTALTRUSTEES with text 2 plus TRUSTEE1_NAME,
	 * TRUSTEE1_SIGNATUREREQUIRED, TRUSTEE2_NAME and TRUSTEE2_SIGNATUREREQUIRED. The numbering
	 * restarts for each designee, and the new elements go after the designee's existing children.
	 */
	private void createTrusteeNodes(){
		NodeList designeeNodes = sourceXmlDoc.getElementsByTagName("Designee");
		for (int d=0; d<designeeNodes.getLength(); d++) {
			
			Element designeeNode = (Element)designeeNodes.item(d);
			NodeList trusteeNodes = designeeNode.getElementsByTagName("Trustee");
			
			//Set Total Trustee count
			Element totalTrusteesNode = sourceXmlDoc.createElement("TOTALTRUSTEES");
			String totalTrustees="";
			// A designee with no trustees still gets TOTALTRUSTEES, but with empty text rather
			// than 0.
			if(trusteeNodes.getLength() > 0){
				totalTrustees=String.valueOf(trusteeNodes.getLength());
			}
			totalTrusteesNode.setTextContent(totalTrustees);
			designeeNode.appendChild(totalTrusteesNode);
			
			for (int t=0; t<trusteeNodes.getLength(); t++) {
			
				int trstCnt = t + 1;
				
				Node trusteeNode = trusteeNodes.item(t);
				String trusteeName = LtcgXmlUtil.getChildElementText(trusteeNode, "Name");
				String trusteeSigReq = LtcgXmlUtil.getChildElementText(trusteeNode, "SignatureRequired");
				//Fall back to the misspelled element name
				String trusteeSigReqMisnamed = LtcgXmlUtil.getChildElementText(trusteeNode, "SignatureRequred");
				// The SignatureRequred value replaces the first one only when SignatureRequired is
				// null or blank and SignatureRequred is non-empty. Otherwise the SignatureRequired
				// value stands, even when it is blank.
				if (((trusteeSigReq == null || trusteeSigReq.trim().equals("")) && (trusteeSigReqMisnamed != null && !trusteeSigReqMisnamed.equals("")))){
					trusteeSigReq = trusteeSigReqMisnamed;
				}
				
				Element trusteeNameNode = sourceXmlDoc.createElement("TRUSTEE" + trstCnt + "_NAME");
				Element trusteeSigNode = sourceXmlDoc.createElement("TRUSTEE" + trstCnt + "_SIGNATUREREQUIRED");
				
				trusteeNameNode.setTextContent(trusteeName);
				trusteeSigNode.setTextContent(trusteeSigReq);
				
				designeeNode.appendChild(trusteeNameNode);
				designeeNode.appendChild(trusteeSigNode);
			}
		}
	}
	
	/**
	 * Appends ANSWER_<id> with 'x' when the value equals YES ignoring case, and 'o' for anything
	 * else, including an empty value. The value must be non-null because it is upper-cased
	 * directly. It returns the ApplicationAnswers node, not the new element.
	 */
	private Node createAnswerValueNodes(String srcAnswerId, String srcAnswerValue){
		
		Node newAnswerIdNode = sourceXmlDoc.createElement("ANSWER_" + srcAnswerId);
	
		if(srcAnswerValue.toUpperCase().equals("YES")){
			newAnswerIdNode.setTextContent("x");
		}
		else{
			newAnswerIdNode.setTextContent("o");
		}
		applicationAnswerNode.appendChild(newAnswerIdNode);
		
		return(applicationAnswerNode);
	}
	
	
	/**
	 * Compares srcAnswerId with every definition answer and acts on each match, so duplicate
	 * definitions for one id produce duplicate text elements, and an id with no definition gets no
	 * text element at all. Text longer than the definition length is cut at a word boundary with
	 * '...' added, and the rest moves into a remark. Shorter text is copied as is and gets a
	 * remark only when the definition enables displayRemarkIfAnswerValueIsYes and the answer value
	 * is yes.
	 */
	private Node createAnswerTextAndRemarksNodes(String srcAnswerId, String srcAnswerText, Node answerTextNode, String srcAnswerValue){
		
		Node newAnswerTextNode ;
		NodeList answerDefNodes = definitionXmlDoc.getElementsByTagName("answer");
		
			
		for (int d=0; d<answerDefNodes.getLength(); d++) { 		
			String defAnswerId = "";
			String defFormName = "";
			String defAnswerLength = "";
			Integer defIntAnsLength = 0;
			String defRemarkText = "";
			String defRemarkPage = "";
			String defQuestion = "";
			String displayRemarkIfAnswerValueIsYes = "";
			
			Node answerDefNode = answerDefNodes.item(d);
			defAnswerId = LtcgXmlUtil.getChildElementText(answerDefNode, "id");
			defFormName = LtcgXmlUtil.getChildElementText(answerDefNode, "form");
			defAnswerLength = LtcgXmlUtil.getChildElementText(answerDefNode, "length");
			// A blank length becomes 0, so any non-empty answer text takes the truncation path. A
			// non-numeric length throws NumberFormatException out of getOneRecordTeleInterview.
			defIntAnsLength = defAnswerLength.equals("") ? 0 : Integer.parseInt(defAnswerLength);
			defRemarkText = LtcgXmlUtil.getChildElementText(answerDefNode, "remark");
			defRemarkPage = LtcgXmlUtil.getChildElementText(answerDefNode, "page");
			defQuestion = LtcgXmlUtil.getChildElementText(answerDefNode, "question");
			displayRemarkIfAnswerValueIsYes = LtcgXmlUtil.getChildElementText(answerDefNode, "displayRemarkIfAnswerValueIsYes");
	
			if (defAnswerId.equals(srcAnswerId)) {
			
				newAnswerTextNode = sourceXmlDoc.createElement("ANSWER_" + srcAnswerId + "_TEXT");
				
				// Example with length 20 and the 30-character text 'The quick brown fox jumps
				// over': the limit drops to 17, the prefix is 'The quick brown f', its last space
				// is at 15, the text element holds 'The quick brown...', and the remark gets 'fox
				// jumps over'.
				if(srcAnswerText != null && srcAnswerText.length() > defIntAnsLength) {
					//leave room for the "..." appended to the truncated text
					if (defIntAnsLength -3 < 0){
						defIntAnsLength = 0;
					} else {
						defIntAnsLength = defIntAnsLength -3;
					}
					
					String newAnswerText = srcAnswerText.substring(0, defIntAnsLength);
					// With no space in the kept prefix the cut falls back to 0. The text element
					// then holds only '...', and the whole answer moves to the remark.
					if (newAnswerText.lastIndexOf(" ") == -1){
						defIntAnsLength = 0;
					} else {
						
						defIntAnsLength = newAnswerText.lastIndexOf(" ");
					}
					
					// The cut index is reused below, so the remark continues exactly where the
					// visible text stops; trim drops the space at the break.
					newAnswerText = srcAnswerText.substring(0, defIntAnsLength); 
					newAnswerTextNode.setTextContent(newAnswerText + "...");
					applicationAnswerNode.appendChild(newAnswerTextNode);
					//the remainder of the answer goes into the remark
					String remarksText = "PG " + defRemarkPage + " " + defRemarkText + ": " + srcAnswerText.substring(defIntAnsLength).trim();
										
					// if the FilingState is California and page is 5 or 6 do not include PG 5 or Pg 6 in the remark
					if (FilingState.equals("CA") && defRemarkPage != null && 
							(defRemarkPage.equals("5") || defRemarkPage.equals("6")) ) {
						remarksText = srcAnswerText.substring(defIntAnsLength).trim();
					}
					createRemarkNode(remarksText, defFormName, defRemarkPage, srcAnswerId, defQuestion);
				}
				else{
					//create remark if answer = yes and displayRemarkIfAnswerValueIsYes = true
					if(	displayRemarkIfAnswerValueIsYes != null &&
						!displayRemarkIfAnswerValueIsYes.equals("") && 
						displayRemarkIfAnswerValueIsYes.toLowerCase().equals("true") &&
						srcAnswerValue != null && !srcAnswerValue.equals("") && 
						srcAnswerValue.toLowerCase().equals("yes") ){
						
						newAnswerTextNode.setTextContent(srcAnswerText);
						applicationAnswerNode.appendChild(newAnswerTextNode);
						// Only the definition's remark label goes into this remark; the answer
						// text itself stays in the text element appended just above.
						String remarksText = "PG " + defRemarkPage + " " + defRemarkText; 
						// if the FilingState is California and page is 5 or 6 do not include PG 5 or Pg 6 in the remark
						if (FilingState.equals("CA") && defRemarkPage != null && 
								(defRemarkPage.equals("5") || defRemarkPage.equals("6")) ) {
							remarksText = defRemarkText; 
						}
						createRemarkNode(remarksText, defFormName, defRemarkPage, srcAnswerId, defQuestion);				
					}
					else{
						//no remark necessary
						newAnswerTextNode.setTextContent(srcAnswerText);
						applicationAnswerNode.appendChild(newAnswerTextNode);
					}
				}
			}

		}
	
		// Returns the shared ApplicationAnswers node; getOneRecordTeleInterview does not use the
		// returned value.
		return(applicationAnswerNode);
	}

   /**
    * Example: wordWrap("alpha beta gamma", 10) finds the last space at index 10 within the first
    * 11 characters and returns "alpha beta", a newline, and then the wrap of " gamma", which, with
    * its leading space stripped, is shorter than 10 and is returned as "gamma". A hyphen break
    * keeps the hyphen at the start of the next line, because the cut excludes the character at the
    * break index.
    */
   public static String wordWrap(String in, int length)
    { 
        // Recursive wrap. Leading spaces and tabs are stripped, and text shorter than length is
        // returned as is. An explicit newline within the first length chars ends the line there;
        // otherwise the break goes at the last space, tab or hyphen after index 0 and at or before
        // index length, or at length itself. length must be positive.
        String newline = "\n";
      
   	 
        // The length check ends the loop on a string made only of spaces and tabs, which then
        // becomes empty and is returned by the next test.
        while (in.length()>0&&(in.charAt(0) == '\t' || in.charAt(0) == ' ') )
        	in = in.substring(1);

        if( in.length() < length ) return in;
        
        if( in.substring( 0, length ).contains( newline ) ) {
        	return in.substring( 0, in.indexOf( newline ) ).trim() +
        			newline  + wordWrap(in.substring(in.indexOf("\n")+1), length);
        }
        	
        int spaceIndex = Math.max
            ( Math.max( in.lastIndexOf(" ", length),
                        in.lastIndexOf("\t", length) ),
              in.lastIndexOf("-", length) );
        // An index of -1 means no break character was found. An index of 0, such as a leading
        // hyphen, would give an empty line and recurse on the same string, so both force the break
        // at length.
        if (spaceIndex <= 0)
            spaceIndex = length;
        
        
        // Each recursion consumes at least one character, because the break index is at least 1,
        // so the recursion ends.
        return in.substring(0, spaceIndex).trim() + newline +
            wordWrap(in.substring(spaceIndex), length);
    }
	
	/**
	 * Builds a remark element with form, text, page, answerid, linenum and question children in
	 * that order and appends it last under ApplicationAnswers. The linenum text is always 0,
	 * because r is never changed after it is set.
	 */
	private Node createRemarkNode(String remarksText, String formName, String pageNum, String answerId, String question){
		int r = 0;
		Node remarkNode = sourceXmlDoc.createElement("remark");
		
		Node remarkFormNameNode = sourceXmlDoc.createElement("form");
		Node remarkTextNode = sourceXmlDoc.createElement("text");
		Node remarkPageNode = sourceXmlDoc.createElement("page");
		Node remarkAnswerIdNode = sourceXmlDoc.createElement("answerid");
		Node remarkLineNumNode = sourceXmlDoc.createElement("linenum");
		Node remarkquestionNode = sourceXmlDoc.createElement("question");
		
		remarkTextNode.setTextContent(remarksText);
		remarkFormNameNode.setTextContent(formName);
		remarkPageNode.setTextContent(pageNum);
		remarkAnswerIdNode.setTextContent(answerId);
		remarkLineNumNode.setTextContent(String.valueOf(r));
		remarkquestionNode.setTextContent(question);
		
		remarkNode.appendChild(remarkFormNameNode);
		remarkNode.appendChild(remarkTextNode);		
		remarkNode.appendChild(remarkPageNode);
		remarkNode.appendChild(remarkAnswerIdNode);			
		remarkNode.appendChild(remarkLineNumNode);
		remarkNode.appendChild(remarkquestionNode);
			
		applicationAnswerNode.appendChild(remarkNode);
		
		return (applicationAnswerNode);
	}
	
	/**
	 * Builds at most one remark per Designee. Each designee is sorted by its DesigneeType prefix
	 * into owner, payer, primary or contingent beneficiary, or third-party designee. Counters
	 * shared across the loop set the question label, such as Q1201 for the first primary
	 * beneficiary, and decide whether details overflow: early designees of a kind stay on the form
	 * with only overlong fields remarked, while later ones are written out in full. It also
	 * rewrites DesigneeRelationshipType in the source as spaced words and blanks long beneficiary
	 * names in place.
	 */
	private void createDesigneeRemarks(){
		
		// Every counter starts at 1 and advances only when a designee of its kind is handled, so
		// it holds the position of the current designee within that kind.
		int primaryPOCount = 1;
		int secondaryPOCount = 1;
		int policyPayerCount = 1;
		int primaryBeneCount = 1;
		int contingentBeneCount = 1;
		int PO1Count = 1;
		int PO2Count = 1;
		int lapsdesigneeCount = 1;
		//Generate Request Code  and policy linking Remarks
		NodeList designeeNodes = sourceXmlDoc.getElementsByTagName("Designee");
		for (int d=0; d<designeeNodes.getLength(); d++) {
			String question= "";
			String page = "1";
			String designeeRemarksText ="";
			String trusteeStringShort ="";
			String trusteeStringLong ="";
			
			Element designeeNode = (Element)designeeNodes.item(d);
			String designeeTypeSimple = "Individual";
			String designeeType = LtcgXmlUtil.getChildElementText(designeeNode, "DesigneeType");		
			String designeeFirstName = LtcgXmlUtil.getChildElementText(designeeNode, "FirstName");
			String designeeMiddleInitial = LtcgXmlUtil.getChildElementText(designeeNode, "MiddleInitial");
			String designeeLastName = LtcgXmlUtil.getChildElementText(designeeNode, "LastName");
			String designeeOrganization = LtcgXmlUtil.getChildElementText(designeeNode, "Organization");
			String designeeLine1 = LtcgXmlUtil.getChildElementText(designeeNode, "Line1");
			String designeeCity = LtcgXmlUtil.getChildElementText(designeeNode, "City");
			String designeeState = LtcgXmlUtil.getChildElementText(designeeNode, "State");
			String designeeZip = LtcgXmlUtil.getChildElementText(designeeNode, "Zip");
			String designeeHomePhone = LtcgXmlUtil.getChildElementText(designeeNode, "HomePhone");
			String designeeGovernmentId = LtcgXmlUtil.getChildElementText(designeeNode, "GovernmentId");
			String designeeSharePercent = LtcgXmlUtil.getChildElementText(designeeNode, "SharePercent");
			String designeeRelationshipType = LtcgXmlUtil.getChildElementText(designeeNode, "DesigneeRelationshipType");
			String designeeTrustDate = LtcgXmlUtil.getChildElementText(designeeNode, "TrustDate");
			String designeeEmailAddress = LtcgXmlUtil.getChildElementText(designeeNode, "EmailAddress");
			String designeeDateOfBirth = LtcgXmlUtil.getChildElementText(designeeNode, "DateOfBirth");	
			
			//treat "NA" address values as blank
			if (designeeState.equals("NA")){
				designeeState = "";
				designeeZip = "";
			}
			if (designeeLine1.equals("NA")){
				designeeLine1 = "";
			}
			if (designeeCity.equals("NA")){
				designeeCity = "";
			}
			
			// Trust is checked before organization, so a type containing both words counts as
			// Trust; anything else stays Individual.
			if(designeeType.toLowerCase().contains("trust")){designeeTypeSimple ="Trust";}
			else if(designeeType.toLowerCase().contains("organization")){designeeTypeSimple ="Other";}
			
			// Trust date and birth date arrive as yyyy-MM-dd and are rewritten as MM/dd/yyyy. A
			// value that does not parse, including an empty one, is returned unchanged.
			SimpleDateFormat yearFirstDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			designeeTrustDate = convertDateStringFormat(designeeTrustDate, yearFirstDateFormat,targetDateFormat);
			designeeDateOfBirth = convertDateStringFormat(designeeDateOfBirth, yearFirstDateFormat,targetDateFormat);
			
			// Outside PPC plans, the first PolicyOwner and the first SecondaryPolicyOwner of the
			// listed sorts get overflow remarks for a city or email longer than 25 characters. The
			// email part adds the page heading only when no city part started the text.
			if(!(PlanReference == null) && !(PlanReference.toUpperCase().equals("PPC"))){
				
				if(designeeType.startsWith("PolicyOwner") && (designeeType.toLowerCase().contains("trust") || designeeType.toLowerCase().contains("person") ||designeeType.toLowerCase().contains("organization")) &&  PO1Count == 1 ){						
					if( designeeCity.length() > 25 ){						
						designeeRemarksText = designeeRemarksText + "PG " + PO1Count + " Policy Owner " + PO1Count + ": ";					
						designeeRemarksText = designeeRemarksText + "QC City : " + designeeCity + ", ";
						page = "1";
					}
					if (designeeEmailAddress.length()> 25 ){
						if (designeeRemarksText.length()> 0){
							designeeRemarksText = designeeRemarksText + "QG Email: "  + designeeEmailAddress + ", ";
						}
						else{
							designeeRemarksText = designeeRemarksText + "PG " + PO1Count + " Policy Owner " + PO1Count + ": ";										
							designeeRemarksText = designeeRemarksText + "QG Email: "  + designeeEmailAddress + ", ";
						}
						page = "1";
					}
					// Question labels append the counter to a fixed prefix, so Q100 with count 1
					// gives Q1001. The branches further down may overwrite this label for the same
					// designee.
					question = "Q100"+Integer.toString(PO1Count);
					PO1Count++;
				}
				if(designeeType.startsWith("SecondaryPolicyOwner") && (designeeType.toLowerCase().contains("insured") || designeeType.toLowerCase().contains("trust") || designeeType.toLowerCase().contains("person") || designeeType.toLowerCase().contains("organization")) && PO2Count == 1 ){
					if( designeeCity.length() > 25 ){						
						designeeRemarksText = designeeRemarksText + "PG 2 Policy Owner " + PO2Count + ": ";
						designeeRemarksText = designeeRemarksText + "QC City : " + designeeCity + ", ";	
						page = "2";						}
					if(designeeEmailAddress.length()>25 ){
						if (designeeRemarksText.length()> 0){
							designeeRemarksText = designeeRemarksText + "QG Email: "  + designeeEmailAddress + ", ";
						}
						else{
							designeeRemarksText = designeeRemarksText + "PG 2 Policy Owner " + PO2Count + ": ";
							designeeRemarksText = designeeRemarksText + "QG Email: "  + designeeEmailAddress + ", ";
						}	
						page = "2";
					}
					question = "Q110"+Integer.toString(PO2Count);
					PO2Count++;
				}			
			}			
			// Blank name parts leave runs of spaces here. Those are collapsed to single spaces
			// before the remark is written, and trim is applied wherever the name is quoted alone.
			String designeeName = designeeFirstName + " " + designeeMiddleInitial + " " + designeeLastName + " " + designeeOrganization;
		
			NodeList designeeTrustees =  designeeNode.getElementsByTagName("Trustee"); 
		
			//Adds space between upper case characters. 
			designeeRelationshipType = splitCamelCase(designeeRelationshipType);
			// The spaced relationship type is written back into the source element, so it appears
			// in the output as well as in the remarks; that element must exist.
			Element designeeRelationshipTypeNode = LtcgXmlUtil.getChildElement(designeeNode, "DesigneeRelationshipType");
			designeeRelationshipTypeNode.setTextContent(designeeRelationshipType);
			
			
			//format zip code.
			if (designeeZip != null && designeeZip.length()>5){
			// A zip longer than five characters gets a hyphen after the fifth, so 123456789
			// becomes 12345-6789.
			designeeZip = designeeZip.substring(0,5)+"-"+designeeZip.substring(5);
			}
			//Format Trustee information, for a trust, as a comma delemited string.
			if (designeeType.toLowerCase().contains("trust") ){
				//for ppc file will be different than full tele-interview
				if (!(PlanReference == null) && (PlanReference.toUpperCase().equals("PPC"))){
					// For PPC trusts, the short string skips the first two trustees by the rules
					// in getTrusteeRemarksString. The long string lists every trustee after the
					// trust date and trustee count, and it starts with a comma because it is
					// appended after other remark parts.
					trusteeStringShort = getTrusteeRemarksString(designeeTrustees, true);	
				
					trusteeStringLong = trusteeStringLong +  ", Q2E: " + designeeTrustDate + ", ";			
					trusteeStringLong = trusteeStringLong + "Q2F: " + designeeTrustees.getLength() + ", ";
					trusteeStringLong = trusteeStringLong + getTrusteeRemarksString(designeeTrustees, false);
				}
			}
			//create handlebar question
			if(designeeType.startsWith("PolicyOwner")&&!( designeeType.contains("Insured")) && primaryPOCount == 1 ){		
				
					// The first non-insured owner gets a remark only from the short trustee
					// string, which is set only for PPC trusts; otherwise its details stay on the
					// form.
					if (trusteeStringShort.length() > 0){
						designeeRemarksText = designeeRemarksText + "PG 1 Primary Policy Owner " + trusteeStringShort; 
					} 
					question = "Q100"+Integer.toString(primaryPOCount);
					primaryPOCount++;
			}
			else if(designeeType.startsWith("SecondaryPolicyOwner") && !(designeeType.contains("Insured")) && secondaryPOCount == 1 ){
					if(trusteeStringShort.length() > 0){
						designeeRemarksText = designeeRemarksText + "PG 1 Additional Policy Owner 1 " + trusteeStringShort; 
					}
					question = "Q110"+Integer.toString(secondaryPOCount);
					secondaryPOCount++;
			}
			//create remarks for more than 1 policy owner
			else if(designeeType.contains("PolicyOwner") && !(designeeType.contains("Insured")) ){
				// Non-insured owners that are past the first of their kind get a full remark
				// listing every non-blank field through addRemarks. secondaryPOCount numbers them,
				// and the remark goes on page 2, or on page 1 for PPC.
				String designeeAddText = "PG 2 Additional Policy Owner ";							
				page = "2";
				//for ppc file will be different than full tele-interview
				if(!(PlanReference == null) && (PlanReference.toUpperCase().equals("PPC"))){
					designeeAddText = "PG 1 Additional Policy Owner ";
					page = "1";
				}
				// designeeAddText already ends with a space and another is added here; the final
				// whitespace collapse reduces the pair to one space.
				designeeRemarksText = designeeRemarksText + designeeAddText + " " + secondaryPOCount + ": ";
				designeeRemarksText = addRemarks(designeeRemarksText, "Q1", designeeTypeSimple);			
				designeeRemarksText = addRemarks(designeeRemarksText, "Q2A", designeeName);
				designeeRemarksText = addRemarks(designeeRemarksText, "Q2B", designeeRelationshipType);
				designeeRemarksText = addRemarks(designeeRemarksText, "Q2C", designeeLine1 + " " + designeeCity + " " + designeeState + " " + designeeZip);
				designeeRemarksText = addRemarks(designeeRemarksText, "Q2D", designeeGovernmentId);	
				designeeRemarksText = addRemarks(designeeRemarksText, "Q2E", designeeDateOfBirth);		
				designeeRemarksText = addRemarks(designeeRemarksText, "Q2F", designeeHomePhone);
				designeeRemarksText = addRemarks(designeeRemarksText, "Q2G", designeeEmailAddress);
				// trusteeStringLong is empty unless this is a PPC trust, so the remark then ends
				// with the last Q2 part.
				designeeRemarksText = designeeRemarksText + trusteeStringLong +"";
				
				question = "Q110"+Integer.toString(secondaryPOCount);	
				secondaryPOCount++;
			}
			//create handlebar question 
			else if (designeeType.contains("PolicyPayer")&&!(designeeType.contains("Insured"))) {
				// The first payer stays on the form. Each later one gets a page 2 remark with its
				// trimmed name and address, and that remark does not end in a comma.
				if (policyPayerCount > 1){
					designeeRemarksText = designeeRemarksText + "PG 2 Policy Payer " + policyPayerCount + ": ";
					designeeRemarksText = designeeRemarksText + "Q2A: " + designeeName.trim() + ", ";
					designeeRemarksText = designeeRemarksText + "Q2B: " + designeeLine1 + " " + designeeCity + " "  + designeeState + " " + designeeZip + "";
					page = "2";
				}
				question = "Q115" + Integer.toString(policyPayerCount);
				policyPayerCount++;
			}
			//create handlebar question 
			else if ((designeeType.startsWith("LifePrimaryBeneficiary") || designeeType.startsWith("Beneficiary"))&&!(designeeType.contains("Insured"))) {
				question = "Q120"+Integer.toString(primaryBeneCount);
			
				// The first two primary beneficiaries stay on the form. A name over 35 characters
				// moves into the remark, and the source name elements are overwritten with '...'
				// and blanks. Outside PPC, a street over 20 or a city over 16 characters is also
				// added.
				if(primaryBeneCount <= 2){	
					if(designeeName.length()> 35){
						designeeRemarksText = designeeRemarksText + "PG 2 Primary Bene  " + primaryBeneCount + ": ";
						designeeRemarksText = designeeRemarksText + "QA: " + designeeName.trim() + ", ";
						Element designeeFirstNameElement = LtcgXmlUtil.getChildElement(designeeNode, "FirstName");
						designeeFirstNameElement.setTextContent("...");
						Element designeeMiddleInitialElement = LtcgXmlUtil.getChildElement(designeeNode, "MiddleInitial");
						designeeMiddleInitialElement.setTextContent("");
						Element designeeLastNameElement = LtcgXmlUtil.getChildElement(designeeNode, "LastName");
						designeeLastNameElement.setTextContent("");
						Element designeeOrganizationElement = LtcgXmlUtil.getChildElement(designeeNode, "Organization");
						designeeOrganizationElement.setTextContent("");
						page = "2";
					}
					if(!(PlanReference == null) && !(PlanReference.toUpperCase().equals("PPC"))){					
						if(designeeLine1.length() > 20 ){
							// The PG heading is added only if no earlier overflow part started the
							// text, so one remark can carry several Q parts under a single
							// heading.
							if (designeeRemarksText.length()> 0){
								designeeRemarksText = designeeRemarksText + "QF Address Street : " + designeeLine1 + ", ";
							}
							else{
								designeeRemarksText = designeeRemarksText + "PG 2 Primary Bene  " + primaryBeneCount + ": ";
								designeeRemarksText = designeeRemarksText + "QF Address Street : " + designeeLine1 + ", ";
							}	
							page = "2";
						}
						if(designeeCity.length() > 16 ){
							if (designeeRemarksText.length()> 0){
								designeeRemarksText = designeeRemarksText + "QF City: "  + designeeCity + ", ";
							}
							else{
								designeeRemarksText = designeeRemarksText + "PG 2 Primary Bene  " + primaryBeneCount + ": ";
								designeeRemarksText = designeeRemarksText + "QF City: "  + designeeCity + ", ";
							}	
							page = "2";
						}				
					}
				
				}
				// From the third primary beneficiary on, every detail goes into a page 2 remark.
				// Share, relationship and name are always included, and the other fields only when
				// non-empty.
				if(primaryBeneCount > 2){					
					designeeRemarksText = designeeRemarksText + "PG 2 Primary Bene " + primaryBeneCount + ": ";
					designeeRemarksText = designeeRemarksText + "QA: " + designeeName.trim() + ", ";
					designeeRemarksText = designeeRemarksText + "QB: " + designeeSharePercent + ", ";
					designeeRemarksText = designeeRemarksText + "QC: " + designeeRelationshipType + ", ";
					
					// The date of birth takes precedence over the trust date; each is already in
					// MM/dd/yyyy if it parsed.
					if (designeeDateOfBirth.length() > 0){
						designeeRemarksText = designeeRemarksText + "QD: " + designeeDateOfBirth + ", ";
					}
					else if (designeeTrustDate != null && designeeTrustDate.length() > 0 ) {
						designeeRemarksText = designeeRemarksText + "QD: " + designeeTrustDate + ", ";
					}
					
					if (designeeGovernmentId.length() > 0){
						designeeRemarksText = designeeRemarksText + "QE: " + designeeGovernmentId + ", ";
					}
					
					if (designeeLine1.length() > 0){
						designeeRemarksText = designeeRemarksText + "QF: " + designeeLine1 + " " + designeeCity + " " + designeeState + " " + designeeZip + ", ";
					}
					if (designeeHomePhone.length() > 0){
						// A ten-digit phone such as 1234567890 is shown as (123)456-7890.
						designeeRemarksText = designeeRemarksText + "QG: " + UE_formatPhoneNumber(designeeHomePhone,"Y") + ", ";
					}
					
					page = "2";
				}
				primaryBeneCount++;
			}
			//create handlebar question
			else if ((designeeType.startsWith("ContingentBeneficiary"))&&!(designeeType.contains("Insured"))) {
				
				// Mirrors the primary beneficiary branch with Q130 labels and Contingent Bene
				// headings; here the street part is labeled QF Address.
				question = "Q130"+Integer.toString(contingentBeneCount);
				
				if(contingentBeneCount <= 2){
					if(designeeName.length()> 35){
				
					designeeRemarksText = designeeRemarksText + "PG 2 Contingent Bene  " + contingentBeneCount + ": ";
					designeeRemarksText = designeeRemarksText + "QA: " + designeeName.trim() + ", ";
				
					Element designeeFirstNameElement = LtcgXmlUtil.getChildElement(designeeNode, "FirstName");
					designeeFirstNameElement.setTextContent("...");
					Element designeeMiddleInitialElement = LtcgXmlUtil.getChildElement(designeeNode, "MiddleInitial");
					designeeMiddleInitialElement.setTextContent("");
					Element designeeLastNameElement = LtcgXmlUtil.getChildElement(designeeNode, "LastName");
					designeeLastNameElement.setTextContent("");
					Element designeeOrganizationElement = LtcgXmlUtil.getChildElement(designeeNode, "Organization");
					designeeOrganizationElement.setTextContent("");
					page = "2";
					}
				
					if(!(PlanReference == null) && !(PlanReference.toUpperCase().equals("PPC"))){	
						if(designeeLine1.length() > 20 ){
							
							if (designeeRemarksText.length()> 0){
									designeeRemarksText = designeeRemarksText + "QF Address : " + designeeLine1 + ", ";
							}
							else{
								designeeRemarksText = designeeRemarksText + "PG 2 Contingent Bene  " + contingentBeneCount + ": ";
								designeeRemarksText = designeeRemarksText + "QF Address : " + designeeLine1 + ", ";
							}	
							page = "2";
						}		
						if(designeeCity.length() > 16 ){
						
							if (designeeRemarksText.length()> 0){
								designeeRemarksText = designeeRemarksText + "QF City: "  + designeeCity + ", ";
							}
							else{
								designeeRemarksText = designeeRemarksText + "PG 2 Contingent Bene  " + contingentBeneCount + ": ";
								designeeRemarksText = designeeRemarksText + "QF City: "  + designeeCity + ", ";
							}	
							page = "2";
						}			
					}
				}	
				if(contingentBeneCount > 2){
					
					designeeRemarksText = designeeRemarksText + "PG 2 Contingent Bene " + contingentBeneCount + ": ";
					designeeRemarksText = designeeRemarksText + "QA: " + designeeName.trim() + ", ";
					designeeRemarksText = designeeRemarksText + "QB: " + designeeSharePercent + ", ";
					designeeRemarksText = designeeRemarksText + "QC: " + designeeRelationshipType + ", ";
					
					
					if (designeeDateOfBirth.length() > 0){
						designeeRemarksText = designeeRemarksText + "QD: " + designeeDateOfBirth + ", ";
					}
					else if (designeeTrustDate != null && designeeTrustDate.length() > 0 ) {
						designeeRemarksText = designeeRemarksText + "QD: " + designeeTrustDate + ", ";
					}
					
					if (designeeGovernmentId.length() > 0){
						designeeRemarksText = designeeRemarksText + "QE: " + designeeGovernmentId + ", ";
					}
					
					if (designeeLine1.length() > 0){
						designeeRemarksText = designeeRemarksText + "QF: " + designeeLine1 + " " + designeeCity + " " + designeeState + " " + designeeZip + ", ";
					}
					if (designeeHomePhone.length() > 0){
						designeeRemarksText = designeeRemarksText + "QG: " + UE_formatPhoneNumber(designeeHomePhone,"Y") + ", ";
					}
					
					page = "2";
				}
			
				contingentBeneCount++;
			}
			//create handlebar question
			if(!(PlanReference == null) && !(PlanReference.toUpperCase().equals("PPC"))){	
				// Third-party designees are matched ignoring case and only outside PPC. This check
				// runs after the if-else chain above rather than as part of it, and the first one
				// stays on the form.
				if(designeeType.toUpperCase().equals("THIRDPARTYDESIGNEE")){										
					if(lapsdesigneeCount > 1){
						designeeRemarksText = designeeRemarksText + "PG 2 Unintended lapse " +lapsdesigneeCount + ": ";
						designeeRemarksText = designeeRemarksText + "QC: " + designeeName.trim() + ", ";						
						designeeRemarksText = designeeRemarksText + "QD: " + designeeHomePhone + ", ";
						designeeRemarksText = designeeRemarksText + "QE: " + designeeLine1 + " " + designeeCity + " " + designeeState + " " + designeeZip + ", ";	
						page = "2";
					}		
					question = "Q117"+Integer.toString(lapsdesigneeCount);
					lapsdesigneeCount++;
								
				}	
			}		
			//Removes "," prior to creating remark 
			if(designeeRemarksText.trim().endsWith(",")){designeeRemarksText=designeeRemarksText.substring(0,designeeRemarksText.length()-2) ;}
			//Removes leading and trailing space and replaces multiple spaces with single space.
			designeeRemarksText = designeeRemarksText.trim().replaceAll("\\s+"," ");
			// adds Remark to OneRecord remark collection.
			if (designeeRemarksText.length() > 0){
				// The answer id is 99999 followed by the designee's index among all designees,
				// such as 999993 for the fourth. The page is the last value that any branch above
				// set.
				createRemarkNode(designeeRemarksText, "long" , page,"99999"+d, question);
				
			if(primaryBeneCount == 2 || contingentBeneCount == 2){	
				designeeRemarksText ="";
				}
			}			
		}
	}

	/**
	 * Parses with oldFormat and reformats with newFormat, printing the converted value to standard
	 * output. On a parse failure it prints the exception and returns the input unchanged.
	 * DateFormat.parse may stop before the end of the string, so text after a matching date is
	 * ignored.
	 */
	private String convertDateStringFormat(String designeeTrustDate,
			SimpleDateFormat oldFormat, SimpleDateFormat newFormat) {
		try {
			Date date = oldFormat.parse(designeeTrustDate);
			System.out.println("designeeTrustDate : " + newFormat.format(date));
			designeeTrustDate = newFormat.format(date);
		} catch (ParseException ex) {
			System.out.println("Exception "+ex);
		}
		return designeeTrustDate;
	}

	/**
	 * Appends 'label: value, ' only when the value is non-blank after trimming, so ('', 'Q2A', '
	 * abc ') gives 'Q2A: abc, ' and a blank value leaves the string as it was. The value must be
	 * non-null.
	 */
	private String addRemarks (String fullRemarksString, String questionLabel, String remarksValue){
		if (remarksValue.trim().length() > 0){
			fullRemarksString = fullRemarksString + questionLabel + ": " + remarksValue.trim() + ", ";
		}
		return fullRemarksString;
	}	

	/**
	 * Writes one remark per OtherCoverage entry that falls past the form's room in its category.
	 * The categories are LTC or health coverage that is not intended and not sold by the primary
	 * agent, intended coverage not sold by the primary agent, and, outside PPC, coverage sold by
	 * the primary agent. Each category has its own counter starting at 1, and the answer ids are
	 * 01 followed by the entry's index.
	 */
	private void createOtherCoverageRemarks(){
		int coverageCount = 1;
		int intendedCoverageCount = 1;
		int PrimaryAgentSoldCount = 1;
		//Generate other Coverage remarks
		NodeList coverageNodes = sourceXmlDoc.getElementsByTagName("OtherCoverage");
		for (int d=0; d<coverageNodes.getLength(); d++) {
		
			String page = "3";
			String coverageRemarksText = "";
			
			Element coverageNode = (Element)coverageNodes.item(d);		
			String coverageTypeSimple = "";
			String coverageStatusSimple = "";
			String coverageType = LtcgXmlUtil.getChildElementText(coverageNode, "OtherCoverageType");
			String coverageStatus = LtcgXmlUtil.getChildElementText(coverageNode, "OtherCoverageStatus");
			String coverageTermDate = LtcgXmlUtil.getChildElementText(coverageNode, "CoverageTermDate");
			String policyNo = LtcgXmlUtil.getChildElementText(coverageNode, "PolicyNumber");
			String companyName = LtcgXmlUtil.getChildElementText(coverageNode, "CompanyName");
			String lifemax     = LtcgXmlUtil.getChildElementText(coverageNode, "Lifemax");
			String exchange1035 = LtcgXmlUtil.getChildElementText(coverageNode, "Exchange1035");
			String intendedCoverage = LtcgXmlUtil.getChildElementText(coverageNode, "IntendedCoverage");
			String PrimaryAgentSold = LtcgXmlUtil.getChildElementText(coverageNode, "PrimaryAgentSold");
			String CoverageEffDate = LtcgXmlUtil.getChildElementText(coverageNode, "CoverageEffDate");
			
			try{
				// Lifemax is shown as dollars when it parses as a number, so 150000 becomes
				// $150,000; empty or non-numeric text is kept as given.
				double amount = Double.parseDouble(lifemax);
				//Converts to currency format
				lifemax = dollarFormatter.format(amount);
			}catch(Exception e){}
			
			// ACTIVE is shown as Existing, and any unlisted status or type leaves its short form
			// empty in the remark.
			if(coverageStatus.toUpperCase().equals("TERMINATED")){coverageStatusSimple = "Terminated";}
			else if(coverageStatus.toUpperCase().equals("ACTIVE")){coverageStatusSimple ="Existing";}
			else if(coverageStatus.toUpperCase().equals("PENDING")){coverageStatusSimple ="Pending";}
			
			if(coverageType.toUpperCase().equals("LONGTERMCARE")){coverageTypeSimple = "LTC";}
			else if(coverageType.toUpperCase().equals("HEALTH")){coverageTypeSimple = "Health";}
			else if(coverageType.toUpperCase().equals("LIFEPLUSLTC")){coverageTypeSimple = "Life+LTC";}
			else if(coverageType.toUpperCase().equals("ANNUITY")){coverageTypeSimple = "Annuity";}
			else if(coverageType.toUpperCase().equals("ANNUITYPLUSLTC")){coverageTypeSimple = "Annuity+LTC";}
			else if(coverageType.toUpperCase().equals("LIFE")){coverageTypeSimple = "Life";}
			
			// Only the first ten characters are parsed as yyyy-MM-dd, so a trailing time part is
			// dropped, and a parse failure blanks the date. Values shorter than ten characters are
			// kept as given.
			if(coverageTermDate.length() >= 10){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    	try {
		    		coverageTermDate = (targetDateFormat.format(sdf.parse(coverageTermDate.substring(0,10))));
				} catch (ParseException e) {
					e.printStackTrace();
					coverageTermDate = "";
				}	    					
			}
			
				// This condition reduces to IntendedCoverage not equal to true and
				// PrimaryAgentSold exactly false. The first two such entries stay on the form, and
				// the third and later ones are remarked.
				if((coverageType.toUpperCase().equals("LONGTERMCARE")|| coverageType.toUpperCase().equals("HEALTH")) && 
						!(intendedCoverage.toLowerCase().equals("true") || !(PrimaryAgentSold.toLowerCase().equals("false")))){
			
						if(coverageCount > 2){	
							coverageRemarksText = coverageRemarksText + "PG 3 Existing Insurance/Replacement Q2 " + coverageCount 
						 		 + ": " + companyName + ", " + coverageTypeSimple + ", " +
						 		 coverageStatusSimple + ", " + coverageTermDate + "";		
							page = "3";
						 }
						coverageCount++;
					}
					else if(intendedCoverage.toLowerCase().equals("true") && PrimaryAgentSold.toLowerCase().equals("false"))
					{			
						if (intendedCoverageCount > 3){
						 coverageRemarksText = coverageRemarksText + "PG 3 Existing Insurance/Replacement Q5 " + intendedCoverageCount 
						 		 + ": " + policyNo + ", " + coverageTypeSimple + ", " + companyName + ", " + lifemax + ", " + exchange1035 + "";
						 page = "3";
						}
						intendedCoverageCount++;
					}	
					else if(PrimaryAgentSold.toLowerCase().equals("true") && !(PlanReference == null) && !(PlanReference.toUpperCase().equals("PPC"))){
					
						if (PrimaryAgentSoldCount > 2){
							// Keeps only the first four characters of the effective date, the year
							// part of a yyyy-MM-dd value.
							if(CoverageEffDate.length() > 4)
								CoverageEffDate = CoverageEffDate.substring(0,4);
							
							coverageRemarksText = coverageRemarksText + "PG 10 Producers Certification Q5 " + PrimaryAgentSoldCount 
							 		 + ": " + companyName + ", " + policyNo + ", " + CoverageEffDate + ", " + coverageStatus ;
							page = "9";
						}
						PrimaryAgentSoldCount++;
					}
			
					if (coverageRemarksText.length() > 0){
						// Entries that stay on the form leave the text empty and produce no
						// remark.
						createRemarkNode(coverageRemarksText, "long" , page,"01"+d, "");
					}
					
				}
			
		
	}

		
	/**
	 * Inserts a space at three kinds of boundary: before an uppercase-then-lowercase pair that
	 * follows an uppercase letter, before any uppercase letter that follows a non-uppercase
	 * character, and between a letter and a non-letter. So SpouseOfInsured becomes Spouse Of
	 * Insured, ABCDef becomes ABC Def, and Child2 becomes Child 2.
	 */
	static String splitCamelCase(String s) {
	   return s.replaceAll( String.format("%s|%s|%s", "(?<=[A-Z])(?=[A-Z][a-z])", "(?<=[^A-Z])(?=[A-Z])", "(?<=[A-Za-z])(?=[^A-Za-z])"), " " );
	}

	/**
	 * Returns a comma-separated trustee list. It is prefixed with Q2H: when no trustee's
	 * SignatureRequred is false. Otherwise it is prefixed with Q2H|I: and each name carries
	 * |Required to sign or |Not required to sign. With onForm true, the first two trustees are
	 * left out, except that when some trustee is not required to sign, those among the first two
	 * whose flag is not false still appear. Example: three trustees, all required, with onForm
	 * true give 'Q2H: C', naming only the third.
	 */
	private String getTrusteeRemarksString(NodeList designeeTrustees, boolean onForm){
		boolean sigRequired = true;
		String trusteeString ="";
		String trusteeSigReq;
		
		for (int t=0; t< designeeTrustees.getLength(); t++) {				
			Node trusteeNode = designeeTrustees.item(t);
			//Get and check if any trustees signature requirements are false.
			trusteeSigReq = LtcgXmlUtil.getChildElementText(trusteeNode, "SignatureRequred");
			// A first full pass is needed because one false flag anywhere switches the format used
			// for every trustee in the second pass.
			if (trusteeSigReq.toLowerCase().equals("false")){sigRequired = false;}	
		}
		
		for (int t=0; t< designeeTrustees.getLength(); t++) {				
			Node trusteeNode = designeeTrustees.item(t);
			
			String trusteeName = LtcgXmlUtil.getChildElementText(trusteeNode, "Name");
			trusteeSigReq = LtcgXmlUtil.getChildElementText(trusteeNode, "SignatureRequred");
			
			//On the form, skip the first 2 trustees if all have signature requirements
			if((onForm && t < 2) && sigRequired){continue;}
			
			//On the form, skip those of the first 2 trustees not required to sign if any trustees signature requirements are false.
			if((onForm && t < 2) && !sigRequired && trusteeSigReq.toLowerCase().equals("false")){continue;}
		
			//Display signature requirement if true or false.
			if(trusteeSigReq.toLowerCase().equals("false")){trusteeSigReq = "Not required to sign";}				
			else if (trusteeSigReq.toLowerCase().equals("true")){trusteeSigReq = "Required to sign";}
			
			// The comma test uses the position in the full list, so no comma follows the last
			// trustee even when earlier ones were skipped.
			trusteeString =trusteeString+trusteeName;
		
		 //If any trustee has a signature requirement false. Displays values as Name|Not required to sign																					   
			if(!sigRequired){trusteeString =trusteeString+"|"+trusteeSigReq;}
			
			//add comma between trustees
			if (t != designeeTrustees.getLength()-1)
				trusteeString =trusteeString+", ";		
		}
		
		//Adds appropriate value on front of all trustees, Q2H or Q2H|I
		if(trusteeString.length() > 0 && sigRequired){
			// An empty result gets no prefix, so a designee with no listed trustees adds nothing
			// to the remark.
			trusteeString = "Q2H: " + trusteeString;
		}else if(trusteeString.length() > 0  && !sigRequired){
			trusteeString = "Q2H|I: " + trusteeString;
		}
		return trusteeString;
	}
	
	/**
	 * Runs only outside PPC plans. It skips providers whose Type is PRIMARY, ignoring case, and
	 * numbers the rest from 1. The first specialty physician is remarked only when its specialty
	 * exceeds 20 characters, in which case the source specialty becomes '...'. Every later one
	 * gets a full remark, and the second through ninth also pull two treatment texts from fixed
	 * answer text elements. The answer id is 01 plus the provider index and the question is Q17
	 * plus that index, with primary providers counted in the index.
	 */
	private void createphysicianRemarks(){	
		if(!(PlanReference == null) && !(PlanReference.toUpperCase().equals("PPC"))){
			int specialtyPhysicianCount = 0;
			NodeList PhysicianNodes = sourceXmlDoc.getElementsByTagName("Provider");
			for (int d=0; d<PhysicianNodes.getLength(); d++) {
				String PhysicianRemarksText = "";
				Element PhysicianNode = (Element)PhysicianNodes.item(d);		
				String PhysicianType = "";
				PhysicianType = LtcgXmlUtil.getChildElementText(PhysicianNode, "Type");
				String PhysicianFirstName = LtcgXmlUtil.getChildElementText(PhysicianNode, "FirstName");
				String PhysicianLastName = LtcgXmlUtil.getChildElementText(PhysicianNode, "LastName");
				String PhysicianName = PhysicianFirstName + " " + PhysicianLastName;
				String Physiciantelephone =  LtcgXmlUtil.getChildElementText(PhysicianNode, "OfficePhone");
				String PhysicianCity = LtcgXmlUtil.getChildElementText(PhysicianNode, "City");
				String PhysicianState = LtcgXmlUtil.getChildElementText(PhysicianNode, "State");
				String PhysicianSpecialty = LtcgXmlUtil.getChildElementText(PhysicianNode, "ProviderSpecialty");
				String PhysicianReason = LtcgXmlUtil.getChildElementText(PhysicianNode, "Reason");
				String PhysicianDates = LtcgXmlUtil.getChildElementText(PhysicianNode, "Dates");
				
				//use the organization name, also as first name, if the physician name is blank.
				if (!(PhysicianName == null) && PhysicianName.trim().length()<= 0 &&
					!(LtcgXmlUtil.getChildElementText(PhysicianNode, "OrgName") == null) && LtcgXmlUtil.getChildElementText(PhysicianNode, "OrgName").trim().length() > 0)
				{
					PhysicianName = LtcgXmlUtil.getChildElementText(PhysicianNode, "OrgName").trim();
					Node physicianFirstNameNode = LtcgXmlUtil.getChildElement(PhysicianNode, "FirstName");
					if(!(physicianFirstNameNode == null) && PhysicianName.trim().length() > 0){
						physicianFirstNameNode.setTextContent(PhysicianName);
					}
				}
				
				String qNum = "5";
				//California has different question numbers;
				if(FilingState.equals("CA")){
					// For CA the question labels become Q2A to Q2D instead of Q5A to Q5D.
					qNum = "2";
				}
			
				// Primary physicians do not advance the count and produce no remark.
				if(!(PhysicianType.toUpperCase().equals("PRIMARY"))){	
					specialtyPhysicianCount++;	
				}else{
					continue;
				}
				
				// Returns the same first ApplicationAnswers element held in applicationAnswerNode,
				// since no element of that name is ever added.
				NodeList applicationAnswers = sourceXmlDoc.getElementsByTagName("ApplicationAnswers");
				Element answer = (Element)applicationAnswers.item(0);
				String Physiciantretment ="" ;
				String Physiciantretmentcond = "";
				// Counts 2 to 9 each read their own pair of answer text elements. For a count of
				// 10 or more, both texts stay empty and the Q7 and Q8 parts are omitted.
				if(specialtyPhysicianCount == 2){
					Physiciantretment =  LtcgXmlUtil.getChildElementText(answer, "ANSWER_2692_TEXT");
					Physiciantretmentcond = LtcgXmlUtil.getChildElementText(answer, "ANSWER_2693_TEXT");
				}
				if(specialtyPhysicianCount == 3){
					Physiciantretment =  LtcgXmlUtil.getChildElementText(answer, "ANSWER_2697_TEXT");
					Physiciantretmentcond = LtcgXmlUtil.getChildElementText(answer, "ANSWER_2698_TEXT");
				}
				if(specialtyPhysicianCount == 4){
					Physiciantretment =  LtcgXmlUtil.getChildElementText(answer, "ANSWER_2702_TEXT");
					Physiciantretmentcond = LtcgXmlUtil.getChildElementText(answer, "ANSWER_2703_TEXT");
				}
				if(specialtyPhysicianCount == 5){
					Physiciantretment =  LtcgXmlUtil.getChildElementText(answer, "ANSWER_2707_TEXT");
					Physiciantretmentcond = LtcgXmlUtil.getChildElementText(answer, "ANSWER_2708_TEXT");
				}
				if(specialtyPhysicianCount == 6){
					Physiciantretment =  LtcgXmlUtil.getChildElementText(answer, "ANSWER_2712_TEXT");
					Physiciantretmentcond = LtcgXmlUtil.getChildElementText(answer, "ANSWER_2713_TEXT");
				}
				if(specialtyPhysicianCount == 7){
					Physiciantretment =  LtcgXmlUtil.getChildElementText(answer, "ANSWER_2717_TEXT");
					Physiciantretmentcond = LtcgXmlUtil.getChildElementText(answer, "ANSWER_2718_TEXT");
				}
				if(specialtyPhysicianCount == 8){
					Physiciantretment =  LtcgXmlUtil.getChildElementText(answer, "ANSWER_2722_TEXT");
					Physiciantretmentcond = LtcgXmlUtil.getChildElementText(answer, "ANSWER_2723_TEXT");
				}
				if(specialtyPhysicianCount == 9){
					Physiciantretment =  LtcgXmlUtil.getChildElementText(answer, "ANSWER_2727_TEXT");
					Physiciantretmentcond = LtcgXmlUtil.getChildElementText(answer, "ANSWER_2728_TEXT");
				}
				
				// For the first specialty physician, only an overlong specialty is moved to the
				// remark; the other fields stay on the form.
				if(specialtyPhysicianCount == 1){ 	
					Node physicianSpecialyNode = LtcgXmlUtil.getChildElement(PhysicianNode, "ProviderSpecialty");
					if(!(physicianSpecialyNode == null) && !(PhysicianSpecialty==null) && PhysicianSpecialty.trim().length()> 20){
						physicianSpecialyNode.setTextContent("...");
						PhysicianRemarksText = PhysicianRemarksText +  "PG 4 Specialty physician " + specialtyPhysicianCount + ": ";
							
						PhysicianRemarksText = PhysicianRemarksText + "Q" + qNum + "B: " + PhysicianSpecialty + " ";
					}
					if(PhysicianRemarksText.trim().endsWith(",")){PhysicianRemarksText=PhysicianRemarksText.substring(0,PhysicianRemarksText.length()-2) ;}
				}else if(specialtyPhysicianCount > 1){
					PhysicianRemarksText = PhysicianRemarksText + "PG 4 Specialty physician " + specialtyPhysicianCount + ": ";
					if(!(PhysicianName == null) && PhysicianName.trim().length()> 0){
						PhysicianRemarksText = PhysicianRemarksText + "Q" + qNum + "A: " + PhysicianName + ", ";
					}
					if(!(PhysicianSpecialty == null) && PhysicianSpecialty.trim().length()> 0){
						PhysicianRemarksText = PhysicianRemarksText + "Q" + qNum + "B: " + PhysicianSpecialty + ", ";
					}
					if(!(Physiciantelephone == null) && Physiciantelephone.trim().length()> 0){
						PhysicianRemarksText = PhysicianRemarksText + "Q" + qNum + "C: " + Physiciantelephone + ", ";
					}
					if(!(PhysicianCity == null) && PhysicianCity.trim().length()> 0){
						PhysicianRemarksText = PhysicianRemarksText + "Q" + qNum + "D: " + PhysicianCity + ", ";
					}	
					if(!(PhysicianState == null) && PhysicianState.trim().length()> 0){
						// The state follows the city with no label of its own, giving for example
						// 'Q5D: <city>, <state>, '.
						PhysicianRemarksText = PhysicianRemarksText + "" + PhysicianState + ", ";
					}
					
					if(!(PhysicianDates==null) && PhysicianDates.trim().length()> 0){
						PhysicianRemarksText = PhysicianRemarksText + "Q6: " + PhysicianDates + ", ";
					}
					if(!(PhysicianReason == null) && PhysicianReason.trim().length()> 0){
						PhysicianRemarksText = PhysicianRemarksText +  PhysicianReason + ", ";
					}
					if(!(Physiciantretment == null) && Physiciantretment.trim().length()> 0){
						PhysicianRemarksText = PhysicianRemarksText + "Q7: " + Physiciantretment + ", ";
					}
					if(!(Physiciantretmentcond == null) && Physiciantretmentcond.trim().length()> 0){
						PhysicianRemarksText = PhysicianRemarksText + "Q8: " + Physiciantretmentcond + ", ";
					}
					if(PhysicianRemarksText.trim().endsWith(",")){PhysicianRemarksText=PhysicianRemarksText.substring(0,PhysicianRemarksText.length()-2) ;}
				}
				if (PhysicianRemarksText.length()>0){
					// Physicians whose text stayed empty, such as a first specialty physician with
					// a short specialty, produce no remark.
					createRemarkNode(PhysicianRemarksText, "long" , "4", "01"+d, "Q17"+d);
				}				
			
			}
		}
	}

	/**
	 * Writes one remark per Medication element. The state decides the layout before the plan does.
	 * CA gives just the name plus an optional prescriber under Q11, FL gives a full detail line
	 * under Q14, and every other state gives a full line under Q12, or under Q13 on page 4 when
	 * the plan is PPC. PageNo and QNo live outside the loop but stay consistent, because filing
	 * state and plan reference do not change between iterations. The answer ids are 02 plus the
	 * index.
	 */
	private void createMedicationRemarks(){
			
			String PageNo = "6";
			String QNo = "Q12";
			NodeList medNodes = sourceXmlDoc.getElementsByTagName("Medication");
			for (int d=0; d<medNodes.getLength(); d++) {
				
				String medicationRemarksText="";
				String medicationQusText ="";
				Element medicationNode = (Element)medNodes.item(d);		
				
				String medName = LtcgXmlUtil.getChildElementText(medicationNode, "Name");
				String medDosage = LtcgXmlUtil.getChildElementText(medicationNode, "Dosage");
				String medReason = LtcgXmlUtil.getChildElementText(medicationNode, "Reason");
				String medFrequency = LtcgXmlUtil.getChildElementText(medicationNode, "Frequency");
				String medMedicationDuration = LtcgXmlUtil.getChildElementText(medicationNode, "MedicationDuration");
				String prescribingPhysician = LtcgXmlUtil.getChildElementText(medicationNode, "PrescribingPhysician");
				// A missing or blank prescriber becomes empty, so the CA layout adds nothing for
				// it.
				if(prescribingPhysician==null || prescribingPhysician.trim().length() == 0)
					prescribingPhysician = "";
				 
				medicationQusText = "PG 6 Med Info Q12 Medication";
				if(!(PlanReference == null) && (PlanReference.toUpperCase().equals("PPC"))){
					medicationQusText = "PG 4 Med Info Q13 Medication ";
					PageNo = "4"; 
					QNo = "Q13";
				}
				if(FilingState.equals("CA")){
					medicationQusText = "PG 6 Med Info Q11";
					PageNo = "6"; 
					QNo = "Q11";
					medicationRemarksText = medicationQusText + ": " +  medName;
					medicationRemarksText = medName;
					if(prescribingPhysician!=null && prescribingPhysician.trim().length() > 0)
						medicationRemarksText = medicationRemarksText + ", " +prescribingPhysician + "";
				}else if(FilingState.equals("FL")){
					medicationQusText = "PG 6 Med Info Q14 Details";
					PageNo = "6"; 
					QNo = "Q14";
					medicationRemarksText = medicationRemarksText + medicationQusText + ": " +  medName + ", Dose: " + medDosage + 
						 ", Frequency: " + medFrequency + ", Reason: " + medReason + ", How long taken: " + medMedicationDuration + "";					
				}
				else{
					medicationRemarksText = medicationRemarksText + medicationQusText + ": " +  medName + ", Dose: " + medDosage + 
						 ", Frequency: " + medFrequency + ", Reason: " + medReason + ", How long taken: " + medMedicationDuration + "";					
				}
				
				// Under CA, an empty name with no prescriber gives empty text and no remark; the
				// other layouts always include their heading.
				if (medicationRemarksText.length()>0){
					createRemarkNode(medicationRemarksText, "long" , PageNo, "02"+d, QNo);
				}
			}
		}
	
	/**
	 * For each ApplicantLife element, copies a city longer than 32 characters into a page 1 remark
	 * with answer id 02 plus the index and question 1. The city is read through the prefixed child
	 * name d3p1:City.
	 */
	private void createInsuredRemarks(){			
		//Generate Insured remarks
		NodeList lifeNodes = sourceXmlDoc.getElementsByTagName("ApplicantLife");
		for (int d=0; d<lifeNodes.getLength(); d++) {
			String LifeRemarksText = "";
			Element lifeNode = (Element)lifeNodes.item(d);
			String lifeCity = LtcgXmlUtil.getChildElementText(lifeNode, "d3p1:City");			
			
			// Cities of 32 characters or fewer stay on the form and produce no remark.
			if( lifeCity.length() > 32 ){						
				LifeRemarksText = LifeRemarksText + "PG 1 Proposed Insured Q1C City : " + lifeCity;		
			}	
				
			if (LifeRemarksText.length()>0){
					createRemarkNode(LifeRemarksText, "long" , "1", "02"+d, "1");
			}			
		}
	}
	
	/**
	 * Ten characters with no hyphen become 123-456-7890, or (123)456-7890 when useParentheses is y
	 * in any case. Longer strings without a hyphen get hyphens after the first, fourth and seventh
	 * characters, so 11234567890 becomes 1-123-456-7890. Anything else, including input that
	 * already has a hyphen or is shorter than ten characters, is returned unchanged.
	 */
	public String UE_formatPhoneNumber(String phoneNumber,String useParentheses) {
		String returnString = "";
		if (phoneNumber != null && phoneNumber.length() == 10 && !phoneNumber.contains("-")) {
			if (useParentheses != null && useParentheses.toLowerCase().equals("y")) {
				returnString = "(" + phoneNumber.substring(0,3) + ")" + phoneNumber.substring(3, 6) + "-" + phoneNumber.substring(6);	
			} else {
				returnString = phoneNumber.substring(0,3) + "-" + phoneNumber.substring(3, 6) + "-" + phoneNumber.substring(6);
			}
		}
		else if (phoneNumber.length() > 10 && !phoneNumber.contains("-")) {
			// Everything after the seventh character stays in the last group, so longer inputs
			// make that group longer than four characters.
			returnString = phoneNumber.substring(0, 1) + "-" + phoneNumber.substring(1,4) + "-" + phoneNumber.substring(4,7) + "-" + phoneNumber.substring(7);
		} 
		
		else {
			returnString = phoneNumber;
		}
	
		return returnString;
	}


}
