package com.bramelix.userexit;

import java.net.InetAddress;

public class LtcgUtils 
{
	public static String GetEnvironment() 
	{
		String computerName = null;
		String environment = "Unknown";	// Returned when the host name can't be determined
		
	    try 
	    {
	        computerName = InetAddress.getLocalHost().getHostName();
	    } 
	    catch (Exception e) 
	    {
	        return environment;
	    }
	    
	    // The last letter of the host name identifies the environment
	    if (computerName.toLowerCase().endsWith("p"))
	    {
	    	environment = "Production";
	    }
	    else if (computerName.toLowerCase().endsWith("t"))
	    {	
	    	environment = "Test";
	    }
	    else	
	    {
	    	environment = "Development";
	    }
	    return environment;
	}

}
