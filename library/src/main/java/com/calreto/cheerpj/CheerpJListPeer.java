/*
 * Displays an AWT List as an HTML select element whose items, selection and mode are kept by
 * native methods. The constructor copies the List's state into the element in a set order:
 * handler, items, visible index, mode, then selection. Sizes are measured by laying out a hidden
 * probe select in the display element. Item and action events come back through the two private
 * handlers and are posted on the target.
 */
package com.calreto.cheerpj;

import java.awt.Dimension;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.peer.ListPeer;

public class CheerpJListPeer extends CheerpJDomPeer implements ListPeer
{
    Object currentSelection;
    CheerpJListPeer(List target)
    {
        super(target, "select");
        currentSelection = null;
        initializeHandler();
        List list = (List)this.target;
        int items = list.getItemCount();
        for(int i=0;i<items;i++)
        {
            String item = list.getItem(i);
            // Index -1 adds each item at the end, so the DOM order matches the List's order.
            add(item, -1);
        }
        int idx = list.getVisibleIndex();
        if (idx >= 0)
            makeVisible(idx);
        // The mode is set before the selection is copied, so a multiple-mode List can keep more
        // than one index selected.
        setMultipleMode(list.isMultipleMode());
        if (items > 0)
        {
            //Make sure no item is selected at the beginning
            deselect(0);
        }
        int[] selectedIndexes = list.getSelectedIndexes();
        for(int i=0;i<selectedIndexes.length;i++)
            select(selectedIndexes[i]);
       
        // The select's size attribute is the List's row count, so that many rows show at once.
        DomUtils.setAttribute(domElem, "size", Integer.toString(target.getRows()));

        // Keeps the browser's default handling of the keys named LEFT and RIGHT from acting on the
        // select.
        addDefaultPreventedKeyCode(LEFT);
        addDefaultPreventedKeyCode(RIGHT);
    }

    @Override
    public boolean isFocusable()
    {
        return true;
    }

    private native void initializeHandler();
    @Override
    public native int[] getSelectedIndexes();
    @Override
    public native void add(String item, int index);
    @Override
    public native void delItems(int start, int end);
    @Override
    public native void removeAll();
    @Override
    public native void select(int index);
    @Override
    public native void deselect(int index);
    @Override
    public native void makeVisible(int index);
    @Override
    public native void setMultipleMode(boolean m);
    @Override
    public Dimension getPreferredSize(int v)
    {
        // Preferred and minimum size are the same measurement.
        return getMinimumSize(v);
    }
    public Dimension getMinimumSize(int v)
    {
        Object probe = DomUtils.allocateElement("select");
        // visibility hidden still lays the probe out, so it has a real size while staying
        // invisible.
        DomUtils.setStyle(probe, "visibility", "hidden");
        DomUtils.setAttribute(probe, "size", Integer.toString(v));
        for(int i=0;i<v;i++)
        {
            Object opt = DomUtils.allocateElement("option");
            // Every probe row uses the same 15-character text, so the width does not depend on the
            // list's actual items.
            DomUtils.setText(opt, "0123456789abcde");
            DomUtils.appendChild(probe, opt);
        }
        Object domDiv = DomUtils.getDisplayElement();
        DomUtils.appendChild(domDiv, probe);
        int w = DomUtils.getOffsetWidth(probe);
        int h = DomUtils.getOffsetHeight(probe);
        // The probe is removed once measured, leaving the display element as it was.
        DomUtils.removeElement(probe);

        return new Dimension(w, h);
    }

    private void handleItemEvent(int id, int index, int stateChange)
    {
        // Only ITEM_STATE_CHANGED is turned into an event; other ids are dropped.
        if (id != ItemEvent.ITEM_STATE_CHANGED)
            return;
        postEvent(new ItemEvent((List)target, id, index, stateChange));
    }
    private void handleActionEvent(int id, String command, int modifiers)
    {
        // Only ACTION_PERFORMED is posted; other ids are dropped.
        if (id != ActionEvent.ACTION_PERFORMED)
            return;
        postEvent(new ActionEvent(target, id, command, modifiers));
    }
}
