package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import host.Driver;
import host.Element;

public class FileDialogTest
{
	@Test
	public void choosingAFileOnThePageNamesItAndEndsTheModalShow() throws Exception
	{
		Frame frame = new Frame("Files");
		frame.setBounds(10, 10, 300, 200);
		frame.setVisible(true);
		FileDialog dialog = new FileDialog(frame, "Open");
		Thread shown = new Thread(() -> dialog.setVisible(true));
		shown.start();
		Element input;
		do {
			Thread.sleep(50);
			Driver.waitIdle();
		} while ((input = Driver.findAll(e -> "file".equals(e.attr("type"))).stream().findFirst().orElse(null)) == null);

		File chosen = Driver.chooseFile(input, "notes.txt", "hello".getBytes("UTF-8"));
		shown.join(5000);
		assertFalse(shown.isAlive());
		assertEquals("notes.txt", dialog.getFile());
		assertEquals("hello", new String(Files.readAllBytes(new File(dialog.getDirectory(), dialog.getFile()).toPath()), "UTF-8"));
		assertEquals(chosen.getParentFile(), new File(dialog.getDirectory()));
		frame.dispose();
	}
}
