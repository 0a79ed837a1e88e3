/*
 * Maps JNLP service names to the local implementations and registers itself with the JNLP
 * ServiceManager so that later lookups resolve here; each lookup builds a fresh service object.
 */
package com.calreto;

import java.net.MalformedURLException;

import javax.jnlp.ServiceManager;
import javax.jnlp.ServiceManagerStub;
import javax.jnlp.UnavailableServiceException;

public class JNLPServiceManagerStub implements ServiceManagerStub
{

	String codeBase;
	
	private static native void debugger();
	public JNLPServiceManagerStub(String newCodeBase)
	{
		codeBase=newCodeBase;
	}
	
	/**
	 * Names are compared exactly, so only the three listed interface names resolve and any other
	 * name, or null, throws UnavailableServiceException.
	 */
	public Object lookup(String service_name) throws UnavailableServiceException 
	{
		try
		{
			if("javax.jnlp.BasicService".equals(service_name))
				return new JNLPService(codeBase);
			
			if("javax.jnlp.SingleInstanceService".equals(service_name))
				return new JNLPSingleInstanceService();
			
			if("javax.jnlp.PersistenceService".equals(service_name))
				return new JNLPPersistenceService();
			
			throw new UnavailableServiceException("JNLP service not yet supported: "+service_name);
		}
		catch(MalformedURLException e)
		{
			throw new UnavailableServiceException("JNLP service could not be created "+service_name);
		}
	}

	public String[] getServiceNames() 
	{
		debugger();
		return null;
	}
	
	/**
	 * Replaces whatever stub the ServiceManager held, so the code base given last wins.
	 */
	public static void initialize(String newCodeBase)
	{
		ServiceManager.setServiceManagerStub(new JNLPServiceManagerStub(newCodeBase));
	}

}
