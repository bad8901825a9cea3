package com.dsc.xpression.batch.tracking;

import java.util.Date;

/**
 * Stands in for the document server's API: what the server tells a listener about one batch.
 */
public class BatchInfo
{
	private String jobName;
	private String message;
	private int returnCode;
	private Date startTime;
	private Date endTime;

	public BatchInfo(String jobName, String message, int returnCode, Date startTime, Date endTime)
	{
		this.jobName = jobName;
		this.message = message;
		this.returnCode = returnCode;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getJobName()
	{
		return jobName;
	}

	public String getMessage()
	{
		return message;
	}

	public int getReturnCode()
	{
		return returnCode;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	public Date getEndTime()
	{
		return endTime;
	}
}
