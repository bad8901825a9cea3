/*
 * Tests the batch lifecycle listener made by LtcgLifeCycleListenerFactory against a local
 * GreenMail SMTP server. It checks the console line printed at batch start, the completion mail,
 * failure alerts with their saved copies under d:/xPression/JobErrors, and a job name whose alerts
 * are suppressed. Each listener is built from a BatchInfo with return code 8 and times of epoch
 * and one minute later. Saved alert files are deleted before every test, so file contents come
 * only from that test.
 */
package com.bramelix.userexit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dsc.xpression.batch.tracking.BatchError;
import com.dsc.xpression.batch.tracking.BatchInfo;
import com.dsc.xpression.batch.tracking.BatchLifecycleListener;
import com.dsc.xpression.batch.tracking.DocInfo;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

public class LtcgBatchLifecycleListenerTest
{
	/**
	 * The port comes from the mail.smtp.port system property, which has to be set:
	 * Integer.getInteger returns null otherwise, and unboxing it into the int port throws.
	 */
	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(new ServerSetup(Integer.getInteger("mail.smtp.port"), "127.0.0.1", "smtp"));

	@BeforeEach
	public void clearSavedAlerts()
	{
		// Only the parent folder is created. listFiles returns null while JobErrors does not exist
		// yet, which the loop condition allows for.
		new File("d:/xPression").mkdirs();
		File[] alerts = new File("d:/xPression/JobErrors").listFiles();
		for (int i = 0; alerts != null && i < alerts.length; i++)
		{
			alerts[i].delete();
		}
	}

	private static BatchLifecycleListener listener(String jobName, String message)
	{
		// The second BatchInfo argument is the batch message; the tests show that a non-blank one
		// turns a completion into a failure alert.
		return new LtcgLifeCycleListenerFactory().createBatchLifecycleListenerFor(new BatchInfo(jobName, message, 8, new Date(0), new Date(60000)));
	}

	private static String recipients(MimeMessage message) throws Exception
	{
		return Arrays.toString(message.getAllRecipients());
	}

	private static String alertRecipients()
	{
		// The expected recipient list depends on the environment: three addresses normally, two
		// more appended in Production. It is written in the bracketed form Arrays.toString
		// produces.
		return "[alerts@company.example, developer1@company.example, developer2@company.example"
				+ (LtcgUtils.GetEnvironment().equals("Production") ? ", operations@company.example, helpdesk@company.example]" : "]");
	}

	@Test
	public void batchStartNotice() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output goes to a buffer so the single printed line can be compared exactly; restoring it
		// in finally keeps later tests printing to the real console.
		System.setOut(new PrintStream(printed, true));
		try
		{
			listener("Start_Job", null).onBatchStart();
		}
		finally
		{
			System.setOut(out);
		}
		// The expected start time uses Date.toString of epoch, so it follows the JVM default time
		// zone just as the listener's output does.
		assertEquals("onBatchStart(). Start_Job Start time: " + new Date(0) + "\n", printed.toString());
	}

	@Test
	public void completionMail() throws Exception
	{
		// A message of one space still counts as a clean completion: one mail to one developer,
		// with that space kept after "Message:" in the body.
		listener("Done_Job", " ").onBatchDone();
		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("[developer1@company.example]", recipients(received[0]));
		assertEquals("xPression job complete - " + LtcgUtils.GetEnvironment() + " Environment - Done_Job - BatchDone - Automated Notification", received[0].getSubject());
		// The body arrives with CRLF line endings; normalizing them lets the expected text use \n,
		// while later checks that skip this step match \r\n directly.
		String body = ((String) received[0].getContent()).replace("\r\n", "\n");
		assertTrue(body.startsWith("BatchDone. \n \n\n Job Name: Done_Job \n\n Message:   \n\n Return Code: 8 \n\n Start Time: " + new Date(0)), body);
	}

	@Test
	public void failureAlerts() throws Exception
	{
		listener("Alert_Job", null).onDocumentError(new DocInfo("POLICY=P123"), new BatchError("E100", "ERROR", "Bad address"));
		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(alertRecipients(), recipients(received[0]));
		String subject = "xPression FAILURE - " + LtcgUtils.GetEnvironment() + " Environment - Alert_Job - Automated Notification";
		assertEquals(subject, received[0].getSubject());
		String body = ((String) received[0].getContent()).replace("\r\n", "\n");
		assertTrue(body.contains(" Error Code: E100 \n\n Error Level: ERROR \n\n Error Message: Bad address \n\n Customer Keys: POLICY=P123 \n\n"), body);
		// The saved alert file is named after the subject plus .txt and holds the mail body
		// followed by one newline.
		assertEquals(body + "\n", Files.readString(Path.of("d:/xPression/JobErrors/" + subject + ".txt")));

		// count records how many messages one alert produced. A fatal error on the same job then
		// sends nothing new, yet its details still reach that subject's file, with Customer Keys
		// N/A since no document is involved.
		int count = received.length;
		listener("Alert_Job", null).onFatalError(new BatchError("E200", "FATAL", "Disk full"));
		assertEquals(count, smtp.getReceivedMessages().length);
		assertTrue(Files.readString(Path.of("d:/xPression/JobErrors/" + subject + ".txt")).contains(" Error Code: E200 \n\n Error Level: FATAL \n\n Error Message: Disk full \n\n Customer Keys: N/A"));

		// A different job name mails again, so the suppression is tied to the job. The total
		// doubles, and the new alert starts at index count.
		listener("Fatal_Job", null).onFatalError(new BatchError("E200", "FATAL", "Disk full"));
		received = smtp.getReceivedMessages();
		assertEquals(2 * count, received.length);
		assertTrue(((String) received[count].getContent()).contains(" Error Message: Disk full \r\n\r\n Customer Keys: N/A"));
	}

	@Test
	public void batchMessageTurnsCompletionIntoAlert() throws Exception
	{
		// A non-empty batch message turns onBatchDone into a FAILURE alert to the alert list, with
		// the message and return code in its body.
		listener("Message_Job", "Data file missing").onBatchDone();
		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(alertRecipients(), recipients(received[0]));
		assertTrue(received[0].getSubject().startsWith("xPression FAILURE - "));
		assertTrue(((String) received[0].getContent()).contains(" Message: Data file missing \r\n\r\n Return Code: 8 \r\n\r\n"));
	}

	@Test
	public void teleInterviewJobsSendNoAlert() throws Exception
	{
		// For this job name, a fatal error and a completion carrying a message both send nothing;
		// only the clean completion below produces a mail.
		listener("TeleInterview_Job_1", null).onFatalError(new BatchError("E1", "FATAL", "x"));
		listener("TeleInterview_Job_1", "failed").onBatchDone();
		assertEquals(0, smtp.getReceivedMessages().length);
		listener("TeleInterview_Job_1", null).onBatchDone();
		assertEquals(1, smtp.getReceivedMessages().length);
	}
}
