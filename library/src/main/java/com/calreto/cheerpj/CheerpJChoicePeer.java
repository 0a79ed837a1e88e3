/*
 * Mirrors an AWT Choice in a DOM select element. The constructor installs the native handler,
 * copies each item and the current selection into the element, and handleItemEvent applies an
 * index to the Choice and posts a SELECTED item event.
 */
package com.calreto.cheerpj;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.peer.ChoicePeer;

public class CheerpJChoicePeer extends CheerpJDomPeer implements ChoicePeer 
{
	CheerpJChoicePeer(Choice target)
	{
		super(target,"select");
        initializeHandler();
        Choice ch=(Choice)this.target;
        int cnt=ch.getItemCount();
        for(int i=0;i<cnt;i++)
        {
        	add(ch.getItem(i),-1);
        }
        int sel=ch.getSelectedIndex();
        // Choice.getSelectedIndex is -1 when nothing is selected, for example in an empty Choice,
        // so no selection is pushed to the element then.
        if(sel>=0)
        {
        	select(sel);
        }
    }
	public boolean isFocusable()
	{
		return true;
	}
	private native void initializeHandler();
	public native void add(String item, int index);
	public native void remove(int index);
	public native void removeAll();
	public native void select(int index);
	public native int getSelectedIndex();
	private void handleItemEvent(int i)
	{
		Choice ch=(Choice)this.target;
		// The Choice is updated before the event is posted, so listeners that read its selected
		// index see i.
		ch.select(i);
		postEvent(new ItemEvent(ch, ItemEvent.ITEM_STATE_CHANGED, ch.getItem(i), ItemEvent.SELECTED));
	}
}
