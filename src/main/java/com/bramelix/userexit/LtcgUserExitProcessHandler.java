/*
 * Drains one process output or error stream on its own thread, printing each line behind a label.
 * When reading stops, a volatile completion flag is raised for a caller that polls it. Reading
 * stops at end of stream or on an I/O error.
 */
package com.bramelix.userexit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a process stream to its end, printing each line with its type, then sets isComplete.
 */
public class LtcgUserExitProcessHandler extends Thread 
{
	public volatile boolean isComplete = false;
	private InputStream inputStream;
	private String type;

	public LtcgUserExitProcessHandler(InputStream inputStream, String type) 
	{
		this.inputStream = inputStream;
		this.type = type;
	}

	public void run() 
	{
		try 
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			while ((line = reader.readLine()) != null) 
			{
				System.out.println(type + "> " + line);
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			// Set in finally so that a polling caller stops waiting even when reading failed with
			// an IOException.
			isComplete = true;
		}
	}
}
