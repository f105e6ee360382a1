/*
 * Creates fresh TouchEvent objects for the ObjectPool that SingleTouchInput takes its touch events
 * from.
 */
package com.valnerio.ProjectStar.platform;

import com.valnerio.ProjectStar.framework.ObjectFactory;
import com.valnerio.ProjectStar.framework.TouchEvent;

final class SingleTouchFactory implements ObjectFactory {
	
	SingleTouchFactory(SingleTouchInput input) {
	}
	
	@Override
	public final Object createObject() {
		return new TouchEvent();
	}

}
