package com.valnerio.ProjectStar;

import com.valnerio.ProjectStar.board.AssetLoader;
import com.valnerio.ProjectStar.framework.Engine;

/**
 * The way into the game: its first frame runs AssetLoader, which ends by opening GameScreen.
 */
public final class GameLoadingScreen extends LoadingScreen {

	public GameLoadingScreen(Engine engine) {
		super(engine, new AssetLoader(engine));
	}
}
