package com.valnerio.ProjectStar;

import com.valnerio.ProjectStar.board.AssetLoader2;
import com.valnerio.ProjectStar.framework.Engine;
import com.valnerio.ProjectStar.framework.Screen;

/**
 * The way back to the menu: its first frame runs AssetLoader2, which ends by opening TitleScreen.
 */
public class SaveScreen extends Screen {

	private Runnable loader;

	public SaveScreen(Engine engine) {
		this(engine, new AssetLoader2(engine));
	}

	protected SaveScreen(Engine engine, Runnable loader) {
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
