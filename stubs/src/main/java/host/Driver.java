/*
 * Stand-in for the page's JavaScript host: the driver that the example and the tests use to act
 * on the page as a person would, and to read what the page shows.
 */
package host;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.calreto.cheerpj.CheerpJSurfaceDataNatives;

import sun.awt.SunToolkit;

public class Driver
{
	/** W3C button ids, and the buttons bitmask bit of each. */
	public static final int LEFT = 0, MIDDLE = 1, RIGHT = 2;

	public static List<Element> findAll(Predicate<Element> p)
	{
		List<Element> out = new ArrayList<>();
		collect(Page.document, p, out);
		return out;
	}

	private static void collect(Element e, Predicate<Element> p, List<Element> out)
	{
		if (p.test(e))
			out.add(e);
		for (Element c : new ArrayList<>(e.children))
			collect(c, p, out);
	}

	/** The first element that matches, or an AssertionError. */
	public static Element find(Predicate<Element> p)
	{
		List<Element> all = findAll(p);
		if (all.isEmpty())
			throw new AssertionError("no such element in\n" + dom());
		return all.get(0);
	}

	public static Element byTag(String tag)
	{
		return find(e -> e.tag.equals(tag));
	}

	public static Element byClass(String clazz)
	{
		return find(e -> e.classes.contains(clazz));
	}

	public static Element byText(String text)
	{
		return find(e -> text.equals(e.text) || (("input".equals(e.tag) || "option".equals(e.tag)) && text.equals(e.value)));
	}

	/** A mouse event at a page point, on the element there, or on the one that captures the mouse. */
	public static void mouse(String type, int x, int y, int buttons, int button, int modifiers)
	{
		waitPage();
		Page.Event e = new Page.Event(type);
		e.x = x;
		e.y = y;
		e.buttons = buttons;
		e.button = button;
		e.modifiers = modifiers;
		Element captured = Page.captured;
		Page.fire(captured != null ? captured : Page.elementAt(x, y), e);
	}

	public static void press(int x, int y, int button)
	{
		mouse("mousedown", x, y, 1 << (button == RIGHT ? 1 : button == MIDDLE ? 2 : 0), button, 0);
	}

	public static void release(int x, int y, int button)
	{
		mouse("mouseup", x, y, 0, button, 0);
	}

	/** A move with the given buttons held (0 for none). */
	public static void move(int x, int y, int buttons)
	{
		mouse("mousemove", x, y, buttons, 0, 0);
	}

	public static void wheel(int x, int y, double delta)
	{
		Page.Event e = new Page.Event("wheel");
		e.x = x;
		e.y = y;
		e.delta = delta;
		waitPage();
		Page.fire(Page.elementAt(x, y), e);
	}

	/**
	 * A person's choice of an option in a select element: it alone is selected, or, in a select
	 * that allows several, it is added to or taken from the selection.
	 */
	public static void choose(Element select, int index)
	{
		waitPage();
		Element option = select.children.get(index);
		if (select.attributes.containsKey("multiple")) {
			option.checked = !option.checked;
		} else {
			for (Element o : select.children)
				o.checked = o == option;
		}
		Page.fire(select, new Page.Event("change"));
	}

	public static void doubleClick(Element target)
	{
		waitPage();
		Page.fire(target, new Page.Event("dblclick"));
	}

	/** Presses the left button on the element, moves the pointer by (dx, dy) and releases it. */
	public static void drag(Element handle, int dx, int dy)
	{
		int x = handle.pageX() + Math.max(0, handle.width()) / 2;
		int y = handle.pageY() + Math.max(0, handle.height()) / 2;
		Page.Event e = new Page.Event("mousedown");
		e.x = x;
		e.y = y;
		e.buttons = 1;
		waitPage();
		Page.fire(handle, e);
		move(x + dx, y + dy, 1);
		release(x + dx, y + dy, LEFT);
	}

	/** Press, release and click with the left button at the middle of the element. */
	public static void click(Element target)
	{
		int x = target.pageX() + Math.max(0, target.width()) / 2;
		int y = target.pageY() + Math.max(0, target.height()) / 2;
		for (String type : new String[] { "mousedown", "mouseup", "click" }) {
			if (type == "click" && "input".equals(target.tag) && !target.attributes.containsKey("disabled")) {
				// the browser's own part: a checkbox toggles, a radio button is checked
				if ("checkbox".equals(target.attr("type")))
					target.checked = !target.checked;
				else if ("radio".equals(target.attr("type")))
					target.checked = true;
			}
			Page.Event e = new Page.Event(type);
			e.x = x;
			e.y = y;
			e.buttons = type == "mousedown" ? 1 : 0;
			waitPage();
			Page.fire(target, e);
		}
	}

