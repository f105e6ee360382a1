package com.valnerio.ProjectStar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start on this machine: mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 * [-Dlarge=true] [-Dsteps="tap:X,Y drag:X1,Y1,X2,Y2 key:CODE type:TEXT wait:SECONDS"]. Each step goes
 * to the app's view; what the view then shows is saved as target/launch/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() {
		AppHost host = new AppHost(Boolean.getBoolean("large"));
		host.run(0.3);
		show(host, 0, "start");
		String steps = System.getProperty("steps", "").trim();
		int number = 1;
		for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
			String[] parts = step.split(":", 2);
			String[] values = parts[1].split(",");
			switch (parts[0]) {
			case "tap":
				host.tap(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
				break;
			case "drag":
				host.drag(Integer.parseInt(values[0]), Integer.parseInt(values[1]), Integer.parseInt(values[2]),
						Integer.parseInt(values[3]));
				break;
			case "key":
				host.key(Integer.parseInt(parts[1]));
				break;
			case "type":
				host.type(parts[1]);
				break;
			case "wait":
				host.run(Double.parseDouble(parts[1]));
				break;
			default:
				throw new IllegalArgumentException("Unknown step " + step);
			}
			host.run(0.3);
			show(host, number++, step);
		}
	}

	private static void show(AppHost host, int number, String step) {
		host.save(new File(String.format("target/launch/%02d.png", number)));
		System.out.printf("%02d %s -> %s, state %d%n", number, step, host.screen().getClass().getSimpleName(), host.state());
	}
}
