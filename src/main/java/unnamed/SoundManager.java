/*
 * Preloads five sound events into a five-player pool and plays them on channel 0. Event 4's
 * resource depends on whether screenWidth is at most 427, and play reuses player 4 for any
 * resource. triggerSound starts an event only when isPlayingAny(0) is false, stopping channel 0
 * first.
 */
package unnamed;

import Default.CricketMidlet;

public final class SoundManager {

	/**
	 * The first loadResource argument is the event id, 0 to 4, within this pool of 5.
	 */
	public SoundPlayerPool soundPlayer = new SoundPlayerPool(CricketMidlet.game, 5);
	public static boolean soundEnabled = false;

	private synchronized void loadEvent(byte eventId) {

		switch (eventId) {
		case 0:
			soundPlayer.loadResource(eventId, 0x3803, 1, 0);
			break;
		case 1:
			soundPlayer.loadResource(eventId, 0x3802, 1, 0);
			break;
		case 2:
			soundPlayer.loadResource(eventId, 0x3801, 1, 0);
			break;
		case 3:
			soundPlayer.loadResource(eventId, 0x3800, 1, 0);
			break;
		case 4:
			if (CricketGame.screenWidth <= 427) {
				soundPlayer.loadResource(eventId, 0x3804, 1, 0);
			} else {
				soundPlayer.loadResource(eventId, 0x3805, 1, 0);
			}
			break;
		}
	}

	public final synchronized void initSounds() {

		loadEvent((byte) 0);
		loadEvent((byte) 1);
		loadEvent((byte) 2);
		loadEvent((byte) 3);
		loadEvent((byte) 4);
		ImageLoader.resetLoader();
	}

	/**
	 * Plays one sound of the packs on channel 0, loaded as player 4 in place of event 4's sound.
	 */
	public final synchronized void play(int resourceId) {
		soundPlayer.loadResource(4, resourceId, 1, 0);
		soundPlayer.requestSlot(0, 4);
	}

	/**
	 * Not synchronized, unlike the other public methods.
	 */
	public final void stopSound() {
		soundPlayer.releaseSlotAt(0);
	}

	public final synchronized void triggerSound(byte eventId) {
		if (!soundPlayer.isPlayingAny(0)) {
			stopSound();
			soundPlayer.requestSlot(0, eventId);
		}
	}

}
