/*
 * A touch listener whose queued events are collected through consumeEvents.
 */
package com.valnerio.ProjectStar.platform;

import android.view.View;

import java.util.List;

public interface TouchInput extends View.OnTouchListener {
	List consumeEvents();
}
