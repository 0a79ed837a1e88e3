/*
 * Checks JNLP service lookup through JNLPServiceManagerStub. After initialize with a code base,
 * lookups by name return basic, persistence and single-instance services, and the basic service
 * gives back that code base. Any other name, and null, throws UnavailableServiceException, and
 * getServiceNames gives null. A code base that is not a URL leaves the basic service unavailable.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;

import javax.jnlp.BasicService;
import javax.jnlp.PersistenceService;
import javax.jnlp.ServiceManager;
import javax.jnlp.SingleInstanceService;
import javax.jnlp.UnavailableServiceException;

import org.junit.Test;

import com.calreto.JNLPServiceManagerStub;

import host.Page;

public class JNLPTest
{
	/**
	 * Passes only when lookup throws UnavailableServiceException. A returned service fails the
	 * test, and any other exception propagates.
	 */
	static void unavailable(String name)
	{
		try {
			ServiceManager.lookup(name);
			fail(name + " was found");
		} catch (UnavailableServiceException e) {
			// as it should
		}
	}

	@Test
	public void servicesAreLookedUpThroughTheStub() throws Exception
	{
		JNLPServiceManagerStub.initialize("http://example.test/app/");
		BasicService basic = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
		assertEquals(new URL("http://example.test/app/"), basic.getCodeBase());
		assertTrue(ServiceManager.lookup("javax.jnlp.PersistenceService") instanceof PersistenceService);
		assertTrue(ServiceManager.lookup("javax.jnlp.SingleInstanceService") instanceof SingleInstanceService);
		unavailable("javax.jnlp.DownloadService");
		unavailable(null);
		assertNull(ServiceManager.getServiceNames());
		// Page.debuggerStatements is a static count, and exactly one is expected by the end of
		// this test.
		assertEquals(1, Page.debuggerStatements);
	}

	@Test
	public void aCodeBaseThatIsNoUrlLeavesTheBasicServiceUnavailable() throws Exception
	{
		try {
			// Here the stub is built directly with "no url" as its code base rather than through
			// initialize.
			new JNLPServiceManagerStub("no url").lookup("javax.jnlp.BasicService");
			fail("no url gave a service");
		} catch (UnavailableServiceException e) {
			// as it should
		}
	}
}
