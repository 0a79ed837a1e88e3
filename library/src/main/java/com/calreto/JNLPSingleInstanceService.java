/*
 * Accepts and discards single-instance listeners, so registering one never leads to any callback.
 */
package com.calreto;

import javax.jnlp.SingleInstanceListener;
import javax.jnlp.SingleInstanceService;

public class JNLPSingleInstanceService implements SingleInstanceService
{
	public void addSingleInstanceListener(SingleInstanceListener sil) 
	{
		
	}

	public void removeSingleInstanceListener(SingleInstanceListener sil) 
	{
		
	}

}
