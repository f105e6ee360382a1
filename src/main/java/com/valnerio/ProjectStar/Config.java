package com.valnerio.ProjectStar;

import android.graphics.Matrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The layout chosen at the start and the settings, saved to one file in the app's private storage.
 */
public final class Config {

	public static int screenWidth;
	public static int screenHeight;
	public static boolean largeScreen;
	// Ends in "/": one asset folder per layout.
	public static String assetRoot;
	// Scales the common/ art, made for 720 pixels high, to the layout.
	public static Matrix scaleMatrix;
	public static Theme theme = new Theme();
	public static Settings settings = new Settings();
	private static File file;

	// Reads the settings saved in file, or the defaults when there are none.
	public static void load(File file) {
		Config.file = file;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			settings = (Settings) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			settings = new Settings();
		}
	}

	public static void save() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(settings);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
