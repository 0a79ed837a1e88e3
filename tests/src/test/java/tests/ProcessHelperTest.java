/*
 * Exercises ProcessHelper's lpc handling and file reading against temporary files. execProcessLpc
 * writes its answer into the given file and returns whether the command was accepted. Status
 * queries, including piped grep and sed forms, are expected to report printer0, and a refused
 * command must leave the file as it was.
 */
package tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.calreto.ProcessHelper;

public class ProcessHelperTest
{
	@Test
	public void lpcStatusCommandsAnswerPrinter0AndOthersAreRefused() throws Exception
	{
		File out = File.createTempFile("lpc", ".txt");
		for (String cmd : new String[] { "status all", "status printer0" }) {
			assertTrue(ProcessHelper.execProcessLpc(cmd, out.getPath()));
			String status = new String(Files.readAllBytes(out.toPath()), "UTF-8");
			assertTrue(status, status.startsWith("printer0:\n") && status.contains("printing is enabled"));
		}
		for (String cmd : new String[] { "status | grep : | sed -ne '1,1 s/://p'", "status all | grep : | sed -e 's/://'" }) {
			assertTrue(ProcessHelper.execProcessLpc(cmd, out.getPath()));
			assertEquals("printer0\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
		}
		// Seeded so that a refused command which touched the file would be detected.
		Files.write(out.toPath(), "kept".getBytes("UTF-8"));
		assertFalse(ProcessHelper.execProcessLpc("restart all", out.getPath()));
		assertEquals("kept", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
	}

	@Test
	public void readBinaryFileGivesTheBytesOrNothing() throws Exception
	{
		File file = File.createTempFile("bytes", ".bin");
		Files.write(file.toPath(), new byte[] { 1, 2, (byte) 255 });
		assertArrayEquals(new byte[] { 1, 2, (byte) 255 }, ProcessHelper.readBinaryFile(file.getPath()));
		file.delete();
		// Once the file is deleted, the read yields an empty array rather than an exception.
		assertArrayEquals(new byte[0], ProcessHelper.readBinaryFile(file.getPath()));
	}
}
