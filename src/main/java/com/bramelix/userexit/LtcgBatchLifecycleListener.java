/*
 * Emails notices about xPression batch lifecycle events for the one BatchInfo given at
 * construction. onBatchDone, onFatalError and onDocumentError all go through
 * sendEmailNotification, which builds either a failure alert or a completion notice. Failure
 * alerts are also written to a text file named after the subject, and that file's modification
 * time suppresses a repeat email with the same subject within one minute. onBatchStart only prints
 * to standard output, and messaging errors are printed, not thrown.
 */
package com.bramelix.userexit;

import com.dsc.xpression.batch.tracking.BatchError;
import com.dsc.xpression.batch.tracking.BatchInfo;
import com.dsc.xpression.batch.tracking.BatchLifecycleListener;
import com.dsc.xpression.batch.tracking.DocInfo;
import com.dsc.xpression.batch.tracking.exception.EventListenerException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class LtcgBatchLifecycleListener implements BatchLifecycleListener 
{
	BatchInfo info = null;
	public LtcgBatchLifecycleListener(BatchInfo info) 
	{ 
		this.info = info;
	}

	public void onBatchStart() throws EventListenerException 
	{ 
		System.out.println("onBatchStart(). " +  info.getJobName() + " Start time: " + info.getStartTime());
	}
	
	public void onBatchDone() 
	{ 
		sendEmailNotification(false, null, null);
	}

	public void onFatalError(BatchError error) throws EventListenerException 
	{ 
		sendEmailNotification(true, error, null);
	}

	/**
	 * The DocInfo parameter hides the field of the same name; it is passed on as docInfo for the
	 * customer keys, while the job details still come from the field.
	 */
	public void onDocumentError(DocInfo info, BatchError error) throws EventListenerException 
	{ 
		sendEmailNotification(true, error, info);
	}
	
	private void sendEmailNotification(boolean isFailure, BatchError error, DocInfo docInfo)
	{
		try
	    {
			// A non-blank batch message turns any event into a failure, so onBatchDone with the
			// message "Missing data" sends a failure alert, not a completion notice.
			if((info != null) && (info.getMessage() != null) && !info.getMessage().trim().isEmpty())
			{
				isFailure = true;
			}
			
			boolean sendEmail = true;
			String env = LtcgUtils.GetEnvironment(); // Production, Test or Development
			
			String from = "alerts@company.example";
	        String host = "smtp.company.example";
	        // The SMTP host is written into the JVM-wide system properties;
	        // Session.getDefaultInstance builds the default session on its first call and returns
	        // that same session on later calls.
	        Properties properties = System.getProperties();
	        properties.setProperty("mail.smtp.host", host); 
	        Session session = Session.getDefaultInstance(properties);

	        MimeMessage message = new MimeMessage(session);
	        message.setFrom(new InternetAddress(from)); 
	        
	        // Failure alerts for jobs whose name starts with "TeleInterview_Job_" return before
	        // any file is written or mail sent.
	        if(isFailure)
	        {
	        	//Skip Teleinterview Jobs
	        	if(info.getJobName().startsWith("TeleInterview_Job_"))
	        		return;
	        	
	        	message.addRecipient(Message.RecipientType.TO,new InternetAddress("alerts@company.example"));
		        message.addRecipient(Message.RecipientType.TO,new InternetAddress("developer1@company.example"));
		        message.addRecipient(Message.RecipientType.TO,new InternetAddress("developer2@company.example"));
		       	// Two more recipients are added only when the host name marks the environment as
		       	// Production.
		       	if(env.equals("Production")){
		        	message.addRecipient(Message.RecipientType.TO,new InternetAddress("operations@company.example"));
		        	message.addRecipient(Message.RecipientType.TO,new InternetAddress("helpdesk@company.example"));
		        }
		        
		        // The subject holds the environment and the job name and is also the key for
		        // duplicate suppression, so every failure of one job in one environment shares a
		        // single file.
		        String subject = "xPression FAILURE - " + env + " Environment - " + info.getJobName() + " - Automated Notification";
		        String body = "xPression FAILURE ALERT: \n \n\n" + 
		        			  " Job Name: " + info.getJobName() + " \n\n" + 
		        			  " Message: " + info.getMessage() + " \n\n" + 
		        		      " Return Code: " + info.getReturnCode() + " \n\n" + 
		        			  " Start Time: " + info.getStartTime() + " \n\n" + 
		        		      " End Time: " + info.getEndTime() + " \n\n" + 
		        		      " Error Code: " + ((error != null) ? error.getErrorCode() : "N/A")+ " \n\n" + 
		        		      " Error Level: " + ((error != null) ? error.getErrorLevel() : "N/A")+ " \n\n" + 
		        		      " Error Message: " + ((error != null) ? error.getErrorMessage() : "N/A")+ " \n\n" + 
		        		      " Customer Keys: " + ((docInfo != null) ? docInfo.getCustomerKeys() : "N/A")+ " \n\n\n\n" + 
		        		      " Assign ticket to Assignment Group: 'L2 App / EPS - Enterprise Printing Solutions'" + " \n\n\n\n" + 
		        			  " This is an automated e-mail from the LtcgBatchLifecycleListener";

		       
		        message.setSubject(subject);
		        try 
		        {
		        	String xPressionErrorFolder = "d:/xPression/JobErrors";
		        	File errorDirectory = new File(xPressionErrorFolder);
		        	// mkdir creates only the last folder level; if the parent is missing, the file
		        	// write fails and is printed below.
		        	if (!errorDirectory.exists()) 
		        	{
		        		errorDirectory.mkdir();
		        	}
		        	
		        	if (new File(xPressionErrorFolder + "/" + subject + ".txt").exists()) {
		        		Date modifiedDate = new Date(new File(xPressionErrorFolder + "/" + subject + ".txt").lastModified());
		        	    Date currentDate = new Date();

		        	    //If the same alert was written within the last minute, don't send the email.
		        	    Calendar cal = Calendar.getInstance(); 
		        	    cal.setTime(currentDate); 
		        	    cal.add(Calendar.MINUTE, -1); 
		        	    Date alertDate = cal.getTime();
		        				        	    
		        	    // Example: the file was last written at 12:00:30 and a new alert comes at
		        	    // 12:01:10, so alertDate is 12:00:10, the file is newer, and no email is
		        	    // sent.
		        	    if(modifiedDate.after(alertDate))
			        	{
			        		sendEmail = false; 
			        	}
		        	}
		        	
		        	//Delete the file and then create a new one. This way, the current timestamp gets set.
		        	new File(xPressionErrorFolder + "/" + subject + ".txt").delete();
		        	// The file is rewritten even when the email is suppressed, so alerts that keep
		        	// arriving less than a minute apart stay silenced after the first.
		        	PrintWriter writer = new PrintWriter(xPressionErrorFolder + "/" + subject + ".txt", "UTF-8");
		        	writer.println(body);
		        	writer.close();
		        } 
		        catch(FileNotFoundException e1) 
		        {
					// A failed file write does not stop the email; sendEmail keeps whatever value
					// it had.
					e1.printStackTrace();
				} 
		        catch(UnsupportedEncodingException e) 
		        {
					e.printStackTrace();
				} 
		        
		        message.setText(body);
	        }
	        else
	        {
	        	// Completion notices go to a single recipient and skip the duplicate check, so one
	        	// is sent for every call.
	        	message.addRecipient(Message.RecipientType.TO,new InternetAddress("developer1@company.example"));
		        message.setSubject("xPression job complete - " + env + " Environment - " + info.getJobName() + " - BatchDone - Automated Notification");
		        
		        message.setText("BatchDone. \n \n\n" + 
	        			  " Job Name: " + info.getJobName() + " \n\n" + 
	        			  " Message: " + info.getMessage() + " \n\n" + 
	        		      " Return Code: " + info.getReturnCode() + " \n\n" + 
	        			  " Start Time: " + info.getStartTime() + " \n\n" + 
	        		      " End Time: " + info.getEndTime() + " \n\n" +
	        			  " This is an automated e-mail from the LtcgBatchLifecycleListener");
	        }
	        
	        if(sendEmail)
	        {
	        	Transport.send(message);
	        }
	    }
		catch (MessagingException mex) 
		{
	       // Address, message and send failures are printed here and never reach the batch
	       // framework.
	       mex.printStackTrace();
	    }
	}
}
