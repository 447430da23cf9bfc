/*
 * Runs the menu scene of the cricket game. switchScreen sets up the shared MenuPanel for a
 * numbered screen and registers touch frames. onFrame paints the current screen on every tick. Key
 * and area callbacks send input to selectItem for forward actions and to goBack for back actions.
 * The static currentScreen holds the navigation state, together with many static fields of
 * CricketGame, GameScreen, MatchScreen and SoundManager that the screens read and write. onShow
 * with keepState false initializes the menu and switches to CricketGame.menuScreen. onHide with
 * keepState false resets the menu and destroys it.
 */
package unnamed;

import Default.CricketMidlet;

public final class GameMenu extends Scene
{
  /**
   * Static index of the screen on show, used to index menu.options throughout. reset sets it to
   * −1. switchScreen turns a requested −1 into screen 0.
   */
  public static int currentScreen;
  /**
   * String id of the optional main-menu entry, also used as the title of screen 16. The
   * constructor chooses 234, 235 or 233 from CricketMidlet.moreGamesString.
   */
  public static int moreGamesItem;
  /**
   * Set while the exit button of screen 0 is held (area key 29), so onFrame draws the pressed
   * image. goBack clears it when it leaves the main menu for screen 3.
   */
  public static boolean exitPressed;
  /**
   * Set when the about button (key 16) is pressed on screen 0. It is cleared on release, after the
   * switch to screen 4.
   */
  public static boolean aboutPressed;
  /**
   * One row per team index 0 to 13, the same index as CricketGame.userTeam and opponentTeam. It has five
   * stats per row, and the stat count is taken from the row length. Each value is a bar length in
   * tenths of the bar width.
   */
  public static int[][] cellWeights = { { 9, 8, 9, 8, 9 }, { 7, 6, 5, 7, 7 }, { 6, 6, 7, 5, 8 }, { 8, 8, 7, 8, 8 }, { 4, 5, 4, 5, 5 },
      { 6, 5, 4, 6, 6 }, { 3, 2, 2, 3, 5 }, { 8, 7, 7, 9, 7 }, { 7, 8, 9, 7, 9 }, { 7, 7, 8, 8, 8 }, { 5, 5, 6, 6, 7 },
      { 5, 6, 5, 6, 6 }, { 4, 5, 5, 4, 7 }, { 3, 3, 4, 3, 7 } };
  /**
   * The four arrow positions below are computed by layoutArrows. drawTeamSelect reads them, and so
   * do the touch frames that switchScreen registers for screen 9.
   */
  public int secondRightArrowX;
  public int secondRightArrowY;
  /**
   * Makes onFrame draw the pressed sound image over the sound button. selectItem sets it when the
   * main menu toggles sound. switchScreen clears it, and so does pressing exit or about.
   */
  public boolean soundTogglePressed;
  /**
   * Set after screen 16 starts an ActionRunner thread. The next switch to screen 0 then skips
   * restarting the menu sound once and clears the flag.
   */
  public boolean loadRequested;
  public int leftArrowX;
  public int leftArrowY;
  public int rightArrowX;
  public int rightArrowY;
  /**
   * Size of the idle arrow image, copied from MenuPanel.dotIcon by layoutArrows. It sizes both the
   * drawn arrows and their larger touch frames.
   */
  public int arrowWidth;
  public int arrowHeight;
  public int secondLeftArrowX;
  public int secondLeftArrowY;
  /**
   * Images for the three side buttons of screen 0, in idle and pressed forms. The constructor
   * loads them from numbered resources.
   */
  public Image exitButton = null;
  public Image exitButtonPressed = null;
  public Image soundOnButton = null;
  public Image soundOffButton = null;
  public Image soundButtonPressed = null;
  public Image aboutButton = null;
  public Image aboutButtonPressed = null;
  /**
   * The last four keys released on screen 3, oldest first. checkCheatCode shifts them.
   */
  public int[] keyHistory = new int[4];
  /**
   * The CricketGame instance from getSharedValue. Its soundManager and paused flag are used by
   * most screens.
   */
  public CricketGame owner;
  public MenuPanel menu;
  /**
   * Besides drawing the stat label, its width sets the bar layout in drawTeamSelect. For example,
   * the bar width is half this width when two teams are shown.
   */
  public Image statsLabelImage;
  public Image statsBackImage;
  public Image statsHeaderImage;
  public Image statsFooterImage;
  /**
   * String ids of the current list entries, taken from menu.getEntryIds on screens 9 and 12.
   * drawTeamSelect subtracts 152 from the id at a team index to pick that team's flag column.
   */
  public int[] teamEntryIds;
  /**
   * Set when sound is switched on. The sound is then played when screen 5 or 13 is next set up (or
   * right away from the main menu), and the flag is cleared.
   */
  public boolean soundPending;
  /**
   * Positions of the three side buttons, computed once in the constructor and used for both
   * drawing and touch frames on screen 0.
   */
  public int aboutButtonY;
  public int soundButtonY;
  public int exitButtonY;
  public int exitButtonX;
  public int soundButtonX;
  public int aboutButtonX;

  public GameMenu()
  {
    // The frame settings are applied first. settings.frameTotal is set further down.
    settings.duration = 30L;
    settings.looping = true;
    // The scene gets the game object from the shared value, so it must be constructed after that
    // value has been stored.
    owner = (CricketGame) getSharedValue();
    menu = new MenuPanel();
    // The selection is reset to 0. onShow copies it back into the selected index of the menu
    // screen.
    CricketGame.menuSelection = 0;
    if (exitButton == null) {
      exitButton = new Image();
      exitButton.loadFromResource(21504);
    }
    if (exitButtonPressed == null) {
      exitButtonPressed = new Image();
      exitButtonPressed.loadFromResource(21505);
    }
    if (soundOnButton == null) {
      soundOnButton = new Image();
      soundOnButton.loadFromResource(21526);
    }
    if (soundOffButton == null) {
      soundOffButton = new Image();
      soundOffButton.loadFromResource(21525);
    }
    if (soundButtonPressed == null) {
      soundButtonPressed = new Image();
      soundButtonPressed.loadFromResource(21515);
    }
    if (aboutButton == null) {
      aboutButton = new Image();
      aboutButton.loadFromResource(21511);
    }
    if (aboutButtonPressed == null) {
      aboutButtonPressed = new Image();
      aboutButtonPressed.loadFromResource(21512);
    }
    if (statsLabelImage == null) {
      statsLabelImage = new Image();
      statsLabelImage.loadFromResource(20489);
    }
    if (statsBackImage == null) {
      statsBackImage = new Image();
      statsBackImage.loadFromResource(20490);
    }
    if (statsHeaderImage == null) {
      statsHeaderImage = new Image();
      statsHeaderImage.loadFromResource(20488);
    }
    if (statsFooterImage == null) {
      statsFooterImage = new Image();
      statsFooterImage.loadFromResource(20487);
    }

    teamEntryIds = null;
    soundPending = false;
    // The match is exact and case-sensitive. One pair of spellings selects 234, the generic "MORE
    // GAMES" pair selects 235, and any other text selects 233.
    if (!CricketMidlet.moreGamesString.equals("MORE ACME GAMES") && !CricketMidlet.moreGamesString.equals("More Acme Games")) {
      if (!CricketMidlet.moreGamesString.equals("MORE GAMES") && !CricketMidlet.moreGamesString.equals("More Games")) {
        moreGamesItem = 233;
      } else {
        moreGamesItem = 235;
      }
    } else {
      moreGamesItem = 234;
    }

    settings.frameTotal = 20;
    // the three side buttons are spread evenly below the header
    int gap = (CricketGame.screenHeight - (CricketGame.headerIcon.height + exitButton.height * 3)) / 4;
    // The buttons are stacked with the gap above, between and below them. Example: screen height
    // 320, header 40, button 60 gives gap (320 − 220) / 4 = 25, so about is at 65, sound at 150
    // and exit at 235.
    aboutButtonY = CricketGame.headerIcon.height + gap;
    soundButtonY = aboutButtonY + exitButton.height + gap;
    exitButtonY = gap + (soundButtonY + exitButton.height);
    // logoRight is the right edge of the centred focusBackground, and the buttons are centred in
    // the strip to its right. Example: width 240, background 160, button 30 gives logoRight 200
    // and x 200 + (10 >> 1) = 205.
    int logoRight = (CricketGame.screenWidth - MenuPanel.focusBackground.width >> 1) + MenuPanel.focusBackground.width;
    exitButtonX = logoRight + (CricketGame.screenWidth - logoRight - exitButton.width >> 1);
    soundButtonX = exitButtonX;
    aboutButtonX = soundButtonX;
  }

  /**
   * Called right after setOptionData on screens 9 and 12, so teamEntryIds matches the list just
   * installed.
   */
  private void refreshEntryIds()
  {
    if (teamEntryIds != null) {
      teamEntryIds = null;
    }
    teamEntryIds = menu.getEntryIds();
  }

