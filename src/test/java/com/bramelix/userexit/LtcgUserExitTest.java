/*
 * Checks the string, number, date and lookup helpers of LtcgUserExit on fixed inputs, including
 * how null inputs are mapped. Further tests run the class's main method in a child JVM and confirm
 * that global variables are kept per thread and per id. Others walk a keyed queue until it reports
 * empty_string, and write pipe-delimited lines to files under D:\xPression1. The last derives the
 * environment and the Case360 locations from the local host name.
 */
package com.bramelix.userexit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

public class LtcgUserExitTest
{
	LtcgUserExit ue = new LtcgUserExit();

	@Test
	public void stringChecks()
	{
		// Only null and the empty string count as empty; a single space does not.
		assertEquals("Y", ue.UE_IsEmptyString(""));
		assertEquals("Y", ue.UE_IsEmptyString(null));
		assertEquals("N", ue.UE_IsEmptyString(" "));
		// The search ignores case and treats a null text as no match.
		assertEquals("Y", ue.UE_StringContains("Long Term Care", "TERM"));
		assertEquals("N", ue.UE_StringContains("Long Term Care", "life"));
		assertEquals("N", ue.UE_StringContains(null, "life"));
		assertEquals("5", ue.UE_Length("hello"));
		assertEquals("0", ue.UE_Length(null));
	}

	@Test
	public void stringJoining()
	{
		assertEquals("same", ue.UE_ReturnString("same"));
		assertEquals("ab", ue.UE_ConcatStrings("a", "b"));
		// Null parts are skipped rather than rendered as "null".
		assertEquals("b", ue.UE_ConcatStrings(null, "b"));
		// Twenty-one parameters; only the non-null ones contribute, in order.
		assertEquals("acu", ue.UE_ConcatManyStrings("a", null, "c", null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, "u"));
		// A null middle becomes empty but both separating spaces stay, leaving two spaces.
		assertEquals("a  c", ue.UE_ConcatThreeStringsWithSpacesBetween("a", null, "c"));
	}

	@Test
	public void textRewriting()
	{
		// A noun ending in s gets only a right single quotation mark (U+2019); others get it plus
		// s.
		assertEquals("James\u2019", ue.UE_AddPossessionToNoun("James"));
		assertEquals("Ann\u2019s", ue.UE_AddPossessionToNoun("Ann"));
		// The removed characters are those Windows forbids in file names.
		assertEquals("abcdefghij", ue.UE_RemoveSpecialCharacters("a*b\\c/d|e\"f:g<h>i?j"));
		assertEquals("mixed case", ue.UE_Lowercase("MiXed Case"));
		// Capitals follow spaces, hyphens and apostrophes and the rest is lowercased; null gives
		// an empty string.
		assertEquals("Hello World-Example O'Neil", ue.UE_StringToTitleCase("hELLO world-example o'neil"));
		assertEquals("", ue.UE_StringToTitleCase(null));
		assertEquals("a-b-c", ue.UE_ReplaceText("a b c", " ", "-"));
		// A null search string gives an empty result rather than the input.
		assertEquals("", ue.UE_ReplaceText("a b c", null, "-"));
		assertEquals("one<br>two", ue.UE_ReplaceToHTMLBR("one\ntwo"));
		// Straight quotes become curly entities, the apostrophe becomes &rsquo; and the hyphen a
		// non-breaking hyphen. The space after "say" and the second of the two spaces become
		// &nbsp;.
		assertEquals("say&nbsp;&ldquo;hi&rdquo; it&rsquo;s &nbsp;x&#8209;ray",
				ue.UE_ReplaceQuotesSpacesHyphensWithHTML("say \"hi\" it's  x-ray"));
	}

