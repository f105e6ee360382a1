/*
 * Wraps one view's input for the engine. Key events go to KeyInput, and touches go to one of two
 * touch readers, which is picked once at construction and then fixed for this object's life. The
 * scale factors are handed to that touch reader.
 */
package com.valnerio.ProjectStar.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.valnerio.ProjectStar.framework.Input;

import java.util.List;

/**
 * Keys and touches of one view. Touches are tracked per pointer where the device has multitouch.
 */
public final class DeviceInput implements Input {

	private KeyInput keyInput;
	private TouchInput touchInput;

	public DeviceInput(Context context, View view, float scaleX, float scaleY) {
		this.keyInput = new KeyInput(view);
		// The multitouch reader is used only when the device reports that feature; otherwise the
		// single-touch reader is used.
		if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) {
			this.touchInput = new MultiTouchInput(view, scaleX, scaleY);
		} else {
			this.touchInput = new SingleTouchInput(view, scaleX, scaleY);
		}
	}

	@Override
	public final List getTouchEvents() {
		return this.touchInput.consumeEvents();
	}

	@Override
	public final List getKeyEvents() {
		return this.keyInput.consumeEvents();
	}
}