  /**
   * Paints screen 8. It draws the background, a title from the screen's titleId, a header row, and
   * seven row backgrounds. Teams 0 to 6 fill the left column and teams 7 to 13 the right, each
   * with its name and a flag cut from flagStrip.
   */
  private void drawTeamList()
  {
    // The shift binds after the subtraction, so this is (screenWidth − imageWidth) / 2, which
    // centres the image.
    int backgroundX = CricketGame.screenWidth - CricketGame.backgroundImage.width >> 1;
    int backgroundY = CricketGame.screenHeight - CricketGame.backgroundImage.height >> 1;
    ClipCanvas.drawImageRegion(CricketGame.backgroundImage, backgroundX, backgroundY, 0, 0, CricketGame.backgroundImage.width, CricketGame.backgroundImage.height, 0);
    int left = CricketGame.screenWidth - MenuPanel.headerIcon.width >> 1;
    int titleY = MenuPanel.headerIcon.height;
    ClipCanvas.drawImageRegion(MenuPanel.headerIcon, left, titleY, 0, 0, MenuPanel.headerIcon.width, MenuPanel.headerIcon.height, 0);
    CricketGame.setPaintFont(CricketGame.text, MenuPanel.fontMain);
    // Centres one line of the main font in the title bar. Two more pixels are added when the text
    // is drawn.
    int titleTextY = (MenuPanel.headerIcon.height - CricketGame.text.charAdvance(MenuPanel.fontMain) >> 1) + titleY;
    byte[] title = CricketGame.stringsA[menu.options[currentScreen].titleId].getBytes();
    CricketGame.text.drawText(left + 10, titleTextY + 2, title, 0, 8);
    int headerY = titleY + MenuPanel.headerIcon.height;
    int rowWidth = MenuPanel.rowBackground.width;
    int rowHeight = MenuPanel.rowBackground.height;
    // The header row sits just below the title bar and is as large as one list row.
    CricketGame.canvas.fillRectColor(left, headerY, rowWidth, rowHeight, -16777216, true);
    CricketGame.setPaintFont(CricketGame.text, MenuPanel.fontSmall);
    int lineHeight = CricketGame.text.charAdvance(MenuPanel.fontSmall);
    // Vertical offset that centres a small-font line inside a row. Both the header and the names
    // use it.
    int textOffset = MenuPanel.rowBackground.height - lineHeight >> 1;
    int rowY = headerY + rowHeight;
    for (int row = 0; row < 7; row++) {
      ClipCanvas.drawImageRegion(MenuPanel.rowBackground, left, rowY + MenuPanel.rowBackground.height * row, 0, 0, MenuPanel.rowBackground.width, MenuPanel.rowBackground.height, 0);
    }
    // flagStrip holds 14 flags side by side, so one flag is a fourteenth of its width and team t
    // starts at t × flagWidth. Example: a 280-pixel strip gives 20-pixel flags, and team 3 starts
    // at x 60.
    int flagWidth = CricketGame.flagStrip.width / 14;
    int flagHeight = CricketGame.flagStrip.height;
    // The left column's flag is indented two flag widths. The header text starts one flag width to
    // its right.
    int flagX = (flagWidth << 1) + left;
    byte[] header = CricketGame.stringsA[184].getBytes();
    CricketGame.text.drawText(flagX + flagWidth, headerY + textOffset + 2, header, 0, 8);
    // Names start one flag width past the flag, plus 2 pixels.
    int nameX = flagX + flagWidth + flagWidth + 2;
    int y = rowY;
    // The outer loop runs once. The inner loop steps y down one row per team.
    for (int column = 0; column < 1; column++) {
      for (int team = 0; team < 7; team++) {
        // The team in CricketGame.userTeam is marked with a trailing "*".
        if (team == CricketGame.userTeam) {
          CricketGame.text.drawText(nameX, y + textOffset, (CricketGame.stringsA[team + 152] + "*").getBytes(), 0, 8);
        } else {
          CricketGame.text.drawText(nameX, y + textOffset, CricketGame.stringsA[team + 152].getBytes(), 0, 8);
        }
        ClipCanvas.drawImageRegion(CricketGame.flagStrip, flagX, y + (MenuPanel.rowBackground.height - CricketGame.flagStrip.height >> 1), team * flagWidth, 0, flagWidth, flagHeight, 0);
        y = MenuPanel.rowBackground.height + y;
      }
    }
    // The right column starts at half the row width plus one flag width.
    int secondFlagX = (rowWidth >> 1) + left + flagWidth;
    byte[] secondHeader = CricketGame.stringsA[185].getBytes();
    CricketGame.text.drawText(secondFlagX + flagWidth, headerY + textOffset + 2, secondHeader, 0, 8);
    int secondNameX = secondFlagX + flagWidth + flagWidth + 2;
    // This loop advances rowY itself, so after it rowY no longer marks the first data row.
    for (int column = 1; column < 2; column++) {
      for (int team = 7; team < 14; team++) {
        if (team == CricketGame.userTeam) {
          CricketGame.text.drawText(secondNameX, rowY + textOffset, (CricketGame.stringsA[team + 152] + "*").getBytes(), 0, 8);
        } else {
          CricketGame.text.drawText(secondNameX, rowY + textOffset, CricketGame.stringsA[team + 152].getBytes(), 0, 8);
        }
        ClipCanvas.drawImageRegion(CricketGame.flagStrip, secondFlagX, rowY + (MenuPanel.rowBackground.height - CricketGame.flagStrip.height >> 1), team * flagWidth, 0, flagWidth, flagHeight, 0);
        rowY = MenuPanel.rowBackground.height + rowY;
      }
    }
    // The soft-key labels come from the option data of the current screen.
    CricketGame.drawSoftKeys(menu.options[currentScreen].leftSoftKey, menu.options[currentScreen].rightSoftKey);
  }

  /**
   * Computes the four arrow positions for screen 9 from the same panel geometry that
   * drawTeamSelect uses. It also fills the 84-pixel panel rectangle. switchScreen calls it before
   * it builds the arrow touch frames, which read these fields.
   */
  private void layoutArrows()
  {
    int left = CricketGame.screenWidth - MenuPanel.headerIcon.width >> 1;
    int titleY = MenuPanel.headerIcon.height >> 2;
    int panelWidth = MenuPanel.headerIcon.width;
    // The title sits a quarter of its height from the top, so the panel begins one row below the
    // title bar, the same panelY that drawTeamSelect computes.
    int headerY = titleY + MenuPanel.headerIcon.height;
    int panelY = MenuPanel.rowBackground.height + headerY;
    CricketGame.canvas.fillRectColor(left, panelY, panelWidth, 84, 1996488704, true);
    int centerX = CricketGame.screenWidth - MenuPanel.helpIcon.width >> 1;
    // x of the left check frame, centred between the panel's left edge and the centre helpIcon.
    int frameX = (centerX - left - MenuPanel.checkIcon.width >> 1) + left;
    arrowWidth = MenuPanel.dotIcon.width;
    arrowHeight = MenuPanel.dotIcon.height;
    // margin is half the space left of the frame after one arrow width. Example: left 0, frameX
    // 20, arrow 10 gives margin 5 and leftArrowX 0 + 5 + 2 = 7.
    int margin = frameX - left - arrowWidth >> 1;
    leftArrowX = left + margin + (margin >> 1);
    // Centres the arrow vertically in the 84-pixel panel. The other three arrows copy this y.
    leftArrowY = panelY + (84 - arrowHeight >> 1);
    // The right arrow sits half a margin past the right edge of the left frame.
    rightArrowX = MenuPanel.checkIcon.width + frameX + (margin >> 1);
    rightArrowY = leftArrowY;
    // The second side mirrors the first: its right arrow is measured in from the panel's right
    // edge by the same margins, and its left arrow sits after the helpIcon.
    secondRightArrowX = left + MenuPanel.headerIcon.width - margin - (margin >> 1) - arrowWidth;
    secondLeftArrowX = centerX + MenuPanel.helpIcon.width + margin + (margin >> 1);
    secondRightArrowY = leftArrowY;
    secondLeftArrowY = leftArrowY;
  }

