/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJInputStream: the page's fetch, performed
 * through the JDK's own HTTP handler. It refuses javascript: URLs, as the page's fetch does.
 */
package com.calreto.handlers.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import host.Private;

public class CheerpJInputStreamNatives
{
	/** Fills the stream's data, status, headers and length; data stays null when the fetch fails. */
	public static void startDownload(CheerpJInputStream s, String url, String method, byte[] postData,
			Object[] headerNames, Object[] headerValues)
	{
		Private.privileged(() -> {
			fetch(s, url, method, postData, headerNames, headerValues);
			return null;
		});
	}

	private static void fetch(CheerpJInputStream s, String url, String method, byte[] postData,
			Object[] headerNames, Object[] headerValues)
	{
		HttpURLConnection conn;
		try {
			// Only http and https URLs are fetched; for any other scheme, including data: and
			// blob: URLs that a browser's fetch can read, this stub returns without setting the
			// stream's fields.
			if (url.startsWith("https:"))
				conn = (HttpURLConnection) new URL(null, url, new sun.net.www.protocol.https.Handler()).openConnection();
			else if (url.startsWith("http:"))
				conn = (HttpURLConnection) new URL(null, url, new sun.net.www.protocol.http.Handler()).openConnection();
			else
				return;
			conn.setRequestMethod(method);
			for (int i = 0; i < headerNames.length && i < headerValues.length; i++)
				conn.addRequestProperty((String) headerNames[i], (String) headerValues[i]);
			if (postData != null) {
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(postData);
				}
			}
			s.statusCode = conn.getResponseCode();
			StringBuilder headers = new StringBuilder();
			for (int i = 1; conn.getHeaderFieldKey(i) != null; i++)
				headers.append(conn.getHeaderFieldKey(i)).append(": ").append(conn.getHeaderField(i)).append("\r\n");
			s.allHeaders = headers.toString();
			InputStream in = s.statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					body.write(buf, 0, n);
				in.close();
			}
			s.data = body.toByteArray();
			s.totalLength = body.size();
		} catch (IOException e) {
			s.data = null;
		}
	}

	public static int readNative(CheerpJInputStream s, byte[] buffer, int offset, int len)
	{
		byte[] data = (byte[]) s.data;
		if (s.currPos >= data.length)
			return -1;
		int n = Math.min(len, data.length - s.currPos);
		System.arraycopy(data, s.currPos, buffer, offset, n);
		s.currPos += n;
		return n;
	}

	public static int availableNative(CheerpJInputStream s)
	{
		return ((byte[]) s.data).length - s.currPos;
	}
}
