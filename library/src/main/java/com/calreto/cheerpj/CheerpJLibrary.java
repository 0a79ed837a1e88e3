package com.calreto.cheerpj;

public class CheerpJLibrary
{
    static native void backstop(Object entry);
    static void run(Object entry)
    {
        // Only the first call receives the entry, later calls get null
        while(true)
        {
            // Clearing entry before the call means later loop passes get null; run never returns.
            Object current = entry;
            entry = null;
            backstop(current);
        }
    }
}