	@Test
	public void numbers() throws Exception
	{
		// 2.5 goes to 3, so a half rounds upward here, and 0.0435 at three places gives 0.044.
		assertEquals("3", ue.UE_Round("2.5"));
		assertEquals("0.044", ue.UE_RoundPrecision("0.0435", "3"));
		// Dollar sign, grouping commas and exactly two decimals.
		assertEquals("$1,234.50", ue.UE_FormatString("1234.5"));
		assertEquals("$300,000.01", ue.UE_FormatString("300000.01"));
		// Each number group is spelled out, singular Dollar or Cent is used for one, and zero
		// cents are still stated. Unparsable input returns the exception text instead of throwing.
		assertEquals("One Thousand Two Hundred Thirty Four Dollars And Fifty Six Cents", ue.UE_ConvertNumberToDollarsText("1234.56"));
		assertEquals("One Dollar And One Cent", ue.UE_ConvertNumberToDollarsText("1.01"));
		assertEquals("Two Million Fifteen Dollars And Zero Cents", ue.UE_ConvertNumberToDollarsText("2000015"));
		assertEquals("java.lang.NumberFormatException: For input string: \"abc\"", ue.UE_ConvertNumberToDollarsText("abc"));
		assertEquals("26", ue.UE_FuzionConvertDaysToMonths("800"));

		// main runs in a separate JVM on the test's class path so its output can be captured
		// exactly: three numbers and exit status 0.
		Process main = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"com.bramelix.userexit.LtcgUserExit").start();
		assertEquals("1.113\n1.112\n1.168\n", new String(main.getInputStream().readAllBytes()));
		assertEquals(0, main.waitFor());
	}

	@Test
	public void phoneNumbers()
	{
		// Ten digits get an area code, in parentheses when the flag is Y, and eleven digits get a
		// leading 1-. A value such as 555-0100 comes back as given.
		assertEquals("(555)010-0123", ue.UE_formatPhoneNumber("5550100123", "Y"));
		assertEquals("555-010-0123", ue.UE_formatPhoneNumber("5550100123", "N"));
		assertEquals("1-555-010-0123", ue.UE_formatPhoneNumber("15550100123", "Y"));
		assertEquals("555-0100", ue.UE_formatPhoneNumber("555-0100", "Y"));
	}

	@Test
	public void stateNames()
	{
		// Unknown codes and the empty string are returned unchanged.
		assertEquals("Pennsylvania", ue.UE_ConvertStateAbbreviation("PA"));
		assertEquals("District of Columbia", ue.UE_ConvertStateAbbreviation("DC"));
		assertEquals("XX", ue.UE_ConvertStateAbbreviation("XX"));
		assertEquals("", ue.UE_ConvertStateAbbreviation(""));
	}

	@Test
	public void dates()
	{
		assertEquals("03/02/2015", ue.UE_GetDateByFormat("2015-03-02", "yyyy-MM-dd", "MM/dd/yyyy"));
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// An unparsable or null date falls back to today in the target format.
		assertEquals(today, ue.UE_GetDateByFormat("not a date", "yyyy-MM-dd", "yyyyMMdd"));
		assertEquals(today, ue.UE_GetDateByFormat(null, "yyyy-MM-dd", "yyyyMMdd"));
		// Adding two days to the 28th of a leap-year February lands on March 1.
		assertEquals("03/01/2016", ue.UE_GetDateByFormat_dt_frmFormat_toFormat_AddDays("2016-02-28", "yyyy-MM-dd", "MM/dd/yyyy", "2"));
	}

	@Test
	public void dueDateWording()
	{
		String date = "2015-03-02";
		// Each bill mode lists the following due dates within a year and ends on the start month
		// and day. A date not in two-digit yyyy-MM-dd form, or an unsupported mode such as WEEKLY,
		// gives an empty string.
		assertEquals("March 02 and each subsequent March 02 thereafter", ue.UE_NYLGetDueDateString_DateStr_BillModeFreq(date, "ANNUAL"));
		assertEquals("March 02 and each subsequent September 02 and March 02 thereafter", ue.UE_NYLGetDueDateString_DateStr_BillModeFreq(date, "SEMIANNUAL"));
		assertEquals("March 02 and each subsequent June 02, September 02, December 02 and March 02 thereafter", ue.UE_NYLGetDueDateString_DateStr_BillModeFreq(date, "QUARTERLY"));
		assertEquals("March 02 and each subsequent 2nd day of each month following March 02 thereafter", ue.UE_NYLGetDueDateString_DateStr_BillModeFreq(date, "MONTHLY"));
		assertEquals("March 02 and each subsequent two weeks thereafter", ue.UE_NYLGetDueDateString_DateStr_BillModeFreq(date, "BI-WEEKLY"));
		assertEquals("March 01 and March 15 and each subsequent 1st and 15th of the month thereafter", ue.UE_NYLGetDueDateString_DateStr_BillModeFreq("2015-03-01", "SEMIMONTHLY"));
		assertEquals("", ue.UE_NYLGetDueDateString_DateStr_BillModeFreq(date, "WEEKLY"));
		assertEquals("", ue.UE_NYLGetDueDateString_DateStr_BillModeFreq("2015-3-2", "ANNUAL"));

		// Only the opening date or dates use the given pattern, while the recurring part keeps
		// month-day wording. This variant adds WEEKLY and accepts SEMI-MONTHLY with a hyphen;
		// DAILY still yields "".
		assertEquals("03/02/2015 and each subsequent March 02 thereafter", ue.UE_NYLGetDueDateString_DateStr_BillModeFreq_DateFormat(date, "ANNUAL", "MM/dd/yyyy"));
		assertEquals("03/02/2015 and each subsequent week thereafter", ue.UE_NYLGetDueDateString_DateStr_BillModeFreq_DateFormat(date, "WEEKLY", "MM/dd/yyyy"));
		assertEquals("03/01/2015 and 03/15/2015 and each subsequent 1st and 15th of the month thereafter",
				ue.UE_NYLGetDueDateString_DateStr_BillModeFreq_DateFormat("2015-03-01", "SEMI-MONTHLY", "MM/dd/yyyy"));
		assertEquals("", ue.UE_NYLGetDueDateString_DateStr_BillModeFreq_DateFormat(date, "DAILY", "MM/dd/yyyy"));
	}

	@Test
	public void lineSplitting() throws Exception
	{
		String text = "the quick brown fox jumps";
		// Words are packed into lines under the given length and the 1-based line is returned.
		// "the quick" (9) fits 10 but "the quick brown" (15) does not; a line past the last one is
		// "", and a non-numeric length throws.
		assertEquals("the quick", ue.UE_SplitStringByLengthAndReturnSpecifiedOccurence(text, "10", "1"));
		assertEquals("brown fox", ue.UE_SplitStringByLengthAndReturnSpecifiedOccurence(text, "10", "2"));
		assertEquals("jumps", ue.UE_SplitStringByLengthAndReturnSpecifiedOccurence(text, "10", "3"));
		assertEquals("", ue.UE_SplitStringByLengthAndReturnSpecifiedOccurence(text, "10", "4"));
		assertThrows(Exception.class, () -> ue.UE_SplitStringByLengthAndReturnSpecifiedOccurence(text, "ten", "1"));
	}

	@Test
	public void globalVariablesArePerThread() throws Exception
	{
		// Non-null value parts are joined and stored under the id and name, and that value is
		// returned. Another id reads as an empty string.
		assertEquals("ab", ue.UE_SetGlobalVariable("7", "Name", "a", null, "b", null, null, null));
		assertEquals("ab", ue.UE_GetGlobalVariable("7", "Name"));
		assertEquals("", ue.UE_GetGlobalVariable("8", "Name"));
		String[] seen = new String[1];
		// Another thread reading the same id and name sees nothing, so storage is per thread.
		Thread other = new Thread(() -> seen[0] = ue.UE_GetGlobalVariable("7", "Name"));
		other.start();
		other.join();
		assertEquals("", seen[0]);
	}

	@Test
	public void dataSetQueue() throws Exception
	{
		// Queues are keyed by id and table name and dequeue in insertion order. An empty queue
		// returns empty_string, and initializing a table drops what was queued for it.
		ue.UE_DataSet_Initialize_Pk_TableName("42", "Riders");
		ue.UE_DataSet_Enqueue_Pk_TableName_Value("42", "Riders", "first");
		ue.UE_DataSet_Enqueue_Pk_TableName_Value("42", "Riders", "second");
		ue.UE_DataSet_Enqueue_Pk_TableName_Value("42", "Other", "elsewhere");
		assertEquals("first", ue.UE_DataSet_Dequeue_Pk_TableName_Value("42", "Riders", "x"));
		assertEquals("second", ue.UE_DataSet_Dequeue_Pk_TableName_Value("42", "Riders", "x"));
		assertEquals("empty_string", ue.UE_DataSet_Dequeue_Pk_TableName_Value("42", "Riders", "x"));
		ue.UE_DataSet_Initialize_Pk_TableName("42", "Other");
		assertEquals("empty_string", ue.UE_DataSet_Dequeue_Pk_TableName_Value("42", "Other", "x"));
	}

	@Test
	public void recordsToFiles() throws Exception
	{
		// The writers expect these folders to exist.
		File log = new File("D:\\xPression1\\log\\xDesign\\");
		File email = new File("D:\\xPression1\\Publish\\output\\Email\\");
		log.mkdirs();
		email.mkdirs();
		// Each line has a prefix before the first pipe, cut off here, then the ten arguments
		// pipe-separated with null written as "null". The same line is the content of the newest
		// xDesignLog_ file.
		String line = ue.UE_Log("a", "b", null, "d", "e", "f", "g", "h", "i", "j");
		assertEquals("|a|b|null|d|e|f|g|h|i|j", line.substring(line.indexOf('|')));
		assertEquals(line, newestFileText(log, "xDesignLog_"));
		line = ue.UE_EmailInputTest("AC", "TC", "to@company.example", "from@company.example", "", "Subject", "Ann", "P123", "MC", "DB");
		assertEquals("|AC|TC|to@company.example|from@company.example||Subject|Ann|P123|MC|DB", line.substring(line.indexOf('|')));
		assertEquals(line, newestFileText(email, "UE_EmailInputTest_"));
	}

	private static String newestFileText(File folder, String prefix) throws Exception
	{
		File newest = null;
		// Picks the most recently modified file with the prefix; with >=, a file listed later wins
		// a tie.
		for (File file : folder.listFiles())
		{
			if (file.getName().startsWith(prefix) && (newest == null || file.lastModified() >= newest.lastModified()))
			{
				newest = file;
			}
		}
		return Files.readString(newest.toPath());
	}

	@Test
	public void environmentAndCase360Locations() throws Exception
	{
		// The expectation follows the last letter of the lower-cased host name: p means
		// Production, t means Test, and anything else Development. The Case360 share and database
		// names use the matching tier.
		String host = InetAddress.getLocalHost().getHostName().toLowerCase();
		String env = host.endsWith("p") ? "Production" : host.endsWith("t") ? "Test" : "Development";
		String tier = host.endsWith("p") ? "prod" : host.endsWith("t") ? "test" : "dev";
		assertEquals(env, ue.UE_GetEnvironment());
		assertEquals("\\\\case360-" + tier + ".example\\Case360\\OutLetter\\", ue.UE_GetCase360OutLetterPath());
		assertEquals("case360db-" + tier + ".example", ue.GetCase360DbServerName());
		assertEquals(env.equals("Production") ? "CASE360PRD" : env.equals("Test") ? "CASE360TST" : "CASE360DEV", ue.GetCase360DbName());
	}
}
