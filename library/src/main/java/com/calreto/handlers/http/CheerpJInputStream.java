/*
 * Presents a download started by the native startDownload in the constructor as an InputStream.
 * Reads and available go to native methods, while the status, headers and data are read through
 * plain getters. read(byte[]) loops on readNative until it returns something other than 0, and
 * read() maps any result except 1 to -1.
 */
package com.calreto.handlers.http;

import java.io.IOException;
import java.io.InputStream;

class CheerpJInputStream extends InputStream
{
	protected Object data;
	protected Object thread;
	protected Object currData;
	protected int currPos;
	protected String allHeaders;
	protected int statusCode;
	protected int totalLength = -1;
	native
	int readNative(byte[] buffer, int offset, int len);
	native
	int availableNative();
	native
	void startDownload(String url, String method, byte[] postData, Object[] headerNames, Object[] headerValues);

	public CheerpJInputStream(String url, String method, byte[] postData, Object[] headerNames, Object[] headerValues)
	{
		currPos = 0;
		startDownload(url, method, postData, headerNames, headerValues);
	}
	@Override
	public int read() throws IOException
	{
		byte[] buf = new byte[1];
		int len = read(buf, 0, 1);
		if(len == 1)
			return buf[0]&0xff;
		else
			return -1;
	}
	/**
	 * Returning early for a zero length means a 0 from readNative only ever means no data has
	 * arrived yet.
	 */
	@Override
	public int read(byte[] buf, int offset, int len) throws IOException
	{
		if(len==0)
			return 0;
		while(true)
		{
			int res = readNative(buf, offset, len);
			// Keep retrying if downloading but no data was read
			if(res == 0)
				continue;
			return res;
		}
	}
	/**
	 * Skips by single-byte reads, stopping at end of stream and returning the count actually
	 * skipped; an n of 0 or less skips nothing.
	 */
	@Override
	public long skip(long n) throws IOException
	{
		int i = 0;
		while(i<n)
		{
			int res = read();
			if(res == -1)
				break;
			i++;
		}
		return i;
	}
	@Override
	public void close() throws IOException
	{
	}
	@Override
	public int available() throws IOException
	{
		return availableNative();
	}
	public String getAllHeaders()
	{
		return allHeaders;
	}
	public Object getData()
	{
		return data;
	}
	public int getStatusCode()
	{
		return statusCode;
	}
}
