/*
 * Serves URL connections by creating a CheerpJHttpConnection; the proxy overload ignores the
 * proxy, so both overloads return the same kind of connection.
 */
package com.calreto.handlers.http;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler
{
	@Override
	protected URLConnection openConnection(URL url) throws IOException
	{
		return new CheerpJHttpConnection(url);
	}
	@Override
	protected URLConnection openConnection(URL url, Proxy proxy) throws IOException
	{
		return new CheerpJHttpConnection(url);
	}
}
