/*
 * Checks drag and drop between two canvases in one frame, and a file dropped from outside the
 * page. show builds the frame once for all tests. The source canvas starts a copy drag of a
 * string, and the target's listener records enter, the first over, and the dropped data into the
 * shared list seen, as a file list when offered and as a string otherwise. The source adds the
 * drop's success at the end. dragFromSourceTo clears seen and drives a press, moves and release,
 * and each test compares seen with the event order it expects.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import host.Driver;
import host.Element;

/** Source canvas at page (30,50)-(130,130), target canvas at (160,50)-(260,130). */
public class DragAndDropTest
{
	static Canvas source, target;
	/**
	 * Listeners add to this list from AWT's threads while the test thread clears and reads it, so
	 * a thread-safe list is used.
	 */
	static final List<String> seen = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void show()
	{
		Frame frame = new Frame("DnD");
		frame.setLayout(null);
		source = new Canvas();
		source.setBounds(20, 40, 100, 80);
		target = new Canvas();
		target.setBounds(150, 40, 100, 80);
		frame.add(source);
		frame.add(target);
		frame.setBounds(10, 10, 300, 200);
		DragSource ds = DragSource.getDefaultDragSource();
		ds.createDefaultDragGestureRecognizer(source, DnDConstants.ACTION_COPY,
				e -> e.startDrag(null, new StringSelection("dragged text"), new DragSourceAdapter() {
					@Override public void dragDropEnd(DragSourceDropEvent d) { seen.add("end " + d.getDropSuccess()); }
				}));
		new DropTarget(target, new DropTargetAdapter() {
			@Override public void dragEnter(DropTargetDragEvent d) { seen.add("enter"); }
			// Only the first dragOver is recorded, so the expected list does not depend on how
			// many move events arrive.
			@Override public void dragOver(DropTargetDragEvent d) { if (!seen.contains("over")) seen.add("over"); }
			@Override public void drop(DropTargetDropEvent d) {
				// The drop is accepted before the data is read. dropComplete then reports the
				// outcome back to the source, which records it as "end true" or "end false".
				d.acceptDrop(DnDConstants.ACTION_COPY);
				try {
					if (d.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
						seen.add("files " + d.getTransferable().getTransferData(DataFlavor.javaFileListFlavor));
					else
						seen.add("drop " + d.getTransferable().getTransferData(DataFlavor.stringFlavor));
					d.dropComplete(true);
				} catch (Exception ex) {
					// A failure to read the data is recorded as text and the drop completes as
					// failed, so a test sees both the exception and "end false".
					seen.add(ex.toString());
					d.dropComplete(false);
				}
			}
		});
		frame.setVisible(true);
		Driver.waitIdle();
	}

	static void dragFromSourceTo(int x, int y) throws InterruptedException
	{
		seen.clear();
		Thread.sleep(600);
		// The press is at (40,60), inside the source at page (30,50)-(130,130). The first move
		// stays over the source, so the gesture starts there before the pointer heads to (x, y).
		Driver.press(40, 60, Driver.LEFT);
		Driver.move(55, 60, 1);
		Driver.move(x, y, 1);
		// A second move 5 pixels on, still at the target, comes before the release at that same
		// point.
		Driver.move(x + 5, y, 1);
		Driver.release(x + 5, y, Driver.LEFT);
		Driver.waitIdle();
	}

	@Test
	public void dragInsideThePageDeliversTheDataAndReportsSuccess() throws InterruptedException
	{
		// (200,90) lies inside the target canvas at page (160,50)-(260,130).
		dragFromSourceTo(200, 90);
		assertEquals("[enter, over, drop dragged text, end true]", seen.toString());
	}

	@Test
	public void releaseOverNoComponentEndsTheDragAsNotDone() throws InterruptedException
	{
		// (600,500) lies outside the frame at (10,10)-(310,210), so no drop target sees the drag
		// and only the source's "end false" is recorded.
		dragFromSourceTo(600, 500);
		assertEquals("[end false]", seen.toString());
	}

	@Test
	public void fileDroppedFromOutsideArrivesAsAFileList() throws Exception
	{
		seen.clear();
		// The file is dropped on the parent of the target's canvas element.
		Element targetDiv = Driver.find(e -> "canvas".equals(e.tag) && e.owner == target.getPeer()).parent;
		File file = Driver.dropFile(targetDiv, "photo.png", new byte[] { 1, 2, 3 });
		Driver.waitIdle();
		assertTrue(seen.toString(), seen.contains("files [" + file.getPath() + "]"));
		// The dropped file is expected to be stored directly in the Page.files directory.
		assertTrue(file.getParentFile().equals(host.Page.files));
		assertFalse(seen.toString(), seen.stream().anyMatch(s -> s.contains("Exception")));
	}
}
