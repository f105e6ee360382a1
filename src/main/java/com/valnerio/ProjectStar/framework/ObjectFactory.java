/*
 * Makes a new object whenever ObjectPool has no freed one to hand out.
 */
package com.valnerio.ProjectStar.framework;

public interface ObjectFactory {
	Object createObject();
}
