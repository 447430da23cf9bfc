package unnamed;
public final class GameScreen extends Sprite2 {
  public static Game game; public static boolean boostReady, dragAllowed, paused, isLoaded, firstPlayerTurn, altLayout;
  public static int lastKey, currentScreen, state; public static float scaleFactor = 1f; public static Rect2 bottomBounds = new Rect2();
  public static java.util.Vector fontSet = new java.util.Vector(); public static MoveController battingData; public static GameScreen instance;
  public static SoundManager audio;
  public int launchAngle; public AnimationPlayer arc1; public GameOverlay dialog; public boolean forceSwitch;
  public static GameScreen getInstance() { return instance; }
  public static void resetSession() {}
  public static void setViewOffset(int a, int b) {}
  public void loadTextures() {} public void setupTextureParams() {}
  public void accumulateScroll(int factor, boolean hit) {}
}