	/**
	 * A key event on the element that has the page's focus, with the DOM's key code (13 for
	 * Enter); dropped when no element has the focus.
	 */
	public static void key(String type, int keyCode, char keyChar, int modifiers)
	{
		waitPage();
		Element target = Page.focused;
		if (target == null)
			return;
		Page.Event e = new Page.Event(type);
		e.keyCode = keyCode;
		e.keyChar = keyChar;
		e.modifiers = modifiers;
		Page.fire(target, e);
		if (type == "keypress" && target.editable() && (keyChar >= ' ' || (keyChar == '\n' && "textarea".equals(target.tag))))
			Page.post(() -> {
				// the browser's own part: the character replaces the selection, then "input"
				target.value = target.value.substring(0, target.selectionStart) + keyChar + target.value.substring(target.selectionEnd);
				target.selectionStart = target.selectionEnd = target.selectionStart + 1;
				Page.fire(target, new Page.Event("input"));
			});
	}

	/** Types the text into the focused element, key by key. */
	public static void type(String text)
	{
		for (char c : text.toCharArray()) {
			int code = c == '\n' ? 13 : java.awt.event.KeyEvent.getExtendedKeyCodeForChar(c);
			key("keydown", code, c, 0);
			key("keypress", c, c, 0);
			key("keyup", code, c, 0);
		}
	}

	/** A file that a person has, kept in the page's own folder. */
	private static File pageFile(String name, byte[] content)
	{
		File file = new File(Page.files, name);
		try {
			Files.write(file.toPath(), content);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	/** Chooses a file in a file input: the page keeps it in its own folder. */
	public static File chooseFile(Element input, String name, byte[] content)
	{
		File file = pageFile(name, content);
		input.value = name;
		Page.Event e = new Page.Event("change");
		e.data = file.getPath();
		waitPage();
		Page.fire(input, e);
		return file;
	}

	/** A person copies on the page: the browser's clipboard holds the new item. */
	public static void copy(String text, String html, byte[] png)
	{
		waitPage();
		Page.clipboard = new Page.ClipboardItem(text, html, png);
		for (Runnable r : Page.copyListeners)
			Page.post(r);
	}

	/** The text that the browser's clipboard holds, or null. */
	public static String clipboardText()
	{
		Page.ClipboardItem item = Page.clipboard;
		return item == null ? null : item.text;
	}

	/** The page regains the focus, as when a person comes back to it from another window. */
	public static void focusPage()
	{
		waitPage();
		for (Runnable r : Page.focusListeners)
			Page.post(r);
	}

	/** A person drags a file from outside the page and drops it on the element. */
	public static File dropFile(Element target, String name, byte[] content)
	{
		File file = pageFile(name, content);
		for (String type : new String[] { "dragenter", "dragover", "drop" }) {
			Page.Event e = new Page.Event(type);
			e.x = target.pageX() + Math.max(0, target.width()) / 2;
			e.y = target.pageY() + Math.max(0, target.height()) / 2;
			e.data = file.getPath();
			waitPage();
			Page.fire(target, e);
		}
		return file;
	}

	/** Composition on the focused element: composed text, then, when done, the committed text. */
	public static void compose(String text, boolean done)
	{
		Page.Event e = new Page.Event(done ? "compositionend" : "compositionupdate");
		e.data = text;
		waitPage();
		if (Page.focused != null)
			Page.fire(Page.focused, e);
	}

	/**
	 * The page starts an applet for one of its elements, as the runtime does; the ready callback
	 * runs once the applet has started.
	 */
	public static void startApplet(Element elem, String className, String codeBase, String documentBase,
			String archive, int width, int height, String[] parameters, Runnable ready)
	{
		Private.call(null, com.calreto.cheerpj.CheerpJAppletViewer.class, "startAppletThread", className, codeBase,
				documentBase, archive, width, height, elem, parameters, parameters.length, ready);
	}

	/** Waits until the page's queue and the AWT event queue have both stayed empty. */
	public static void waitIdle()
	{
		try {
			for (int calm = 0; calm < 2;) {
				Page.waitQueueEmpty();
				boolean[] empty = { false };
				EventQueue.invokeAndWait(() -> {
					// events posted from other threads wait in the toolkit's own queue until flushed
					SunToolkit.flushPendingEvents();
					empty[0] = Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent() == null;
				});
				calm = empty[0] && Page.queueEmpty() ? calm + 1 : 0;
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Before each action of a person: what the page and AWT were doing has finished. */
	static void waitPage()
	{
		waitIdle();
	}

	/** The page's DOM as indented text. */
	public static String dom()
	{
		StringBuilder sb = new StringBuilder();
		Page.document.dump(sb, "");
		return sb.toString();
	}

	/** The pixels that a canvas element shows. */
	public static BufferedImage pixels(Element canvas)
	{
		return CheerpJSurfaceDataNatives.imageOf(canvas.owner);
	}
}
