package VelveNo.icc_worldcup_2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BitmapFont;
import unnamed.GameImage;
import unnamed.ImageLoader;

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
			String path = ImageLoader.getString(14 << 10 | n);
			String name = "rp14part" + (n + 1);
			assertEquals("/res/raw/" + name + ".wav", path);
			// MediaSourceFactory.create looks the file up by this name
			int id = resources.getIdentifier(name, "raw", packageName);
			assertNotEquals(name, 0, id);
			assertEquals(name, R.raw.class.getField(name).getInt(null), id);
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
