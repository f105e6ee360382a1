package com.valnerio.ProjectStar.framework;

public abstract class Screen {

	protected final Engine engine;

	public Screen(Engine engine) {
		this.engine = engine;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public void resume() {
	}

	// The app is leaving the foreground.
	public void onPause() {
		pause();
	}

	// The window lost focus, e.g. to a dialog or the notification shade.
	public void onInterrupt() {
	}
}
