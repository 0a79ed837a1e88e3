/*
 * Checks the modal FileDialog against the page's file input. Each test gets a fresh frame, dialog
 * and thread. open shows the frame, starts the dialog's modal show on that thread, and polls the
 * page until an input of type file appears. A test then either chooses a file or clicks the
 * dialog's close control, joins the thread, and checks what the dialog reports.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import host.Driver;
import host.Element;

public class FileDialogTest
{
	final Frame frame = new Frame("Files");
	final FileDialog dialog = new FileDialog(frame, "Open");
	/**
	 * setVisible(true) on a modal dialog does not return until the dialog ends, so it runs here
	 * and leaves the test thread free to drive the page.
	 */
	final Thread shown = new Thread(() -> dialog.setVisible(true));

	@After
	public void dispose()
	{
		frame.dispose();
	}

	/** Shows the frame, starts the dialog's modal show and waits until its file input is on the page. */
	Element open() throws InterruptedException
	{
		frame.setBounds(10, 10, 300, 200);
		frame.setVisible(true);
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
		File chosen = Driver.chooseFile(open(), "notes.txt", "hello".getBytes("UTF-8"));
		// The join waits at most 5 seconds, and a thread that is no longer alive shows the modal
		// show has returned.
		shown.join(5000);
		assertFalse(shown.isAlive());
		assertEquals("notes.txt", dialog.getFile());
		// Reading the dialog's directory and file back gives the bytes passed to chooseFile, so
		// the chosen file is on disk under that directory.
		assertEquals("hello", new String(Files.readAllBytes(new File(dialog.getDirectory(), dialog.getFile()).toPath()), "UTF-8"));
		assertEquals(chosen.getParentFile(), new File(dialog.getDirectory()));
	}

	@Test
	public void closingTheDialogCancelsIt() throws Exception
	{
		dialog.setFile("old.txt");
		// From the file input's parent, the control whose markup holds "<line" is clicked, which
		// should end the dialog as cancelled.
		Driver.click(WindowTest.control(open().parent, "<line"));
		shown.join(5000);
		assertFalse(shown.isAlive());
		assertFalse(dialog.isVisible());
		// The cancel clears the earlier "old.txt", leaving the file null.
		assertNull(dialog.getFile());
	}
}
