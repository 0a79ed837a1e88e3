/*
 * Starts a local com.sun HttpServer on a free port and checks the URLConnection that URLs open
 * here, including request and response headers and how failures become exceptions. /echo answers
 * with the method, the X-Test header and the request body, and adds repeated and Content-Type
 * headers. /headers reports the X-Multi and X-Solo request headers, and each /statusN path answers
 * with that code and no body. read drains a connection a few bytes at a time, and fails asserts
 * the exact exception class and part of its message.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class UrlConnectionTest
{
	static HttpServer server;
	static String base;

	@BeforeClass
	public static void serve() throws IOException
	{
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", x -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = x.getRequestBody();
			for (int b; (b = in.read()) >= 0;)
				body.write(b);
			byte[] reply = (x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("X-Test") + " " + body).getBytes("UTF-8");
			x.getResponseHeaders().add("X-Repeated", "first");
			x.getResponseHeaders().add("X-Repeated", "last");
			x.getResponseHeaders().add("Content-Type", "text/plain");
			// A length of 0 makes the server send the body chunked, with no Content-Length header.
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write(reply);
			x.close();
		});
		server.createContext("/headers", x -> {
			// the values of a repeated header in any order
			byte[] reply = (new java.util.TreeSet<>(x.getRequestHeaders().get("X-Multi")) + " " + x.getRequestHeaders().get("X-Solo")).getBytes("UTF-8");
			x.sendResponseHeaders(200, reply.length);
			x.getResponseBody().write(reply);
			x.close();
		});
		for (int code : new int[] { 404, 410, 500 })
			server.createContext("/status" + code, x -> {
				// A length of -1 sends no body.
				x.sendResponseHeaders(code, -1);
				x.close();
			});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop()
	{
		server.stop(0);
	}

	static String read(URLConnection c) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = c.getInputStream();
		// The three-byte buffer makes a reply arrive over several reads; the loop ends on the
		// first read that returns 0 or less.
		byte[] buf = new byte[3];
		for (int n; (n = in.read(buf, 0, buf.length)) > 0;)
			out.write(buf, 0, n);
		return out.toString("UTF-8");
	}

	@Test
	public void getAndPostGoThroughThePagesFetch() throws IOException
	{
		URLConnection get = new URL(base + "/echo").openConnection();
		assertEquals("CheerpJHttpConnection", get.getClass().getSimpleName());
		get.setRequestProperty("X-Test", "header value");
		// No body was sent, so the reply ends in the space after the header value.
		assertEquals("GET header value ", read(get));

		HttpURLConnection post = (HttpURLConnection) new URL(base + "/echo").openConnection();
		// Asking for the output stream makes this a POST; X-Test is not set, so the echo shows
		// null.
		try (OutputStream out = post.getOutputStream()) {
			out.write("the body".getBytes("UTF-8"));
		}
		assertEquals("POST", post.getRequestMethod());
		assertEquals("POST null the body", read(post));
	}

	@Test
	public void eachValueOfARepeatedRequestHeaderIsSentUnderItsName() throws IOException
	{
		URLConnection c = new URL(base + "/headers").openConnection();
		c.addRequestProperty("X-Multi", "a");
		c.addRequestProperty("X-Multi", "b");
		c.setRequestProperty("X-Solo", "s");
		assertEquals("[a, b] [s]", read(c));
	}

	@Test
	public void responseHeadersByNameInAnyCaseAndByIndex() throws IOException
	{
		URLConnection c = new URL(base + "/echo").openConnection();
		assertEquals("text/plain", c.getHeaderField("CONTENT-TYPE"));
		assertEquals("text/plain", c.getContentType());
		assertEquals("last", c.getHeaderField("x-repeated"));
		// Index 0 is the status line; the loop walks the later indexes until getHeaderField
		// returns null.
		assertEquals("HTTP/1.1 200", c.getHeaderField(0));
		boolean found = false;
		for (int i = 1; c.getHeaderField(i) != null; i++)
			found |= "text/plain".equals(c.getHeaderField(i));
		assertTrue(found);
		// the server sent no length: it is the body's
		assertEquals(String.valueOf("GET null ".length()), c.getHeaderField("Content-Length"));
		assertEquals("GET null ", read(c));
	}

	static void fails(String path, Class<? extends IOException> type, String message) throws IOException
	{
		try {
			new URL(path).openConnection().getInputStream();
			fail(path + " gave a stream");
		} catch (IOException e) {
			// Compares the exact class, so the 500 case fails if a FileNotFoundException is thrown
			// instead of a plain IOException.
			assertEquals(type, e.getClass());
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void errorsBecomeExceptions() throws IOException
	{
		fails(base + "/status404", FileNotFoundException.class, "/status404");
		fails(base + "/status410", FileNotFoundException.class, "/status410");
		fails(base + "/status500", IOException.class, "code: 500");
		// the status and headers of an error can be read, and the stream fails each time it is asked for
		HttpURLConnection missing = (HttpURLConnection) new URL(base + "/status404").openConnection();
		assertEquals(404, missing.getResponseCode());
		assertNotNull(missing.getHeaderField(1));
		try {
			missing.getInputStream();
			fail("a second call gave a stream");
		} catch (FileNotFoundException e) {
		}
		int closed;
		// Binds and then closes a socket to get a local port that this test leaves with no
		// listener.
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			closed = s.getLocalPort();
		}
		fails("http://127.0.0.1:" + closed + "/", IOException.class, "Network Error");
	}

	@Test
	public void javascriptUrlsTakeTheSameConnectionAndAreRefused() throws IOException
	{
		// A javascript: URL opens the same connection class, and reading from it is expected to
		// fail like a network error.
		URLConnection c = new URL("javascript:alert(1)").openConnection();
		assertEquals("CheerpJHttpConnection", c.getClass().getSimpleName());
		fails("javascript:alert(1)", IOException.class, "Network Error");
	}
}
