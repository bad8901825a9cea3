/*
 * Holds a per-thread HashMap: set stores it, get returns it or null when unset, and unset removes
 * it.
 */
package com.bramelix.userexit;

import java.util.HashMap;

public class LtcgThreadLocal {

	public static final ThreadLocal userThreadLocal = new ThreadLocal();
	
	public static void set(HashMap vars) 
	{
	    userThreadLocal.set(vars);
	}
	
	public static void unset() 
	{
		userThreadLocal.remove();
	}
	
	public static HashMap get() 
	{
		return (HashMap) userThreadLocal.get();
	}
}
