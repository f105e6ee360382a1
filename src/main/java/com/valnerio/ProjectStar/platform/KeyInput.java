/*
 * Listens for keys on a view, records which key codes are held, and queues one pooled event per
 * press or release. The listener adds events to pendingEvents under the instance lock.
 * consumeEvents returns the previous batch to the pool, then moves the queued events into events
 * for the caller.
 */
package com.valnerio.ProjectStar.platform;

import android.view.KeyEvent;
import android.view.View;

import com.engine.input.events.KeyInputEvent;
import com.valnerio.ProjectStar.framework.ObjectPool;

import java.util.ArrayList;
import java.util.List;

public final class KeyInput implements View.OnKeyListener {

	private boolean[] keyStates;
	private List pendingEvents;
	private List events;
	private ObjectPool eventPool;
	
	public KeyInput(View view) {
		keyStates = new boolean[128];
		pendingEvents = new ArrayList();
		events = new ArrayList();
		KeyEventFactory factory = new KeyEventFactory(this);
		eventPool = new ObjectPool(factory, 100);
		view.setOnKeyListener(this);
		// The view must hold focus for key events to reach this listener.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}
	
	// Returns the events received since the last call; the previously returned ones go back to the pool.
	public final List consumeEvents() {
		synchronized(this) {
			int len = events.size();
			for(int i = 0; i < len; i++)
				eventPool.free(events.get(i));
			
			events.clear();
			events.addAll(pendingEvents);
			pendingEvents.clear();
			// The returned list is reused, so its events stay valid only until the next call.
			return events;
		}
	}
	
	@Override
	public final boolean onKey(View view, int keycode, KeyEvent event) {
		// ACTION_MULTIPLE events queue nothing.
		if(event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return false;
		
		synchronized(this) {
			KeyInputEvent keyEvent = (KeyInputEvent)eventPool.obtain();
			keyEvent.keyCode = keycode;
			keyEvent.keyChar = (char)event.getUnicodeChar();
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				keyEvent.type = 0;
				// Only codes 1 to 126 are tracked in the 128-entry table; other codes still queue
				// an event.
				if(keycode > 0 && keycode < 127)
					keyStates[keycode] = true;
			}
			if(event.getAction() == KeyEvent.ACTION_UP) {
				keyEvent.type = 1;
				if(keycode > 0 && keycode < 127)
					keyStates[keycode] = false;
			}
			pendingEvents.add(keyEvent);
		}
		// Returning false leaves the key for other handlers too.
		return false;
	}
}
