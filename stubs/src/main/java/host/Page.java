/*
 * Stand-in for the page's JavaScript host: the page itself, with its DOM, the display element,
 * its settings and the one queue of page events that the toolkit's event thread serves.
 */
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class Page
{
	/** A DOM event as a listener receives it; coordinates are the page's. */
	public static class Event
	{
		public final String type;
		public Element target;
		public int x, y;
		/** W3C buttons bitmask and button id. */
		public int buttons, button;
		public int modifiers;
		public int keyCode;
		public char keyChar;
		public double delta;
		public String data;
		public double timeStamp = System.currentTimeMillis() - START;

		public Event(String type)
		{
			this.type = type;
		}
	}

	public interface Listener
	{
		void handle(Event e);
	}

	static final long START = System.currentTimeMillis();

	public static final Element document = new Element(null, "body");
	public static final Element display = new Element(null, "div");
	static {
		display.attributes.put("id", "display");
		document.append(display);
	}

	/** Settings of the page: read by the runtime when it starts, so set them before. */
	public static int screenWidth = 1024;
	public static int screenHeight = 768;
	public static double deviceScale = 1.0;
	public static boolean enableSystemClipboard = true;
	public static boolean enableClipboardAPI = false;
	public static boolean compositionEnabled = true;

	/** What the page opened for the program (URLs and files), and how often it beeped. */
	public static final List<String> opened = new java.util.concurrent.CopyOnWriteArrayList<>();
	public static volatile int beeps;

	/** The page's own folder for files that a person chooses or drops on it. */
	public static final java.io.File files;
	static {
		try {
			files = java.nio.file.Files.createTempDirectory("page-files").toFile();
		} catch (java.io.IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** What the browser's clipboard holds; a new item each time something is copied. */
	public static class ClipboardItem
	{
		public final String text, html;
		public final byte[] png;

		public ClipboardItem(String text, String html, byte[] png)
		{
			this.text = text;
			this.html = html;
			this.png = png;
		}
	}

	public static volatile ClipboardItem clipboard;

	/** Listeners for a person's copy on the page, and for the page regaining the focus. */
	public static final List<Runnable> copyListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
	public static final List<Runnable> focusListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Files dragged onto the page from outside, by drag context. */
	public static final java.util.Map<Long, java.io.File> droppedFiles = new java.util.concurrent.ConcurrentHashMap<>();

	/** The documents printed, as PNG data URLs page by page, and the status messages shown. */
	public static final List<String> printed = new java.util.concurrent.CopyOnWriteArrayList<>();
	public static final List<String> statusMessages = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The page's title, and how many debugger statements the page has met. */
	public static volatile String title;
	public static volatile int debuggerStatements;

	private static javax.script.ScriptEngine engine;

	/** The page's script engine: its global object is the page's window. */
	public static synchronized javax.script.ScriptEngine script()
	{
		if (engine == null)
			engine = Private.privileged(() -> new jdk.nashorn.api.scripting.NashornScriptEngineFactory().getScriptEngine());
		return engine;
	}

	/** Runs a script of the page and gives its value, script objects as mirrors. */
	public static Object eval(String code)
	{
		return Private.privileged(() -> script().eval(code));
	}

	/** Runs on the next press anywhere on the page, before that press is delivered; or null. */
	public static volatile Listener clickCapture;

	/** The element that takes all mouse events while a drag on it goes on, or null. */
	public static volatile Element captured;

	/** The element that has the page's focus. */
	public static volatile Element focused;

	static final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
	private static int pending;

	/** Puts a call on the page's event queue. */
	public static void post(Runnable r)
	{
		synchronized (queue) {
			pending++;
		}
		queue.add(r);
	}

	/** Takes the next page event and runs it; the toolkit's event thread calls it. */
	public static void runNext() throws InterruptedException
	{
		Runnable r = queue.take();
		try {
			r.run();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			synchronized (queue) {
				pending--;
				queue.notifyAll();
			}
		}
	}

	static void waitQueueEmpty() throws InterruptedException
	{
		synchronized (queue) {
			while (pending > 0)
				queue.wait(100);
		}
	}

	static boolean queueEmpty()
	{
		synchronized (queue) {
			return pending == 0;
		}
	}

	/**
	 * Delivers the event to the listeners of the target or, failing that, of its nearest ancestor
	 * that listens for this type. As in a browser, a disabled form control gets no mouse button
	 * events.
	 */
	public static void fire(Element target, Event e)
	{
		if ((e.type == "mousedown" || e.type == "mouseup" || e.type == "click") && target.attributes.containsKey("disabled")
				&& java.util.Arrays.asList("input", "button", "select", "textarea").contains(target.tag))
			return;
		e.target = target;
		Listener capture = clickCapture;
		if (capture != null && e.type == "mousedown")
			post(() -> capture.handle(e));
		Element el = target;
		while (el != null && !el.hasListener(e.type))
			el = el.parent;
		if (el == null)
			return;
		final List<Listener> ls = new ArrayList<>(el.listeners.get(e.type));
		post(() -> {
			for (Listener l : ls)
				l.handle(e);
		});
	}

	/** The deepest displayed element with a box that holds the page point, the topmost first. */
	public static Element elementAt(int x, int y)
	{
		Element hit = hit(display, x, y);
		return hit != null ? hit : display;
	}

	private static Element hit(Element e, int x, int y)
	{
		if (!e.displayed())
			return null;
		// topmost first: the highest z-index, and among equals the later child
		List<Element> kids = new ArrayList<>(e.children);
		kids.sort((a, b) -> zIndex(a) - zIndex(b));
		for (int i = kids.size() - 1; i >= 0; i--) {
			Element h = hit(kids.get(i), x, y);
			if (h != null)
				return h;
		}
		if (e.px("width") < 0 || e.px("height") < 0)
			return null;
		int ex = e.pageX(), ey = e.pageY();
		return x >= ex && y >= ey && x < ex + e.width() && y < ey + e.height() ? e : null;
	}

	private static int zIndex(Element e)
	{
		String z = e.style.get("z-index");
		return z == null ? 0 : Integer.parseInt(z);
	}
}
