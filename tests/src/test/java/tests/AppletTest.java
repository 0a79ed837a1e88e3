/*
 * Starts one applet in a positioned page element in the class setup and shares it, and the element
 * and code base, through static fields that every test reads. The applet object is taken from the
 * element's "greet" property, so each test acts on the same instance that the page's scripts see.
 * The tests check the applet's members, its sandbox, how the viewer resizes, the applet list of
 * its context, and how showDocument reaches the page. One test builds a viewer and a panel by
 * reflection to check that the order of the ready call and the wait cannot hang startApplet.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import host.Driver;
import host.Element;
import host.Page;
import host.Private;

public class AppletTest
{
	static Element elem;
	static Applet applet;
	static String codeBase;
	/**
	 * Counted down by the ready callback given to startApplet; start() waits on it up to 20
	 * seconds.
	 */
	static final CountDownLatch ready = new CountDownLatch(1);

	@BeforeClass
	public static void start() throws Exception
	{
		File base = new File(System.getProperty("tests.dir"), "target/applets");
		BufferedImage dot = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		// The image that appletContextReachesThePage loads through the context's getImage.
		ImageIO.write(dot, "png", new File(base, "applets/dot.png"));
		codeBase = base.toURI().toString();
		elem = new Element(null, "div");
		// A 200 by 100 box at 50, 60, the same size that startApplet is given.
		elem.style.put("left", "50px");
		elem.style.put("top", "60px");
		elem.style.put("width", "200px");
		elem.style.put("height", "100px");
		Page.document.append(elem);
		Driver.startApplet(elem, "applets.HelloApplet", codeBase, codeBase + "page.html", null, 200, 100,
				new String[] { "greeting", "Hi" }, ready::countDown);
		assertTrue(ready.await(20, TimeUnit.SECONDS));
		// Waiting for idle as well as ready lets the page events that startApplet queued run
		// before any test reads the element.
		Driver.waitIdle();
		applet = (Applet) elem.properties.get("greet");
	}

	@Test
	public void appletRunsInsideItsElementWithItsParametersAndMembers() throws Exception
	{
		assertEquals("applets.HelloApplet", applet.getClass().getName());
		// A count of exactly 1 means start() ran once after init.
		assertEquals(1, applet.getClass().getField("started").getInt(applet));
		assertEquals("Hi, you", applet.getClass().getMethod("greet", String.class).invoke(applet, "you"));
		// The element offers the applet's public fields and methods under their names, both the
		// applet's own ("greet") and inherited ones ("init").
		assertTrue(elem.properties.keySet().containsAll(java.util.Arrays.asList("greeting", "started", "greet", "init")));
		Element button = Driver.byText("Hi");
		Element e = button;
		// Walks up from the button; reaching null instead of elem means the button lies outside
		// the applet's element.
		while (e != null && e != elem)
			e = e.parent;
		assertSame(elem, e);
		// init() set the title of the Frame that holds the applet, and the page's title follows
		// it.
		assertEquals("Hello Hi", Page.title);
	}

	@Test
	public void appletStaysSandboxed() throws Exception
	{
		try {
			applet.getClass().getMethod("readSecret").invoke(applet);
			fail("read outside the sandbox");
		} catch (java.lang.reflect.InvocationTargetException e) {
			// Reflection wraps the exception that readSecret throws, so its cause is checked.
			assertTrue(e.getCause() instanceof SecurityException);
		}
	}

	@Test
	public void forcedResizeResizesTheViewer() throws Exception
	{
		// The applet's parent's parent is the viewer Frame.
		Frame viewer = (Frame) applet.getParent().getParent();
		// Called with a null object, so forcedResize runs as a static method with the viewer as
		// its first argument.
		host.Private.call(null, viewer.getClass(), "forcedResize", viewer, 300, 150);
		Driver.waitIdle();
		assertEquals(300, viewer.getWidth());
		assertEquals(150, viewer.getHeight());
	}

	@Test
	public void getAppletsListsEachAppletOfThePageOnce() throws Exception
	{
		Element missing = new Element(null, "div");
		Page.document.append(missing);
		// The class applets.Missing cannot be loaded, and its callback does nothing because it
		// never reports ready; it must not appear in the list below.
		Driver.startApplet(missing, "applets.Missing", codeBase, codeBase + "page.html", null, 200, 100,
				new String[0], () -> {});
		Element second = new Element(null, "div");
		Page.document.append(second);
		CountDownLatch secondReady = new CountDownLatch(1);
		Driver.startApplet(second, "applets.HelloApplet", codeBase, codeBase + "page.html", null, 200, 100,
				new String[] { "greeting", "Ho" }, secondReady::countDown);
		assertTrue(secondReady.await(20, TimeUnit.SECONDS));
		Driver.waitIdle();

		// Only the first and second HelloApplet are listed, in the order they started, each once.
		assertEquals(java.util.Arrays.asList(applet, second.properties.get("greet")),
				Collections.list(applet.getAppletContext().getApplets()));
	}

	/** A new object of the library's class, through its one constructor, as the page's start makes it. */
	static Object create(String className, Object... args)
	{
		return Private.privileged(() -> {
			// Takes the first declared constructor, so the class must declare exactly one.
			Constructor<?> c = Class.forName("com.calreto.cheerpj." + className).getDeclaredConstructors()[0];
			c.setAccessible(true);
			return c.newInstance(args);
		});
	}

	@Test
	public void anAppletReadyBeforeTheViewerWaitsDoesNotHoldTheViewer() throws Exception
	{
		// The viewer gets a fresh div of its own, not the shared element.
		Frame viewer = (Frame) create("CheerpJAppletViewer", null, new Element(null, "div"));
		Object panel = create("CheerpJAppletPanel", viewer, "applets.HelloApplet", new String[0], codeBase,
				codeBase + "page.html", null);
		// the ready call comes before startApplet waits; the applet whose load fails makes no other
		Private.call(panel, panel.getClass(), "hasInitialFocus");
		// startApplet runs on its own thread so that a hang shows up as a thread still alive after
		// the join times out.
		Thread start = new Thread(() -> Private.call(viewer, viewer.getClass(), "startApplet", "applets.Missing", codeBase,
				codeBase + "page.html", null, 200, 100, new String[0]));
		start.start();
		start.join(10000);
		assertFalse(start.isAlive());
		// Disposes of the viewer so that its Frame does not outlive the test.
		viewer.dispose();
	}

	@Test
	public void appletContextReachesThePage() throws Exception
	{
		AppletContext context = applet.getAppletContext();
		// Other tests may add applets, so only the first entry is compared.
		assertEquals(Collections.singletonList(applet), Collections.list(context.getApplets()).subList(0, 1));
		assertNotNull(context.getImage(new URL(codeBase + "applets/dot.png")));
		// A missing sound file still yields a clip object.
		assertNotNull(context.getAudioClip(new URL(codeBase + "applets/none.au")));
		context.showDocument(new URL("http://example.test/a"));
		context.showDocument(new URL("http://example.test/b"), "help");
		context.showDocument(new URL("javascript:shownBy = 'the applet'"));
		// Each call records "target url"; a call without a target records "_self".
		assertEquals(java.util.Arrays.asList("_self http://example.test/a", "help http://example.test/b",
				"_self javascript:shownBy = 'the applet'"), Page.opened);
		// The javascript: URL ran in the page's script engine and set a global there.
		assertEquals("the applet", Page.eval("shownBy"));
	}
}
