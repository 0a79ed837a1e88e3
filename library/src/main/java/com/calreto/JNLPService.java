/*
 * Implements the JNLP basic service around a fixed code base URL; the service always reports
 * itself as online and never opens documents or a browser.
 */
package com.calreto;

import java.net.MalformedURLException;
import java.net.URL;

import javax.jnlp.BasicService;

public class JNLPService implements BasicService
{
	URL codeBase;
	
	/**
	 * Throws MalformedURLException for an unparsable string, which the service manager stub's
	 * lookup turns into UnavailableServiceException.
	 */
	public JNLPService(String newCodeBase) throws MalformedURLException
	{
		codeBase=new URL(newCodeBase);
	}
	
	public URL getCodeBase()
	{
		return codeBase;
	}
	
	public boolean isOffline()
	{
		return false;
	}

	public boolean showDocument(URL url) 
	{
		return false;
	}

	public boolean isWebBrowserSupported() 
	{
		return false;
	}

}
