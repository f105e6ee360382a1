/*
 * Creates fresh KeyInputEvent objects for the ObjectPool that KeyInput takes its key events from.
 */
package com.valnerio.ProjectStar.platform;

import com.engine.input.events.KeyInputEvent;
import com.valnerio.ProjectStar.framework.ObjectFactory;

final class KeyEventFactory implements ObjectFactory {
	
	KeyEventFactory(KeyInput parent) {
	}
	
	@Override
	public final Object createObject() {
		return new KeyInputEvent();
	}
}
