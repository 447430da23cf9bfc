package VelveNo.icc_worldcup_2011;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.BitmapFont;
import unnamed.DisplayContext;
import unnamed.GameImage;
import unnamed.ImageLoader;
import unnamed.MediaSourceFactory;
import unnamed.Player;

/**
 * The packs' images, font and sounds as the game loads them, and the raw resources behind them.
 * No activity runs, so nothing else uses ImageLoader's static reader meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PackImagesTest {
	@Before
	public void resetLoader() {
		ImageLoader.resetLoader();
	}

	private static void assertSize(int width, int height, GameImage image) {
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
	}

	@Test
	public void imagesOfAMediaTableAndASizeTablePack() {
		// pack 21: each entry its own PNG file, read by path; 4 is barIcon, 32 the last
		assertSize(64, 48, ImageLoader.getImage(21 << 10 | 4));
		assertSize(44, 36, ImageLoader.getImage(21 << 10 | 32));
		// pack 6: decoded from the entry's slice of the parts in memory; 2 is the crease marks
		ImageLoader.resetLoader();
		assertSize(30, 12, ImageLoader.getImage(6 << 10 | 2));
	}

	@Test
	public void bitmapFontFromThePlainPack() {
		// 19:1, as CricketGame.init loads it into font slot 1
		BitmapFont font = new BitmapFont();
		assertTrue(font.openResource(19 << 10 | 1, null));
		assertEquals(18, font.height);
		assertEquals(18, font.image.getHeight());
		assertTrue(font.getAdvance((byte) 'W') > font.getAdvance((byte) '.'));
	}

	@Test
	public void soundsOfPack14AreRawResources() throws ReflectiveOperationException {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		for (int n = 0; n < 6; n++) {
			String path = ImageLoader.getResourcePath(14 << 10 | n);
			String name = "rp14part" + (n + 1);
			assertEquals("/res/raw/" + name + ".wav", path);
			// MediaSourceFactory.create looks the file up by this name
			int id = resources.getIdentifier(name, "raw", packageName);
			assertNotEquals(name, 0, id);
			assertEquals(name, R.raw.class.getField(name).getInt(null), id);
		}
	}

	/** A sound as the pool makes it, by resource name, through an activity that is not started. */
	@Test
	public void aSoundByNameEndsEachTimeItPlays() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		DisplayContext.setActivity(Robolectric.buildActivity(ICC_WORLDCUP_2011Activity.class).get());
		try {
			// a bare name shorter than "file://" is a resource too (300: prepared)
			assertEquals(300, MediaSourceFactory.create("rp13").getState());
			Player sound = MediaSourceFactory.create("rp14part1");
			for (int n = 1; n <= 2; n++) {
				sound.start();
				assertEquals(400, sound.getState());
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
				assertEquals("play " + n + " done", 300, sound.getState());
			}
		} finally {
			DisplayContext.setActivity(null);
		}
	}

	@Test
	public void aaptIdsEqualRJava() throws IllegalAccessException {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		Field[] fields = R.raw.class.getFields();
		assertTrue(fields.length > 0);
		for (Field field : fields) {
			assertEquals(field.getName(), field.getInt(null), resources.getIdentifier(field.getName(), "raw", packageName));
		}
	}
}
