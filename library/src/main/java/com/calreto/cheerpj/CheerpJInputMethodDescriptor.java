/*
 * Makes the input method known to AWT's input method framework. It offers exactly one locale, the
 * toolkit's default keyboard locale, reports that list as fixed, and hands out the shared
 * CheerpJInputMethod singleton.
 */
package com.calreto.cheerpj;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.im.spi.InputMethod;
import java.awt.im.spi.InputMethodDescriptor;
import java.util.Locale;

public class CheerpJInputMethodDescriptor implements InputMethodDescriptor 
{
    public Locale[] getAvailableLocales() throws AWTException
    {
        CheerpJToolkit toolkit = (CheerpJToolkit)Toolkit.getDefaultToolkit();
        return new Locale[] { toolkit.getDefaultKeyboardLocale() };
    }

    public boolean hasDynamicLocaleList()
    {
        return false;
    }

    public String getInputMethodDisplayName(Locale inputLocale, Locale displayLanguage)
    {
        return "CheerpJInputMethod";
    }

    public Image getInputMethodIcon(Locale inputLocale) 
    {
        return null;
    }

    public InputMethod createInputMethod() throws Exception 
    {
         // Every call returns the same instance, so all input contexts share one input method and
         // its focus state.
         return CheerpJInputMethod.getInstance();
    }
}