  /**
   * Paints screens 9 and 12. It draws the title, a name row, an 84-pixel panel with helpIcon in
   * the centre between the two side frames, flags and arrows (pressed or idle), team names centred
   * on their frames, and stat bars read from cellWeights.
   */
  private void drawTeamSelect()
  {
    ClipCanvas.drawImageRegion(CricketGame.backgroundImage, CricketGame.screenWidth - CricketGame.backgroundImage.width >> 1, CricketGame.screenHeight - CricketGame.backgroundImage.height >> 1, 0, 0, CricketGame.backgroundImage.width, CricketGame.backgroundImage.height, 0);
    int left = CricketGame.screenWidth - MenuPanel.headerIcon.width >> 1;
    int titleY = MenuPanel.headerIcon.height >> 2;
    ClipCanvas.drawImageRegion(MenuPanel.headerIcon, left, titleY, 0, 0, MenuPanel.headerIcon.width, MenuPanel.headerIcon.height, 0);
    CricketGame.setPaintFont(CricketGame.text, MenuPanel.fontMain);
    int titleTextY = (MenuPanel.headerIcon.height - CricketGame.text.charAdvance(MenuPanel.fontMain) >> 1) + titleY;
    CricketGame.text.drawText(left + 10, titleTextY + 2, CricketGame.stringsA[60].getBytes(), 0, 8);
    CricketGame.setPaintFont(CricketGame.text, MenuPanel.fontLarge);
    int rowHeight = MenuPanel.rowBackground.height;
    int headerY = titleY + MenuPanel.headerIcon.height;
    // y of the team names, centred in the row between the title bar and the panel.
    int nameY = headerY + (rowHeight - CricketGame.text.charAdvance(MenuPanel.fontLarge) >> 1);
    CricketGame.canvas.fillRectColor(left, headerY, MenuPanel.rowBackground.width, rowHeight, -16777216, true);
    int panelWidth = MenuPanel.headerIcon.width;
    int panelY = headerY + rowHeight;
    CricketGame.canvas.fillRectColor(left, panelY, panelWidth, 84, 1996488704, true);
    int centerX = CricketGame.screenWidth - MenuPanel.helpIcon.width >> 1;
    int centerY = panelY + (84 - MenuPanel.helpIcon.height >> 1);
    ClipCanvas.drawImageRegion(MenuPanel.helpIcon, centerX, centerY, 0, 0, MenuPanel.helpIcon.width, MenuPanel.helpIcon.height, 0);
    // Offset that centres a check frame between the panel's left edge and helpIcon. The second
    // frame reuses it to the right of helpIcon.
    int frameMargin = centerX - left - MenuPanel.checkIcon.width >> 1;
    int firstFrameX = left + frameMargin;
    int frameY = panelY + (84 - MenuPanel.checkIcon.height >> 1);
    int flagWidth = CricketGame.largeFlagStrip.width / 14;
    int flagHeight = CricketGame.largeFlagStrip.height;
    // The flag is centred the same way as its frame, so it sits inside it.
    int flagMargin = centerX - left - flagWidth >> 1;
    int flagY = panelY + (84 - flagHeight >> 1);
    // The source column is the entry id at index userTeam minus 152. With items 152 to 165 in
    // order, this is userTeam itself.
    ClipCanvas.drawImageRegion(CricketGame.largeFlagStrip, left + flagMargin, flagY, (teamEntryIds[CricketGame.userTeam] - 152) * flagWidth, 0, flagWidth, flagHeight, 0);
    ClipCanvas.drawImageRegion(MenuPanel.checkIcon, firstFrameX, frameY, 0, 0, MenuPanel.checkIcon.width, MenuPanel.checkIcon.height, 0);

    if (CricketGame.firstLeftPressed) {
      // The pressed image is shifted left by its extra width and up by half its extra height, so
      // it lines up with the idle arrow it replaces.
      ClipCanvas.drawImageRegion(MenuPanel.selectedDotIcon, leftArrowX - (MenuPanel.selectedDotIcon.width - MenuPanel.dotIcon.width), leftArrowY - (MenuPanel.selectedDotIcon.height - MenuPanel.dotIcon.height >> 1), 0, 0, MenuPanel.selectedDotIcon.width, MenuPanel.selectedDotIcon.height, 0);
    } else {
      ClipCanvas.drawImageRegion(MenuPanel.dotIcon, leftArrowX, leftArrowY, 0, 0, arrowWidth, arrowHeight, 0);
    }
    if (CricketGame.firstRightPressed) {
      // Right-hand arrows keep the idle x and are drawn with transform argument 2, the same as the
      // idle right arrows.
      ClipCanvas.drawImageRegion(MenuPanel.selectedDotIcon, rightArrowX, rightArrowY - (MenuPanel.selectedDotIcon.height - MenuPanel.dotIcon.height >> 1), 0, 0, MenuPanel.selectedDotIcon.width, MenuPanel.selectedDotIcon.height, 2);
    } else {
      ClipCanvas.drawImageRegion(MenuPanel.dotIcon, rightArrowX, rightArrowY, 0, 0, arrowWidth, arrowHeight, 2);
    }

    // The second side's flag and frame use the same offsets as the first, measured from helpIcon's
    // right edge.
    int secondFlagX = MenuPanel.helpIcon.width + centerX + flagMargin;
    int secondFrameX = MenuPanel.helpIcon.width + centerX + frameMargin;

    // gameMode 1 shows a placeholder and disabled arrows for the second side. gameMode 0 shows the
    // second team's flag and live arrows.
    if (CricketGame.gameMode == 1)
    {
      ClipCanvas.drawImageRegion(MenuPanel.scrollIcon, secondFlagX, flagY, 0, 0, flagWidth, flagHeight, 0);
      ClipCanvas.drawImageRegion(MenuPanel.dotBorderIcon, secondLeftArrowX, secondLeftArrowY, 0, 0, arrowWidth, arrowHeight, 0);
      ClipCanvas.drawImageRegion(MenuPanel.dotBorderIcon, secondRightArrowX, secondRightArrowY, 0, 0, arrowWidth, arrowHeight, 2);
    } else if (CricketGame.gameMode == 0)
    {
      ClipCanvas.drawImageRegion(MenuPanel.checkIcon, secondFrameX, frameY, 0, 0, MenuPanel.checkIcon.width, MenuPanel.checkIcon.height, 0);
      ClipCanvas.drawImageRegion(CricketGame.largeFlagStrip, secondFlagX, flagY, (teamEntryIds[CricketGame.opponentTeam] - 152) * flagWidth, 0, flagWidth, flagHeight, 0);
      if (CricketGame.secondLeftPressed) {
        ClipCanvas.drawImageRegion(MenuPanel.selectedDotIcon, secondLeftArrowX - (MenuPanel.selectedDotIcon.width - MenuPanel.dotIcon.width), secondLeftArrowY - (MenuPanel.selectedDotIcon.height - MenuPanel.dotIcon.height >> 1), 0, 0, MenuPanel.selectedDotIcon.width, MenuPanel.selectedDotIcon.height, 0);
      } else {
        ClipCanvas.drawImageRegion(MenuPanel.dotIcon, secondLeftArrowX, secondLeftArrowY, 0, 0, arrowWidth, arrowHeight, 0);
      }
      if (CricketGame.secondRightPressed) {
        ClipCanvas.drawImageRegion(MenuPanel.selectedDotIcon, secondRightArrowX, secondRightArrowY - (MenuPanel.selectedDotIcon.height - MenuPanel.dotIcon.height >> 1), 0, 0, MenuPanel.selectedDotIcon.width, MenuPanel.selectedDotIcon.height, 2);
      } else {
        ClipCanvas.drawImageRegion(MenuPanel.dotIcon, secondRightArrowX, secondRightArrowY, 0, 0, arrowWidth, arrowHeight, 2);
      }
    }
    String firstName = CricketGame.stringsA[CricketGame.userTeam + 152];
    String secondName = CricketGame.stringsA[CricketGame.opponentTeam + 152];
    // Widths are measured with the large font, so each name can be centred over its check frame.
    // Example: a frame of 80 and a name of 50 give an offset of 15.
    int firstWidth = CricketGame.text.measureTextWidth(firstName.getBytes(), MenuPanel.fontLarge);
    int secondWidth = CricketGame.text.measureTextWidth(secondName.getBytes(), MenuPanel.fontLarge);
    int firstNameX = firstFrameX + (MenuPanel.checkIcon.width - firstWidth >> 1);
    int secondNameX = secondFrameX + (MenuPanel.checkIcon.width - secondWidth >> 1);
    CricketGame.setPaintFont(CricketGame.text, MenuPanel.fontLarge);
    CricketGame.text.drawText(firstNameX, nameY + 2, firstName.getBytes(), 0, 8);
    if (CricketGame.gameMode == 0)
    {
      CricketGame.text.drawText(secondNameX, nameY + 2, secondName.getBytes(), 0, 8);
    }
    if (CricketGame.gameMode == 0)
    {
      // stat bars for both teams
      int statsY = panelY + 84;
      // The label image is centred vertically over the five stat rows.
      int labelY = statsY + (MenuPanel.rowBackground.height * 5 - statsLabelImage.height >> 1);
      int labelX = statsLabelImage.width / 10 + left;
      int barWidth = statsLabelImage.width >> 1;
      // Bars start one eighth of the label width to the right of the label.
      int barX = statsLabelImage.width + labelX + statsLabelImage.width / 8;
      int statCount = cellWeights[0].length;
      // Bars are a third of a row high and centred in the row.
      int barHeight = MenuPanel.rowBackground.height / 3;
      int firstTeam = CricketGame.userTeam;
      for (int stat = 0; stat < statCount; stat++) {
        ClipCanvas.drawImageRegion(MenuPanel.rowBackground, left, statsY + MenuPanel.rowBackground.height * stat, 0, 0, MenuPanel.rowBackground.width, MenuPanel.rowBackground.height, 0);
        ClipCanvas canvas = CricketGame.canvas;
        int rowTop = MenuPanel.rowBackground.height * stat + statsY;
        canvas.fillRectColor(barX, (MenuPanel.rowBackground.height - barHeight >> 1) + rowTop, barWidth, barHeight, -16777216, true);
        // The inner fill is inset by one pixel inside the outer rectangle, leaving a frame.
        CricketGame.canvas.fillRectColor(barX + 1, MenuPanel.rowBackground.height * stat + statsY + (MenuPanel.rowBackground.height - barHeight >> 1), barWidth - 2, barHeight - 2, -1, true);
        // The coloured length is weight × (barWidth / 10) with integer division. Example: barWidth
        // 45 gives steps of 4, so weight 7 fills 28 pixels.
        CricketGame.canvas.fillRectColor(barX + 1, MenuPanel.rowBackground.height * stat + statsY + (MenuPanel.rowBackground.height - barHeight >> 1), cellWeights[firstTeam][stat] * (barWidth / 10), barHeight - 2, -1179648, true);
      }
      ClipCanvas.drawImageRegion(statsLabelImage, labelX, labelY, 0, 0, statsLabelImage.width, statsLabelImage.height, 0);
      // The second team's label starts at helpIcon's right edge. Its bars reuse the row
      // backgrounds already drawn by the first loop.
      int secondLabelX = centerX + MenuPanel.helpIcon.width;
      int secondLabelRight = statsLabelImage.width + secondLabelX;
      int secondBarX = statsLabelImage.width / 8 + secondLabelRight;
      int secondStatCount = cellWeights[0].length;
      int secondTeam = CricketGame.opponentTeam;
      for (int stat = 0; stat < secondStatCount; stat++) {
        CricketGame.canvas.fillRectColor(secondBarX, MenuPanel.rowBackground.height * stat + statsY + (MenuPanel.rowBackground.height - barHeight >> 1), barWidth, barHeight, -16777216, true);
        CricketGame.canvas.fillRectColor(secondBarX + 1, MenuPanel.rowBackground.height * stat + statsY + (MenuPanel.rowBackground.height - barHeight >> 1), barWidth - 2, barHeight - 2, -1, true);
        CricketGame.canvas.fillRectColor(secondBarX + 1, MenuPanel.rowBackground.height * stat + statsY + (MenuPanel.rowBackground.height - barHeight >> 1), cellWeights[secondTeam][stat] * (barWidth / 10), barHeight - 2, -1179648, true);
      }
      ClipCanvas.drawImageRegion(statsLabelImage, secondLabelX, labelY, 0, 0, statsLabelImage.width, statsLabelImage.height, 0);
    } else if (CricketGame.gameMode == 1)
    {
      // With a single side, the bars take the full label width and start right of helpIcon, with
      // the label to the left of centre.
      int barWidth = statsLabelImage.width;
      // panelY is moved to the top of the stat rows below the panel.
      panelY += 84;
      int barX = MenuPanel.helpIcon.width + centerX;
      int statCount = cellWeights[0].length;
      int barHeight = MenuPanel.rowBackground.height / 3;
      int team = CricketGame.userTeam;
      for (int stat = 0; stat < statCount; stat++) {
        ClipCanvas.drawImageRegion(MenuPanel.rowBackground, left, panelY + MenuPanel.rowBackground.height * stat, 0, 0, MenuPanel.rowBackground.width, MenuPanel.rowBackground.height, 0);
        ClipCanvas canvas = CricketGame.canvas;
        int rowTop = MenuPanel.rowBackground.height * stat + panelY;
        canvas.fillRectColor(barX, (MenuPanel.rowBackground.height - barHeight >> 1) + rowTop, barWidth, barHeight, -16777216, true);
        CricketGame.canvas.fillRectColor(barX + 1, MenuPanel.rowBackground.height * stat + panelY + (MenuPanel.rowBackground.height - barHeight >> 1), barWidth - 2, barHeight - 2, -1, true);
        CricketGame.canvas.fillRectColor(barX + 1, MenuPanel.rowBackground.height * stat + panelY + (MenuPanel.rowBackground.height - barHeight >> 1), cellWeights[team][stat] * (barWidth / 10), barHeight - 2, -1179648, true);
      }
      int labelY = panelY + (MenuPanel.rowBackground.height * 5 - statsLabelImage.height >> 1);
      int labelX = centerX - statsLabelImage.width;
      ClipCanvas.drawImageRegion(statsLabelImage, labelX, labelY, 0, 0, statsLabelImage.width, statsLabelImage.height, 0);
    }
    // The team screens always use soft-key labels 1 and 6.
    CricketGame.drawSoftKeys(1, 6);
  }

