/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJDropTargetContextPeer: drag messages go on
 * to the JDK's drop-target handling; the data of a drag from outside is the file dropped.
 */
package com.calreto.cheerpj;

import java.awt.Component;
import java.io.File;

import host.Page;
import host.Private;
import sun.awt.dnd.SunDropTargetContextPeer;

public class CheerpJDropTargetContextPeerNatives
{
	public static int fwdHandleEnter(CheerpJDropTargetContextPeer p, Component target, int x, int y, int dropAction,
			int actions, long[] formats, long context)
	{
		return (Integer) Private.call(p, SunDropTargetContextPeer.class, "handleEnterMessage", target, x, y, dropAction,
				actions, formats, context);
	}

	public static int fwdHandleMotion(CheerpJDropTargetContextPeer p, Component target, int x, int y, int dropAction,
			int actions, long[] formats, long context)
	{
		return (Integer) Private.call(p, SunDropTargetContextPeer.class, "handleMotionMessage", target, x, y, dropAction,
				actions, formats, context);
	}

	/** The outcome of a drop comes later, through dropComplete. */
	public static int fwdHandleDrop(CheerpJDropTargetContextPeer p, Component target, int x, int y, int dropAction,
			int actions, long[] formats, long context)
	{
		Private.call(p, SunDropTargetContextPeer.class, "handleDropMessage", target, x, y, dropAction, actions, formats,
				context);
		return 0;
	}

	public static void fwdHandleExit(CheerpJDropTargetContextPeer p, Component target, long context)
	{
		Private.call(p, SunDropTargetContextPeer.class, "handleExitMessage", target, context);
	}

	/** The file name, the one format that a drag from outside offers. */
	public static Object getNativeData(long nativeContext, long format)
	{
		File file = Page.droppedFiles.get(nativeContext);
		return file == null || format != CheerpJDataTransferer.FILE_NAME_FORMAT_ID ? null : file.getPath().getBytes();
	}

	public static void freeTransferData(int nativeContext)
	{
		Page.droppedFiles.remove((long) nativeContext);
	}
}
