package com.docscience.userexitlib.customerdatareader;

import java.util.HashMap;

/**
 * Stands in for the document server's API: a customer-data reader gets its parameters through
 * init, then getOneRecord is called until it returns null.
 */
public abstract class UserExitDataReader
{
	public abstract void init(HashMap parameterList);

	public abstract String getOneRecord() throws Exception;
}
