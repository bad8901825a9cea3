package com.dsc.xpression.batch.tracking;

/**
 * Stands in for the document server's API: an error the server reports during a batch.
 */
public class BatchError
{
	private String errorCode;
	private String errorLevel;
	private String errorMessage;

	public BatchError(String errorCode, String errorLevel, String errorMessage)
	{
		this.errorCode = errorCode;
		this.errorLevel = errorLevel;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public String getErrorLevel()
	{
		return errorLevel;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
