/*
 * Converts touches on a view into pooled TouchEvents, scaling coordinates by scaleX and scaleY.
 * onTouch queues events into pendingEvents under the instance lock. consumeEvents returns the
 * previous batch to the pool, then moves the queued events into events and returns that list.
 */
package com.valnerio.ProjectStar.platform;

import android.view.MotionEvent;
import android.view.View;

import com.valnerio.ProjectStar.framework.ObjectPool;
import com.valnerio.ProjectStar.framework.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public final class SingleTouchInput implements TouchInput {
	
	private List events;
	private List pendingEvents;
	private ObjectPool eventPool;
	private float scaleX;
	private float scaleY;
	
	public SingleTouchInput(View view, float scaleX, float scaleY) {
		events = new ArrayList();
		pendingEvents = new ArrayList();
		SingleTouchFactory factory = new SingleTouchFactory(this);
		eventPool = new ObjectPool(factory, 100);
		view.setOnTouchListener(this);
		
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	
	@Override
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
	public final boolean onTouch(View v, MotionEvent event) {
		synchronized(this) {
			// Actions other than the four below queue no event.
			TouchEvent touchEvent = (TouchEvent)eventPool.obtain();
			// Event types: 0 = down, 1 = up, 2 = dragged, 3 = cancelled
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchEvent.type = 0;
					break;
					
				case MotionEvent.ACTION_MOVE:
					touchEvent.type = 2;
					break;
					
				case MotionEvent.ACTION_UP:
					touchEvent.type = 1;
					break;
					
				case MotionEvent.ACTION_CANCEL:
					touchEvent.type = 3;
					break;

				default:
					// The event taken for this call goes straight back to the pool.
					eventPool.free(touchEvent);
					return true;
			}
			// getX and getY read the first pointer; x 300 with scaleX 0.5 becomes 150.
			touchEvent.x = (int)(event.getX() * scaleX);
			touchEvent.y = (int)(event.getY() * scaleY);
			pendingEvents.add(touchEvent);
			// Returning true claims the gesture, so its later events keep coming here.
			return true;
		}
	}
}
