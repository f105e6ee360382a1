/*
 * Turns multi-pointer touches on a view into pooled TouchEvents with coordinates scaled by scaleX
 * and scaleY. onTouch runs under the instance lock, records each pointer's last position and
 * pressed state by pointer id, and queues events in events. consumeEvents frees the batch it
 * returned last time, then moves the queued events into pendingEvents and returns that list.
 */
package com.valnerio.ProjectStar.platform;

import android.view.MotionEvent;
import android.view.View;

import com.valnerio.ProjectStar.framework.ObjectPool;
import com.valnerio.ProjectStar.framework.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public final class MultiTouchInput implements TouchInput {
	
	private boolean[] pressed;
	private int[] pointerX;
	private int[] pointerY;
	private List pendingEvents;
	private List events;
	private ObjectPool eventPool;
	private float scaleX;
	private float scaleY;
	
	public MultiTouchInput(View view, float scaleX, float scaleY) {
		// These arrays are indexed by pointer id, so ids 0 to 19 fit.
		pressed = new boolean[20];
		pointerX = new int[20];
		pointerY = new int[20];
		pendingEvents = new ArrayList();
		events = new ArrayList();
		MultiTouchFactory factory = new MultiTouchFactory(this);
		eventPool = new ObjectPool(factory, 100);
		
		view.setOnTouchListener(this);
		
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	
	@Override
	public final List consumeEvents() {
		synchronized(this) {
			int len = pendingEvents.size();
			for(int i = 0; i < len; i++)
				eventPool.free(pendingEvents.get(i));
			
			pendingEvents.clear();
			pendingEvents.addAll(events);
			events.clear();
			// The returned list is reused, so its events stay valid only until the next call.
			return pendingEvents;
		}
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		synchronized(this) {
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			// The pointer index sits in bits 8 to 15 of the action, so action 0x0105 gives index
			// 1, and the masked action is ACTION_POINTER_DOWN.
			int pointerIndex = (event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT) & 0xff;
			int pointerId = event.getPointerId(pointerIndex);
			
			// Event types: 0 = down, 1 = up, 2 = dragged
			switch(action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					TouchEvent down = (TouchEvent)eventPool.obtain();
					down.type = 0;
					// Raw view coordinates are scaled, so x 540 with scaleX 0.5 becomes 270.
					down.x = pointerX[pointerId] = (int)(event.getX(pointerIndex) * scaleX);
					down.y = pointerY[pointerId] = (int)(event.getY(pointerIndex) * scaleY);
					pressed[pointerId] = true;
					events.add(down);
					break;
				
				// A cancel is reported as a release, type 1.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP:
					TouchEvent up = (TouchEvent)eventPool.obtain();
					up.type = 1;
					up.x = pointerX[pointerId] = (int)(event.getX(pointerIndex) * scaleX);
					up.y = pointerY[pointerId] = (int)(event.getY(pointerIndex) * scaleY);
					pressed[pointerId] = false;
					events.add(up);
					break;
					
				case MotionEvent.ACTION_MOVE:
					// A move event carries every active pointer, so one drag event is queued per
					// pointer, and pressed is left as it was.
					int pointerCount = event.getPointerCount();
					for(int i = 0; i < pointerCount; i++) {
						pointerIndex = i;
						pointerId = event.getPointerId(pointerIndex);
						TouchEvent drag = (TouchEvent)eventPool.obtain();
						drag.type = 2;
						drag.x = pointerX[pointerId] = (int)(event.getX(pointerIndex) * scaleX);
						drag.y = pointerY[pointerId] = (int)(event.getY(pointerIndex) * scaleY);
						events.add(drag);
					}
					break;
			}
			// Returning true claims the gesture, so the rest of its events keep coming to this
			// listener.
			return true;
		}
	}
}
