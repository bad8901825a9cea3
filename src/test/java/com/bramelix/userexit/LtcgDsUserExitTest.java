/*
 * Tests LtcgDsUserExit, a reader set up from a map of two XML file paths and a category, whose
 * getOneRecord returns one transformed TeleInterview record and then null. Helpers write TI.XML
 * with a chosen filing state, signature date, answers and designees, plus DEFS.XML of answer
 * definitions. They read the record back and look for exact XML fragments. These cover long
 * answers cut to a field length with the rest moved into remark elements, trustees numbered per
 * designee, physician remarks, and medication remarks whose page and wording depend on state and
 * signing date.
 */
package com.bramelix.userexit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

public class LtcgDsUserExitTest
{
	private static LtcgDsUserExit reader(String interviewPath, String definitionsPath, String category)
	{
		// XML_FILE_PATH1 holds the interview and XML_FILE_PATH2 the answer definitions; with a
		// CATEGORY other than TeleInterview the reader returns no record.
		HashMap parameters = new HashMap();
		parameters.put("XML_FILE_PATH1", interviewPath);
		parameters.put("XML_FILE_PATH2", definitionsPath);
		parameters.put("CATEGORY", category);
		LtcgDsUserExit reader = new LtcgDsUserExit();
		// init reads the files at once: a missing interview file makes it throw a
		// RuntimeException.
		reader.init(parameters);
		return reader;
	}

	private static String record(String state, String signed, String answers, String designees, String definitions) throws Exception
	{
		// The interview has a default namespace the record must lose. The medication block is
		// fixed, so each record built here also carries a medication remark.
		Files.writeString(Path.of("TI.XML"), """
				<DeliverAppInterviewRequest2 xmlns="http://company.example/interview">
				  <ApplicationInterview>
				    <FilingState>%s</FilingState>
				    <PlanReference>LTC2</PlanReference>
				    <SignatureDate>%s</SignatureDate>
				    <ApplicationAnswers>%s</ApplicationAnswers>%s
				    <Medication><Name>Ibuprofen</Name><Dosage>200 mg</Dosage><Reason>Pain</Reason><Frequency>Daily</Frequency><MedicationDuration>1 year</MedicationDuration><PrescribingPhysician>Dr Lee</PrescribingPhysician></Medication>
				  </ApplicationInterview>
				</DeliverAppInterviewRequest2>""".formatted(state, signed, answers, designees));
		// A state-specific DEFS_<state>.XML beside this file takes precedence when present, as
		// filingStateDefinitionsArePreferred shows.
		Files.writeString(Path.of("DEFS.XML"), "<answers>" + definitions + "</answers>");
		return reader("TI.XML", "DEFS.XML", "TeleInterview").getOneRecord();
	}

	private static String answer(String id, String value, String text)
	{
		return "<ApplicationAnswer><AnswerID>%s</AnswerID><AnswerValue>%s</AnswerValue><AnswerText>%s</AnswerText></ApplicationAnswer>".formatted(id, value, text);
	}

	private static String definition(String id, int length, String page, String displayIfYes)
	{
		// A definition gives the field length, the page and remark label used in overflow remarks,
		// a question of Q plus the id, and whether a YES answer gets a remark even when its text
		// fits.
		return ("<answer><id>%s</id><form>long</form><length>%d</length><remark>Reason</remark><page>%s</page><question>Q%s</question>"
				+ "<displayRemarkIfAnswerValueIsYes>%s</displayRemarkIfAnswerValueIsYes></answer>").formatted(id, length, page, id, displayIfYes);
	}

	private static String trustDesignee(String trustees)
	{
		return ("<Designee><DesigneeType>PolicyOwnerTrust</DesigneeType><FirstName/><MiddleInitial/><LastName/><Organization>Trust</Organization>"
				+ "<Line1>1 Elm St</Line1><City>Erie</City><State>PA</State><Zip>16501</Zip><HomePhone>5550100123</HomePhone><GovernmentId>1</GovernmentId>"
				+ "<SharePercent>100</SharePercent><DesigneeRelationshipType>Self</DesigneeRelationshipType><TrustDate>2010-05-01</TrustDate>"
				+ "<EmailAddress>t@company.example</EmailAddress><DateOfBirth>1950-01-02</DateOfBirth>%s</Designee>").formatted(trustees);
	}

	private static String remark(String text, String page, String answerId, String question)
	{
		// Uses the same indentation as the formatted record, so fragments can be compared as exact
		// text.
		return "<remark>\n        <form>long</form>\n        <text>" + text + "</text>\n        <page>" + page + "</page>\n        <answerid>" + answerId
				+ "</answerid>\n        <linenum>0</linenum>\n        <question>" + question + "</question>\n      </remark>";
	}

