/*
 * Creates fresh TouchEvent objects for the ObjectPool that MultiTouchInput takes its touch events
 * from.
 */
package com.valnerio.ProjectStar.platform;

import com.valnerio.ProjectStar.framework.ObjectFactory;
import com.valnerio.ProjectStar.framework.TouchEvent;

final class MultiTouchFactory implements ObjectFactory {
	
	MultiTouchFactory(MultiTouchInput parent) {
	}
	
	@Override
	public final Object createObject() {
		return new TouchEvent();
	}

}
