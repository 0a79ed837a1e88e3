/*
 * A singleton that records the focused window and focus owner in two fields. Setters only store,
 * and getters return the last stored value; there is no native call or event.
 */
package com.calreto.cheerpj;

import java.awt.Component;
import java.awt.Window;

import sun.awt.KeyboardFocusManagerPeerImpl;

public class CheerpJKeyboardFocusManagerPeer extends KeyboardFocusManagerPeerImpl
{
    /**
     * Created when the class loads, so every caller reads and writes the same two fields.
     */
    static CheerpJKeyboardFocusManagerPeer instance = new CheerpJKeyboardFocusManagerPeer();
    private Window currentWindow;
    private Component currentOwner;
    public static CheerpJKeyboardFocusManagerPeer getInstance()
    {
        return instance;
    }
    @Override
    public void setCurrentFocusedWindow(Window win)
    {
        currentWindow = win;
    }
    @Override
    public Window getCurrentFocusedWindow()
    {
        return currentWindow;
    }
    @Override
    public void setCurrentFocusOwner(Component comp)
    {
        currentOwner = comp;
    }
    @Override
    public Component getCurrentFocusOwner()
    {
        return currentOwner;
    }
}