  // unlocks the cheat once the last four keys match the code
  private void checkCheatCode(int key)
  {
    // Each call shifts the four-slot window left by one and appends key, so only the last four
    // releases on screen 3, in order, can match code.
    int[] code = { 17, 20, 24, 17 };
    for (int i = 0; i < code.length - 1; i++) {
      keyHistory[i] = keyHistory[i + 1];
    }
    keyHistory[code.length - 1] = key;

    int matched = 1;
    for (int i = 0; i < code.length; i++) {
      if (code[i] != keyHistory[i]) {
        matched = 0;
      }
    }
    if (matched != 0) {
      CricketGame.cheatEnabled = true;

      GameScreen.firstPlayerTurn = true;

      // 19 is the last index of the 20 level entries built for screen 10. Screen 10 uses spareByte
      // as the highest reachable level for frames and wrapping.
      MatchScreen.spareByte = 19;
    }
  }

  /**
   * Handles activation of entry index on currentScreen. It records the selection and applies the
   * screen's effect. Then, unless a case has already switched screens (flag) or returned, it
   * follows the menu's next-screen link for that entry.
   */
  private void selectItem(int index)
  {
    // On the level list, index is relative to the visible window. Example: visibleIndexes[0] 5 and
    // index 2 select level 7.
    if (currentScreen == 10)
      menu.options[currentScreen].selected = menu.visibleIndexes[0] + index;
    else
      menu.options[currentScreen].selected = index;
    boolean flag = false;

    switch (currentScreen) {
    case 0:
      // On screen 0 selected equals index, so this lookup and the entries[index] lookups below
      // name the same entry.
      switch (menu.entries[menu.options[currentScreen].selected].stringId)
      {
      case 14:
        CricketGame.gameMode = 0;
        break;
      case 31:
        CricketGame.gameMode = 1;
        break;
      case 50:
        CricketGame.gameMode = 2;
        break;
      default:
        // Any main-menu entry outside these ids toggles sound. Turning sound on also requires the
        // entry's text id to be −1. The listed ids clear gameMode instead.
        if (menu.entries[index].stringId != 18 && menu.entries[index].stringId != 15 && menu.entries[index].stringId != 233 && menu.entries[index].stringId != 234
            && menu.entries[index].stringId != 235 && menu.entries[index].stringId != 16) {
          // Sound off stops the current sound. Sound on plays sound 0 at once, since soundPending
          // is set and cleared right here.
          if (SoundManager.soundEnabled) {
            CricketGame.soundLabel = 20;
            SoundManager.soundEnabled = false;
            if (owner != null && owner.soundManager != null) {
              owner.soundManager.stopSound();
            }
            soundPending = false;
          } else if (!SoundManager.soundEnabled && menu.entries[index].stringId == -1) {
            CricketGame.soundLabel = 19;
            SoundManager.soundEnabled = true;
            soundPending = true;
            if (soundPending) {
              owner.soundManager.triggerSound((byte) 0);
              soundPending = false;
            }
          }
          soundTogglePressed = true;
        } else {
          CricketGame.gameMode = -1;
        }
      }
      break;
    case 4:
      // Screen 4 pauses the midlet, stops the canvas loop and asks the canvas for state 3. flag
      // stops the next-screen link.
      CricketMidlet.getInstance().paused = true;
      CricketGameCanvas.getInstance().running = false;
      CricketGameCanvas.getInstance().requestState(3);
      flag = true;
      break;
    case 5:
      boolean save = false;
      // Each settings entry flips its own label id to the other value, so the list shows the
      // opposite choice next time.
      switch (menu.entries[menu.options[currentScreen].selected].stringId)
      {
      case 19:
        CricketGame.soundLabel = 20;
        SoundManager.soundEnabled = false;
        owner.soundManager.stopSound();
        soundPending = false;
        break;
      case 20:
        CricketGame.soundLabel = 19;
        SoundManager.soundEnabled = true;
        soundPending = true;
        break;
      case 21:
        CricketGame.settingLabel = 22;
        break;
      case 22:
        CricketGame.settingLabel = 21;
        break;
      case 48:
        GameScreen.battingAssist = false;
        CricketGame.boostLabel = 49;
        save = true;
        break;
      case 49:
        GameScreen.battingAssist = true;
        CricketGame.boostLabel = 48;
        save = true;
        break;
      case 51:
        CricketGameCanvas.vibrationEnabled = false;
        CricketGame.vibrationLabel = 52;
        save = true;
        break;
      case 52:
        CricketGameCanvas.vibrationEnabled = true;
        CricketGame.vibrationLabel = 51;
        CricketGameCanvas.getInstance().vibrate();
        save = true;
        break;
      default:
        break;
      }
      // Only the assist and vibration toggles are written to saveData here.
      if (save)
        CricketGame.saveData.save();
      break;
    case 6:
      switch (menu.entries[menu.options[currentScreen].selected].stringId)
      {
      // Entry 39 clears owner.paused and entry 40 sets it. In modes 0 and 1 they go to screens 15
      // and 14.
      case 39:
        owner.paused = false;
        switch (CricketGame.gameMode) {
        case 0:
        case 1:
          switchScreen(15, true); break;
        default:
          break;
        }
        break;
      case 40:
        owner.paused = true;
        switch (CricketGame.gameMode) {
        case 0:
        case 1:
          switchScreen(14, true); break;
        default:
          break;
        }
        // Without a valid save slot, the pause set for entry 40 is undone after switching.
        if (!SaveData.isSlotValid())
          owner.paused = false;
        break;
      default:
        break;
      }
      break;
    case 10:
      // The chosen level index is stored as a byte.
      MatchScreen.currentInnings = (byte) menu.options[currentScreen].selected;

      // While inProgress is set, activation only clears it and returns without navigating.
      if (MatchScreen.inProgress) {
        MatchScreen.inProgress = false;
        return;
      }
      break;
    case 15:
      // Index 21 or 8 leaves this screen without any effect.
      if ((index == 21) || (index == 8))
        return;
      switch (CricketGame.gameMode)
      {
      case 0:
        SaveData.slot0Valid = false;
        break;
      case 1:
        SaveData.slot1Valid = false;
        break;
      default:
        break;
      }
      // The slot for the current mode is invalidated before the session reset. Then the flow
      // continues at team selection (gameMode 0) or screen 7 (gameMode 1).
      GameScreen.resetSession();
      switch (CricketGame.gameMode)
      {
      case 0:
        switchScreen(9, false);
        break;
      case 1:
        switchScreen(7, true);
        break;
      default:
        break;
      }
      flag = true;
      break;
    case 16:
      if ((index == 21) || (index == 8))
        return;
      // ActionRunner runs on a new thread. The normal next-screen link (screen 0 for screen 16) is
      // still followed below.
      new Thread(new ActionRunner(this)).start();
      loadRequested = true;
      break;
    default:
      break;
    }
    if ((!flag) && (menu.hasNextScreen(currentScreen, index))) {
      int next = menu.getNextScreen(currentScreen, index);
      // Selection is reset only when the link leads to a different screen.
      switchScreen(next, next != currentScreen);
    }
  }

  /**
   * Handles back navigation. It runs for every key release through onKeyReleased and for area key
   * 29. Screen-specific cases either switch themselves (flag true) or fall back to the menu's
   * back-screen link.
   */
  private void goBack(int key)
  {
    boolean flag;

    switch (currentScreen) {
    case 0:
      // On the main menu, key 15 opens screen 4 and any other key opens screen 3.
      if (key == 15) {
        switchScreen(4, true);
        System.out.println("in the main menu back key");
        flag = true;
        break;
      }
      switchScreen(3, true);
      exitPressed = false;
      flag = true;
      break;
    case 4:
      // Screens 4 and 16 restart sound 0 before following their back link.
      if (SoundManager.soundEnabled) {
        owner.soundManager.stopSound();
        owner.soundManager.triggerSound((byte) 0);
      }
      flag = false;
      break;
    case 10:
      // The first back on the level list only sets MatchScreen.inProgress and returns. While it is
      // set, up and down are ignored and left or right toggle GameScreen.battingAssist.
      if (!MatchScreen.inProgress) {
        MatchScreen.inProgress = true;
        return;
      }
      flag = false;
      break;
    case 15:
      switchScreen(6, false);
      flag = true;
      break;
    case 16:
      if (SoundManager.soundEnabled) {
        owner.soundManager.stopSound();
        owner.soundManager.triggerSound((byte) 0);
      }
      flag = false;
      break;
    default:
      flag = false;
      break;
    }
    if ((!flag) && (menu.hasBackScreen(currentScreen))) {
      switchScreen(menu.getBackScreen(currentScreen), false);
    }
  }

