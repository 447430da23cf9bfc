/*
 * Holds the game's shared state in static fields and provides helpers for drawing, text styling,
 * random numbers and parsing text resources. The constructor records the instance, takes the
 * screen size from CricketGameCanvas and builds a Layout. init() then creates the canvas, timer,
 * text renderer, paint state, random generator and match objects, loads the images and four fonts,
 * and sets menu and match defaults. Many helpers read statics that only init() assigns (text,
 * paint, random, screenRect, barIcon, panelRect), so init() must run before them. The text-style
 * helpers share one TextState: each copies the renderer's style into paint, changes some fields
 * and applies it back.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.util.Objects;
import java.util.Random;

public final class CricketGame {
   public static boolean leftKeyPressed = false;
   public static boolean rightKeyPressed = false;
   public static boolean firstLeftPressed = false;
   public static boolean firstRightPressed = false;
   public static boolean secondLeftPressed = false;
   public static boolean secondRightPressed = false;
   public static boolean yesPressed = false;
   public static boolean noPressed = false;
   public static SortingNetwork cupNetwork = null;
   public static boolean initialized;
   public static int tempA = 0;
   public static int tempB = 0;
   public static int tempC = 0;
   public static int tempD = 0;
   public static Layout layout;
   public static CanvasPainter painter;
   public static ClipCanvas canvas;
   public static FrameTimer timer;
   public static TextRenderer text;
   public static TextState paint = null;
   public static TextBox display;
   public static DisplaySettings displayHud = null;
   public static boolean showStats = false;
   public static MatchScreen screenState;
   public static Image footerIcon = null;
   public static Image headerIcon = null;
   public static Image barIcon = null;
   public static SaveData saveData;
   public static String[] stringsA;
   public static String[] aboutStrings;
   public static String[] helpStrings;
   public static int menuScreen = 0;
   public static int menuSelection = 0;
   public static int gameMode;
   public static boolean pending;
   public static MatchSides handler = null;
   public static Image pressedKeyIcon = null;
   public static Image yesKeyIcon = null;
   public static Image noKeyIcon = null;
   public static Image selectKeyIcon = null;
   public static Image backKeyIcon = null;
   public static Image iconF = null;
   public static Image promptIcon = null;
   public static Image backgroundImage = null;
   public static Image yesArrow = null;
   public static Image noArrow = null;
   public static Image yesArrowPressed = null;
   public static Image noArrowPressed = null;
   public static Rect2 panelRect = null;
   /**
    * Allocated with 14 slots in init().
    */
   public static int[] battingOrder;
   public static int userTeam = 0;
   public static int opponentTeam = 0;
   public static int maxOvers = 0;
   public static int spanA = 0;
   public static int soundLabel = 0;
   public static int settingLabel = 0;
   public static int vibrationLabel = 0;
   public static int boostLabel = 0;
   public static int loadingTick = -1;
   public Rect2 cursor;
   public static Rect2 screenRect = null;
   /**
    * These defaults are replaced in the constructor by the CricketGameCanvas base dimensions.
    */
   public static int screenWidth = 240;
   public static int screenHeight = 320;
   public SoundManager soundManager;
   public String appName;
   public String appVersion;
   /**
    * Null until init(), so randomRange and randomBelow fail if called earlier.
    */
   public static Random random = null;
   public TsvReader reader = null;
   public boolean paused;
   /**
    * Set by the constructor, so it refers to the most recently constructed game.
    */
   public static CricketGame instance;
   public static int battingTeam;
   public static int bowlingTeam;
   public static int currentStage;
   public static boolean matchOver;
   public static boolean cheatEnabled;
   public static int totalCount;
   public static int lastIndexA;
   public static int lastIndexB;
   public static Image flagStrip = null;
   public static Image largeFlagStrip = null;

   public CricketGame() {
      instance = this;
      screenWidth = CricketGameCanvas.maxDimBase;
      screenHeight = CricketGameCanvas.minDimBase;
      // Layout reads screenWidth in its field initialisers and its constructor, so the screen size
      // must be assigned before this line.
      layout = new Layout();
   }

   /**
    * Asks the canvas to stop; its thread then ends, and the activity can join it.
    */
   public final void stopGame() {
      GameCanvas.instance.requestState(3);
   }

   /**
    * Builds a new one-pixel-wide rectangle as tall as the renderer's base line, replacing any
    * previous cursor; text must already exist.
    */
   public final void setCursorRect(int x, int y) {
      this.cursor = new Rect2();
      this.cursor.x = x;
      this.cursor.y = y;
      this.cursor.width = 1;
      this.cursor.height = text.getBaseLineHeight();
   }

   /**
    * Types 1 and 3 give 1 only for value 0, and type 2 gives 1 only for value 1; other values give
    * 0, and any other type gives -1. For example, ballOutcome(2, 0) returns 0 and ballOutcome(3,
    * 0) returns 1.
    */
   public static int ballOutcome(int type, int value) {
      int outcome = -1;
      switch(type) {
         case 1:
         case 3:
            if (value == 0) {
               outcome = 1;
            } else {
               outcome = 0;
            }
            break;
         case 2:
            if (value == 1) {
               outcome = 1;
            } else {
               outcome = 0;
            }
            break;
         default:
            outcome = -1;
      }
      return outcome;
   }

   /**
    * The bounds may be passed in either order, and both ends can be returned. After the swap,
    * upper holds the larger bound and max holds the smaller. For randomRange(5, 2) the result is
    * abs(nextInt()) % 4 + 2, which for non-negative abs values lies in 2..5.
    */
   public static int randomRange(int min, int max) {
      int result;
      if (max == min) {
         result = min;
      } else {
         int upper;
         if (max < min) {
            upper = min;
         } else {
            upper = max;
            max = min;
         }
         // min is reused here to carry the result.
         min = Math.abs(random.nextInt()) % (upper - max + 1) + max;
         result = min;
      }

      return result;
   }

   private static int fontIndexFor(int font, int color) {
      // Any colour other than -1 moves to the font four places on.
      return color != -1 ? font + 4 : font;
   }

   /**
    * The left bar is drawn only when leftKey is not -1 and has a string in stringsA. The right bar
    * follows the same rule for rightKey. Each argument must be -1 or a valid stringsA index.
    */
   public static void drawSoftKeys(int leftKey, int rightKey) {
      // Resets the text clip to the full screen and the canvas clip to the full screen, then
      // selects font 0, so clips left by earlier drawing cannot cut off the bars.
      setPaintClip(text, screenRect);
      painter.setClip(0, 0, screenWidth, screenHeight);
      setPaintFont(text, 0);
      if (leftKey != -1 && stringsA[leftKey] != null) {
         // The left bar sits at the bottom-left corner. The pressed overlay is drawn over the bar
         // and under the key icon, so the icon stays visible.
         ClipCanvas.drawImageRegion(barIcon, 0, screenHeight - barIcon.height, 0, 0, barIcon.width, barIcon.height, 0);
         if (leftKeyPressed) {
            ClipCanvas.drawImageRegion(pressedKeyIcon, 0, screenHeight - pressedKeyIcon.height, 0, 0, pressedKeyIcon.width, pressedKeyIcon.height, 0);
         }

         // Key 3 shows the yes icon aligned to the bottom edge, while keys 1 and 2 show the select
         // icon, which is 2 pixels in and vertically centred plus 2.
         if (leftKey == 3) {
            ClipCanvas.drawImageRegion(yesKeyIcon, 0, screenHeight - yesKeyIcon.height, 0, 0, yesKeyIcon.width, yesKeyIcon.height, 0);
         } else if (leftKey == 2 || leftKey == 1) {
            // "barIcon.height - selectKeyIcon.height >> 1" is half the height difference, because
            // subtraction binds tighter than shift. A 30-pixel bar and a 20-pixel rightKey give 5,
            // which centres the rightKey vertically.
            ClipCanvas.drawImageRegion(
               selectKeyIcon, 2, screenHeight - barIcon.height + (barIcon.height - selectKeyIcon.height >> 1) + 2, 0, 0, selectKeyIcon.width, selectKeyIcon.height, 0
            );
         }
      }

      if (rightKey != -1 && stringsA[rightKey] != null) {
         // The right bar and overlay are drawn with transform 2, anchored to the bottom-right
         // corner.
         ClipCanvas.drawImageRegion(barIcon, screenWidth - barIcon.width, screenHeight - barIcon.height, 0, 0, barIcon.width, barIcon.height, 2);
         if (rightKeyPressed) {
            ClipCanvas.drawImageRegion(pressedKeyIcon, screenWidth - pressedKeyIcon.width, screenHeight - pressedKeyIcon.height, 0, 0, pressedKeyIcon.width, pressedKeyIcon.height, 2);
         }

         // Keys 4 and 7 show the no icon 6 pixels from the right edge, and key 6 shows the back
         // icon 2 pixels in; both are centred vertically in the bar.
         if (rightKey == 4 || rightKey == 7) {
            ClipCanvas.drawImageRegion(
               noKeyIcon, screenWidth - noKeyIcon.width - 6, screenHeight - barIcon.height + (barIcon.height - noKeyIcon.height >> 1), 0, 0, noKeyIcon.width, noKeyIcon.height, 0
            );
         } else if (rightKey == 6) {
            ClipCanvas.drawImageRegion(
               backKeyIcon, screenWidth - backKeyIcon.width - 2, screenHeight - barIcon.height + (barIcon.height - backKeyIcon.height >> 1), 0, 0, backKeyIcon.width, backKeyIcon.height, 0
            );
         }
      }
   }

   /**
    * For null or empty bytes, the new rectangle is returned with its fields left at their
    * defaults. Otherwise the rectangle is centred horizontally at the row image's width: a
    * 240-pixel screen and a 200-pixel row give x = 20. Its height is the font's advance plus the
    * measured line, and y is left at 0 for the caller to place.
    */
   public static Rect2 buildTextRect(byte[] bytes, byte font, int offset) {
      Rect2 rect = new Rect2();
      if (bytes != null && bytes.length != 0) {
         int advance = text.charAdvance(font);
         int lineHeight = text.measureLine(font, bytes, offset);
         rect.x = (screenWidth - MenuPanel.rowIcon.width) / 2;
         rect.width = MenuPanel.rowIcon.width;
         rect.height = advance + lineHeight;
         rect.y = 0;
      }

      return rect;
   }

   // Reads lines until '#'; a '~' inside a line becomes a line break.
   public static void loadStrings(int resourceId, String[] target) {
      int index = 0;
      byte[] data = ImageLoader.getBytes(resourceId);
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      // The first character is read before the loop, so each test sees the character still waiting
      // to be used.
      char c = (char)stream.read();

      while (c != '#') {
         // Each entry starts as an empty string, because String.valueOf on a null entry would add
         // the text "null".
         target[index] = "";

         while (c != '\n' && c != '\r') {
            if (c == '~') {
               String current = target[index];
               target[index] = new StringBuilder(String.valueOf(current)).append('\n').toString();
            } else {
               String current = target[index];
               target[index] = new StringBuilder(String.valueOf(current)).append(c).toString();
            }

            c = (char)stream.read();
         }

         // After a line ends, a second '\r' or '\n' is skipped, so a "\r\n" pair counts as one
         // line break.
         c = (char)stream.read();
         if (c == '\n' || c == '\r') {
            c = (char)stream.read();
         }

         ++index;
      }
   }

   /**
    * Does nothing unless both the box and displayHud exist, and init() creates both. The box's
    * style is copied into displayHud, the scroll-arrow settings are changed, and the result is
    * written back with setStyle.
    */
   public static void initDisplay(TextBox box) {
      if (box != null && displayHud != null) {
         initPaint(box.painter);
         box.reset2();
         box.copyStyle(displayHud);
         displayHud.leftArrow = -77;
         displayHud.rightArrow = -76;
         displayHud.upArrow = -79;
         displayHud.downArrow = -78;
         displayHud.horizontalBar = false;
         displayHud.verticalBar = false;
         displayHud.arrowColor = -65536;
         displayHud.arrowDimColor = -1;
         displayHud.arrowMode = 4;
         // Each scroll step moves one base line plus one pixel.
         displayHud.scrollStepY = text.getBaseLineHeight() + 1;
         displayHud.textFlags = 8;
         box.setStyle(displayHud);
      }
   }

   /**
    * Resets the shared paint to a base style: no character spacing or line gap, padding 2, font 0,
    * and bounds covering the whole screen.
    */
   public static void initPaint(TextRenderer renderer) {
      if (renderer != null && paint != null) {
         renderer.copyStyleTo(paint);
         paint.charSpacing = 0;
         paint.padding = 2;
         paint.lineGap = 0;
         paint.color = -16777216;
         paint.fontIndex = 0;
         paint.bounds.copyFrom(screenRect);
         renderer.applyStyle(paint);
      }
   }

   /**
    * Only the renderer is checked for null; paint must already exist, so call this only after
    * init().
    */
   public static void setPaintFont(TextRenderer renderer, int font) {
      if (renderer != null) {
         renderer.copyStyleTo(paint);
         paint.fontIndex = font;
         renderer.applyStyle(paint);
      }
   }

   public static void setPaintFontColor(TextRenderer renderer, int font, int color) {
      if (renderer != null) {
         int fontIndex = fontIndexFor(font, color);
         renderer.copyStyleTo(paint);
         paint.fontIndex = fontIndex;
         paint.color = color;
         renderer.applyStyle(paint);
      }
   }

   public static void setPaintClip(TextRenderer renderer, Rect2 clip) {
      if (renderer != null) {
         renderer.copyStyleTo(paint);
         paint.bounds.copyFrom(clip);
         renderer.applyStyle(paint);
      }
   }

   /**
    * The comparisons use >=, so rectangles that only touch count as intersecting. For example, a
    * rectangle at x 0 with width 10 and one at x 10 return true.
    */
   public static boolean intersects(Rect2 first, Rect2 second) {
      return second.x + second.width >= first.x
         && second.y + second.height >= first.y
         && first.x + first.width >= second.x
         && first.y + first.height >= second.y;
   }

   /**
    * limit must not be zero, because % 0 throws ArithmeticException.
    */
   public static int randomBelow(int limit) {
      return Math.abs(random.nextInt()) % limit;
   }

   // Counts line breaks ('\n' or '~') up to the '#' terminator.
   public static int countLines(int resourceId) {
      int count = 0;
      byte[] data = ImageLoader.getBytes(resourceId);
      ByteArrayInputStream stream = new ByteArrayInputStream(data);

      while (true) {
         int read = stream.read();
         if ((char)read == '#') {
            return count;
         }

         if ((char)read != '\n' && (char)read != '~') {
            continue;
         }

         ++count;
      }
   }

   public static void setPaintColor(TextRenderer renderer, int color) {
      if (renderer != null) {
         renderer.copyStyleTo(paint);
         paint.color = color;
         renderer.applyStyle(paint);
      }
   }

   /**
    * If any check fails, nothing is copied and no error is raised. A 10-byte target with a 4-byte
    * source accepts offset 6 (4 + 6 = 10) but copies nothing at offset 7.
    */
   public static void copyBytes(byte[] target, byte[] source, int offset) {
      if (target != null && source != null && target.length >= source.length && source.length + offset <= target.length) {
         for (int i = 0; i < source.length; i++) {
            target[offset + i] = source[i];
         }
      }
   }

   /**
    * Does nothing when values is null or when both indices are the same.
    */
   public static void swapInts(int[] values, int first, int second) {
      if (values != null && first <= values.length && second <= values.length && first != second && first + second > 0) {
         int temp = values[first];
         values[first] = values[second];
         values[second] = temp;
      }
   }

   /**
    * The x position centres the row image, because subtraction binds tighter than the shift. The
    * height is whatever is left after the header, one row, the bar and one main-font line. It is
    * then rounded down to whole large-font lines: with 150 pixels and a 20-pixel advance, the
    * result is 7 rows, or 140 pixels. panelRect is created in init().
    */
   public static void layoutDialog() {
      panelRect.x = screenWidth - MenuPanel.rowIcon.width >> 1;
      panelRect.width = screenWidth - (panelRect.x << 1);
      panelRect.height = screenHeight - (headerIcon.height + MenuPanel.rowIcon.height + getBarHeight() + text.charAdvance(MenuPanel.fontMain));
      int rows = panelRect.height / text.charAdvance(MenuPanel.fontLarge);
      panelRect.height = rows * text.charAdvance(MenuPanel.fontLarge);
      panelRect.y = headerIcon.height + (MenuPanel.headerIcon.height >> 1) + text.charAdvance(MenuPanel.fontMain) + text.charAdvance(MenuPanel.fontLarge);
   }

   /**
    * The height leaves room for the header, two rows and the bar, and is rounded down to whole
    * large-font lines. y is set so the panel ends exactly at the top of the bar.
    */
   public static void layoutPanel() {
      panelRect.x = screenWidth - MenuPanel.rowIcon.width >> 1;
      panelRect.width = screenWidth - (panelRect.x << 1);
      panelRect.height = screenHeight - (headerIcon.height + (MenuPanel.rowIcon.height << 1) + getBarHeight());
      int rows = panelRect.height / text.charAdvance(MenuPanel.fontLarge);
      panelRect.height = rows * text.charAdvance(MenuPanel.fontLarge);
      panelRect.y = screenHeight - getBarHeight() - panelRect.height;
   }

   /**
    * barIcon is loaded in init(), so these getters fail before then.
    */
   public static int getBarHeight() {
      return barIcon.height;
   }

   public static int getBarWidth() {
      return barIcon.width;
   }

   public static void drawStats() {
      if (showStats) {
         // The runs required are one more than the gap to targetRuns. With a target of 120 and 100
         // scored, 21 runs are required.
         int runsNeeded = GameScreen.game.innings.targetRuns + 1 - GameScreen.game.innings.totalRuns;
         String runsLine = new StringBuilder("RUNS REQUIRED: ").append(runsNeeded).toString();
         // This equals ballsPerOver × (maxOvers − oversDone) − ballsThisOver. With 6-ball overs, 5
         // overs, 2 overs done and 3 balls bowled in the current over, it gives 6 × 2 + 6 − 3 =
         // 15.
         int ballsLeft = GameScreen.game.innings.ballsPerOver * (maxOvers - GameScreen.game.innings.oversDone - 1)
            + GameScreen.game.innings.ballsPerOver
            - GameScreen.game.innings.ballsThisOver;
         String ballsLine = new StringBuilder("BALLS REMAINING: ").append(ballsLeft).toString();
         int wicketsLeft = 10 - GameScreen.game.innings.wickets;
         String wicketsLine = new StringBuilder("WICKETS IN HAND: ").append(wicketsLeft).toString();
         int runsScored = GameScreen.game.innings.totalRuns;
         int ballsBowled = GameScreen.game.innings.oversDone * GameScreen.game.innings.ballsPerOver + GameScreen.game.innings.ballsThisOver;
         int currentWhole = 0;
         int currentFraction = 0;
         if (ballsBowled > 0) {
            // The rate is kept as a fixed-point value in hundredths of runs per over. With 23 runs
            // from 15 balls and 6-ball overs, 23 × 100 × 6 / 15 = 920, which is shown as 9.20.
            int rate = runsScored * 100 * GameScreen.game.innings.ballsPerOver / ballsBowled;
            currentWhole = rate / 100;
            currentFraction = rate % 100;
         }

         // A fraction below 10 gets a leading zero, so 905 is shown as "9.05" and not "9.5".
         String currentLine = new StringBuilder("CURRENT RUN RATE: ").append(currentWhole).append(".")
            .append(currentFraction < 10 ? "0" : "").append(currentFraction).toString();
         int requiredWhole = 0;
         int requiredFraction = 0;
         // When no balls are left, the division is skipped and the required rate stays 0.00.
         if (ballsLeft > 0) {
            int rate = runsNeeded * 100 * GameScreen.game.innings.ballsPerOver / ballsLeft;
            requiredWhole = rate / 100;
            requiredFraction = rate % 100;
         }

         String requiredLine = new StringBuilder("REQUIRED RUN RATE: ").append(requiredWhole).append(".")
            .append(requiredFraction < 10 ? "0" : "").append(requiredFraction).toString();
         String[] lines = new String[]{runsLine, ballsLine, wicketsLine, currentLine, requiredLine};
         // The box holds one large-font line per entry plus 2 pixels of spacing above, between and
         // below the lines.
         int boxHeight = text.charAdvance(MenuPanel.fontLarge) * lines.length + 2 * (lines.length + 1);
         // The panel is placed above GameScreen.bottomBounds, leaving room for the title image and
         // half a line, plus 3 pixels.
         int panelY = GameScreen.bottomBounds.y - boxHeight - MenuPanel.headerIcon.height - (text.charAdvance(MenuPanel.fontLarge) >> 1) + 3;
         ClipCanvas.drawImageRegion(MenuPanel.headerIcon, 0, panelY, 0, 0, MenuPanel.headerIcon.width, MenuPanel.headerIcon.height, 0);
         setPaintFontColor(text, MenuPanel.fontMain, -1);
         text.drawText(
            MenuPanel.textX, panelY + (MenuPanel.headerIcon.height - text.charAdvance(MenuPanel.fontMain) >> 1), "TO WIN".getBytes(), 0, (byte)8
         );
         canvas.fillRectColor(0, panelY + MenuPanel.headerIcon.height, screenWidth, boxHeight, -10944503, true);
         setPaintFontColor(text, MenuPanel.fontLarge, -1);
         int lineStep = text.charAdvance(MenuPanel.fontLarge) + 2;

         // Lines start 2 pixels below the title image and are stepped by the font advance plus 2.
         for (int i = 0; i < lines.length; i++) {
            int lineY = MenuPanel.headerIcon.height + panelY + 2 + lineStep * i;
            text.drawText(5, lineY, lines[i].getBytes(), 0, (byte)8);
         }
      }
   }

   /**
    * The header strip is filled across the full width before the centred header image is drawn, so
    * a narrower image leaves no gaps at the sides. The menu title image is drawn only while
    * MenuPanel.lastTitleY is positive.
    */
   public static void drawHeader() {
      ClipCanvas.drawImageRegion(footerIcon, screenWidth - footerIcon.width >> 1, screenHeight - footerIcon.height, 0, 0, footerIcon.width, footerIcon.height, 0);
      int headerX = screenWidth - headerIcon.width >> 1;
      canvas.fillRectColor(0, 0, screenWidth, headerIcon.height, -16777216, true);
      ClipCanvas.drawImageRegion(headerIcon, headerX, 0, 0, 0, headerIcon.width, headerIcon.height, 0);
      if (MenuPanel.lastTitleY > 0) {
         ClipCanvas.drawImageRegion(MenuPanel.headerIcon, MenuPanel.headerX, MenuPanel.lastTitleY, 0, 0, MenuPanel.headerIcon.width, MenuPanel.headerIcon.height, 0);
      }
   }

   public static void clearBytes(byte[] bytes) {
      if (bytes != null && bytes.length > 0) {
         for (int i = 0; i < bytes.length; i++) {
            bytes[i] = 0;
         }
      }
   }

   /**
    * Each byte is cast straight to char. Negative bytes therefore sign-extend to characters from
    * U+FF80 to U+FFFF, not to Latin-1 characters.
    */
   public static String bytesToString(byte[] bytes) {
      String result = "";

      for (int i = 0; i < bytes.length; i++) {
         result = new StringBuilder(String.valueOf(result)).append((char)bytes[i]).toString();
      }

      return result;
   }

   // Comma-separated integers terminated by '$', split into rows of the given width;
   // only row onlyRow is read unless it is -1.
   public static int[][] loadGrid(int resourceId, int columns, int onlyRow) {
      int valueCount = 0;
      StringBuffer buffer = new StringBuffer();
      byte[] data = ImageLoader.getBytes(resourceId);
      ByteArrayInputStream stream = new ByteArrayInputStream(data);

      while (true) {
         char c = (char)stream.read();
         if (c == '$') {
            int[] dimensions = new int[]{valueCount / columns, columns};
            // Array.newInstance with two dimensions builds a rectangular int array, the same as
            // new int[rows][columns].
            int[][] grid = (int[][])Array.newInstance(int.class, dimensions);
            byte[] gridData = ImageLoader.getBytes(resourceId);
            ByteArrayInputStream gridStream = new ByteArrayInputStream(gridData);
            char gridChar = (char)gridStream.read();
            int column = 0;
            int row = 0;

            while (gridChar != '$') {
               if (gridChar == ',') {
                  // At each comma the buffered text is parsed and the buffer is cleared. The
                  // column wraps to the next row after columns values.
                  grid[row][column] = GameCanvas.parseInt(buffer.toString().trim(), 0);
                  buffer.delete(0, buffer.length());
                  column++;
                  if (column == columns) {
                     row++;
                     column = 0;
                  }
               } else if (onlyRow == row || onlyRow == -1) {
                  buffer.append(gridChar);
               }

               gridChar = (char)gridStream.read();
            }

            return grid;
         }

         if (c == ',') {
            valueCount++;
         }
      }
   }

   /**
    * The tables are statics and are loaded only while null, so later calls reuse them. Each array
    * is sized by countLines, which also counts '~'. Each '~' therefore leaves one spare null slot
    * at the end: "A~B\nC\n#" gives 3 slots and 2 strings.
    */
   public final void loadStringTables() {
      if (helpStrings == null) {
         helpStrings = new String[countLines(13313)];
         loadStrings(13313, helpStrings);
      }

      if (aboutStrings == null) {
         aboutStrings = new String[countLines(13312)];
         loadStrings(13312, aboutStrings);
      }
   }

   public final void init() {
      canvas = new ClipCanvas(screenWidth, screenHeight);
      timer = new FrameTimer();
      battingOrder = new int[14];
      screenRect = new Rect2();
      // screenRect spans the whole screen. It bounds the text renderer and the text box, and it is
      // the clip used in drawSoftKeys.
      screenRect.set(0, 0, screenWidth, screenHeight);
      this.reader = null;
      this.reader = new TsvReader();
      handler = new MatchSides(this);
      this.soundManager = new SoundManager();
      // text must exist before paint and display before displayHud, because each state object is
      // built from its renderer. initPaint and initDisplay below need both.
      text = new TextRenderer(screenRect);
      paint = new TextState(Objects.requireNonNull(text));
      display = new TextBox(screenRect);
      displayHud = new DisplaySettings(Objects.requireNonNull(display));
      random = new Random();
      cupNetwork = new SortingNetwork();
      screenState = new MatchScreen(this);
      // Images are loaded only while their fields are null, so a later init() keeps the images
      // already loaded. Screens wider than 427 pixels get a different header resource.
      if (headerIcon == null) {
         headerIcon = new Image();
         if (screenWidth <= 427) {
            headerIcon.loadFromResource(7171);
         } else {
            headerIcon.loadFromResource(7169);
         }
      }

      if (footerIcon == null) {
         footerIcon = new Image();
         footerIcon.loadFromResource(7168);
      }

      if (backgroundImage == null) {
         backgroundImage = new Image();
         backgroundImage.loadFromResource(7170);
      }

      if (iconF == null) {
         iconF = new Image();
         iconF.loadFromResource(21527);
      }

      if (promptIcon == null) {
         promptIcon = new Image();
         promptIcon.loadFromResource(21507);
      }

      if (barIcon == null) {
         barIcon = new Image();
         barIcon.loadFromResource(21508);
      }

      if (yesKeyIcon == null) {
         yesKeyIcon = new Image();
         yesKeyIcon.loadFromResource(21536);
      }

      if (noKeyIcon == null) {
         noKeyIcon = new Image();
         noKeyIcon.loadFromResource(21523);
      }

      if (selectKeyIcon == null) {
         selectKeyIcon = new Image();
         selectKeyIcon.loadFromResource(21522);
      }

      if (backKeyIcon == null) {
         backKeyIcon = new Image();
         backKeyIcon.loadFromResource(21506);
      }

      if (pressedKeyIcon == null) {
         pressedKeyIcon = new Image();
         pressedKeyIcon.loadFromResource(21524);
      }

      if (yesArrow == null) {
         yesArrow = new Image();
         yesArrow.loadFromResource(21532);
      }

      if (noArrowPressed == null) {
         noArrowPressed = new Image();
         noArrowPressed.loadFromResource(21509);
      }

      if (yesArrowPressed == null) {
         yesArrowPressed = new Image();
         yesArrowPressed.loadFromResource(21533);
      }

      if (noArrow == null) {
         noArrow = new Image();
         noArrow.loadFromResource(21510);
      }

      // The two flag strips hold the 14 teams' flags side by side.
      if (flagStrip == null) {
         flagStrip = new Image();
         flagStrip.loadFromResource(20480);
      }

      if (largeFlagStrip == null) {
         largeFlagStrip = new Image();
         largeFlagStrip.loadFromResource(20481);
      }

      // Four font slots are filled. On screens up to 427 pixels wide, slot 2 opens the same
      // resource as slot 0.
      FontManager fontManager = FontManager.getInstance();
      BitmapFont font = new BitmapFont();
      font.openResource(19458, null);
      fontManager.setFont(0, font);
      font = new BitmapFont();
      font.openResource(19457, null);
      fontManager.setFont(1, font);
      font = new BitmapFont();
      if (screenWidth <= 427) {
         font.openResource(19458, null);
      } else {
         font.openResource(19460, null);
      }

      fontManager.setFont(2, font);
      font = new BitmapFont();
      font.openResource(19459, null);
      fontManager.setFont(3, font);
      initPaint(text);
      initDisplay(display);
      // Resets the menu to its first screen, sets no game mode, sets the default teams (user 7,
      // opponent 0) and sets 5 overs.
      menuScreen = 0;
      menuSelection = 0;
      gameMode = -1;
      userTeam = 7;
      opponentTeam = 0;
      tempC = 7;
      tempD = 0;
      maxOvers = 5;
      soundLabel = 20;
      settingLabel = 21;
      vibrationLabel = 51;
      boostLabel = 48;
      maxOvers = 5;
      GameScreen.lastKey = 0;
      GameScreen.battingAssist = true;
      this.paused = false;
      initialized = false;
      // panelRect is created only here, so layoutDialog and layoutPanel work only after init().
      panelRect = new Rect2();
   }
}
