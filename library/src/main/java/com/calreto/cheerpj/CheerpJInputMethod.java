/*
 * Connects AWT's input method framework to the browser's text composition box for the focused
 * component. The framework reports focus through setAWTFocussedComponent, activation through
 * activate/deactivate, and client window moves through notifyClientWindowChange. Each of these
 * re-places or toggles the composition box on the focused component's display. Composed text comes
 * back through postInputMethodEvent, which queues an InputMethodEvent on that component.
 */
package com.calreto.cheerpj;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputMethodEvent;
import java.awt.font.TextHitInfo;
import java.awt.im.InputMethodRequests;
import java.awt.im.spi.InputMethodContext;
import java.text.AttributedString;
import java.util.Locale;

import sun.awt.SunToolkit;
import sun.awt.im.InputMethodAdapter;

public class CheerpJInputMethod extends InputMethodAdapter
{
    Locale currentLocale;
    Component focusedComp;
    boolean isEnabled;

    /**
     * Created lazily on first getInstance call and shared by every input context.
     */
    static CheerpJInputMethod instance = null;

    static CheerpJInputMethod getInstance()
    {
         if (instance == null)
             instance = new CheerpJInputMethod();

         return instance;
    }

    private CheerpJInputMethod()
    {
         // The locale is fixed when the instance is built and never changes afterwards.
         currentLocale = ((CheerpJToolkit)Toolkit.getDefaultToolkit()).getDefaultKeyboardLocale();
    }

    public void setInputMethodContext(InputMethodContext context) 
    {
        // Turning this on makes the framework call notifyClientWindowChange when the client window
        // moves, so the box follows it.
        context.enableClientWindowNotification(this, true);
    }

    public boolean setLocale(Locale locale)
    {
        // Only the locale captured at construction is supported; any other locale is refused and
        // the current one is kept.
        if (locale.equals(currentLocale))
            return true;
        else
            return false;
    }

    public Locale getLocale()
    {
        return currentLocale;
    }

    public void setCharacterSubsets(Character.Subset[] subsets)
    {
        
    }

    public void setCompositionEnabled(boolean enable)
    {
        throw new UnsupportedOperationException("");
    }

    private static native boolean isCompositionGloballyEnabled();

    public boolean isCompositionEnabled()
    {
        throw new UnsupportedOperationException("");
    }

    public void dispatchEvent(AWTEvent event)
    {
        moveCompositionBox();
    }

    void moveCompositionBox()
    {
        Component c = focusedComp;
        if (c == null)
            return;

        CheerpJDisplay display = CheerpJToolkit.getDisplay(c);
        // A component without InputMethodRequests cannot report a caret position, so composition
        // is turned off instead of showing a box in the wrong place.
        InputMethodRequests req = focusedComp.getInputMethodRequests();
        if (req == null)
        {
            display.enableComposition(false);
            return;
        }
        // Places the box at the text location before offset 0.
        Rectangle textBox = req.getTextLocation(TextHitInfo.beforeOffset(0));
        // A zero-width caret rectangle is widened to 1, so a 0x16 caret rectangle becomes a 1x16
        // box.
        display.moveCompositionBox(textBox.x, textBox.y, textBox.width > 0 ? textBox.width : 1, textBox.height);
    }

    public void notifyClientWindowChange(Rectangle bounds)
    {
        moveCompositionBox();
    }

    public void activate()
    {
        Component c = focusedComp;
        if (c == null)
            return;
        // Composition is enabled only when both a component has focus and the native global flag
        // allows it.
        if (!isCompositionGloballyEnabled())
            return;

        CheerpJDisplay display = CheerpJToolkit.getDisplay(c);
        display.enableComposition(true);
        // Enabling comes first so the box is positioned once it exists.
        moveCompositionBox();
    }

    public void deactivate(boolean isTemporary)
    {
        Component c = focusedComp;
        if (c == null)
            return;

        CheerpJDisplay display = CheerpJToolkit.getDisplay(c);
        display.enableComposition(false);
    }

    public void hideWindows()
    {
         
    }

    public void removeNotify()
    {

    }

    public void endComposition()
    {

    }

    public void dispose()
    {

    }

    public Object getControlObject()
    {
        return null;
    }

    public void disableInputMethod()
    {

    }

    public String getNativeInputMethodInfo()
    {
        return null;
    }

    protected void setAWTFocussedComponent(Component component)
    {
        focusedComp = component;
        moveCompositionBox();
    }

    void postInputMethodEvent(String str, boolean committed)
    {
        Component c = focusedComp;
        if (c == null)
            return;

         AttributedString text = new AttributedString(str);
         // A committed string reports all of its characters as committed (e.g. "abc" gives 3);
         // otherwise 0 marks the whole string as still being composed. No caret or visible
         // position is given.
         InputMethodEvent event = new InputMethodEvent(c, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, text.getIterator(), committed ? str.length() : 0, null, null);
         // Posted to the focused component's AppContext queue rather than dispatched directly.
         SunToolkit.postEvent(SunToolkit.targetToAppContext(c), event);
    }
}
