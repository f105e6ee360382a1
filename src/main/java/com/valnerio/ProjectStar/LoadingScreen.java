package com.valnerio.ProjectStar;

import com.valnerio.ProjectStar.board.MenuAssetLoader;
import com.valnerio.ProjectStar.framework.Engine;
import com.valnerio.ProjectStar.framework.Screen;

/**
 * Runs its loader on its first frame. On its own it is the way back to the menu: MenuAssetLoader,
 * which ends by opening TitleScreen.
 */
public class LoadingScreen extends Screen {

	private Runnable loader;

	public LoadingScreen(Engine engine) {
		this(engine, new MenuAssetLoader(engine));
	}

	protected LoadingScreen(Engine engine, Runnable loader) {
		super(engine);
		this.loader = loader;
	}

	@Override
	public void update(float deltaTime) {
		loader.run();
	}

	@Override
	public void present(float deltaTime) {
	}

	@Override
	public void pause() {
	}
}
