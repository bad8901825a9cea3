package com.dsc.xpression.batch.tracking;

/**
 * Stands in for the document server's API: the document a document error belongs to.
 */
public class DocInfo
{
	private String customerKeys;

	public DocInfo(String customerKeys)
	{
		this.customerKeys = customerKeys;
	}

	public String getCustomerKeys()
	{
		return customerKeys;
	}
}
