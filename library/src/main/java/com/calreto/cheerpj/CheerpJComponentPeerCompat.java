/*
 * Static bridges from the component peers to CheerpJKeyboardFocusManagerPeer, plus a font tweak
 * and an applet element lookup. requestFocus forwards to the abstract requestFocusImpl with the
 * cause typed as Object, and the Fwd helpers cast it back to CausedFocusEvent.Cause, so that
 * argument must be a Cause or null.
 */
package com.calreto.cheerpj;

import java.awt.Component;
import java.awt.Frame;

import sun.awt.CausedFocusEvent;
import sun.font.FontUtilities;

public abstract class CheerpJComponentPeerCompat 
{
	//Compatibility hooks to benefit from OpenJDK code
	protected static void requestFocusByMouse(Component target)
	{
		CheerpJKeyboardFocusManagerPeer.requestFocusFor(target, CausedFocusEvent.Cause.MOUSE_EVENT);
	}
	protected static int shouldNativelyFocusHeavyweightFwd(Component target, Component descendant, boolean temporary, boolean focusedWindowChangeAllowed, long time, Object cause)
	{
		return CheerpJKeyboardFocusManagerPeer.shouldNativelyFocusHeavyweight(target, descendant, temporary, focusedWindowChangeAllowed, time, (CausedFocusEvent.Cause)cause);
	}
	protected static boolean deliverFocusFwd(Component lightweightChild, Component target, boolean temporary, boolean focusedWindowChangeAllowed, long time, Object cause)
	{
		// The current focus owner is read at call time and passed along with the delivery.
		return CheerpJKeyboardFocusManagerPeer.deliverFocus(lightweightChild, target, temporary, focusedWindowChangeAllowed, time, (CausedFocusEvent.Cause)cause, CheerpJKeyboardFocusManagerPeer.getInstance().getCurrentFocusOwner());
	}
	public boolean requestFocus(Component lightweightChild,
			boolean temporary,
			boolean focusedWindowChangeAllowed,
			long time,
			CausedFocusEvent.Cause cause)
	{
		return requestFocusImpl(lightweightChild, temporary, focusedWindowChangeAllowed, time, cause);
	}
	abstract boolean requestFocusImpl(Component lightweightChild,
			boolean temporary,
			boolean focusedWindowChangeAllowed,
			long time,
			Object cause);
	//Tweaks
	static void compatInit()
	{
		// Sets a static flag in FontUtilities, so the change applies to all font code that runs
		// afterwards.
		FontUtilities.isMacOSX14 = true;
	}
	//Factory like methods to encapsulate differences
	static Object getAppletElement(Frame f)
	{
		// Returns null for any frame that is not a CheerpJAppletViewer.
		if(f instanceof CheerpJAppletViewer)
			return ((CheerpJAppletViewer)f).htmlElement;
		else
			return null;
	}
}