	@Test
	public void teleInterviewRecord() throws Exception
	{
		LtcgDsUserExit reader = reader("../../examples/interview.xml", "../../examples/answers.xml", "TeleInterview");
		String record = reader.getOneRecord();
		// Over-long answer text is cut at a word and ended with "...". The rest goes into a remark
		// prefixed with page and label, placed right after the answer's text element.
		assertTrue(record.contains("<ANSWER_2601>x</ANSWER_2601>\n      <ANSWER_2601_TEXT>Knee surgery in...</ANSWER_2601_TEXT>\n      "
				+ remark("PG 3 Surgery: 2012 with full recovery", "3", "2601", "Q4")), record);
		assertTrue(record.contains("<ANSWER_2602>o</ANSWER_2602>\n      <ANSWER_2602_TEXT/>\n      <ANSWER_2603>o</ANSWER_2603>"), record);
		// The answer element appears exactly once, so its remark does not repeat it.
		assertEquals(1, record.split("<ANSWER_2601>").length - 1);
		assertTrue(record.contains("<TOTALTRUSTEES>2</TOTALTRUSTEES>\n      <TRUSTEE1_NAME>Ann Smith</TRUSTEE1_NAME>\n      <TRUSTEE1_SIGNATUREREQUIRED>true"
				+ "</TRUSTEE1_SIGNATUREREQUIRED>\n      <TRUSTEE2_NAME>Bob Smith</TRUSTEE2_NAME>\n      <TRUSTEE2_SIGNATUREREQUIRED>false</TRUSTEE2_SIGNATUREREQUIRED>"), record);
		assertTrue(record.contains(remark("PG 6 Med Info Q12 Medication: Ibuprofen, Dose: 200 mg, Frequency: Daily, Reason: Knee pain, How long taken: 2 years", "6", "020", "Q12")), record);
		// Namespace declarations are gone but element prefixes such as d3p1 remain.
		assertTrue(record.contains("<d3p1:City>Harrisburg</d3p1:City>"), record);
		assertTrue(record.contains("<DesigneeRelationshipType>Trust For Self</DesigneeRelationshipType>"), record);
		assertFalse(record.contains("<?xml"), record);
		assertFalse(record.contains("xmlns"), record);
		// The reader yields a single record; a second call returns null.
		assertNull(reader.getOneRecord());
		assertNull(reader("../../examples/interview.xml", "../../examples/answers.xml", "Claims").getOneRecord());
		assertThrows(RuntimeException.class, () -> reader("missing.xml", "../../examples/answers.xml", "TeleInterview"));
	}

	@Test
	public void answerOverflowGoesToRemarks() throws Exception
	{
		String answers = answer("1", "YES", "The quick brown fox jumps over") + answer("2", "NO", "Supercalifragilisticexpialidocious")
				+ answer("3", "YES", "Short") + answer("4", "NO", "Short");
		String definitions = definition("1", 20, "2", "") + definition("2", 10, "5", "") + definition("3", 20, "2", "true") + definition("4", 20, "2", "true");
		String record = record("NY", "03/02/2015", answers, "", definitions);
		// Length 20: "The quick brown" is 15 characters, and with "..." it makes 18 and fits.
		// Adding "fox" would make 22, so "fox jumps over" moves to the remark.
		assertTrue(record.contains("<ANSWER_1_TEXT>The quick brown...</ANSWER_1_TEXT>\n      " + remark("PG 2 Reason: fox jumps over", "2", "1", "Q1")), record);
		// Length 10 leaves no room for the 34-letter word, so the text is just "..." and the whole
		// word goes to a page 5 remark.
		assertTrue(record.contains("<ANSWER_2_TEXT>...</ANSWER_2_TEXT>\n      " + remark("PG 5 Reason: Supercalifragilisticexpialidocious", "5", "2", "Q2")), record);
		// Answers 3 and 4 both fit. Answer 3 is YES with displayRemarkIfAnswerValueIsYes true, so
		// it gets a bare "PG 2 Reason" remark. Answer 4 is NO, so the medication remark follows it
		// directly.
		assertTrue(record.contains("<ANSWER_3_TEXT>Short</ANSWER_3_TEXT>\n      " + remark("PG 2 Reason", "2", "3", "Q3")), record);
		assertTrue(record.contains("<ANSWER_4_TEXT>Short</ANSWER_4_TEXT>\n      <remark>\n        <form>long</form>\n        <text>PG 6 Med"), record);

		// For CA, answer 2's remark loses the "PG 5 Reason:" prefix while answer 1 keeps it. The
		// medication remark becomes the short "name, physician" form under Q11.
		record = record("CA", "03/02/2015", answers, "", definitions);
		assertTrue(record.contains(remark("Supercalifragilisticexpialidocious", "5", "2", "Q2")), record);
		assertTrue(record.contains(remark("PG 2 Reason: fox jumps over", "2", "1", "Q1")), record);
		assertTrue(record.contains(remark("Ibuprofen, Dr Lee", "6", "020", "Q11")), record);
		// wordWrap at width 8 breaks before the hyphen and then cuts the 8-character run: "ab",
		// "-cdefghi", "j".
		assertEquals("ab\n-cdefghi\nj", LtcgDsUserExitTeleInterview.wordWrap("ab-cdefghij", 8));
	}

