package com.bramelix.host;

import com.bramelix.userexit.LtcgDsUserExit;
import com.bramelix.userexit.LtcgLifeCycleListenerFactory;
import com.bramelix.userexit.LtcgUserExit;
import com.dsc.xpression.batch.tracking.BatchError;
import com.dsc.xpression.batch.tracking.BatchInfo;
import com.dsc.xpression.batch.tracking.BatchLifecycleListener;
import com.dsc.xpression.batch.tracking.DocInfo;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * Stands in for the document server that loads these user exits, doing its part and no more:
 *   userexit NAME ARG... [+ NAME ARG...]...
 *                                 calls LtcgUserExit.NAME with the string arguments and prints the result,
 *                                 for each call in order on one thread, as the server does for one document
 *   datareader KEY=VALUE...       LtcgDsUserExit.init with the parameters, then getOneRecord until null
 *   batch JOB [message=TEXT] [rc=N] EVENT...
 *                                 the listener for JOB, then each event in order: start, done,
 *                                 fatal=CODE,LEVEL,MESSAGE or docerror=KEYS,CODE,LEVEL,MESSAGE
 */
public class LtcgHostRunner
{
	private static void call(String name, String[] arguments) throws Exception
	{
		for (Method method : LtcgUserExit.class.getMethods())
		{
			if (method.getName().equals(name) && method.getParameterCount() == arguments.length)
			{
				System.out.println(method.invoke(new LtcgUserExit(), (Object[]) arguments));
				return;
			}
		}
		throw new IllegalArgumentException("No user exit " + name + " with " + arguments.length + " arguments");
	}

	public static void main(String[] args) throws Exception
	{
		if (args[0].equals("userexit"))
		{
			for (int start = 1, end; start < args.length; start = end + 1)
			{
				for (end = start; end < args.length && !args[end].equals("+"); end++);
				call(args[start], Arrays.copyOfRange(args, start + 1, end));
			}
		}
		else if (args[0].equals("datareader"))
		{
			HashMap parameters = new HashMap();
			for (int i = 1; i < args.length; i++)
			{
				parameters.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
			}
			LtcgDsUserExit reader = new LtcgDsUserExit();
			reader.init(parameters);
			for (String record = reader.getOneRecord(); record != null; record = reader.getOneRecord())
			{
				System.out.println("Record: " + record);
			}
		}
		else if (args[0].equals("batch"))
		{
			String message = null;
			int returnCode = 0;
			for (int i = 2; i < args.length; i++)
			{
				if (args[i].startsWith("message="))
				{
					message = args[i].substring(8);
				}
				else if (args[i].startsWith("rc="))
				{
					returnCode = Integer.parseInt(args[i].substring(3));
				}
			}
			BatchInfo info = new BatchInfo(args[1], message, returnCode, new Date(), new Date());
			BatchLifecycleListener listener = new LtcgLifeCycleListenerFactory().createBatchLifecycleListenerFor(info);
			for (int i = 2; i < args.length; i++)
			{
				String[] event = args[i].split("=", 2);
				if (event[0].equals("start"))
				{
					listener.onBatchStart();
				}
				else if (event[0].equals("done"))
				{
					listener.onBatchDone();
				}
				else if (event[0].equals("fatal"))
				{
					String[] values = event[1].split(",", 3);
					listener.onFatalError(new BatchError(values[0], values[1], values[2]));
				}
				else if (event[0].equals("docerror"))
				{
					String[] values = event[1].split(",", 4);
					listener.onDocumentError(new DocInfo(values[0]), new BatchError(values[1], values[2], values[3]));
				}
			}
		}
	}
}
