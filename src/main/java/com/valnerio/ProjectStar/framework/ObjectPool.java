package com.valnerio.ProjectStar.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out freed objects again before asking the factory for new ones. At most max freed objects
 * are kept.
 */
public final class ObjectPool {

	private ObjectFactory factory;
	private List freeObjects;
	private int max;

	public ObjectPool(ObjectFactory factory, int max) {
		this.factory = factory;
		this.max = max;
		this.freeObjects = new ArrayList(max);
	}

	public final Object obtain() {
		if(this.freeObjects.isEmpty())
			return this.factory.createObject();
		return this.freeObjects.remove(this.freeObjects.size() - 1);
	}

	public final void free(Object object) {
		if(this.freeObjects.size() < this.max)
			this.freeObjects.add(object);
	}
}