  /**
   * Prepares CricketGame.display to show message. It copies the painter style into paint with the
   * small font and menu colours, copies the display style into displayHud with lineWidth as
   * textFlags and the indicator settings, then opens the bytes.
   */
  private void prepareText(byte[] message, boolean scrolling, int lineWidth)
  {
    CricketGame.display.painter.copyStyleTo(CricketGame.paint);
    CricketGame.paint.fontIndex = MenuPanel.fontSmall;
    CricketGame.paint.color = menu.backgroundColor;
    CricketGame.paint.outline = menu.highlightColor;
    CricketGame.display.painter.applyStyle(CricketGame.paint);

    // displayHud is first filled from the current display style, so only the fields set below
    // change.
    CricketGame.display.copyStyle(CricketGame.displayHud);

    CricketGame.displayHud.textFlags = lineWidth;
    // Scrolling text uses indicator layout 6 (the menu draws the arrows below the text), shown in
    // colour −1 and hidden with 0. Static text has all three values at zero.
    if (scrolling) {
      CricketGame.displayHud.arrowMode = 6; CricketGame.displayHud.arrowColor = -1; CricketGame.displayHud.arrowDimColor = 0;
    } else {
      CricketGame.displayHud.arrowDimColor = 0; CricketGame.displayHud.arrowMode = 0; CricketGame.displayHud.arrowColor = 0;
    }

    // Both bars are turned off for every text screen.
    CricketGame.displayHud.horizontalBar = false;
    CricketGame.displayHud.verticalBar = false;
    CricketGame.display.setStyle(CricketGame.displayHud);

    CricketGame.display.openBytes(message, null);
  }

  /**
   * Makes screen current and rebuilds what it needs: paint and display state, menu fonts, colours
   * and size, option data (items, target screens, title, back screen) and the touch frames. Some
   * cases redirect by calling switchScreen again, for example screen 6 without a save slot, or
   * screens 7 and 9 while paused.
   */
  private void switchScreen(int screen, boolean resetSelection)
  {
    if (screen == -1) {
      currentScreen = 0;
      resetSelection = true;
      screen = 0;
    }

    currentScreen = screen;
    CricketGame.initPaint(CricketGame.text);
    CricketGame.initDisplay(CricketGame.display);

    // Defaults for every screen. The cases below may override the visible row count, the mode or
    // the layout.
    menu.setMaxVisible(6);
    menu.setMode(0);
    MenuPanel.setFonts((byte) 1, (byte) 0, (byte) 2);
    menu.setColors(-2241903, -1, -10944503, -1, -16777216);

    // Only the option state of the target screen is reset, so other screens keep their selections.
    if (resetSelection) {
      menu.options[screen].reset();
    }

    if (screen == 10) {
      menu.setMaxVisible(CricketGame.layout.visibleRows);
    }
    // Screens 2, 3 and 7 are text dialogs laid out in CricketGame.panelRect. The other screens use
    // a seven-row list layout.
    if ((screen != 2) && (screen != 3) && (screen != 7))
    {
      menu.layoutListHeightRelative(7);
    }
    else {
      CricketGame.layoutDialog();
      menu.showBoundsCopy(CricketGame.panelRect);
    }
    // Only the main menu keeps a sound playing across the switch.
    if (screen != 0) {
      owner.soundManager.stopSound();
    }

    soundTogglePressed = false;

    switch (screen) {
    case 0:
    {
      Game.themeId = -1; Game.themeVariant = -1;
      // Entering the main menu restarts sound 0 unless a screen 16 load has just been requested.
      // That request is consumed here.
      if ((SoundManager.soundEnabled) && (!loadRequested))
      {
        owner.soundManager.stopSound();
        owner.soundManager.triggerSound((byte) 0);
      } else {
        loadRequested = false;
      }
      // items and targets are parallel: entry i leads to screen targets[i]. Without upsell, the
      // optional entry and its target 16 are removed together.
      int[] items = { 14, 31, 50, moreGamesItem, 15, 16 };
      int[] targets = { 6, 6, 10, 16, 5, 2 };
      if (!CricketMidlet.upsellEnabled) {
        items = new int[] { 14, 31, 50, 15, 16 };
        targets = new int[] { 6, 6, 10, 5, 2 };
      }
      int count = items.length;
      menu.layoutListHeightRelative(count);
      // gameMode is cleared on the main menu. selectItem sets it again from the chosen entry.
      CricketGame.gameMode = -1;
      menu.setOptionData(screen, items, targets, 54, -1, count, -1, -1, -1, -1);

      menu.setOptionData(screen, items, count);

      // The height of the main list is stored as the menu's minimum height.
      menu.minHeight = menu.getMenuBounds().height;
      if (MenuPanel.lastTitleY == 0) {
        MenuPanel.lastTitleY = CricketGame.headerIcon.height;
      }

      clearFrames();

      // Frames 0 to count−1 are the menu rows with key 27. They are followed by exit (29), sound
      // (21) and about (16), the same keys that onAreaPressed and onAreaReleased handle on this
      // screen.
      for (int i = 0; i < count; i++) {
        // Row frames cover the focus icon width at each item's y.
        setFrame(i, MenuPanel.headerX, menu.itemPositions[i].y, MenuPanel.focusIcon.width, MenuPanel.focusIcon.height, 27);
      }

      frameCount = count;

      setFrame(frameCount, exitButtonX, exitButtonY, exitButton.width, exitButton.height, 29);

      frameCount++;

      setFrame(frameCount, soundButtonX, soundButtonY, soundOnButton.width, soundOnButton.height, 21);

      frameCount++;

      setFrame(frameCount, aboutButtonX, aboutButtonY, aboutButton.width, aboutButton.height, 16);

      frameCount++;

      // Each visit to the main menu resets the default teams to 7 and 0.
      CricketGame.userTeam = 7; CricketGame.opponentTeam = 0; CricketGame.tempC = 7; CricketGame.tempD = 0;
      break;
    }
    case 2:
    {
      if (CricketGame.helpStrings == null) {
        // Help text is loaded from its resource once and then kept in CricketGame.helpStrings.
        CricketGame.helpStrings = new String[CricketGame.countLines(13313)];

        CricketGame.loadStrings(13313, CricketGame.helpStrings);
      }

      byte[] message = CricketGame.helpStrings[1].getBytes();
      prepareText(message, true, 136);
      CricketGame.display.openBytes(message, null);

      menu.setOptionData(screen, null, null, 57, -2, 0, -1, 0, -1, 6);

      clearFrames();

      // Key 29 covers the bottom-right bar icon, the same as the right soft key.
      addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 29);

      menu.layoutPrompt();

      // Each button frame covers three half-widths by three button heights, starting one
      // half-width left and one height above. Example: half-width 10, height 12, centre (50, 100)
      // gives a frame at (40, 88) of 30 × 36.
      addFrame(menu.yesX - menu.buttonHalfWidth, menu.yesY - menu.buttonHeight, menu.buttonHalfWidth + (menu.buttonHalfWidth << 1), menu.buttonHeight + (menu.buttonHeight << 1), 1);

      addFrame(menu.noX - menu.buttonHalfWidth, menu.noY - menu.buttonHeight, menu.buttonHalfWidth + (menu.buttonHalfWidth << 1), menu.buttonHeight + (menu.buttonHeight << 1), 6);

      break;
    }
    case 3:
    {
      if (CricketGame.aboutStrings == null) {
        CricketGame.aboutStrings = new String[CricketGame.countLines(13312)];

        CricketGame.loadStrings(13312, CricketGame.aboutStrings);
      }

      // The about text is the app name, the first about line, the version and the second line,
      // joined in that order.
      byte[] message = new StringBuilder(String.valueOf(owner.appName)).append(CricketGame.aboutStrings[1]).append(owner.appVersion).append(CricketGame.aboutStrings[2]).toString().getBytes();
      prepareText(message, true, 136);
      CricketGame.display.openBytes(message, null);

      menu.setOptionData(screen, null, null, 58, -2, 0, -1, 0, -1, 6);

      clearFrames();

      addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 29);

      menu.layoutPrompt();

      addFrame(menu.yesX - menu.buttonHalfWidth, menu.yesY - menu.buttonHeight, menu.buttonHalfWidth + (menu.buttonHalfWidth << 1), menu.buttonHeight + (menu.buttonHeight << 1), 1);

      addFrame(menu.noX - menu.buttonHalfWidth, menu.noY - menu.buttonHeight, menu.buttonHalfWidth + (menu.buttonHalfWidth << 1), menu.buttonHeight + (menu.buttonHeight << 1), 6);

      break;
    }
    case 4:
    {
      Rect2 bounds = new Rect2();
      bounds.x = 0; bounds.width = CricketGame.screenWidth;
      bounds.height = CricketGame.text.charAdvance(MenuPanel.fontSmall) * 6 + MenuPanel.headerIcon.height;
      bounds.y = MenuPanel.headerIcon.height + CricketGame.headerIcon.height + (CricketGame.screenHeight - CricketGame.headerIcon.height - CricketGame.getBarHeight() - bounds.height >> 1);
      bounds.height -= MenuPanel.headerIcon.height;
      menu.menuBounds.copyFrom(bounds);

      CricketGame.setPaintClip(CricketGame.display.painter, bounds);

      prepareText(CricketGame.stringsA[96].getBytes(), false, 162);

      menu.setOptionData(screen, null, null, 59, -2, 0, -1, 0, 3, 4);

      clearFrames();

      addFrame(0, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 27);

      addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 29);

