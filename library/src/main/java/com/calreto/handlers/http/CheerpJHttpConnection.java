/*
 * Implements an HttpURLConnection whose request is sent lazily by the first call to
 * getInputStream. That call builds a CheerpJInputStream from the URL, the method, any buffered
 * body bytes and the request properties. Bytes written through getOutputStream go into a
 * PosterOutputStream and are passed over whole at that point, so all writes must come before the
 * first read or header query. Response headers are parsed once into a map keyed by lowercase name,
 * which every header getter shares. Each getter first calls getInputStream and swallows its
 * exception; connect and disconnect do nothing.
 */
package com.calreto.handlers.http;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sun.net.www.http.PosterOutputStream;

class CheerpJHttpConnection extends HttpURLConnection
{
	PosterOutputStream outputStream;
	CheerpJInputStream inputStream;
	Map<String, List<String>> headers;
	/**
	 * Splits the raw header block on CRLF and each line at its first colon, lowercasing the name
	 * and trimming the value; lines without a colon are skipped. A repeated name puts its newer
	 * value at index 0, so "Set-Cookie: a" then "Set-Cookie: b" gives [b, a] and the getters
	 * return b. Does nothing once the map exists or while the stream has no header string.
	 */
	private void computeHeaders()
	{
		String headerString = inputStream.getAllHeaders();
		if(headers!=null || headerString==null)
			return;
		headers = new HashMap<>();
		String[] headerSplit = headerString.split("\r\n");
		for(String header: headerSplit)
		{
			String[] split = header.split(":", 2);
			if(split.length!=2)
				continue;
			String name = split[0].toLowerCase();
			String content = split[1].trim();
			List<String> currVal = headers.get(name);
			if(currVal == null)
			{
				currVal = new ArrayList<String>(Arrays.asList(content));
				headers.put(name, currVal);
			}
			else
				currVal.add(0, content);
		}
	}
	CheerpJHttpConnection(URL url)
	{
		super(url);
		inputStream = null;
	}
	@Override
	public void connect() throws IOException
	{
	}
	/**
	 * Repeat calls reuse the same stream, so the request is never sent twice and later body writes
	 * are not sent.
	 */
	@Override
	public CheerpJInputStream getInputStream() throws IOException
	{
		String url = getURL().toString();
		if(inputStream==null)
		{
			ArrayList<Object> reqHeadersNames = new ArrayList<Object>();
			ArrayList<Object> reqHeadersValues = new ArrayList<Object>();
			// Request properties are flattened into parallel name and value arrays for the native
			// call, the name once for each of its values.
			for(Map.Entry<String, List<String>> h: super.getRequestProperties().entrySet())
			{
				reqHeadersValues.addAll(h.getValue());
				reqHeadersNames.addAll(Collections.nCopies(h.getValue().size(), h.getKey()));
			}
			inputStream = new CheerpJInputStream(url, getRequestMethod(), outputStream==null?null:outputStream.toByteArray(), reqHeadersNames.toArray(), reqHeadersValues.toArray());
		}
		// The request goes out once, but each call fails again as the first did.
		if(inputStream.getData() == null)
			throw new IOException("Network Error");
		// An error response has headers too.
		computeHeaders();
		// Raise an exception for HTTP errors
		int statusCode = inputStream.getStatusCode();
		// Statuses 404 and 410 become FileNotFoundException, any other code of 400 or above
		// becomes IOException with the code and URL, and a negative code counts as a network
		// failure.
		if(statusCode >= HTTP_BAD_REQUEST)
			if(statusCode == HTTP_NOT_FOUND || statusCode == HTTP_GONE)
				throw new FileNotFoundException(url);
			else
				throw new IOException("Server returned HTTP response code: " + statusCode + " for URL: " + url);
		else if(statusCode < 0)
			throw new IOException("Network Error");
		// Without a Content-Length from the server, one is filled in from the stream's
		// totalLength, which starts at -1 and so reports -1 unless changed.
		headers.putIfAbsent("content-length", Arrays.asList(String.valueOf(inputStream.totalLength)));
		return inputStream;
	}
	@Override
	public OutputStream getOutputStream()
	{
		// Asking for a body turns a GET into a POST; other methods such as PUT are kept.
		if(getRequestMethod().equals("GET"))
			method = "POST";
		// Created once, so every caller writes into the same body buffer.
		if(outputStream==null)
			outputStream = new PosterOutputStream();
		return outputStream;
	}
	@Override
	public boolean usingProxy()
	{
		return false;
	}
	@Override
	public void disconnect()
	{
	}
	/**
	 * Index 0 is a status line such as "HTTP/1.1 200" with no reason phrase. Indexes from 1 follow
	 * the HashMap's iteration order, not arrival order, and give the first value of each name. A
	 * negative status yields null for any index.
	 */
	@Override
	public String getHeaderField(int n)
	{
		try {
			getInputStream();
		} catch (IOException e) {
		}
		if(n < 0)
			return null;
		int resCode = inputStream.getStatusCode();
		if(resCode < 0)
			return null;
		if(n == 0)
			return "HTTP/1.1 " + resCode;
		int i = 1;
		for(Map.Entry<String, List<String>> e: headers.entrySet())
		{
			if(i == n)
				return e.getValue().get(0);
			i++;
		}
		return null;
	}
	/**
	 * Case-insensitive because names were lowercased when parsed; for a repeated name this returns
	 * the most recent value.
	 */
	@Override
	public String getHeaderField(final String name)
	{
		try {
			getInputStream();
		} catch (IOException e) {
		}
		if(headers == null)
			return null;
		List<String> val = headers.get(name.toLowerCase());
		if(val != null)
			return val.get(0);
		return null;
	}
	@Override
	public String getContentType()
	{
		try {
			getInputStream();
		} catch (IOException e) {
		}
		if(headers == null)
			return null;
		List<String> val = headers.get("content-type");
		if(val != null)
			return val.get(0);
		return null;
	}
	/**
	 * Gives an empty map rather than null when nothing was parsed, otherwise a read-only view of
	 * the shared map whose value lists are not wrapped.
	 */
	@Override
	public Map<String, List<String>> getHeaderFields()
	{
		try {
			getInputStream();
		} catch (IOException e) {
		}
		if(headers == null)
			return new HashMap<String, List<String>>();
		return Collections.unmodifiableMap(headers);
	}
}
