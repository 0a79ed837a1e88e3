package applets;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;

/** An applet of the tests: shows a button named by its parameter and sets its window's title. */
public class HelloApplet extends Applet
{
	public int started;
	public String greeting;

	@Override
	public void init()
	{
		greeting = getParameter("Greeting");
		add(new Button(greeting));
		Container c = getParent();
		while (!(c instanceof Frame))
			c = c.getParent();
		((Frame) c).setTitle("Hello " + greeting);
	}

	@Override
	public void start()
	{
		started++;
	}

	public String greet(String who)
	{
		return greeting + ", " + who;
	}

	/** Reading a local file is outside the sandbox. */
	public String readSecret()
	{
		return String.valueOf(new java.io.File("/etc/hostname").length());
	}
}
