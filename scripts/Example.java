import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.TextListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import host.Driver;
import host.Element;

/**
 * A small AWT program on the page: the host's part (a click and some typing) is done through the
 * stand-in's driver, as a person would. Prints the AWT events received and the page's DOM, and
 * writes the canvas pixels to the PNG file named by the first argument.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		List<String> events = Collections.synchronizedList(new ArrayList<String>());
		Frame frame = new Frame("Example");
		Panel panel = new Panel();
		Label label = new Label("Name:");
		TextField field = new TextField(12);
		Button button = new Button("Greet");
		Canvas canvas = new Canvas() {
			@Override
			public void paint(Graphics g) {
				g.setColor(Color.RED);
				g.fillRect(10, 10, 60, 40);
				g.setColor(Color.BLUE);
				g.fillOval(90, 10, 40, 40);
				g.setColor(Color.BLACK);
				g.drawString("Hello, " + field.getText(), 10, 75);
			}
		};
		canvas.setSize(200, 90);
		ActionListener onAction = e -> {
			events.add(e.paramString());
			canvas.repaint();
		};
		TextListener onText = e -> events.add(e.paramString());
		button.addActionListener(onAction);
		field.addTextListener(onText);
		panel.add(label);
		panel.add(field);
		panel.add(button);
		panel.add(canvas);
		frame.add(panel);
		frame.setBounds(20, 20, 320, 200);
		frame.setVisible(true);
		Driver.waitIdle();

		Element input = Driver.find(e -> e.tag.equals("input") && !"button".equals(e.attr("type")));
		Driver.click(input);
		Driver.type("Ada");
		Driver.click(Driver.byText("Greet"));
		Driver.waitIdle();

		System.out.println("AWT events received:");
		for (String e : events)
			System.out.println("  " + e);
		System.out.println("The page's DOM:");
		System.out.print(Driver.dom());
		Element canvasElem = Driver.find(e -> e.tag.equals("canvas") && e.owner != null
				&& ((java.awt.peer.ComponentPeer) e.owner) == canvas.getPeer());
		File png = new File(args.length > 0 ? args[0] : "canvas.png");
		ImageIO.write(Driver.pixels(canvasElem), "png", png);
		System.out.println("Canvas pixels written to " + png);
		System.exit(0);
	}
}
