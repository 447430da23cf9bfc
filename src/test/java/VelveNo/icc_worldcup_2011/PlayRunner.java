package VelveNo.icc_worldcup_2011;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game and plays the steps of -Dplay, separated by ';':
 * wait MS, tap X Y, drag X1 Y1 X2 Y2, key NAME (BACK, MENU, DPAD_LEFT, 5, ...),
 * background, foreground, shot NAME (saves target/play/NAME.png).
 * Run only when named: mvn -q test -Dtest=PlayRunner -Dplay="wait 3000; shot start"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRunner {
	@Test
	public void play() throws Exception {
		GameHost host = new GameHost();
		try {
			for (String step : System.getProperty("play", "").split(";")) {
				String[] word = step.trim().split("\\s+");
				if (word[0].isEmpty()) {
					continue;
				}
				System.out.println("play: " + step.trim());
				switch (word[0]) {
				case "wait":
					host.run(Long.parseLong(word[1]));
					break;
				case "tap":
					host.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					break;
				case "drag":
					host.drag(Integer.parseInt(word[1]), Integer.parseInt(word[2]), Integer.parseInt(word[3]), Integer.parseInt(word[4]));
					break;
				case "key":
					host.key(word[1]);
					break;
				case "background":
					host.background();
					break;
				case "foreground":
					host.foreground();
					break;
				case "shot":
					host.frames(2);
					host.shot(new File("target/play", word[1] + ".png"));
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + step.trim());
				}
			}
		} finally {
			host.stop();
		}
	}
}