	@Test
	public void primaryPhysicianGetsNoRemark() throws Exception
	{
		String providers = "";
		// Two specialists and one primary physician are placed in the designee slot of the
		// template.
		for (String provider : new String[] { "Specialist,Ann", "Specialist,Bob", "Primary,Cy" })
		{
			providers += "<Provider><Type>%s</Type><FirstName>%s</FirstName><LastName>Lee</LastName></Provider>".formatted((Object[]) provider.split(","));
		}
		String record = record("NY", "03/02/2015", "", providers, "");
		// Exactly one specialty remark appears, for the second specialist under Q5A; the primary
		// physician adds none.
		assertTrue(record.contains(remark("PG 4 Specialty physician 2: Q5A: Bob Lee", "4", "011", "Q171")), record);
		assertEquals(1, record.split("Specialty physician").length - 1, record);
	}

	@Test
	public void trusteesAreNumberedPerDesignee() throws Exception
	{
		// A has SignatureRequired true. B has a blank SignatureRequired with SignatureRequred
		// false. C has neither element.
		String trustees = "<Trustee><Name>A</Name><SignatureRequired>true</SignatureRequired><SignatureRequred>false</SignatureRequred></Trustee>"
				+ "<Trustee><Name>B</Name><SignatureRequired> </SignatureRequired><SignatureRequred>false</SignatureRequred></Trustee>"
				+ "<Trustee><Name>C</Name></Trustee>";
		String record = record("NY", "03/02/2015", "", trustDesignee(trustees) + trustDesignee(""), "");
		// The count and numbering cover this designee only: B's blank value comes out false, and C
		// gets an empty element. The second designee, which has no trustees, gets an empty
		// TOTALTRUSTEES.
		assertTrue(record.contains("<TOTALTRUSTEES>3</TOTALTRUSTEES>\n      <TRUSTEE1_NAME>A</TRUSTEE1_NAME>\n      <TRUSTEE1_SIGNATUREREQUIRED>true</TRUSTEE1_SIGNATUREREQUIRED>\n      "
				+ "<TRUSTEE2_NAME>B</TRUSTEE2_NAME>\n      <TRUSTEE2_SIGNATUREREQUIRED>false</TRUSTEE2_SIGNATUREREQUIRED>\n      "
				+ "<TRUSTEE3_NAME>C</TRUSTEE3_NAME>\n      <TRUSTEE3_SIGNATUREREQUIRED/>\n    </Designee>"), record);
		assertTrue(record.contains("<TOTALTRUSTEES/>\n    </Designee>"), record);
	}

	@Test
	public void signatureBeforeReleaseDateMeansPpc() throws Exception
	{
		String ppc = "<text>PG 4 Med Info Q13 Medication : Ibuprofen";
		String full = "<text>PG 6 Med Info Q12 Medication: Ibuprofen";
		// PA and MT signatures on or before a state-specific cut-off give the PPC medication
		// remark (PG 4, Q13). A day later, another state such as HI, or a date not in MM/dd/yyyy
		// form, gives the full form (PG 6, Q12).
		assertTrue(record("PA", "07/12/2014", "", "", "").contains(ppc));
		assertTrue(record("PA", "07/13/2014", "", "", "").contains(full));
		assertTrue(record("MT", "09/13/2014", "", "", "").contains(ppc));
		assertTrue(record("MT", "09/14/2014", "", "", "").contains(full));
		assertTrue(record("HI", "08/01/2014", "", "", "").contains(full));
		assertTrue(record("PA", "2014-07-12", "", "", "").contains(full));
	}

	@Test
	public void filingStateDefinitionsArePreferred() throws Exception
	{
		// DEFS_PA.XML sets length 5, so "Two words" (9) no longer fits and moves wholly to a page
		// 7 remark. Once the file is deleted, the length-50 definition in DEFS.XML applies again.
		Files.writeString(Path.of("DEFS_PA.XML"), "<answers>" + definition("1", 5, "7", "") + "</answers>");
		String record = record("PA", "03/02/2015", answer("1", "NO", "Two words"), "", definition("1", 50, "2", ""));
		Files.delete(Path.of("DEFS_PA.XML"));
		assertTrue(record.contains("<ANSWER_1_TEXT>...</ANSWER_1_TEXT>\n      " + remark("PG 7 Reason: Two words", "7", "1", "Q1")), record);
		assertTrue(record("PA", "03/02/2015", answer("1", "NO", "Two words"), "", definition("1", 50, "2", "")).contains("<ANSWER_1_TEXT>Two words</ANSWER_1_TEXT>"));
	}
}
