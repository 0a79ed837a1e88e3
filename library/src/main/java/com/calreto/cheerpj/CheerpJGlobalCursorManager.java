/*
 * Keeps the last component under the mouse and the mouse position, which other code in the package
 * sets through the two package-level setters. The GlobalCursorManager base class reads them back
 * through findHeavyweightUnderCursor and getCursorPos, and both ignore useCache. Cursor changes
 * are routed to the peer of the component's heavyweight ancestor.
 */
package com.calreto.cheerpj;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;

import sun.awt.AWTAccessor;
import sun.awt.GlobalCursorManager;
import sun.awt.SunToolkit;

public class CheerpJGlobalCursorManager extends GlobalCursorManager 
{
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    static CheerpJGlobalCursorManager instance = new CheerpJGlobalCursorManager();
    Component compUnderCursor;
    int lastCursorX, lastCursorY;

    public static CheerpJGlobalCursorManager getInstance() 
    {
        return instance;
    }

    protected Component findHeavyweightUnderCursor( boolean useCache )
    {
        return compUnderCursor;
    }

    protected Point getLocationOnScreen(Component comp)
    {
        return comp.getLocationOnScreen();
    }

    protected void getCursorPos(Point p) 
    {
        p.x = lastCursorX;
        p.y = lastCursorY;
    }

    protected void setCursor(Component comp, Cursor cursor, boolean useCache) 
    {
        // Lightweight components have no peer of their own, so the cursor goes on the heavyweight
        // that hosts them; with no such ancestor nothing happens.
        Component c = SunToolkit.getHeavyweightComponent(comp);
        if (c == null) return;

        // Assumes every heavyweight peer is a CheerpJComponentPeer; any other peer type would fail
        // this cast.
        final CheerpJComponentPeer peer = (CheerpJComponentPeer)AWTAccessor.getComponentAccessor().getPeer(c);
        if (peer == null) return;

        peer.setCursor(cursor);
    }

    void setCompUnderCursor(Component c) {
        compUnderCursor = c;
    }

    void setLastCursorPos(int x, int y) {
        lastCursorX = x;
        lastCursorY = y;
    }
}
