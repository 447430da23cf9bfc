package VelveNo.icc_worldcup_2011;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import unnamed.AnimationPlayer;
import unnamed.CricketGame;
import unnamed.ImageLoader;
import unnamed.TsvReader;

/**
 * The packs as the game reads them, through ImageLoader's one static reader, where no image is
 * decoded. Each test starts from a released reader, as the game does between packs.
 */
public class PackReaderTest {
	@Before
	public void resetLoader() {
		ImageLoader.resetLoader();
	}

	@Test
	public void sizeTablePackGivesAnAnimation() {
		// pack 6: entries end to end over parts 1-8; entry 0 is the batsman (Game.assignSpriteIds)
		AnimationPlayer player = new AnimationPlayer(null);
		player.load(6 << 10 | 0);
		assertEquals(1, player.layerCount);
		assertEquals(0, player.cells[0][0].x);
		assertEquals(40, player.cells[0][0].width);
		assertEquals(80, player.cells[0][0].height);
		assertEquals(12, player.objectCount);
		assertEquals(12, player.sequences[0].length);
		assertEquals(11, player.sequences[11].length);
		// the walk of sequence 10 moves the anchor from 20 to 0
		assertEquals(20, player.sequences[10].entries[0].anchorX);
		assertEquals(0, player.sequences[10].entries[10].anchorX);
	}

	@Test
	public void plainPacksGiveTheStringTableAndTheGrid() {
		// 19:5, sized and filled as CricketGameCanvas.init does
		String[] strings = new String[CricketGame.countLines(0x4c05)];
		CricketGame.loadStrings(0x4c05, strings);
		assertTrue(strings.length + " lines", strings.length >= 238);
		assertEquals("Yes", strings[3]);
		assertEquals("Team 1", strings[152]);
		assertEquals("Start a new game? The saved game will be lost.", strings[237]);
		assertTrue(strings[strings.length - 1] != null);

		// pack 3, entry 0: the challenge table (MatchScreen.showSummary), 20 rows of 5
		ImageLoader.resetLoader();
		int[][] grid = CricketGame.loadGrid(3 << 10, 5, -1);
		assertEquals(20, grid.length);
		for (int[] row : grid) {
			assertEquals(5, row.length);
		}
		assertArrayEquals(new int[] { 150, 130, 2, 14, 0 }, grid[0]);
		assertArrayEquals(new int[] { 207, 168, 8, 17, 1 }, grid[19]);
	}

	@Test
	public void anEmptyCellOfATableGivesItsEndAlone() {
		TsvReader table = new TsvReader();
		assertTrue(table.openBytes("a\t\tc\r\n".getBytes(), null));
		assertArrayEquals(new byte[] { 'a', 0 }, (byte[]) table.getCell(0, 0));
		assertArrayEquals(new byte[] { 0 }, (byte[]) table.getCell(1, 0));
	}

	@Test
	public void aMissingPackOrEntryThrowsOnFirstAccess() {
		// no rp5.rp (a plain pack number): the open gives no stream, so no size table
		assertThrows(NullPointerException.class, () -> ImageLoader.getBytes(5 << 10));
		// no rp67part0.rp (67 tests as chunked: the shift wraps): the open throws and ensurePack
		// swallows it, so again no size table
		ImageLoader.resetLoader();
		assertThrows(NullPointerException.class, () -> ImageLoader.getBytes(67 << 10));

		// plain pack 19 has entries 0-5; chunked pack 21 (media table) has 0-32
		ImageLoader.resetLoader();
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> ImageLoader.getBytes(19 << 10 | 6));
		ImageLoader.resetLoader();
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> ImageLoader.getImage(21 << 10 | 33));
	}
}