      break;
    }
    case 5:
    {
      owner.soundManager.stopSound();
      if (soundPending) {
        owner.soundManager.triggerSound((byte) 4);
        soundPending = false;
      }
      int[] items = { CricketGame.settingLabel, CricketGame.vibrationLabel };
      int count = items.length;
      // Before startup has finished, only the first entry is listed and the second slot is set to
      // −1.
      if (!CricketGameCanvas.startupDone)
      {
        count--;
        items[count] = -1;
      }
      menu.layoutBelowTitleText(count);

      menu.setOptionData(screen, items, null, 56, -1, count, 5, 0, -1, 6);
      menu.setOptionData(screen, items, count);
      clearFrames();

      for (int i = 0; i < count; i++) {
        setFrame(i, CricketGame.screenWidth - MenuPanel.rowBackground.width >> 1, menu.itemPositions[i].y, MenuPanel.rowBackground.width, MenuPanel.rowBackground.height, 27);
      }

      frameCount = count;

      addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 29);

      break;
    }
    case 6:
    {
      // Without a valid save slot this screen is skipped: mode 0 goes to team selection, and mode
      // 1 builds cupNetwork and goes to screen 7.
      if (!SaveData.isSlotValid()) {
        owner.paused = false;
        if (CricketGame.gameMode == 0) {
          switchScreen(9, true);
          break;
        }
        if (CricketGame.gameMode == 1) {
          CricketGame.cupNetwork.build(0);
          switchScreen(7, true);
        }
        break;
      }
      int[] items = { 39, 40 };
      int count = items.length;
      if (!SaveData.isSlotValid())
        items[1] = -1;
      owner.paused = false;
      int titleId;
      int nextScreen;
      // Title and next screen follow the mode: 55 and 9 for mode 0, 75 and 7 for mode 1.
      if (CricketGame.gameMode == 0) {
        titleId = 55; nextScreen = 9;
      } else if (CricketGame.gameMode == 1) {
        titleId = 75; nextScreen = 7;
      } else {
        titleId = -1; nextScreen = -1;
      }
      menu.layoutBelowTitleText(count);
      menu.setOptionData(screen, items, null, titleId, -1, count, nextScreen, 0, -1, 6);

      menu.setOptionData(screen, items, count);
      clearFrames();

      for (int i = 0; i < count; i++) {
        setFrame(i, CricketGame.screenWidth - MenuPanel.rowBackground.width >> 1, menu.itemPositions[i].y, MenuPanel.rowBackground.width, MenuPanel.rowBackground.height, 27);
      }
      frameCount = count;

      addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 29);
      break;
    }
    case 7:
    {
      if (CricketGame.helpStrings == null) {
        CricketGame.helpStrings = new String[CricketGame.countLines(13313)];

        CricketGame.loadStrings(13313, CricketGame.helpStrings);
      }

      byte[] message = CricketGame.helpStrings[3].getBytes();
      prepareText(message, true, 136);
      CricketGame.display.openBytes(message, null);
      if (!owner.paused) {
        // Back goes to the main menu when no save exists, otherwise to screen 6.
        int backScreen = !SaveData.isSlotValid() ? 0 : 6;
        menu.setOptionData(screen, null, null, 88, -2, -1, 9, backScreen, 2, 6);
      } else {
        switchScreen(14, false);
      }

      clearFrames();

      addFrame(0, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 27);

      addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 29);

      menu.layoutPrompt();

      addFrame(menu.yesX - menu.buttonHalfWidth, menu.yesY - menu.buttonHeight, menu.buttonHalfWidth + (menu.buttonHalfWidth << 1), menu.buttonHeight + (menu.buttonHeight << 1), 1);

      addFrame(menu.noX - menu.buttonHalfWidth, menu.noY - menu.buttonHeight, menu.buttonHalfWidth + (menu.buttonHalfWidth << 1), menu.buttonHeight + (menu.buttonHeight << 1), 6);

      break;
    }
    case 8:
      // battingOrder is reset to 0 to 13 in order.
      for (int i = 13; i >= 0; i--) {
        CricketGame.battingOrder[i] = i;
      }

      menu.setMaxVisible(7);
      menu.layoutListHeightRelative(7);
      // The list is shifted down by the layout's listOffsetY.
      menu.menuBounds.y += CricketGame.layout.listOffsetY;
      menu.setOptionData(screen, null, null, 76, -2, 0, 13, 9, 2, 6);

      break;
    case 9:
    {
      if (!owner.paused) {
        for (int i = 13; i >= 0; i--) {
          CricketGame.battingOrder[i] = i;
        }

        // Entry i has string id 152 + i, so list indexes, team numbers and name ids stay aligned.
        int[] items = { 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165 };

        int count = items.length;
        int backScreen;
        int nextScreen;
        // The back and next screens depend on the mode (gameMode) and on whether a save slot
        // exists.
        if (!SaveData.isSlotValid()) {
          if (CricketGame.gameMode == 0) {
            backScreen = 0; nextScreen = 13;
          } else if (CricketGame.gameMode == 1) {
            backScreen = 7; nextScreen = 8;
          } else {
            backScreen = -1; nextScreen = -1;
          }
        }
        else if (CricketGame.gameMode == 0) {
          backScreen = 6; nextScreen = 13;
        } else if (CricketGame.gameMode == 1) {
          backScreen = 7; nextScreen = 8;
        } else {
          backScreen = -1; nextScreen = -1;
        }

        menu.setMode(1);
        menu.setOptionData(screen, items, null, 60, -1, count, nextScreen, backScreen, 2, 6);

        menu.setOptionData(screen, items, count);
        refreshEntryIds();

        // both sides may not pick the same team
        if (CricketGame.userTeam == CricketGame.opponentTeam) {
          // Example: with both teams 5, opponentTeam becomes 4. Team 0 wraps to 13 and team 13
          // goes to 0.
          if (CricketGame.userTeam == 0) {
            CricketGame.opponentTeam = 13;
          } else if (CricketGame.userTeam == 13) {
            CricketGame.opponentTeam = 0;
          } else {
            CricketGame.opponentTeam = CricketGame.userTeam - 1;
          }
        }

        CricketGame.handler.setTeam(0, CricketGame.userTeam);

        if (CricketGame.gameMode == 0)
          CricketGame.handler.setTeam(1, CricketGame.opponentTeam);
        // Arrow positions must be computed before the frames below read them.
        layoutArrows();
      } else {
        switchScreen(14, false);
      }

      clearFrames();

      // Arrow frames are twice the arrow width and one and a half times its height, around the
      // arrow. Example: a 10 × 8 arrow at (7, 50) gives a frame at (2, 48) of 20 × 12.
      addFrame(leftArrowX - (arrowWidth >> 1), leftArrowY - (arrowHeight >> 2), arrowWidth << 1, (arrowHeight >> 1) + arrowHeight, 2);

      addFrame(rightArrowX - (arrowWidth >> 1), rightArrowY - (arrowHeight >> 2), arrowWidth << 1, (arrowHeight >> 1) + arrowHeight, 5);

      // onAreaPressed and onAreaReleased expect index 0 and 1 for the first side's arrows and 2
      // and 3 for the second side's.
      if (CricketGame.gameMode == 0) {
        addFrame(secondLeftArrowX - (arrowWidth >> 1), secondLeftArrowY - (arrowHeight >> 2), arrowWidth << 1, (arrowHeight >> 1) + arrowHeight, 2);

        addFrame(secondRightArrowX - (arrowWidth >> 1), secondRightArrowY - (arrowHeight >> 2), arrowWidth << 1, (arrowHeight >> 1) + arrowHeight, 5);
      }

      addFrame(0, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 27);

      addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 29);

      break;
    }
    case 10:
    {
      owner.paused = false;
      // The level list starts with inProgress set, so the first activation only clears it.
      MatchScreen.inProgress = true;
      // All 20 level entries share string id 50.
      int[] items = new int[20];
      for (int i = 0; i < items.length; i++) {
        items[i] = 50;
      }

      int count = items.length;

      menu.layoutBelowTitle(count);

      menu.setOptionData(screen, items, null, 50, -1, count, 14, 0, -1, 6);
      menu.setOptionData(screen, items, count);
      clearFrames();

      int lastLevel;
      // Frames are registered only up to spareByte, capped at the last visible row. Example:
      // spareByte 3 with 6 visible rows gives frames 0 to 3.
      if (MatchScreen.spareByte >= CricketGame.layout.visibleRows)
        lastLevel = CricketGame.layout.visibleRows - 1;
      else {
        lastLevel = MatchScreen.spareByte;
      }
      for (int i = 0; i <= lastLevel; i++) {
        setFrame(i, CricketGame.screenWidth - MenuPanel.rowBackground.width >> 1, menu.itemPositions[i].y, MenuPanel.selectedIcon.width, MenuPanel.selectedIcon.height, 27);
      }

      frameCount = lastLevel + 1;

      int rowX = CricketGame.screenWidth - MenuPanel.rowBackground.width >> 1;
      int headerGap = MenuPanel.headerIcon.height >> 1;
      // Key 22 covers the row below the title. A release there runs the right-key handling, which
      // toggles battingAssist while inProgress is set.
      addFrame(rowX, MenuPanel.headerIcon.height + headerGap, MenuPanel.rowBackground.width, MenuPanel.rowBackground.height, 22);

      menu.layoutYesNo();

      addFrame(menu.yesX - menu.buttonHalfWidth, menu.yesY - menu.buttonHeight, menu.buttonHalfWidth + (menu.buttonHalfWidth << 1), menu.buttonHeight + (menu.buttonHeight << 1), 1);

      addFrame(menu.noX - menu.buttonHalfWidth, menu.noY - menu.buttonHeight, menu.buttonHalfWidth + (menu.buttonHalfWidth << 1), menu.buttonHeight + (menu.buttonHeight << 1), 6);

      addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 29);

      // scroll so that the selected level is visible
      int selected = menu.options[currentScreen].selected;
      // Example: maxVisible 6 and selected 8 give first 3, so rows 3 to 8 are shown.
      if (selected >= menu.maxVisible) {
        int first = selected - (menu.maxVisible - 1);
        int i = 0;
        while (i < menu.maxVisible) {
          menu.visibleIndexes[i] = first;
          i++;
          first++;
        }
      }
      break;
    }
    case 12:
    {
      // Opponent choice on this screen is a plain list of the 14 teams.
      for (int i = 13; i >= 0; i--)
        CricketGame.battingOrder[i] = i;
      int[] items = { 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165 };

      // The user's team is blanked to −1. The left and right handlers step over −1 entries.
      items[CricketGame.userTeam] = -1;
      int count = items.length;
      int backScreen;
      int nextScreen;
      if (CricketGame.gameMode == 0) {
        backScreen = 9; nextScreen = 13;
      } else {
        backScreen = -1; nextScreen = -1;
      }
      menu.setMode(1);
      menu.setOptionData(screen, items, null, 60, -1, count, nextScreen, backScreen, 2, 6);
      menu.setOptionData(screen, items, count);
      refreshEntryIds();

      // The opponent is taken from the selected entry's id, so it follows whatever selection
      // setOptionData restored.
      CricketGame.opponentTeam = menu.entries[menu.options[currentScreen].selected].stringId - 152;
      CricketGame.handler.setTeam(1, CricketGame.opponentTeam);
      break;
    }
    case 13:
    {
      owner.soundManager.stopSound();
      // Match options are reset on entry: assist on, lastKey 0, and 5 overs (10 in mode 1).
      GameScreen.battingAssist = true; GameScreen.lastKey = 0; CricketGame.maxOvers = 5;
      if (CricketGame.gameMode == 1) CricketGame.maxOvers = 10;

      if (soundPending) {
        owner.soundManager.triggerSound((byte) 3);
        soundPending = false;
      }

      // Back returns to the list in mode 1 (screen 8) and to team selection otherwise (screen 9).
      int backScreen = CricketGame.gameMode == 1 ? 8 : 9;
      int[] items = { 41, 47, 227 };

      int count = items.length;
      menu.layoutBelowTitleText(count);
      menu.setOptionData(screen, items, null, 15, -1, count, 14, backScreen, 2, 6);

      menu.setOptionData(screen, items, count);
      clearFrames();

      for (int i = 0; i < count; i++) {
        // Rows use key 5, so a tap cycles the row's value through the right-key handling in
        // onAreaReleased case 13.
        setFrame(i, CricketGame.screenWidth - MenuPanel.rowBackground.width >> 1, menu.itemPositions[i].y, MenuPanel.rowBackground.width, MenuPanel.rowBackground.height, 5);
      }

      frameCount = count;

      addFrame(0, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 27);

      addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 29);

      break;
    }
    case 14:
      // The screen waits until onFrame dispatches once the effect reaches half progress.
      CricketGameCanvas.getInstance().waiting = true;
      CricketGameCanvas.getInstance().initStage = 1;
      owner.soundManager.stopSound();
      CricketGame.timer.reset();

      break;
    case 15:
    {
      // The title follows the mode: 14 for mode 0, 31 otherwise.
      int titleId = CricketGame.gameMode == 0 ? 14 : 31;

      Rect2 bounds = new Rect2();
      bounds.x = 0; bounds.width = CricketGame.screenWidth;
      bounds.height = CricketGame.text.charAdvance(MenuPanel.fontSmall) * 6 + MenuPanel.headerIcon.height;
      bounds.y = MenuPanel.headerIcon.height + CricketGame.headerIcon.height + (CricketGame.screenHeight - CricketGame.headerIcon.height - CricketGame.getBarHeight() - bounds.height >> 1);
      bounds.height -= MenuPanel.headerIcon.height;
      menu.menuBounds.copyFrom(bounds);

      CricketGame.setPaintClip(CricketGame.display.painter, bounds);

      prepareText(CricketGame.stringsA[237].getBytes(), false, 162);

      CricketGame.setPaintColor(CricketGame.display.painter, menu.selectedColor);

      menu.setOptionData(screen, null, null, titleId, -2, 0, -1, 0, 3, 4);

      clearFrames();

      addFrame(0, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 27);

      addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 29);

      break;
    }
    case 16:
    {
      byte[] message = CricketGame.stringsA[236].getBytes();

      Rect2 bounds = new Rect2();
      bounds.x = 0; bounds.width = CricketGame.screenWidth;
      bounds.height = CricketGame.text.charAdvance(MenuPanel.fontSmall) * 6 + MenuPanel.headerIcon.height;
      bounds.y = MenuPanel.headerIcon.height + CricketGame.headerIcon.height + (CricketGame.screenHeight - CricketGame.headerIcon.height - CricketGame.getBarHeight() - bounds.height >> 1);
      bounds.height -= MenuPanel.headerIcon.height;
      menu.menuBounds.copyFrom(bounds);

      CricketGame.setPaintClip(CricketGame.display.painter, bounds);

      prepareText(message, false, 162);

      CricketGame.setPaintColor(CricketGame.display.painter, menu.selectedColor);

      // Screen 16 sets both its next and back screen to 0, the main menu.
      menu.setOptionData(screen, null, null, moreGamesItem, -2, 0, 0, 0, 3, 4);

      clearFrames();

      addFrame(0, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 27);

      addFrame(CricketGame.screenWidth - CricketGame.barIcon.width, CricketGame.screenHeight - CricketGame.barIcon.height, CricketGame.barIcon.width, CricketGame.barIcon.height, 29);

      break;
    }
    default:
      break;
    }
  }

  private void reset()
  {
    // −1 marks no screen until onShow switches to one.
    currentScreen = -1;
    // The menu panel is reset along with the screen index.
    menu.reset();
  }

  @Override
  public final void onFrame()
  {
    CricketGame.timer.update();

    if (!CricketGameCanvas.getInstance().waiting) {
      CricketGame.canvas.fillScreen(0);
      if (currentScreen != 8) {
        if ((currentScreen == 3) || (currentScreen == 2) || (currentScreen == 7) || (currentScreen == 16) || (currentScreen == 4) || (currentScreen == 10) || (currentScreen == 15) || (currentScreen == 5) || (currentScreen == 13) || (currentScreen == 6))
          menu.drawMenu(currentScreen, false);
        else
          menu.drawMenu(currentScreen, true);
      }
    }
    // The team screens are drawn even while the canvas is waiting.
    if ((currentScreen == 9) || (currentScreen == 12)) {
      drawTeamSelect();
    } else if (currentScreen == 8) {
      drawTeamList();
    } else if (currentScreen == 14) {
      CricketGameCanvas.getInstance().waiting = true;

      // Screen 14 leaves once half a second has passed since switchScreen reset the timer.
      if (CricketGame.timer.elapsedSec >= 0.5F) {
        dispatch(2, true);
      }
    }

    if (currentScreen == 0)
    {
      // The pressed or idle image is picked from the flags set by onAreaPressed.
      if (aboutPressed)
        ClipCanvas.drawImageRegion(aboutButtonPressed, aboutButtonX, aboutButtonY, 0, 0, aboutButtonPressed.width, aboutButtonPressed.height, 0);
      else {
        ClipCanvas.drawImageRegion(aboutButton, aboutButtonX, aboutButtonY, 0, 0, aboutButton.width, aboutButton.height, 0);
      }
      if (!exitPressed)
        ClipCanvas.drawImageRegion(exitButton, exitButtonX, exitButtonY, 0, 0, exitButton.width, exitButton.height, 0);
      else {
        ClipCanvas.drawImageRegion(exitButtonPressed, exitButtonX, exitButtonY, 0, 0, exitButton.width, exitButton.height, 0);
      }
      if (SoundManager.soundEnabled)
        ClipCanvas.drawImageRegion(soundOnButton, soundButtonX, soundButtonY, 0, 0, soundOnButton.width, soundOnButton.height, 0);
      else {
        ClipCanvas.drawImageRegion(soundOffButton, soundButtonX, soundButtonY, 0, 0, soundOffButton.width, soundOffButton.height, 0);
      }
      // The pressed sound image is drawn on top of the on or off image.
      if (soundTogglePressed) {
        ClipCanvas.drawImageRegion(soundButtonPressed, soundButtonX, soundButtonY, 0, 0, soundButtonPressed.width, soundButtonPressed.height, 0);
      }
    }
  }

  @Override
  public final void onKeyReleased(int key)
  {
    // Every key release is treated as a back action.
    goBack(key);
  }

  /**
   * When paused and not keeping state, only the effect is reset. Otherwise a fresh entry rebuilds
   * the screen held in CricketGame.menuScreen and restores its selection from CricketGame.menuSelection, which
   * the constructor sets to 0.
   */
  @Override
  public final void onShow(boolean keepState)
  {
    if ((CricketGameCanvas.isPaused()) && (!keepState)) {
      CricketGame.timer.reset();
    } else {
      if (!keepState) {
        // The menu must be initialized before switchScreen fills in its options.
        menu.initialize(20, 17);
        switchScreen(CricketGame.menuScreen, false);
        // The saved selection is restored after the switch, so the switch cannot overwrite it.
        menu.options[CricketGame.menuScreen].selected = CricketGame.menuSelection;
      }

      CricketGame.layoutDialog();
      CricketGame.timer.reset();
      // The key buffer is cleared so that keys from the previous scene do not act here.
      CricketGameCanvas.getInstance().resetKeyBuffer();
      // Clearing waiting lets onFrame paint the menu again.
      CricketGameCanvas.getInstance().waiting = false;
    }
  }

  @Override
  public final void onHide(boolean keepState) {
    if ((CricketGameCanvas.isPaused()) && (!keepState)) {
      CricketGame.timer.reset();
    } else {
      if (!keepState) {
        reset();
        menu.destroy();
      }
      owner.soundManager.stopSound();
    }
  }

  @Override
  public final void destroy() {
    // Only the menu panel is released here. The images stay referenced by the fields.
    menu.destroy();
  }

  @Override
  public final void onAreaPressed(int key, int index)
  {
    switch (key)
    {
    case 1:
    case 18:
      CricketGame.yesPressed = true;
      return;
    case 2:
    case 20:
      // On screen 9, index 0 and 2 are the left arrows of the first and second side.
      if (currentScreen == 9) {
        if (index == 0) {
          CricketGame.firstLeftPressed = true;
          return;
        }
        if (index == 2) {
          CricketGame.secondLeftPressed = true;
          return;
        }
      }
      return;
    case 5:
    case 22:
      if (currentScreen == 9) {
        if (index == 1) {
          CricketGame.firstRightPressed = true;
          return;
        }
        if (index == 3) {
          CricketGame.secondRightPressed = true;
        }
        return;
      }
      // On screen 13 the row frames use key 5, so pressing a row selects it.
      if (currentScreen == 13) {
        break;
      }
      return;
    case 6:
    case 24:
      CricketGame.noPressed = true;
      return;
    case 16:
      if (currentScreen == 0) {
        aboutPressed = true;
        soundTogglePressed = false;
      }
      return;
    case 27:
      CricketGame.leftKeyPressed = true;
      // On the level list, index is relative to the visible window.
      if (currentScreen == 10) {
        menu.options[currentScreen].selected = menu.visibleIndexes[0] + index;
        return;
      }
      break;
    case 29:
      if (currentScreen == 0) {
        exitPressed = true;
        soundTogglePressed = false;
      }
      CricketGame.rightKeyPressed = true;
      return;
    default:
      return;
    }
    // Reached only by break: key 27 outside screen 10, and keys 5 and 22 on screen 13.
    menu.options[currentScreen].selected = index;
  }

  @Override
  public final void onAreaReleased(int key, int index)
  {
    // Every release on screen 3 is fed to the cheat window, including frame keys.
    if (currentScreen == 3) {
      checkCheatCode(key);
    }
    switch (key)
    {
    case 1:
    case 18:
    {
      CricketGame.yesPressed = false;
      if ((currentScreen == 10) && (MatchScreen.inProgress)) {
        break;
      }
      // Up from level 0 wraps to the highest reachable level, spareByte, and scrolls so that it is
      // visible.
      if ((currentScreen == 10) && (menu.options[currentScreen].selected == 0)) {
        menu.options[currentScreen].selected = MatchScreen.spareByte;

        int selected = menu.options[currentScreen].selected;
        if (selected >= menu.maxVisible) {
          int first = selected - (menu.maxVisible - 1);
          int i = 0;
          while (i < menu.maxVisible) {
            menu.visibleIndexes[i] = first;
            i++;
            first++;
          }
        }
      }
      else {
        menu.selectPrevious(currentScreen);
      }
      boolean flag;

      switch (currentScreen)
      {
      case 9:
      case 12:
        flag = true;
        break;
      default:
        flag = false;
        break;
      }

      if (!flag && menu.headerPad > 0) {}
      break;
    }
    case 2:
    case 20:
      // The selection moves for every screen before the screen-specific value changes below.
      menu.selectPreviousWrap(currentScreen);

      switch (currentScreen)
      {
      case 9:
        if (index == 0) {
          if (CricketGame.gameMode == 1) {
            CricketGame.userTeam--;
            if (CricketGame.userTeam < 0) {
              CricketGame.userTeam = 13;
            }
          } else {
            CricketGame.userTeam--;
            if (CricketGame.userTeam < 0) {
              CricketGame.userTeam = 13;
            }
            // In the two-side mode the first team skips over the second side's team. One extra
            // step is enough because the two already differ. With a single side (gameMode 1) there
            // is nothing to skip.
            if (CricketGame.userTeam == CricketGame.opponentTeam)
            {
              CricketGame.userTeam--;
              if (CricketGame.userTeam < 0) {
                CricketGame.userTeam = 13;
              }
            }
          }
          // The handler is told about the new team right away, and the held-arrow flag is cleared.
          CricketGame.handler.setTeam(0, CricketGame.userTeam);
          CricketGame.firstLeftPressed = false;
          break;
        }
        // Index 2 is the second side's left arrow. It steps opponentTeam down, wrapping from 0 to
        // 13, and skips the user's team.
        if (index == 2)
        {
          CricketGame.opponentTeam--;
          if (CricketGame.opponentTeam < 0) {
            CricketGame.opponentTeam = 13;
          }

          if (CricketGame.userTeam == CricketGame.opponentTeam) {
            CricketGame.opponentTeam--;
            if (CricketGame.opponentTeam < 0) {
              CricketGame.opponentTeam = 13;
            }
          }
          CricketGame.handler.setTeam(1, CricketGame.opponentTeam);
          CricketGame.secondLeftPressed = false;
        }
        break;
      case 10:
        if (MatchScreen.inProgress)
          GameScreen.battingAssist = !GameScreen.battingAssist;
        break;
      case 12:
        // Stepping onto the blanked user team moves one entry further, so the opponent is never
        // the user's team.
        if (menu.entries[menu.options[currentScreen].selected].stringId == -1) {
          menu.selectPreviousWrap(currentScreen);
        }
        CricketGame.opponentTeam = menu.entries[menu.options[currentScreen].selected].stringId - 152;

        CricketGame.handler.setTeam(1, CricketGame.opponentTeam);

        break;
      default:
        break;
      }

      // The label follows GameScreen.battingAssist after every left or right: 48 when ready, 49
      // otherwise. This matches the settings toggle in selectItem case 5.
      CricketGame.boostLabel = 48;
      if (!GameScreen.battingAssist) {
        CricketGame.boostLabel = 49;
      }
      break;
    case 5:
    case 22:
      menu.selectNextWrap(currentScreen);

      switch (currentScreen)
      {
      case 9:
        if (index == 1) {
          if (CricketGame.gameMode == 1) {
            CricketGame.userTeam++;
            if (CricketGame.userTeam >= 14) {
              CricketGame.userTeam = 0;
            }
          } else {
            CricketGame.userTeam++;
            if (CricketGame.userTeam >= 14) {
              CricketGame.userTeam = 0;
            }
            if (CricketGame.userTeam == CricketGame.opponentTeam)
            {
              CricketGame.userTeam++;
              if (CricketGame.userTeam >= 14) {
                CricketGame.userTeam = 0;
              }
            }
          }
          CricketGame.handler.setTeam(0, CricketGame.userTeam);
          CricketGame.firstRightPressed = false;
          break;
        }
        if (index == 3)
        {
          CricketGame.opponentTeam++;
          if (CricketGame.opponentTeam >= 14) {
            CricketGame.opponentTeam = 0;
          }

          if (CricketGame.userTeam == CricketGame.opponentTeam) {
            CricketGame.opponentTeam++;
            if (CricketGame.opponentTeam >= 14) {
              CricketGame.opponentTeam = 0;
            }
          }
          CricketGame.handler.setTeam(1, CricketGame.opponentTeam);
          CricketGame.secondRightPressed = false;
        }
        break;
      case 10:
        if (MatchScreen.inProgress)
          GameScreen.battingAssist = !GameScreen.battingAssist;
        break;
      case 12:
        if (menu.entries[menu.options[currentScreen].selected].stringId == -1) {
          menu.selectNextWrap(currentScreen);
        }
        CricketGame.opponentTeam = menu.entries[menu.options[currentScreen].selected].stringId - 152;

        CricketGame.handler.setTeam(1, CricketGame.opponentTeam);

        break;
      case 13:
        // Values are cycled by the tapped row's id. For overs: mode 1 goes 10, 20, 40, 50 and back
        // to 10. Other modes add 5 and wrap after 20, giving 5, 10, 15, 20, 5.
        switch (menu.entries[index].stringId)
        {
        case 41:
          if (CricketGame.gameMode == 1) {
            if (CricketGame.maxOvers == 10) {
              CricketGame.maxOvers = 20;
              break;
            }
            if (CricketGame.maxOvers == 20) {
              CricketGame.maxOvers = 40;
              break;
            }
            if (CricketGame.maxOvers == 40) {
              CricketGame.maxOvers = 50;
              break;
            }
            if (CricketGame.maxOvers == 50) {
              CricketGame.maxOvers = 10;
            }
            break;
          }
          CricketGame.maxOvers += 5;
          if (CricketGame.maxOvers > 20) {
            CricketGame.maxOvers = 5;
          }
          break;
        case 47:
          GameScreen.battingAssist = !GameScreen.battingAssist;
          break;
        case 227:
          // lastKey alternates between 0 and 1.
          GameScreen.lastKey++;
          if (GameScreen.lastKey >= 2) {
            GameScreen.lastKey = 0;
          }
          break;
        default:
          break;
        }

        // The tapped row becomes the selection, whatever selectNextWrap picked.
        menu.options[currentScreen].selected = index;
        break;
      default:
        break;
      }

      CricketGame.boostLabel = 48;
      if (!GameScreen.battingAssist) {
        CricketGame.boostLabel = 49;
      }
      break;
    case 6:
    case 24:
    {
      CricketGame.noPressed = false;
      if ((currentScreen == 10) && (MatchScreen.inProgress)) {
        break;
      }
      // Down from spareByte or beyond wraps to level 0 and refills the visible window from the
      // top.
      if ((currentScreen == 10) && (menu.options[currentScreen].selected >= MatchScreen.spareByte))
      {
        menu.options[currentScreen].selected = 0;

        menu.fillVisibleIndexes();
      } else {
        menu.selectNext(currentScreen);
        if (currentScreen == 10) {
          int selected = menu.options[currentScreen].selected;
          // Scrolls only when the selection moves past the last visible row. Example: window from
          // 2, maxVisible 6, selected 8 gives first 3.
          if (selected >= menu.maxVisible + menu.visibleIndexes[0]) {
            int first = selected - (menu.maxVisible - 1);
            int i = 0;
            while (i < menu.maxVisible) {
              menu.visibleIndexes[i] = first;
              i++;
              first++;
            }
          }
        }
      }
      boolean flag;

      switch (currentScreen)
      {
      case 9:
      case 12:
        flag = true;
        break;
      default:
        flag = false;
        break;
      }

      if (!flag && menu.headerPad > 0) {}
      break;
    }
    case 8:
    case 21:
    case 27:
      // Key 27 comes from a row tap or the left soft bar. Index is the frame index, which is the
      // row index for row frames.
      selectItem(index);

      CricketGame.leftKeyPressed = false;
      break;
    case 16:
      if (currentScreen == 0) {
        // The about button opens screen 4 with its selection reset.
        switchScreen(4, true);

        aboutPressed = false;
      }
      break;
    case 29:
      // Key 29 goes back and clears the held right-key flag.
      goBack(key);

      CricketGame.rightKeyPressed = false;
      break;
    default:
      break;
    }
  }
}
