package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import host.Driver;
import host.Element;

public class FileDialogTest
{
	/** Starts the dialog's modal show and waits until its file input is on the page. */
	static Element open(Thread shown) throws InterruptedException
	{
		shown.start();
		Element input;
		do {
			Thread.sleep(50);
			Driver.waitIdle();
		} while ((input = Driver.findAll(e -> "file".equals(e.attr("type"))).stream().findFirst().orElse(null)) == null);
		return input;
	}

	@Test
	public void choosingAFileOnThePageNamesItAndEndsTheModalShow() throws Exception
	{
		Frame frame = new Frame("Files");
		frame.setBounds(10, 10, 300, 200);
		frame.setVisible(true);
		FileDialog dialog = new FileDialog(frame, "Open");
		Thread shown = new Thread(() -> dialog.setVisible(true));
		Element input = open(shown);

		File chosen = Driver.chooseFile(input, "notes.txt", "hello".getBytes("UTF-8"));
		shown.join(5000);
		assertFalse(shown.isAlive());
		assertEquals("notes.txt", dialog.getFile());
		assertEquals("hello", new String(Files.readAllBytes(new File(dialog.getDirectory(), dialog.getFile()).toPath()), "UTF-8"));
		assertEquals(chosen.getParentFile(), new File(dialog.getDirectory()));
		frame.dispose();
	}

	@Test
	public void closingTheDialogCancelsIt() throws Exception
	{
		Frame frame = new Frame("Files");
		frame.setBounds(10, 10, 300, 200);
		frame.setVisible(true);
		FileDialog dialog = new FileDialog(frame, "Open");
		dialog.setFile("old.txt");
		Thread shown = new Thread(() -> dialog.setVisible(true));
		Element window = open(shown).parent;

		Driver.click(WindowTest.control(window, "<line"));
		shown.join(5000);
		assertFalse(shown.isAlive());
		assertFalse(dialog.isVisible());
		assertNull(dialog.getFile());
		frame.dispose();
	}
}
