package com.valnerio.ProjectStar.framework;

import java.util.List;

/**
 * Each call returns the events since the previous one; the returned objects are reused after the
 * next call.
 */
public interface Input {
	List getTouchEvents();
	List getKeyEvents();
}
