/*
 * Runs UE_executeBatchRunner against a stub batch script reached through a symbolic link, and
 * runLocalExe against a short shell script. It then checks the files they leave behind.
 */
package com.bramelix.userexit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

public class LtcgBatchRunnerTest
{
	LtcgUserExit ue = new LtcgUserExit();

	@Test
	public void batchRunnerRunsTheJobOnTheDataFile() throws Exception
	{
		String work = new File("").getAbsolutePath();
		Path link = Path.of("ear\\BatchRunner.bat");
		Files.deleteIfExists(link);
		// The link is deleted first because createSymbolicLink fails when the link already exists,
		// so reruns can recreate it.
		Files.createSymbolicLink(link, Path.of("../../stubs/BatchRunner"));
		Files.writeString(Path.of("customer.xml"), "<Customer>Ann</Customer>\n");

		// Returns the output folder. The stub writes the job, the client and the data into
		// <job>.txt, and the .tmp copy of the data file must be gone afterwards.
		assertEquals(work + "/out", ue.UE_executeBatchRunner(work + "/customer.xml", work + "/ear", work + "/out", "Welcome_Job", "CLIENTA"));
		assertEquals("Job: Welcome_Job\nClient: CLIENTA\n<Customer>Ann</Customer>\n", Files.readString(Path.of("out/Welcome_Job.txt")));
		assertFalse(new File("customer.xml.tmp").exists());

		Files.writeString(Path.of("in\\customer.xml"), "<Customer>Bob</Customer>\n");
		// An empty client drops the Client line, and a relative backslash path to the data file
		// works too.
		ue.UE_executeBatchRunner("in\\customer.xml", work + "/ear", work + "/out", "Renewal_Job", "");
		assertEquals("Job: Renewal_Job\n<Customer>Bob</Customer>\n", Files.readString(Path.of("out/Renewal_Job.txt")));
		assertFalse(new File("in\\customer.xml.tmp").exists());
	}

	@Test
	public void localExeRunsToItsEnd() throws Exception
	{
		Files.deleteIfExists(Path.of("slow.out"));
		Files.writeString(Path.of("slow.sh"), "sleep 1; echo done > slow.out\n");
		// slow.out is read right away, so the check passes only if runLocalExe waits for the
		// one-second script to finish.
		ue.runLocalExe("sh", "slow.sh");
		assertEquals("done\n", Files.readString(Path.of("slow.out")));
	}
}
