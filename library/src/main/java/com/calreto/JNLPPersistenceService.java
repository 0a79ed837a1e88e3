/*
 * Implements the JNLP persistence service without storing anything: lookups and name lists return
 * null, every tag reads as 1, create grants exactly the requested length, and writes do nothing.
 */
package com.calreto;

import java.net.URL;

import javax.jnlp.FileContents;
import javax.jnlp.PersistenceService;

public class JNLPPersistenceService implements PersistenceService 
{
	public JNLPPersistenceService()
	{
	}
	public FileContents get(URL url) {return null;}
	
	public int getTag(URL url) {return 1;}
	
	public void setTag(URL url, int tag) {}

	/**
	 * Reports the requested maximum as granted, although no storage is reserved.
	 */
	public long create(URL url, long maxlength) { return maxlength;}

	public void delete(URL url) {}

	public String[] getNames(URL url) {return null;}

}
