package tests;

import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import host.Driver;
import host.Element;

public class ScrollTest
{
	static Frame frame;

	@BeforeClass
	public static void show()
	{
		frame = new Frame("Scroll");
		frame.setLayout(null);
		frame.setBounds(10, 10, 400, 300);
		frame.setVisible(true);
		Driver.waitIdle();
	}

	@AfterClass
	public static void dispose()
	{
		frame.dispose();
	}

	@Test
	public void scrollbarButtonsTrackAndThumbAdjustTheValue()
	{
		Scrollbar bar = new Scrollbar(Scrollbar.HORIZONTAL, 40, 20, 0, 100);
		bar.setBlockIncrement(10);
		bar.setBounds(20, 40, 100, 16);
		frame.add(bar);
		Driver.waitIdle();
		List<AdjustmentEvent> events = new ArrayList<>();
		bar.addAdjustmentListener(events::add);
		Element thumb = Driver.find(e -> "\u00A0".equals(e.text));
		Element track = thumb.parent;

		// the thumb stands for the value once the bar is laid out: 40 of 0..80 on a 52 pixel run
		assertEquals("26px", thumb.style.get("left"));
		Driver.click(Driver.byText("\u25c4"));
		Driver.waitIdle();
		assertEquals(39, bar.getValue());
		Driver.click(Driver.byText("\u25ba"));
		Driver.click(track);
		Driver.waitIdle();
		assertEquals(50, bar.getValue());
		assertEquals(AdjustmentEvent.BLOCK_INCREMENT, events.get(events.size() - 1).getAdjustmentType());

		// and back: a thumb dragged to 13 pixels stands for 20
		Driver.drag(thumb, 13 - thumb.px("left"), 0);
		Driver.waitIdle();
		assertEquals(20, bar.getValue());
		assertEquals("13px", thumb.style.get("left"));
		AdjustmentEvent last = events.get(events.size() - 1);
		assertEquals(AdjustmentEvent.TRACK, last.getAdjustmentType());
		assertEquals(20, last.getValue());
		Driver.drag(thumb, 500, 0);
		Driver.waitIdle();
		assertEquals(80, bar.getValue());
		Driver.click(Driver.byText("\u25ba"));
		Driver.waitIdle();
		assertEquals(80, bar.getValue());
	}

	@Test
	public void aScrollbarLaidOutAfterItsPeerShowsTheThumbForItsValue()
	{
		Scrollbar bar = new Scrollbar(Scrollbar.HORIZONTAL, 100, 50, 0, 250);
		frame.add(bar);
		bar.setBounds(20, 70, 232, 16);
		Driver.waitIdle();

		// 100 of 0..200 on a 160 pixel run: the 200 pixel track less the 40 pixel thumb
		Element thumb = Driver.find(e -> "\u00A0".equals(e.text) && "70px".equals(e.parent.parent.style.get("top")));
		assertEquals("80px", thumb.style.get("left"));

		// the thumb follows new values at once: 100 of 1000 on the 200 pixel track is 20 pixels,
		// and 450 of 0..900 on the 180 pixel run places it at 90
		bar.setValues(450, 100, 0, 1000);
		assertEquals("20px", thumb.style.get("width"));
		assertEquals("90px", thumb.style.get("left"));
	}

	@Test
	public void aScrollbarOverANegativeRangeShowsItsThumb()
	{
		Scrollbar bar = new Scrollbar(Scrollbar.VERTICAL, 0, 20, -100, 100);
		bar.setBounds(300, 40, 16, 200);
		frame.add(bar);
		Driver.waitIdle();

		// 20 of 200 on the 168 pixel track; 0 is 100 of 0..180 on the 152 pixel run
		Element thumb = Driver.find(e -> "\u00A0".equals(e.text) && "300px".equals(e.parent.parent.style.get("left")));
		assertEquals("block", thumb.style.get("display"));
		assertEquals("16px", thumb.style.get("height"));
		assertEquals("84px", thumb.style.get("top"));
		// a tenth of the range along its length, as a horizontal bar asks
		assertEquals(new Dimension(16, 20), bar.getMinimumSize());
	}

	@Test
	public void scrollPanePolicyScrollbarSizesAndPosition()
	{
		ScrollPane always = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
		always.setBounds(150, 30, 100, 100);
		ScrollPane asNeeded = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		asNeeded.setBounds(260, 30, 100, 100);
		Canvas wide = new Canvas();
		wide.setSize(300, 50);
		asNeeded.add(wide);
		frame.add(always);
		frame.add(asNeeded);
		frame.validate();
		Driver.waitIdle();

		assertEquals(15, always.getHScrollbarHeight());
		assertEquals(15, always.getVScrollbarWidth());
		assertEquals(15, asNeeded.getHScrollbarHeight());
		assertEquals(0, asNeeded.getVScrollbarWidth());
		// AWT scrolls by moving the child; the peer's own scroll moves the element's offsets
		asNeeded.setScrollPosition(120, 0);
		Driver.waitIdle();
		Element child = Driver.find(e -> "canvas".equals(e.tag) && e.owner == wide.getPeer()).parent;
		assertEquals("-120px", child.style.get("left"));
		Element pane = Driver.find(e -> "auto".equals(e.style.get("overflow")));
		((java.awt.peer.ScrollPanePeer) asNeeded.getPeer()).setScrollPosition(30, 0);
		assertEquals(30, pane.scrollLeft);
	}
}
