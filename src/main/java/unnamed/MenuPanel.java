/*
 * Builds, navigates and paints the game's list-style menus. Bitmaps, font ids and a few positions
 * are static and shared by every instance, while each instance owns row entries and per-menu
 * options that initialize allocates. A layout method sets menuBounds, a paint clip and
 * headerBounds. The ten-argument setOptionData then fills an option's rows, and the three-argument
 * setOptionData or setPanelOptionData positions them. selectNext and selectPrevious move an
 * option's selection and slide the visibleIndexes window, and drawOptions or drawMenu paint rows,
 * title, soft keys and subtitle from that state. Mode 0 stacks rows vertically and mode 1 sets
 * entries side by side.
 */
package unnamed;

/**
 * Static images, fonts, headerX, lastTitleY and textX belong to the class, so a layout on one
 * panel moves textX for every panel, and the first title drawn fixes lastTitleY for all of them.
 */
public final class MenuPanel {

    // ---- menu icons ----
    public static Image headerIcon;
    /**
     * Row-wide title strip. Its width sizes the yes/no text panel and centres row text, and its
     * height is the strip that layoutHeader reserves above menuBounds.
     */
    public static Image rowIcon;
    /**
     * Drawn over the selected row's background. Its height is the row step for options 10, 5, 13
     * and 6 in the three-argument setOptionData.
     */
    public static Image selectedIcon;
    /**
     * Per-row backdrop. Its height is the row step in setPanelOptionData and several layouts, and
     * row text is centred vertically within it.
     */
    public static Image rowBackground;
    /**
     * Selection image for rows of the other options, drawn at headerX. Its height is their row
     * step.
     */
    public static Image focusIcon;
    public static Image focusBackground;
    /**
     * Holds two halves side by side. drawMenu picks the left or right half by source x.
     */
    public static Image arrowIcon;
    public static Image checkIcon;
    public static Image dotIcon;
    public static Image dotBorderIcon;
    public static Image scrollIcon;
    public static Image selectedDotIcon;
    public static Image helpIcon;
    /**
     * Font ids passed to the text renderer. The constructor and initialize write 1, 0 and 2 into
     * these statics, so a setFonts call made before either of them is overwritten.
     */
    public static byte fontMain;
    public static byte fontSmall;
    public static byte fontLarge;
    /**
     * Left x that centres headerIcon across the screen, computed once when headerIcon is first
     * loaded. With a 240 px screen and a 200 px icon it is 20. It stays 0 until loadIcons runs.
     */
    public static int headerX;

    // ---- layout state ----
    public int mode;
    public int highlightColor;
    /**
     * Colour handed to setPaintFontColor with option 0 entry text and with the subtitle in both
     * draw methods.
     */
    public int selectedColor;
    public int backgroundColor;
    /**
     * Height of the bottom bar from CricketGame.getBarHeight, refreshed by each layout that
     * anchors menuBounds to the bottom of the screen.
     */
    public int bottomOffset;
    /**
     * Lower bound on menuBounds.height in showBounds and showEncodedBounds. It is applied after
     * the upper clamp, so it wins when the screen is too short for both.
     */
    public int minHeight;
    /**
     * Extra pixels added above menuBounds by layoutHeader and layoutTitle, and reserved in the
     * header room of showBounds and showEncodedBounds.
     */
    public int headerPad;
    /**
     * Cached y for titles drawn without the backdrop. The draw methods compute it only while it is
     * 0, so whichever draw runs first fixes it for every panel.
     */
    public static int lastTitleY = 0;
    /**
     * x for title text. The constructor sets it to the width of "W" in fontMain, and the mode 0
     * layouts in setPanelOptionData and setOptionData replace it with a row-relative position.
     */
    public static int textX = 0;

    // ---- entry data ----
    public int maxVisible;
    /**
     * Number of row slots the current layout filled: the kept entry count in mode 0 and a fixed 2
     * in mode 1. Drawing loops stop at it.
     */
    public int visibleCount;
    /**
     * Maps each row slot to an entry index. -1 marks an empty slot and ends the drawing loops.
     */
    public int[] visibleIndexes = null;

    /**
     * Size of the entry pool, fixed by initialize. Per-option counts must not exceed it.
     */
    public int entryCount;
    /**
     * Entry pool shared by all options. The ten-argument setOptionData resets every entry before
     * filling it, so only one option's rows are held at a time.
     */
    public MenuEntry[] entries = null;

    public int optionCount;
    /**
     * One MenuOption per menu index idx, holding its selection, rowCount, title, soft keys and
     * linked screens.
     */
    public MenuOption[] options = null;

    // ---- rects & points ----
    public Vector2[] itemPositions = null;
    /**
     * Top-left for centred title text, set by layoutTitleText and cleared when an option has no
     * measured string title.
     */
    public Vector2 titlePos = null;
    /**
     * Point set by setSelectionPos and copied out by copySelectionPos. reset and resetSelection
     * clear it.
     */
    public Vector2 selectionPos = null;
    /**
     * Full-width strip from the top of the title image down to the bottom of menuBounds, rebuilt
     * by layoutHeader or layoutTitle after each layout. layoutTitleText reads its x and y.
     */
    public Rect2 headerBounds = null;
    /**
     * Rectangle the rows are laid out in. reset sets it to the whole screen until a layout method
     * narrows it.
     */
    public Rect2 menuBounds = null;

    // ---- yes/no arrow layout ----
    public int yesX;
    public int yesY;
    public int noX;
    public int noY;
    /**
     * Set to the yes arrow's full width by layoutYesNo and layoutPrompt. The yes arrow sits two of
     * these left of centre and the no arrow one right of centre.
     */
    public int buttonHalfWidth;
    /**
     * layoutPrompt first uses this as the gap below panelRect and then doubles it.
     */
    public int buttonHeight;

    // ==========================================================================
    // Icon loading
    // ==========================================================================

    /**
     * Load all menu bitmaps from resources if not already loaded.
     */
    public static void loadIcons() {
        // Each bitmap is loaded only while its field is null, so calling this again never replaces
        // a loaded image. The fields are static, so one load serves every panel.
        if (headerIcon == null) {
            headerIcon = new Image();
            headerIcon.loadFromResource(21513);
            // Centring gap for the title image, computed only on the first load. A later change of
            // screen width does not update it.
            headerX = (CricketGame.screenWidth - headerIcon.width) >> 1;
        }
        if (rowIcon == null) {
            rowIcon = new Image();
            rowIcon.loadFromResource(21514);
        }
        if (focusIcon == null) {
            focusIcon = new Image();
            focusIcon.loadFromResource(21516);
        }
        if (focusBackground == null) {
            focusBackground = new Image();
            focusBackground.loadFromResource(21517);
        }
        if (selectedIcon == null) {
            selectedIcon = new Image();
            selectedIcon.loadFromResource(21518);
        }
        if (rowBackground == null) {
            rowBackground = new Image();
            rowBackground.loadFromResource(21519);
        }
        if (checkIcon == null) {
            checkIcon = new Image();
            checkIcon.loadFromResource(21535);
        }
        if (dotIcon == null) {
            dotIcon = new Image();
            dotIcon.loadFromResource(21528);
        }
        if (dotBorderIcon == null) {
            dotBorderIcon = new Image();
            dotBorderIcon.loadFromResource(21529);
        }
        if (selectedDotIcon == null) {
            selectedDotIcon = new Image();
            selectedDotIcon.loadFromResource(21530);
        }
        if (scrollIcon == null) {
            scrollIcon = new Image();
            scrollIcon.loadFromResource(21520);
        }
        if (arrowIcon == null) {
            arrowIcon = new Image();
            arrowIcon.loadFromResource(21521);
        }
        if (helpIcon == null) {
            helpIcon = new Image();
            helpIcon.loadFromResource(21531);
        }
    }

    /**
     * Set the main font byte IDs used by the menu panel when rendering text.
     */
    public static void setFonts(byte fontMain, byte fontSmall, byte fontLarge) {
        // Writes the shared statics, so it changes fonts for every panel. Call it after the
        // constructor and initialize, because both reset these fields.
        MenuPanel.fontMain = fontMain;
        MenuPanel.fontSmall = fontSmall;
        MenuPanel.fontLarge = fontLarge;
    }

    /**
     * Draw the second bitmap on top and the first one below it, each once as-is
     * and once mirrored horizontally beside it.
     *
     * @param left  the bitmap drawn in the lower row
     * @param right the bitmap drawn in the upper row
     */
    public static void drawMirroredPair(Image left, Image right) {
        // Centres two copies of right side by side. Minus binds before the shift, so with a 240 px
        // screen and a 100 px image this is -((200 - 240) >> 1) = 20, leaving 20 px margins. For
        // images wider than half the screen it turns negative and both sides are cut equally.
        int startX = -((right.width << 1) - CricketGame.screenWidth >> 1);

        ClipCanvas.drawImageRegion(right, startX, 0, 0, 0, right.width, right.height, 0);
        // The second copy starts one image width right of the first and passes 2 instead of 0 as
        // the last argument.
        ClipCanvas.drawImageRegion(right, startX + right.width, 0, 0, 0, right.width, right.height, 2);
        // The lower row starts right under the upper row and reuses startX, so its left edge lines
        // up with the upper row's even when the two widths differ.
        ClipCanvas.drawImageRegion(left, startX, right.height, 0, 0, left.width, left.height, 0);
        ClipCanvas.drawImageRegion(left, left.width + startX, right.height, 0, 0, left.width, left.height, 2);
    }

    // ==========================================================================
    // Lifecycle
    // ==========================================================================

    public final void setSelectionPos(int x, int y) {
        // selectionPos exists only after initialize, so this must not be called on a panel that
        // was only constructed or has been destroyed.
        selectionPos.set(x, y);
    }

    /**
     * Sets defaults that initialize repeats, then calls reset, which skips everything still null.
     * The panel has no entries, options or rects until initialize runs.
     */
    public MenuPanel() {
        fontMain = 1;
        fontSmall = 0;
        fontLarge = 2;
        selectedColor = -1;
        highlightColor = -10944503;
        backgroundColor = -16777216;
        mode = 0;
        headerPad = 0;
        bottomOffset = 0;
        minHeight = 0;
        maxVisible = 20;

        reset();
        // textX starts as the width of one "W" in fontMain. The mode 0 layouts overwrite it later.
        byte[] c = "W".getBytes();
        textX = CricketGame.text.measureTextWidth(c, fontMain);
    }

    /**
     * One-time initialization: allocate the visible/entry/option arrays and seed
     * default fonts/colors.
     *
     * @param entryCount requested number of menu entries (0 does nothing)
     * @param optionCount requested number of menu options (0 does nothing)
     */
    public final void initialize(int entryCount, int optionCount) {
        // Both counts must be non-zero. A zero leaves every array and rect null, so later methods
        // that index them fail. A negative count passes this check and makes the array allocation
        // throw NegativeArraySizeException.
        if (entryCount == 0 || optionCount == 0) {
            return;
        }

        // Resets minHeight, headerPad, the fonts and highlightColor to the constructor's values.
        // selectedColor and backgroundColor keep whatever setColors last stored.
        minHeight = 0;
        headerPad = 0;
        fontMain = 1;
        fontSmall = 0;
        fontLarge = 2;
        highlightColor = -10944503;
        headerBounds = new Rect2();
        menuBounds = new Rect2();
        titlePos = new Vector2();
        selectionPos = new Vector2();
        maxVisible = 20;
        // The window and position arrays are allocated with 20 slots. setMaxVisible refuses larger
        // values, so loops bounded by maxVisible stay inside them.
        visibleIndexes = new int[maxVisible];

        itemPositions = new Vector2[maxVisible];
        for (int i = maxVisible - 1; i >= 0; i--) {
            itemPositions[i] = new Vector2();
        }

        this.entryCount = entryCount;
        entries = new MenuEntry[entryCount];
        for (int i = entryCount - 1; i >= 0; i--) {
            // Every entry and option is handed a reference to this panel.
            entries[i] = new MenuEntry(this);
        }

        this.optionCount = optionCount;
        options = new MenuOption[optionCount];
        for (int i = optionCount - 1; i >= 0; i--) {
            options[i] = new MenuOption(this);
        }

        // Now that the rects and arrays exist, reset sets menuBounds to the screen, empties the
        // window and resets every entry and option.
        reset();
    }

    /**
     * Release owned arrays back to null.
     */
    public final void destroy() {
        // Drops references only. The static icons survive, and the panel must be initialized again
        // before any layout, navigation or drawing call.
        if (headerBounds != null) {
            headerBounds = null;
        }
        if (menuBounds != null) {
            menuBounds = null;
        }
        if (visibleIndexes != null) {
            visibleIndexes = null;
        }
        if (itemPositions != null) {
            // Slots are cleared using the current maxVisible before the array itself is released.
            for (int i = maxVisible - 1; i >= 0; i--) {
                itemPositions[i] = null;
            }
            itemPositions = null;
        }
        if (entries != null) {
            for (int i = entryCount - 1; i >= 0; i--) {
                if (entries[i] != null) {
                    entries[i] = null;
                }
            }
            entries = null;
        }
        if (options != null) {
            for (int i = optionCount - 1; i >= 0; i--) {
                if (options[i] != null) {
                    options[i] = null;
                }
            }
            options = null;
        }
        if (titlePos != null) {
            titlePos = null;
        }
        if (selectionPos != null) {
            selectionPos = null;
        }
    }

    /**
     * Reset all positions/indices/options back to default.
     */
    public final void reset() {
        // Every step is null-guarded so reset can run from the constructor before initialize.
        if (titlePos != null) {
            titlePos.reset();
        }
        if (selectionPos != null) {
            selectionPos.reset();
        }
        if (menuBounds != null) {
            // menuBounds takes the screen rectangle until a layout method narrows it.
            menuBounds.copyFrom(CricketGame.screenRect);
        }
        if (visibleIndexes != null) {
            clearVisible();
        }

        // visibleCount is zeroed even before initialize, so drawing loops see no rows.
        visibleCount = 0;

        if (entries != null) {
            for (int i = entryCount - 1; i >= 0; i--) {
                entries[i].reset();
            }
        }
        if (options != null) {
            for (int i = optionCount - 1; i >= 0; i--) {
                options[i].reset();
            }
        }
    }

    /**
     * Marks all maxVisible slots empty with index -1 and positions (-1, -1). Drawing loops stop at
     * the first -1 slot and skip row backgrounds at y -1.
     */
    private void clearVisible() {
        for (int i = maxVisible - 1; i >= 0; i--) {
            visibleIndexes[i] = -1;
            itemPositions[i].set(-1, -1);
        }
        visibleCount = 0;
    }

    // ==========================================================================
    // Mode / option selection
    // ==========================================================================

    public final void setMode(int mode) {
        // Only 0 (stacked rows) and 1 (side-by-side columns) are accepted. Any other value is
        // ignored and the current mode stays.
        if (mode >= 2 || mode < 0) {
            return;
        }
        this.mode = mode;
    }

    /**
     * Values above 20 are ignored because the slot arrays hold 20. Zero or negative values are
     * stored and make the slot loops run zero times.
     */
    public final void setMaxVisible(int n) {
        if (n > 20) {
            return;
        }
        maxVisible = n;
    }

    public final void clearMinHeight() {
        minHeight = 0;
    }

    /**
     * selectedColor is the colour the draw methods pass to setPaintFontColor for entry and
     * subtitle text.
     */
    public final void setColors(int normal, int dimmed, int highlight, int selected, int background) {
        highlightColor = highlight;
        selectedColor = selected;
        backgroundColor = background;
    }

    /**
     * Returns the option's selected index. idx is not range-checked, so it must be below
     * optionCount.
     */
    public final int getSelectedIndex(int idx) {
        return options[idx].selected;
    }

    /**
     * Points slot i at entry i for the first min(maxVisible, entryCount) slots and leaves the rest
     * untouched. With maxVisible 20 and entryCount 8, slots 0..7 hold 0..7 and slots 8..19 keep
     * their old values.
     */
    public final void fillVisibleIndexes() {
        for (int i = 0; i < maxVisible && i < entryCount; i++) {
            visibleIndexes[i] = i;
        }
    }

    public final void selectNext(int idx) {
        // In mode 1 the selection is not changed here (selectNextWrap handles it), but the
        // display.scroll call below still runs.
        if (mode == 0) {
            // In mode 0, selected on an option is the selected index and rowCount is the number of
            // selectable entries.
            if (options[idx].selected < options[idx].rowCount - 1) {
                options[idx].selected++;
                // When the selection steps past the last visible row, the window slides so the
                // selection becomes the bottom row. With visibleCount 5 showing 0..4, moving to 5
                // gives start 1 and rows 1..5. Slots at or past rowCount become -1. This reads
                // visibleIndexes[visibleCount - 1], so visibleCount must be at least 1.
                if (options[idx].selected > visibleIndexes[visibleCount - 1]) {
                    int start = options[idx].selected - (visibleCount - 1);
                    for (int i = 0; i < maxVisible; i++) {
                        if (start + i < options[idx].rowCount) {
                            visibleIndexes[i] = start + i;
                        } else {
                            visibleIndexes[i] = -1;
                        }
                    }
                }
            } else {
                // Wrapping from the last entry back to 0 refills the window from the top. An
                // option with no entries keeps selected 0 and leaves the window unchanged.
                options[idx].selected = 0;
                if (options[idx].rowCount > 0) {
                    fillVisibleIndexes();
                }
            }
        }
        // display.scroll runs in every mode, with 2 here and 1 in selectPrevious.
        CricketGame.display.scroll(2);
    }

    /**
     * This is the mode 1 counterpart of selectNext. It wraps selected without scrolling a window
     * and sends no navigation notice.
     */
    public final void selectNextWrap(int idx) {
        if (mode == 1) {
            // Steps forward and wraps to 0 after the last row. With rowCount 3 the sequence is 0,
            // 1, 2, 0. With rowCount 0 or 1 the selection stays at 0.
            if (options[idx].selected < options[idx].rowCount - 1) {
                options[idx].selected++;
            } else {
                options[idx].selected = 0;
            }
        }
    }

    /**
     * Mode 0 only: steps the selection back one and slides the window up when needed. From 0 it
     * wraps to the last row when there are at least two rows.
     */
    public final void selectPrevious(int idx) {
        if (mode == 0) {
            if (options[idx].selected > 0) {
                options[idx].selected--;
                // When the new selection is above the first visible row, the window restarts at
                // the selection. With slots showing 3..7, rowCount 8 and the selection moving to
                // 2, the slots get 2..7 and the rest get -1.
                if (options[idx].selected < visibleIndexes[0]) {
                    int start = options[idx].selected;
                    for (int i = 0; i < maxVisible; i++) {
                        if (start + i < options[idx].rowCount) {
                            visibleIndexes[i] = start + i;
                        } else {
                            visibleIndexes[i] = -1;
                        }
                    }
                }
            } else if (options[idx].rowCount > 1) {
                options[idx].selected = options[idx].rowCount - 1;
                // The window is rebuilt only when the last row lies past slot visibleCount - 1.
                // Otherwise it is left as it is.
                if (options[idx].selected > visibleCount - 1) {
                    int start = options[idx].selected;
                    // The window is filled from the last slot downward, so the wrapped-to entry
                    // sits in slot maxVisible - 1. With maxVisible 20 and rowCount 25, slots 19..0
                    // get 24..5.
                    for (int i = maxVisible - 1; i >= 0; i--) {
                        visibleIndexes[i] = start--;
                    }
                }
            }
        }
        CricketGame.display.scroll(1);
    }

    /**
     * Mode 1 counterpart of selectPrevious. It steps back and wraps from 0 to the last row when
     * rowCount is at least 2, without touching the window or calling display.scroll.
     */
    public final void selectPreviousWrap(int idx) {
        if (mode == 1) {
            if (options[idx].selected > 0) {
                options[idx].selected--;
            } else if (options[idx].rowCount > 1) {
                options[idx].selected = options[idx].rowCount - 1;
            }
        }
    }

    /**
     * Centres the option's title text inside the header bar.
     */
    private void layoutTitleText(int idx) {
        // Runs after a title width is known (from setOptionText or the ten-argument setOptionData)
        // and needs headerBounds from an earlier layout.
        titlePos.reset();
        // The title span is one and a half headerIcon widths. With a 100 px icon it is 150.
        int size = (headerIcon.width >> 1) + headerIcon.width;
        int w = options[idx].titleWidth;
        int pxSize = size;
        // A wider title widens the span to its own width, so the centring gap below becomes 0.
        if (options[idx].titleWidth > size) {
            pxSize = size + (options[idx].titleWidth - size);
        }
        // Starts half an icon in from headerBounds.x and adds half the spare span. With a 100 px
        // icon and a 90 px title, x = headerBounds.x + 50 + 30.
        titlePos.x = headerBounds.x + (headerIcon.width >> 1) + (pxSize - w >> 1);

        // The vertical inset is half the absolute difference between the icon height and the
        // fontMain line advance, made even first. An icon of 30 and an advance of 13 give 17, then
        // 18, then 9.
        int top = (int) MathUtil.abs(headerIcon.height - CricketGame.text.charAdvance(fontMain));

        if (top % 2 != 0) {
            top++;
        }

        int halfDiff = top >> 1;
        titlePos.y = halfDiff + headerBounds.y;
    }

    /**
     * Centres the visible entries horizontally in column mode.
     */
    private void layoutColumns(int idx) {
        // Only mode 1 spreads entries across the row. In mode 0 this does nothing.
        switch (mode) {
            case 1:
                int scrollX = CricketGame.screenWidth;
                // Columns start at the option's selected entry, so the entries from selected to
                // selected + visibleCount - 1 are shown.
                int base = options[idx].selected;
                int col = 0;
                for (int i = 0; i < visibleCount; i++) {
                    // The sum of the text widths in pixels covers entries base to base + visibleCount - 1,
                    // which must all exist.
                    col += entries[base + i].textWidth;
                }

                int gap = 0;
                // Columns are separated by one eighth of the screen width when there is more than
                // one. A single column gets no gap.
                if (visibleCount > 1) {
                    gap = CricketGame.screenWidth >> 3;
                }

                int total = col;
                if (visibleCount > 1) {
                    total += (visibleCount - 1) * gap;
                }

                // Centres the whole run. With a 240 px screen, widths 40 and 60 and a gap of 30,
                // the total is 130, the start is 55 and the columns begin at 55 and 125.
                int start = scrollX - total >> 1;

                for (int i = 0; i < visibleCount; i++) {
                    int e = base + i;
                    // The entry's posX follows the selection-based entry index, while
                    // itemPositions is written by slot starting at 0.
                    entries[e].posX = start;
                    itemPositions[i].x = start;
                    start += entries[e].textWidth + gap;
                }
                break;
        }
    }

    // ==========================================================================
    // Yes/No arrow layout
    // ==========================================================================

    public final void layoutYesNo() {
        // Places the yes arrow so it ends one arrow width left of centre, and the no arrow one
        // width right of centre. With a 240 px screen and a 20 px arrow, yesX is 80 and noX is
        // 140.
        buttonHalfWidth = CricketGame.yesArrow.width;
        yesX = (CricketGame.screenWidth >> 1) - buttonHalfWidth - buttonHalfWidth;
        noX = buttonHalfWidth + (CricketGame.screenWidth >> 1);
        // Both arrows sit half a row background below the bottom of menuBounds. getMenuBounds
        // returns a new rectangle on each call.
        yesY = getMenuBounds().y + getMenuBounds().height + (rowBackground.height >> 1);
        noY = getMenuBounds().y + getMenuBounds().height + (rowBackground.height >> 1);
        buttonHeight = CricketGame.yesArrow.height;
    }

    public final void layoutPrompt() {
        // Hides the display's top and bottom arrows before placing the yes/no pair below
        // panelRect.
        CricketGame.display.showTopArrow = false;
        CricketGame.display.showBottomArrow = false;
        buttonHalfWidth = CricketGame.yesArrow.width;
        yesX = (CricketGame.screenWidth >> 1) - buttonHalfWidth - buttonHalfWidth;
        noX = buttonHalfWidth + (CricketGame.screenWidth >> 1);
        buttonHeight = CricketGame.yesArrow.height;
        // The arrows sit one arrow height below the bottom edge of panelRect.
        yesY = CricketGame.panelRect.y + CricketGame.panelRect.height + buttonHeight;
        noY = CricketGame.panelRect.y + CricketGame.panelRect.height + buttonHeight;
        // The height is doubled only after it has been used for the y positions.
        buttonHeight += buttonHeight;
    }

    public final void layoutYesNoText() {
        // Sizes a rowIcon-wide panel for a prompt and anchors it above the bottom bar.
        menuBounds.reset();
        bottomOffset = CricketGame.getBarHeight();
        menuBounds.x = (CricketGame.screenWidth - rowIcon.width) >> 1;
        menuBounds.width = rowIcon.width;
        // The height is the prompt image plus a quarter of it plus the title strip, made even. A
        // 40 px prompt and a 25 px strip give 75, then 74.
        menuBounds.height = CricketGame.promptIcon.height + (CricketGame.promptIcon.height >> 2) + rowIcon.height;
        if ((menuBounds.height & 1) != 0) {
            menuBounds.height--;
        }
        // The bottom edge meets the top of the bottom bar.
        menuBounds.y = CricketGame.screenHeight - bottomOffset - menuBounds.height;
        // The text clip uses menuBounds directly here, without the 8 px insets that the other
        // layouts apply.
        CricketGame.setPaintClip(CricketGame.display.painter, menuBounds);
        // layoutHeader puts the title strip on top using rowIcon's height.
        layoutHeader();
    }

    public final void layoutListHeightRelative(int count) {
        menuBounds.reset();
        // count is capped at maxVisible, so the height never grows past what the slot arrays can
        // show.
        if (count > maxVisible) {
            count = maxVisible;
        }
        int size = CricketGame.text.charAdvance(fontSmall);
        menuBounds.x = 0;
        menuBounds.width = CricketGame.screenWidth;
        // The height is count + 1 fontSmall line advances plus 3 px between rows, made even. Four
        // rows of 12 px give 9 + 12 + 48 = 69, then 68.
        menuBounds.height = ((count - 1) * 3) + (size + count * size);
        // The byte cast and mask only test the lowest bit, the same odd check the other layouts
        // make.
        if ((byte) (menuBounds.height & 0xFF & 1) != 0) {
            menuBounds.height--;
        }

        // The top is pinned below the game's header image and this panel's title image, whatever
        // the height.
        menuBounds.y = CricketGame.headerIcon.height + headerIcon.height;

        // The clip is menuBounds inset 8 px on each side. menuBounds itself keeps the full screen
        // width.
        Rect2 pixels = new Rect2();
        pixels.copyFrom(menuBounds);
        pixels.x += 8;
        pixels.width -= 16;
        CricketGame.setPaintClip(CricketGame.display.painter, pixels);
        layoutTitle();
    }

    public final void layoutBelowTitleText(int count) {
        // Centres count rows plus a title strip in the space above the bottom bar, then hands the
        // strip back to the header.
        menuBounds.reset();
        if (count > maxVisible) {
            count = maxVisible;
        }
        // This local textX shadows the static field, which stays unchanged.
        int textX = rowBackground.height;
        menuBounds.x = 0;
        menuBounds.width = CricketGame.screenWidth;
        menuBounds.height = (count * textX) + rowIcon.height;
        if ((menuBounds.height & 1) != 0) {
            menuBounds.height--;
        }
        // With a 320 px screen, a 20 px bar, 4 rows of 30 px and a 25 px strip, the height is 145,
        // then 144, and y = (320 - 20 - 144) >> 1 = 78.
        menuBounds.y = CricketGame.screenHeight - CricketGame.getBarHeight() - menuBounds.height >> 1;
        // Moving the strip out of menuBounds gives height 119 and y 103 in that example, so the
        // strip lies just above the rows.
        menuBounds.height -= rowIcon.height;
        menuBounds.y += rowIcon.height;

        Rect2 clamped = new Rect2();
        clamped.copyFrom(menuBounds);
        clamped.x += 8;
        clamped.width -= 16;
        CricketGame.setPaintClip(CricketGame.display.painter, clamped);
        layoutTitle();
    }

    // ==========================================================================
    // Selection point
    // ==========================================================================

    public final void resetSelection() {
        selectionPos.reset();
    }

    /**
     * Positions the header bounds above the menu bounds using the row icon height.
     */
    private void layoutHeader() {
        // Full width. With menuBounds at y 100 and height 120, a 25 px strip and no pad,
        // headerBounds runs from y 75 with height 145.
        headerBounds.reset();
        int extra = rowIcon.height + headerPad;
        headerBounds.x = 0;
        headerBounds.width = CricketGame.screenWidth;
        headerBounds.y = menuBounds.y - extra;
        headerBounds.height = extra + menuBounds.height;
    }

    /**
     * Same as layoutHeader but reserves headerIcon's height. The layouts that draw the wide title
     * image use this one.
     */
    private void layoutTitle() {
        headerBounds.reset();
        int extra = headerIcon.height + headerPad;
        headerBounds.x = 0;
        headerBounds.width = CricketGame.screenWidth;
        headerBounds.y = menuBounds.y - extra;
        headerBounds.height = extra + menuBounds.height;
    }

    /**
     * Sizes the menu to the given number of rows above the bottom bar and lays out the header.
     */
    public final void showTitleBar(int entryCount, boolean drawBackground) {
        menuBounds.reset();
        // Rows beyond maxVisible are given no space.
        int visible = entryCount > maxVisible ? maxVisible : entryCount;
        int rowHeight = rowBackground.height;
        bottomOffset = CricketGame.getBarHeight();
        // headerH is the bottom bar plus the title strip, made even, and it caps the row area.
        // With a 320 px screen, a 20 px bar and a 25 px strip it is 44, so 12 rows of 30 px are
        // cut from 360 to 276.
        int headerH = bottomOffset + rowIcon.height;
        if ((byte) (headerH & 0xFF & 1) != 0) {
            headerH--;
        }
        menuBounds.x = 0;
        menuBounds.width = CricketGame.screenWidth;
        menuBounds.height = visible * rowHeight;
        if (menuBounds.height > CricketGame.screenHeight - headerH) {
            menuBounds.height = CricketGame.screenHeight - headerH;
        }
        if ((menuBounds.height & 1) != 0) {
            menuBounds.height--;
        }
        // The rows end at the top of the bottom bar and grow upward from there.
        menuBounds.y = CricketGame.screenHeight - bottomOffset - menuBounds.height;
        Rect2 clamped = new Rect2();
        clamped.copyFrom(menuBounds);
        clamped.x += 8;
        clamped.width -= 16;
        CricketGame.setPaintClip(CricketGame.display.painter, clamped);
        layoutHeader();
    }

    /**
     * Like layoutBelowTitleText but reserves one extra row.
     */
    public final void layoutBelowTitle(int count) {
        menuBounds.reset();
        int visible = count > maxVisible ? maxVisible : count;
        int rowHeight = rowBackground.height;
        menuBounds.x = 0;
        menuBounds.width = CricketGame.screenWidth;
        // The extra reserved row is the first rowHeight term. With 3 rows of 30 px and a 25 px
        // strip the height is 145, then 144, before the strip is moved out.
        menuBounds.height = rowHeight + (visible * rowHeight) + rowIcon.height;
        if ((menuBounds.height & 1) != 0) {
            menuBounds.height--;
        }
        // Centred above the bottom bar, as in layoutBelowTitleText.
        menuBounds.y = CricketGame.screenHeight - CricketGame.getBarHeight() - menuBounds.height >> 1;
        menuBounds.y += rowIcon.height;
        menuBounds.height -= rowIcon.height;
        Rect2 clamped = new Rect2();
        clamped.copyFrom(menuBounds);
        clamped.x += 8;
        clamped.width -= 16;
        CricketGame.setPaintClip(CricketGame.display.painter, clamped);
        layoutTitle();
    }

    /**
     * Uses the given bounds, clamped between the minimum height and the space above the bottom bar.
     */
    public final void showBounds(Rect2 r) {
        menuBounds.reset();
        // Only the x, width and height of r survive. y is recomputed below so that the rows end at
        // the bottom bar.
        menuBounds.copyFrom(r);

        int lineH = CricketGame.text.charAdvance(fontMain);
        bottomOffset = CricketGame.getBarHeight();
        // Reserves one fontMain line, the title image with its pad, and the bottom bar. The rows
        // get whatever screen height is left.
        int headerH = lineH + (headerIcon.height + headerPad) + bottomOffset;

        if (menuBounds.height > CricketGame.screenHeight - headerH) {
            menuBounds.height = CricketGame.screenHeight - headerH;
        }
        // Applied after the upper clamp, so minHeight wins when the two conflict, and the rows
        // then reach higher up the screen.
        if (menuBounds.height < minHeight) {
            menuBounds.height = minHeight;
        }
        menuBounds.y = CricketGame.screenHeight - bottomOffset - menuBounds.height;

        Rect2 clamped = new Rect2();
        clamped.copyFrom(menuBounds);
        clamped.x += 8;
        clamped.width -= 16;
        CricketGame.setPaintClip(CricketGame.display.painter, clamped);
        layoutTitle();
    }

    // ==========================================================================
    // Option setup
    // ==========================================================================

    public final void showEncodedBounds(byte[] encoded, int lineSpacing) {
        menuBounds.reset();
        // Same clamps as showBounds. The starting rectangle comes from CricketGame.buildTextRect,
        // built from the encoded text in fontLarge with the given line spacing.
        menuBounds.copyFrom(CricketGame.buildTextRect(encoded, fontLarge, lineSpacing));

        int lineH = CricketGame.text.charAdvance(fontMain);
        bottomOffset = CricketGame.getBarHeight();
        int headerH = lineH + (headerIcon.height + headerPad) + bottomOffset;

        if (menuBounds.height > CricketGame.screenHeight - headerH) {
            menuBounds.height = CricketGame.screenHeight - headerH;
        }
        if (menuBounds.height < minHeight) {
            menuBounds.height = minHeight;
        }
        menuBounds.y = CricketGame.screenHeight - bottomOffset - menuBounds.height;

        Rect2 clamped = new Rect2();
        clamped.copyFrom(menuBounds);
        clamped.x += 8;
        clamped.width -= 16;
        CricketGame.setPaintClip(CricketGame.display.painter, clamped);
        layoutTitle();
    }

    public final void showBoundsCopy(Rect2 r) {
        // Uses r exactly, including its y, with no height clamps. Only the clip is inset.
        menuBounds.reset();
        menuBounds.copyFrom(r);

        Rect2 clamped = new Rect2();
        clamped.copyFrom(menuBounds);
        clamped.x += 8;
        clamped.width -= 16;
        CricketGame.setPaintClip(CricketGame.display.painter, clamped);
        layoutTitle();
    }

    public final void setEntryTexts(byte[][] lines) {
        // A null array leaves the entries untouched.
        if (lines != null) {
            // Every entry is first cleared to stringId -2 with no text, so entries past
            // lines.length end up with nothing to draw.
            for (int i = entryCount - 1; i >= 0; i--) {
                if (entries[i].text != null) {
                    entries[i].text = null;
                }
                entries[i].stringId = -2;
            }
            // lines.length must not exceed entryCount, and a null line leaves its entry empty. No
            // option's rowCount is changed here.
            for (int i = lines.length - 1; i >= 0; i--) {
                if (lines[i] != null) {
                    entries[i].text = lines[i];
                    // The entry's textWidth holds the text width in fontSmall pixels, which
                    // layoutColumns sums.
                    entries[i].textWidth = CricketGame.text.measureTextWidth(lines[i], fontSmall);
                }
            }
        }
    }

    /**
     * Sets raw title text for an option, measures it and lays out the title position.
     */
    public final void setOptionText(byte[] text, int idx) {
        // Null text leaves the option's title unchanged.
        if (text == null) {
            return;
        }
        if (options[idx].titleText != null) {
            options[idx].titleText = null;
        }
        // -2 tells the draw methods to draw this option's title from titleText instead of a string
        // id.
        options[idx].titleId = -2;
        options[idx].titleText = text;
        // titleWidth holds the title width in fontMain pixels, which layoutTitleText reads.
        options[idx].titleWidth = CricketGame.text.measureTextWidth(text, fontMain);
        // Recentres titlePos for the new width.
        layoutTitleText(idx);
    }

    /**
     * Lays out an option's entries as centred rows of the row background height.
     */
    public final void setPanelOptionData(int idx, int[] valueIds, int entryCount) {
        // The window is filled from entry 0 before any argument is checked, so even an early
        // return leaves it reset to the top.
        fillVisibleIndexes();
        // rowCount keeps the full count even though the layout below is capped at maxVisible. Hidden
        // entries are subtracted afterwards.
        options[idx].rowCount = entryCount;
        if (entryCount > maxVisible) {
            entryCount = maxVisible;
        }
        // A zero or negative count, or one beyond the entry pool, returns before any row is
        // positioned.
        if (idx < 0 || idx >= optionCount || entryCount <= 0 || entryCount > this.entryCount) {
            return;
        }

        int rowHeight = rowBackground.height;

        int skipped = 0;
        // Ids of -1 among the first entryCount ids (after the cap) mark rows to drop. valueIds
        // must hold at least that many ids.
        if (valueIds != null) {
            for (int i = 0; i < entryCount; i++) {
                if (valueIds[i] == -1) {
                    skipped++;
                }
            }
        }
        int visible = entryCount - skipped;
        // rowCount ends as the requested count minus the dropped ones. With 6 requested and 2
        // dropped it is 4.
        options[idx].rowCount -= skipped;

        switch (mode) {
            case 0: {
                visibleCount = visible;
                // Rows start one sixth of rowIcon's width inside its centred position. A 240 px
                // screen and a 180 px strip give 30 + 30 = 60 plus menuBounds.x, and textX becomes
                // 40.
                int xPos = (CricketGame.screenWidth - rowIcon.width >> 1) + rowIcon.width / 6 + menuBounds.x;
                textX = (CricketGame.screenWidth - rowIcon.width >> 1) + 10;
                int y = menuBounds.y;
                // Kept rows stack down from menuBounds.y, one rowBackground height apart, filling
                // entries and slots from 0.
                for (int i = 0; i < visible; i++) {
                    entries[i].posX = xPos;
                    entries[i].posY = y;
                    itemPositions[i].x = entries[i].posX;
                    itemPositions[i].y = entries[i].posY;
                    y += rowHeight;
                }
                break;
            }
            case 1: {
                // Two columns: every kept entry gets the same y, centred on menuBounds, before
                // layoutColumns assigns the x values.
                visibleCount = 2;
                int xPos = (CricketGame.screenWidth >> 2) + menuBounds.x;
                // -rowHeight >> 1 rounds toward negative infinity, so an odd 31 px row gives -16.
                int yPos = (-rowHeight >> 1) + (menuBounds.height >> 1) + menuBounds.y;
                for (int i = 0; i < visible; i++) {
                    entries[i].posX = xPos;
                    entries[i].posY = yPos;
                    itemPositions[i].x = entries[i].posX;
                    itemPositions[i].y = entries[i].posY;
                }
                layoutColumns(idx);
                break;
            }
        }
    }

    /**
     * Configure an option that has a list of resource-id strings (values).
     */
    public final void setOptionData(int idx, int[] valueIds, int entryCount) {
        fillVisibleIndexes();
        options[idx].rowCount = entryCount;
        if (entryCount > maxVisible) {
            entryCount = maxVisible;
        }
        if (idx < 0 || idx >= optionCount || entryCount <= 0 || entryCount > this.entryCount) {
            return;
        }

        int focusH;
        // Options 10, 5, 13 and 6 step rows by selectedIcon's height. All other options step by
        // focusIcon's height.
        if (idx == 10 || idx == 5 || idx == 13 || idx == 6) {
            focusH = selectedIcon.height;
        } else {
            focusH = focusIcon.height;
        }

        int skipped = 0;
        if (valueIds != null) {
            for (int i = 0; i < entryCount; i++) {
                if (valueIds[i] == -1) {
                    skipped++;
                }
            }
        }
        int visible = entryCount - skipped;
        options[idx].rowCount -= skipped;

        switch (mode) {
            case 0: {
                visibleCount = visible;
                // Other options line up one eighth of headerIcon's width inside headerX. The four
                // row-background options use the same rowIcon-based x as setPanelOptionData.
                int xPos = headerX + (headerIcon.width >> 3);
                if (idx == 10 || idx == 5 || idx == 13 || idx == 6) {
                    xPos = (CricketGame.screenWidth - rowIcon.width >> 1) + rowIcon.width / 6;
                }
                // textX is static, so this also moves the x used for title text on every panel.
                textX = xPos + menuBounds.x;

                int startY;
                if (CricketGameCanvas.getInstance().scenes.getCurrentIndex() == 1
                        && idx != 10 && idx != 5 && idx != 13 && idx != 6) {
                    // While the game menu (scene slot 1) is current, other options are centred
                    // vertically with 3 px per row of spacing. With height 200, 4 rows and focusH 27:
                    // 100 - 60 + 3 = 43, then menu.y is added.
                    startY = 0 + (menuBounds.height >> 1) + ((0 - (visible * (focusH + 3))) >> 1) + 3;
                } else {
                    startY = 0;
                }
                // The start is then shifted into menuBounds.
                startY += menuBounds.y;
                // Other options are pushed down below both header images if the centring put them
                // higher.
                if (idx != 10 && idx != 5 && idx != 13 && idx != 6
                        && startY < CricketGame.headerIcon.height + headerIcon.height) {
                    startY = CricketGame.headerIcon.height + headerIcon.height;
                }
                int y = startY;
                // Option 10 starts one row lower. drawMenu paints its status line in that first
                // row at menuBounds.y.
                if (idx == 10) {
                    y = y + rowBackground.height;
                }
                for (int i = 0; i < visible; i++) {
                    entries[i].posX = textX;
                    entries[i].posY = y;
                    itemPositions[i].x = entries[i].posX;
                    itemPositions[i].y = entries[i].posY;
                    y += focusH;
                }
                break;
            }
            case 1: {
                // Both columns share a y that centres one focusH-tall row on menuBounds. With
                // height 200 and focusH 27 it is 100 - 14 = 86 plus menuBounds.y.
                visibleCount = 2;
                int xPos = (CricketGame.screenWidth >> 2) + menuBounds.x;
                int yPos = (menuBounds.height >> 1) + ((0 - (focusH + 3 - 3)) >> 1) + menuBounds.y;
                for (int i = 0; i < visible; i++) {
                    entries[i].posX = xPos;
                    entries[i].posY = yPos;
                    itemPositions[i].x = entries[i].posX;
                    itemPositions[i].y = entries[i].posY;
                }
                layoutColumns(idx);
                break;
            }
        }
    }

    /**
     * Configure all entries for one option at once: row string ids and next screens, title,
     * subtitle, soft keys and the screens it leads to and goes back to.
     */
    public final void setOptionData(int idx, int[] valueIds, int[] nextScreens, int titleId,
                                    int subtitleId, int entryCount, int nextScreen, int backScreen,
                                    int leftSoftKey, int rightSoftKey) {
        // An idx out of range returns before anything changes.
        if (idx < 0 || idx >= optionCount) {
            return;
        }

        // Empties the window and row positions and zeroes visibleCount. A positioning call
        // (three-argument setOptionData or setPanelOptionData) has to follow before drawing shows
        // any rows.
        clearVisible();

        for (int i = 0; i < this.entryCount; i++) {
            // All entries are reset, including those this option does not use.
            entries[i].reset();
        }

        options[idx].titleId = titleId;
        // -1 means no title and -2 means the title is raw bytes in titleText. Any other value is a
        // stringsA index, whose width is measured in fontMain.
        if (titleId != -1 && titleId != -2) {
            // remeasure with the font
            byte[] title = CricketGame.stringsA[titleId].getBytes();
            // Measured in fontMain for layoutTitleText below.
            options[idx].titleWidth = CricketGame.text.measureTextWidth(title, fontMain);
        }

        options[idx].subtitleId = subtitleId;
        // subtitleId uses the same codes: -1 shows no subtitle, -2 makes the draw methods refresh
        // the display, and other values are stringsA indexes.
        if (subtitleId != -1 && subtitleId != -2) {
            CricketGame.stringsA[subtitleId].getBytes();
        }

        options[idx].leftSoftKey = leftSoftKey;
        options[idx].rightSoftKey = rightSoftKey;
        // A selection from an earlier visit is kept while it is below entryCount (the count before
        // dropped ids). Otherwise it returns to 0.
        if (options[idx].selected < 0 || options[idx].selected >= entryCount) {
            options[idx].selected = 0;
        }

        // lay out the title only if it's a real string id
        if (titleId != -1 && titleId != -2) {
            layoutTitleText(idx);
        } else {
            titlePos.reset();
        }

        int hidden = 0;
        if (valueIds != null) {
            // With ids {5, -1, 7} and nextScreens {1, 2, 3}, slot 0 gets id 5 with next screen 1
            // and slot 1 gets id 7 with next screen 3. hidden is 1 and rowCount ends at 2.
            int slot = 0;
            hidden = 0;
            // Entries whose id is -1 are dropped and the rest are packed into slots from 0.
            // nextScreens is still read at the original index i. Each kept entry gets its string
            // id, its width in fontSmall and its next screen.
            for (int i = 0; i < entryCount; i++) {
                if (valueIds[i] != -1) {
                    entries[slot].stringId = valueIds[i];
                    byte[] bytes = CricketGame.stringsA[valueIds[i]].getBytes();
                    entries[slot].textWidth = CricketGame.text.measureTextWidth(bytes, fontSmall);
                    // nextScreens is optional and may be shorter. Entries without a value keep
                    // what their reset gave them.
                    if (nextScreens != null && i < nextScreens.length) {
                        entries[slot].nextScreen = nextScreens[i];
                    }
                    slot++;
                    // The slot stops at the last entry, so surplus kept ids overwrite that entry
                    // instead of running past the pool.
                    if (slot >= entries.length) {
                        slot = entries.length - 1;
                    }
                } else {
                    hidden++;
                }
            }
        } else {
            // Without valueIds every entry is marked as data-backed with no text, and rowCount
            // becomes 0.
            for (int i = this.entryCount - 1; i >= 0; i--) {
                entries[i].stringId = -2;
            }
        }

        if (valueIds != null) {
            options[idx].rowCount = entryCount - hidden;
        } else {
            options[idx].rowCount = 0;
        }
        // The option-level screens are the fallback that getNextScreen and hasNextScreen use.
        options[idx].nextScreen = nextScreen;
        options[idx].backScreen = backScreen;
    }

    // ==========================================================================
    // Per-option read accessors
    // ==========================================================================

    public final boolean hasBackScreen(int idx) {
        // -1 means the option has no back screen.
        return options[idx].backScreen != -1;
    }

    public final int getBackScreen(int idx) {
        // Returns backScreen, which is -1 when none was set.
        return options[idx].backScreen != -1 ? options[idx].backScreen : -1;
    }

    public final boolean hasNextScreen(int idx, int entry) {
        // An entry's own nextScreen counts, and the option-level nextScreen is the fallback when the
        // entry has none.
        return entries[entry].nextScreen != -1 || options[idx].nextScreen != -1;
    }

    public final int getNextScreen(int idx, int entry) {
        // An entry's own next screen takes precedence over the option's. The result is -1 when
        // neither is set.
        if (entries[entry].nextScreen != -1) {
            return entries[entry].nextScreen;
        }
        if (options[idx].nextScreen != -1) {
            return options[idx].nextScreen;
        }
        return -1;
    }

    public final int[] getEntryIds() {
        int[] ids = null;
        if (entries != null) {
            int count = 0;
            // Only the leading run of entries is counted, up to the first one whose stringId is
            // -1. If there are none the result is null, not an empty array.
            for (int i = 0; i < entries.length && entries[i].stringId != -1; i++) {
                count++;
            }
            if (count > 0) {
                ids = new int[count];
                for (int i = 0; i < count; i++) {
                    ids[i] = entries[i].stringId;
                }
            }
        }
        return ids;
    }

    public final byte[] getEntryText(int idx, int entry) {
        // The entry must lie below both the option's rowCount and entryCount.
        if (entries != null && entry < options[idx].rowCount && entry < entryCount
                && entries[entry] != null && entries[entry].text != null) {
            return entries[entry].text;
        }
        return null;
    }

    public final Vector2 copySelectionPos() {
        // Returns a new Vector2 filled from selectionPos, so callers hold a separate object from
        // the stored point.
        Vector2 ip = new Vector2();
        ip.copyFrom(selectionPos);
        return ip;
    }

    public final Rect2 getMenuBounds() {
        // Each call builds a new Rect2, and the draw methods call this several times per frame.
        Rect2 r = new Rect2();
        r.copyFrom(menuBounds);
        return r;
    }

    // ==========================================================================
    // Rendering
    // ==========================================================================

    /**
     * Draws the menu as centred rows with a title bar.
     */
    public final void drawOptions(int idx, boolean noGradient) {
        // idx -1 means no menu, so nothing is drawn.
        if (idx == -1) {
            return;
        }
        // noGradient draws the game header and skips the footer backdrop behind the rows.
        if (noGradient) {
            CricketGame.drawHeader();
        }
        CricketGame.setPaintClip(CricketGame.text, CricketGame.screenRect);
        // Publishes the selection through CricketGame.menuSelection before drawing.
        CricketGame.menuSelection = options[idx].selected;
        CricketGame.setPaintFont(CricketGame.text, fontSmall);

        // Row text metrics come from fontSmall.
        int lineHeight = CricketGame.text.charAdvance(fontSmall);
        int drawCount = visibleCount;

        int entry1 = entries[0].stringId;

        // No rows are drawn when the first entry has no text (stringId -2 without text) or has
        // text but stringId -1.
        if (entry1 == -2 && entries[0].text == null) {
            drawCount = 0;
        } else if (entry1 == -1 && entries[0].text != null) {
            drawCount = 0;
        }

        Rect2 fillRect = new Rect2();
        Rect2 selRect = new Rect2();
        selRect.y = 0;
        selRect.x = 0;
        selRect.width = CricketGame.screenWidth;
        selRect.height = lineHeight + 2;

        if (!noGradient) {
            // The backdrop copies the matching region of footerIcon behind the rows. Option 11
            // extends it upward by one fontLarge line to cover its taller title area.
            if (idx == 11) {
                int rowH = CricketGame.text.charAdvance(fontLarge);
                ClipCanvas.drawImageRegion(CricketGame.footerIcon,
                        CricketGame.screenWidth - rowBackground.width >> 1,
                        menuBounds.y - rowH,
                        CricketGame.screenWidth - rowBackground.width >> 1,
                        menuBounds.y - rowH,
                        rowBackground.width,
                        rowH + menuBounds.height,
                        0);
            } else {
                ClipCanvas.drawImageRegion(CricketGame.footerIcon,
                        CricketGame.screenWidth - rowBackground.width >> 1,
                        menuBounds.y,
                        CricketGame.screenWidth - rowBackground.width >> 1,
                        menuBounds.y,
                        rowBackground.width,
                        menuBounds.height,
                        0);
            }
        }

        // Drawing stops at the first empty slot or the first entry with stringId -1, even if
        // drawCount is larger.
        for (int i = 0; i < drawCount && visibleIndexes[i] != -1
                && entries[visibleIndexes[i]].stringId != -1; i++) {
            int currentIndex = visibleIndexes[i];

            selRect.height = lineHeight + 2;
            // Slots whose y is -1 skip the backgrounds, though their text is still drawn below.
            if (itemPositions[i].y != -1 && (entries[currentIndex].text != null
                    || entries[currentIndex].stringId != -1)) {
                selRect.y = itemPositions[i].y - (selRect.height - lineHeight >> 1);
                ClipCanvas.drawImageRegion(rowBackground,
                        CricketGame.screenWidth - rowBackground.width >> 1,
                        itemPositions[i].y,
                        0,
                        0,
                        rowBackground.width,
                        rowBackground.height,
                        0);
                // The selected entry gets selectedIcon over its row background.
                if (options[idx].selected == currentIndex) {
                    selRect.height = lineHeight;
                    selRect.y = itemPositions[i].y;
                    ClipCanvas.drawImageRegion(selectedIcon,
                            CricketGame.screenWidth - selectedIcon.width >> 1,
                            itemPositions[i].y,
                            0, 0,
                            selectedIcon.width,
                            selectedIcon.height, 0);
                }
            }

            byte[] display = "CHALLENGE 44".getBytes();
            display = "CHALLENGE 44".getBytes();

            int entryMark = entries[currentIndex].stringId;
            // Data-backed entries (stringId -2) draw their bytes. Entries with a real id draw the
            // string from stringsA.
            if (entryMark == -2 && entries[currentIndex].text != null) {
                display = entries[currentIndex].text;
                // Option 6 prefixes string 44 and a space to entries that match string 48 or 49,
                // ignoring case.
                if (idx == 6) {
                    String entryStr = CricketGame.bytesToString(display);
                    if (entryStr.equalsIgnoreCase(CricketGame.stringsA[48])
                            || entryStr.equalsIgnoreCase(CricketGame.stringsA[49])) {
                        display = (new StringBuilder(String.valueOf(CricketGame.stringsA[44])))
                                .append(" ")
                                .append(entryStr)
                                .toString()
                                .getBytes();
                    }
                }
                // The text y centres the renderer's base line height within the row background.
                CricketGame.text.drawText(itemPositions[i].x,
                        itemPositions[i].y + (rowBackground.height - CricketGame.text.getBaseLineHeight() >> 1),
                        display, 0, 8);
            } else if (entries[currentIndex].stringId != -1 && entries[currentIndex].stringId != -2) {
                display = CricketGame.stringsA[entries[currentIndex].stringId].getBytes();
                if (idx == 6) {
                    String entryStr = CricketGame.bytesToString(display);
                    if (entryStr.equalsIgnoreCase(CricketGame.stringsA[48])
                            || entryStr.equalsIgnoreCase(CricketGame.stringsA[49])) {
                        display = (new StringBuilder(String.valueOf(CricketGame.stringsA[44])))
                                .append(" ")
                                .append(entryStr)
                                .toString()
                                .getBytes();
                    }
                }
                // In option 0, the entry matching GameMenu.moreGamesItem is drawn with 3 in place
                // of fontSmall.
                if (idx == 0) {
                    int id = GameMenu.moreGamesItem;
                    if (CricketGame.bytesToString(display).equalsIgnoreCase(CricketGame.stringsA[id])) {
                        CricketGame.setPaintFontColor(CricketGame.text, 3, selectedColor);
                    } else {
                        CricketGame.setPaintFontColor(CricketGame.text, fontSmall, selectedColor);
                    }
                }
                CricketGame.text.drawText(itemPositions[i].x,
                        itemPositions[i].y + (rowBackground.height - CricketGame.text.getBaseLineHeight() >> 1),
                        display, 0, 8);
            }

            // Option 13 rows also show a value label from drawLabel at the same y.
            if (idx == 13) {
                drawLabel(itemPositions[i].y + (rowBackground.height - CricketGame.text.getBaseLineHeight() >> 1),
                        currentIndex);
            }
        }

        // fillRect is worked out from the gap above the first row and the gap below the last drawn
        // row. drawCount - 1 must be a filled slot.
        if (drawCount > 0) {
            selRect.height = lineHeight + 2;
            int firstItemY = itemPositions[0].y - (selRect.height - lineHeight >> 1);
            int gapBelowFirst = firstItemY - menuBounds.y;
            fillRect.x = menuBounds.x;
            fillRect.y = firstItemY;
            fillRect.height = gapBelowFirst - 1;
            fillRect.y -= gapBelowFirst;
            fillRect.width = menuBounds.width;

            int belowLast = itemPositions[drawCount - 1].y - (selRect.height - lineHeight >> 1) + selRect.height;
            int gapAboveLast = menuBounds.y + menuBounds.height - belowLast;
            fillRect.y = belowLast + 1;
            fillRect.height = gapAboveLast;
        }

        // titleId -1 draws no title and -2 draws titleText. Option 11 and the rest draw a title
        // from stringsA.
        if (options[idx].titleId != -1) {
            CricketGame.setPaintFont(CricketGame.text, fontMain);
            if (options[idx].titleId == -2) {
                if (options[idx].titleText != null) {
                    Rect2 hb = getMenuBounds();
                    // Raw titles sit inside the rowIcon strip just above menuBounds, 3 px lower
                    // than centred.
                    int textY = hb.y + 3 - rowIcon.height
                            + (rowIcon.height - CricketGame.text.charAdvance(fontMain) >> 1);
                    CricketGame.text.drawText((CricketGame.screenWidth - rowIcon.width >> 1) + 10,
                            textY, options[idx].titleText, 0, 8);
                }
            } else if (idx == 11) {
                // Option 11 puts its strip one fontLarge line higher and draws the title at
                // panelRect.x + 10.
                int smallH = CricketGame.text.charAdvance(fontLarge);
                byte[] titleBytes = CricketGame.stringsA[options[idx].titleId].getBytes();
                int textY = getMenuBounds().y - smallH - rowIcon.height
                        + (rowIcon.height - CricketGame.text.charAdvance(fontMain) >> 1);
                ClipCanvas.drawImageRegion(rowIcon,
                        CricketGame.screenWidth - rowIcon.width >> 1,
                        getMenuBounds().y - smallH - rowIcon.height,
                        0, 0,
                        rowIcon.width, rowIcon.height, 0);
                CricketGame.text.drawText(CricketGame.panelRect.x + 10, textY, titleBytes, 0, 8);
                // Next comes a rectangle in a fixed colour over panelRect, extended up by that
                // line, and then the yes/no arrows as the display's arrow flags allow.
                CricketGame.canvas.fillRectColor(
                        CricketGame.screenWidth - rowIcon.width >> 1,
                        CricketGame.panelRect.y - smallH,
                        rowIcon.width - 1,
                        CricketGame.panelRect.height + smallH,
                        -65536, false);
                drawArrows(CricketGame.display.showTopArrow, CricketGame.display.showBottomArrow);
            } else {
                // lastTitleY is computed from titlePos only on the first draw while it is 0.
                if (lastTitleY == 0) {
                    lastTitleY = titlePos.y + CricketGame.text.charAdvance(fontMain) - headerIcon.height + 1;
                }
                int textY = lastTitleY + (headerIcon.height - CricketGame.text.charAdvance(fontMain) >> 1);
                byte[] titleBytes = CricketGame.stringsA[options[idx].titleId].getBytes();
                // When the backdrop is drawn, the title y comes from menuBounds instead and the
                // rowIcon strip is painted behind the title.
                if (!noGradient) {
                    textY = getMenuBounds().y - rowIcon.height
                            + (rowIcon.height - CricketGame.text.charAdvance(fontMain) >> 1);
                    ClipCanvas.drawImageRegion(rowIcon,
                            CricketGame.screenWidth - rowIcon.width >> 1,
                            getMenuBounds().y - rowIcon.height,
                            0, 0,
                            rowIcon.width, rowIcon.height, 0);
                }
                // x is the static textX set by the last mode 0 layout.
                CricketGame.text.drawText(textX, textY, titleBytes, 0, 8);
            }
        }

        // The soft keys come from the option's leftSoftKey and rightSoftKey, which setOptionData
        // stores.
        CricketGame.drawSoftKeys(options[idx].leftSoftKey, options[idx].rightSoftKey);

        // subtitleId -2 repaints the display. Any other id draws that string at (50, 0) in
        // fontLarge with selectedColor.
        if (options[idx].subtitleId != -1) {
            if (options[idx].subtitleId == -2) {
                CricketGame.display.paint();
            } else {
                CricketGame.setPaintFontColor(CricketGame.text, fontLarge, selectedColor);
                byte[] subtitleBytes = CricketGame.stringsA[options[idx].subtitleId].getBytes();
                CricketGame.text.drawText(50, 0, subtitleBytes, 0, 8);
            }
        }
    }

    // ==========================================================================
    // Rendering (full menu)
    // ==========================================================================

    /**
     * Full menu panel drawer — draws the background, visible entries and title,
     * and the yes/no arrows where used.
     */
    public final void drawMenu(int idx, boolean skipChrome) {
        // idx -1 means no menu, so nothing is drawn.
        if (idx == -1) {
            return;
        }

        // skipChrome draws the game header and omits the backdrop images below.
        if (skipChrome) {
            CricketGame.drawHeader();
        }

        CricketGame.setPaintClip(CricketGame.text, CricketGame.screenRect);
        CricketGame.menuSelection = options[idx].selected;

        int lineHeight;
        // Options 10, 5, 13 and 6 draw rows in fontLarge. All other options use fontSmall.
        if (idx != 10 && idx != 5 && idx != 13 && idx != 6) {
            CricketGame.setPaintFont(CricketGame.text, fontSmall);
            lineHeight = CricketGame.text.charAdvance(fontSmall);
        } else {
            CricketGame.setPaintFont(CricketGame.text, fontLarge);
            lineHeight = CricketGame.text.charAdvance(fontLarge);
        }

        int drawCount = visibleCount;

        if (entries[0].stringId == -2 && entries[0].text == null) {
            drawCount = 0;
        } else if (entries[0].stringId == -1 && entries[0].text != null) {
            drawCount = 0;
        }

        Rect2 fillRect = new Rect2();
        Rect2 selRect = new Rect2();
        selRect.y = 0;
        selRect.x = 0;
        selRect.width = CricketGame.screenWidth;
        selRect.height = lineHeight + 2;

        if (!skipChrome) {
            // These ten options get the full footer image at the screen bottom, and all of them
            // except 10, 5, 13 and 6 also get a filled band with the game header image at the top.
            // Other options get footerIcon drawn from its top-left corner over the rows and one
            // line above them.
            if (idx == 3 || idx == 2 || idx == 7 || idx == 16 || idx == 4 || idx == 10
                    || idx == 15 || idx == 5 || idx == 13 || idx == 6) {
                int x = CricketGame.screenWidth - CricketGame.footerIcon.width >> 1;
                int y = CricketGame.screenHeight - CricketGame.footerIcon.height;
                ClipCanvas.drawImageRegion(CricketGame.footerIcon, x, y, 0, 0,
                        CricketGame.footerIcon.width, CricketGame.footerIcon.height, 0);
                x = CricketGame.screenWidth - CricketGame.headerIcon.width >> 1;
                if (idx != 10 && idx != 5 && idx != 13 && idx != 6) {
                    y = 0;
                    CricketGame.canvas.fillRectColor(0, 0, CricketGame.screenWidth,
                            CricketGame.headerIcon.height, -16777216, true);
                    ClipCanvas.drawImageRegion(CricketGame.headerIcon, x, y, 0, 0,
                            CricketGame.headerIcon.width, CricketGame.headerIcon.height, 0);
                }
            } else {
                ClipCanvas.drawImageRegion(CricketGame.footerIcon,
                        menuBounds.x, menuBounds.y - lineHeight - 2,
                        0, 0,
                        menuBounds.width, menuBounds.height + lineHeight + 2, 0);
            }
        }

        for (int i = 0; i < drawCount && visibleIndexes[i] != -1
                && entries[visibleIndexes[i]].stringId != -1; i++) {
            int currentIndex = visibleIndexes[i];

            selRect.height = lineHeight + 2;
            if (itemPositions[i].y != -1 && (entries[currentIndex].text != null
                    || entries[currentIndex].stringId != -1)) {
                selRect.y = itemPositions[i].y - (selRect.height - lineHeight >> 1);
                // The four row-background options use rowBackground. The others use
                // focusBackground at headerX.
                if (idx == 10 || idx == 5 || idx == 13 || idx == 6) {
                    ClipCanvas.drawImageRegion(rowBackground,
                            CricketGame.screenWidth - rowBackground.width >> 1,
                            itemPositions[i].y, 0, 0,
                            rowBackground.width, rowBackground.height, 0);
                } else {
                    ClipCanvas.drawImageRegion(focusBackground, headerX,
                            itemPositions[i].y, 0, 0,
                            focusIcon.width, focusIcon.height, 0);
                }
                // The highlight for option 10 depends on MatchScreen.inProgress. Options 5, 13 and
                // 6 use selectedIcon, and the rest use focusIcon at headerX.
                if (options[idx].selected == currentIndex) {
                    selRect.height = lineHeight;
                    selRect.y = itemPositions[i].y;
                    // For option 10, the selected row keeps the plain row background while
                    // MatchScreen.inProgress is set.
                    if (idx == 10) {
                        if (MatchScreen.inProgress) {
                            ClipCanvas.drawImageRegion(rowBackground,
                                    CricketGame.screenWidth - rowBackground.width >> 1,
                                    itemPositions[i].y, 0, 0,
                                    rowBackground.width, rowBackground.height, 0);
                        } else {
                            ClipCanvas.drawImageRegion(selectedIcon,
                                    CricketGame.screenWidth - selectedIcon.width >> 1,
                                    itemPositions[i].y, 0, 0,
                                    selectedIcon.width, selectedIcon.height, 0);
                        }
                    } else if (idx == 5 || idx == 13 || idx == 6) {
                        ClipCanvas.drawImageRegion(selectedIcon,
                                CricketGame.screenWidth - selectedIcon.width >> 1,
                                itemPositions[i].y, 0, 0,
                                selectedIcon.width, selectedIcon.height, 0);
                    } else {
                        ClipCanvas.drawImageRegion(focusIcon, headerX,
                                itemPositions[i].y, 0, 0,
                                focusIcon.width, focusIcon.height, 0);
                    }
                }
            }

            // arrowX is the width of "CHALLENGE 44", a fixed column offset, so option 10's arrows
            // line up whatever each row's text is.
            byte[] measureStr = "CHALLENGE 44".getBytes();
            int measureEnd = TextRenderer.findTextEnd("CHALLENGE 44".getBytes());
            int arrowX = CricketGame.text.measureText(measureStr, 0, measureEnd);

            byte[] display;
            int entryMark = entries[currentIndex].stringId;
            if (entryMark == -2 && entries[currentIndex].text != null) {
                byte[] entryData = entries[currentIndex].text;
                // Option 10 drops the last character of the entry text and appends the entry's
                // number. "AB?" for entry 2 becomes "AB 3".
                if (idx == 10) {
                    String entryStr = CricketGame.bytesToString(entryData);
                    entryStr = entryStr.substring(0, entryStr.length() - 1);
                    entryData = (new StringBuilder(String.valueOf(entryStr)))
                            .append(" ")
                            .append(visibleIndexes[i] + 1)
                            .toString()
                            .getBytes();
                    // Entries past MatchScreen.spareByte draw the left half of arrowIcon, in
                    // fontLarge with a fixed colour. Entries before it draw the right half. The
                    // entry at spareByte draws the right half only when spareFlag is set.
                    if (visibleIndexes[i] > MatchScreen.spareByte) {
                        CricketGame.setPaintFontColor(CricketGame.text, fontLarge, -5066062);
                        // Source x 0 takes the left half of arrowIcon. The other branch takes the
                        // right half, starting at arrowIcon.width >> 1.
                        ClipCanvas.drawImageRegion(arrowIcon,
                                arrowX + itemPositions[i].x + (arrowIcon.width >> 1) + rowIcon.width / 6,
                                itemPositions[i].y + (selectedIcon.height - arrowIcon.height >> 1),
                                0, 0,
                                arrowIcon.width >> 1,
                                arrowIcon.height, 0);
                    } else if (visibleIndexes[i] != MatchScreen.spareByte
                            || MatchScreen.spareFlag) {
                        ClipCanvas.drawImageRegion(arrowIcon,
                                arrowX + itemPositions[i].x + (arrowIcon.width >> 1) + rowIcon.width / 6,
                                itemPositions[i].y + (selectedIcon.height - arrowIcon.height >> 1),
                                arrowIcon.width >> 1,
                                0,
                                arrowIcon.width >> 1,
                                arrowIcon.height, 0);
                    }
                }
                // display is now the option 10 text or the raw entry bytes.
                display = entryData;
                if (idx == 6) {
                    String entryStr = CricketGame.bytesToString(display);
                    if (entryStr.equalsIgnoreCase(CricketGame.stringsA[48])
                            || entryStr.equalsIgnoreCase(CricketGame.stringsA[49])) {
                        entryStr = (new StringBuilder(String.valueOf(CricketGame.stringsA[44])))
                                .append(" ")
                                .append(entryStr)
                                .toString();
                        display = entryStr.getBytes();
                    }
                }
                // Text is centred in rowBackground for the four row-background options and in
                // focusIcon for the rest.
                if (idx == 10 || idx == 5 || idx == 13 || idx == 6) {
                    CricketGame.text.drawText(itemPositions[i].x, itemPositions[i].y
                            + (rowBackground.height - CricketGame.text.getBaseLineHeight() >> 1),
                            display, 0, 8);
                } else {
                    CricketGame.text.drawText(itemPositions[i].x, itemPositions[i].y
                            + (focusIcon.height - CricketGame.text.getBaseLineHeight() >> 1),
                            display, 0, 8);
                }
            } else if (entries[currentIndex].stringId != -1 && entries[currentIndex].stringId != -2) {
                display = CricketGame.stringsA[entries[currentIndex].stringId].getBytes();
                if (idx == 10) {
                    String entryStr = CricketGame.bytesToString(display);
                    entryStr = entryStr.substring(0, entryStr.length() - 1);
                    display = (new StringBuilder(String.valueOf(entryStr)))
                            .append(" ")
                            .append(visibleIndexes[i] + 1)
                            .toString()
                            .getBytes();
                    // In this branch fontLarge is set without the fixed colour used for
                    // data-backed rows.
                    CricketGame.setPaintFont(CricketGame.text, fontLarge);
                    if (visibleIndexes[i] > MatchScreen.spareByte) {
                        ClipCanvas.drawImageRegion(arrowIcon,
                                arrowX + itemPositions[i].x + (arrowIcon.width >> 1) + rowIcon.width / 6,
                                itemPositions[i].y + (selectedIcon.height - arrowIcon.height >> 1),
                                0, 0,
                                arrowIcon.width >> 1,
                                arrowIcon.height, 0);
                    } else if (visibleIndexes[i] != MatchScreen.spareByte
                            || MatchScreen.spareFlag) {
                        ClipCanvas.drawImageRegion(arrowIcon,
                                arrowX + itemPositions[i].x + (arrowIcon.width >> 1) + rowIcon.width / 6,
                                itemPositions[i].y + (selectedIcon.height - arrowIcon.height >> 1),
                                arrowIcon.width >> 1,
                                0,
                                arrowIcon.width >> 1,
                                arrowIcon.height, 0);
                    }
                }
                if (idx == 6) {
                    String entryStr = CricketGame.bytesToString(display);
                    if (entryStr.equalsIgnoreCase(CricketGame.stringsA[48])
                            || entryStr.equalsIgnoreCase(CricketGame.stringsA[49])) {
                        entryStr = (new StringBuilder(String.valueOf(CricketGame.stringsA[44])))
                                .append(" ")
                                .append(entryStr)
                                .toString();
                        display = entryStr.getBytes();
                    }
                }
                if (idx == 0) {
                    int id = GameMenu.moreGamesItem;
                    if (CricketGame.bytesToString(display).equalsIgnoreCase(CricketGame.stringsA[id])) {
                        CricketGame.setPaintFontColor(CricketGame.text, 3, selectedColor);
                    } else {
                        CricketGame.setPaintFontColor(CricketGame.text, fontSmall, selectedColor);
                    }
                }
                if (idx == 10 || idx == 5 || idx == 13 || idx == 6) {
                    CricketGame.text.drawText(itemPositions[i].x, itemPositions[i].y
                            + (rowBackground.height - CricketGame.text.getBaseLineHeight() >> 1),
                            display, 0, 8);
                } else {
                    CricketGame.text.drawText(itemPositions[i].x,
                            itemPositions[i].y + (focusIcon.height - CricketGame.text.getBaseLineHeight() >> 1),
                            display, 0, 8);
                }
            }

            if (idx == 13) {
                drawLabel(itemPositions[i].y + (rowBackground.height - CricketGame.text.getBaseLineHeight() >> 1),
                        currentIndex);
            }
        }

        // Option 10 draws a status row at the top of menuBounds. Both arrows are shown when
        // MatchScreen.inProgress is false and spareByte is positive.
        if (idx == 10) {
            int rowY = getMenuBounds().y;
            if (!MatchScreen.inProgress && MatchScreen.spareByte > 0) {
                drawArrows(true, true);
            }
            CricketGame.setPaintFont(CricketGame.text, fontLarge);
            int smallH = lineHeight;
            int textY = rowY + (rowBackground.height - smallH >> 1);

            // The status is string 48 when GameScreen.battingAssist is set and string 49 otherwise. It is
            // drawn after the label string 44.
            String status = CricketGame.stringsA[49];
            if (GameScreen.battingAssist) {
                status = CricketGame.stringsA[48];
            }

            byte[] measureStr = "CHALLENGE 44".getBytes();
            int measureEnd = TextRenderer.findTextEnd("CHALLENGE 44".getBytes());
            int arrowX = CricketGame.text.measureText(measureStr, 0, measureEnd);
            byte[] statusBytes = status.getBytes();
            int statusWidth = CricketGame.text.measureText(statusBytes, 0, TextRenderer.findTextEnd(statusBytes));
            // With an 80 px measure, a row x of 40, a 16 px arrow, a 24 px status and a 180 px
            // strip, arrowX = 80 + 40 + (8 + 2) - 6 + 30 = 154.
            arrowX = arrowX + itemPositions[0].x
                    + ((arrowIcon.width >> 1) + (arrowIcon.width >> 3))
                    - (statusWidth >> 2)
                    + rowIcon.width / 6;
            (new byte[1])[0] = -77;
            // While inProgress is set, the status row also gets selectedIcon over its background.
            if (MatchScreen.inProgress) {
                ClipCanvas.drawImageRegion(rowBackground,
                        CricketGame.screenWidth - rowBackground.width >> 1,
                        rowY, 0, 0,
                        rowBackground.width, rowBackground.height, 0);
                ClipCanvas.drawImageRegion(selectedIcon,
                        CricketGame.screenWidth - selectedIcon.width >> 1,
                        rowY, 0, 0,
                        selectedIcon.width, selectedIcon.height, 0);
            } else {
                ClipCanvas.drawImageRegion(rowBackground,
                        CricketGame.screenWidth - rowBackground.width >> 1,
                        rowY, 0, 0,
                        rowBackground.width, rowBackground.height, 0);
            }
            // The label string 44 is drawn at the row's x, and the status follows at arrowX.
            CricketGame.text.drawText(itemPositions[0].x, textY, CricketGame.stringsA[44].getBytes(), 0, 8);
            CricketGame.text.drawText(arrowX, textY, status.getBytes(), 0, 8);
        }

        if (drawCount > 0) {
            selRect.height = lineHeight + 2;
            int firstItemY = itemPositions[0].y - (selRect.height - lineHeight >> 1);
            int gapBelowFirst = firstItemY - menuBounds.y;
            fillRect.x = menuBounds.x;
            fillRect.y = firstItemY;
            fillRect.height = gapBelowFirst - 1;
            fillRect.y -= gapBelowFirst;
            fillRect.width = menuBounds.width;

            int belowLast = itemPositions[drawCount - 1].y - (selRect.height - lineHeight >> 1) + selRect.height;
            int gapAboveLast = menuBounds.y + menuBounds.height - belowLast;
            fillRect.y = belowLast + 1;
            fillRect.height = gapAboveLast;
        }

        if (options[idx].titleId != -1) {
            CricketGame.setPaintFont(CricketGame.text, fontMain);
            // Raw titles use textX and titlePos.y, centred on the headerIcon height with the row
            // line height.
            if (options[idx].titleId == -2) {
                if (options[idx].titleText != null) {
                    CricketGame.text.drawText(textX,
                            titlePos.y + lineHeight - headerIcon.height
                                    + (headerIcon.height - lineHeight >> 1),
                            options[idx].titleText, 0, 8);
                }
            } else if (idx == 3 || idx == 2 || idx == 7 || idx == 16 || idx == 4 || idx == 10
                    || idx == 15 || idx == 5 || idx == 13 || idx == 6) {
                // These options draw a rowIcon strip above menuBounds. Options 16, 4, 15, 10, 5,
                // 13 and 6 put it directly above, while 3, 2 and 7 lift it by a fontLarge line and
                // add the yes/no arrows.
                byte[] titleBytes;
                int textY;
                // Here lastTitleY is derived from rowIcon, and in the last branch from headerIcon.
                // Whichever branch runs first while it is 0 sets it.
                if (lastTitleY == 0) {
                    lastTitleY = titlePos.y + CricketGame.text.charAdvance(fontMain) - rowIcon.height + 1;
                }
                getMenuBounds();
                if (idx == 16 || idx == 4 || idx == 15 || idx == 10 || idx == 5 || idx == 13 || idx == 6) {
                    titleBytes = CricketGame.stringsA[options[idx].titleId].getBytes();
                    textY = getMenuBounds().y - rowIcon.height
                            + (rowIcon.height - CricketGame.text.charAdvance(fontMain) >> 1);
                    ClipCanvas.drawImageRegion(rowIcon,
                            CricketGame.screenWidth - rowIcon.width >> 1,
                            getMenuBounds().y - rowIcon.height,
                            0, 0,
                            rowIcon.width, rowIcon.height, 0);
                    CricketGame.text.drawText(CricketGame.panelRect.x + 10, textY, titleBytes, 0, 8);
                    // This rectangle covers menuBounds in the same fixed colour used over
                    // panelRect below.
                    CricketGame.canvas.fillRectColor(
                            CricketGame.screenWidth - rowIcon.width >> 1,
                            getMenuBounds().y,
                            rowIcon.width - 1,
                            getMenuBounds().height,
                            -65536, false);
                } else {
                    int smallH = CricketGame.text.charAdvance(fontLarge);
                    titleBytes = CricketGame.stringsA[options[idx].titleId].getBytes();
                    textY = getMenuBounds().y - smallH - rowIcon.height
                            + (rowIcon.height - CricketGame.text.charAdvance(fontMain) >> 1);
                    ClipCanvas.drawImageRegion(rowIcon,
                            CricketGame.screenWidth - rowIcon.width >> 1,
                            getMenuBounds().y - smallH - rowIcon.height,
                            0, 0,
                            rowIcon.width, rowIcon.height, 0);
                    CricketGame.text.drawText(CricketGame.panelRect.x + 10, textY, titleBytes, 0, 8);
                    CricketGame.canvas.fillRectColor(
                            CricketGame.screenWidth - rowIcon.width >> 1,
                            CricketGame.panelRect.y - smallH,
                            rowIcon.width - 1,
                            CricketGame.panelRect.height + smallH,
                            -65536, false);
                    drawArrows(CricketGame.display.showTopArrow, CricketGame.display.showBottomArrow);
                }
            } else {
                if (lastTitleY == 0) {
                    lastTitleY = titlePos.y + CricketGame.text.charAdvance(fontMain) - headerIcon.height + 1;
                }
                int textY = lastTitleY + (headerIcon.height - CricketGame.text.charAdvance(fontMain) >> 1);
                byte[] titleBytes = CricketGame.stringsA[options[idx].titleId].getBytes();
                // With chrome, the headerIcon title bar is drawn at headerX just above menuBounds,
                // and the text is centred in it.
                if (!skipChrome) {
                    textY = getMenuBounds().y - headerIcon.height
                            + (headerIcon.height - CricketGame.text.charAdvance(fontMain) >> 1);
                    ClipCanvas.drawImageRegion(headerIcon,
                            headerX,
                            getMenuBounds().y - headerIcon.height,
                            0, 0,
                            headerIcon.width, headerIcon.height, 0);
                }
                CricketGame.text.drawText(textX, textY, titleBytes, 0, 8);
            }
        }

        CricketGame.drawSoftKeys(options[idx].leftSoftKey, options[idx].rightSoftKey);

        if (options[idx].subtitleId != -1) {
            if (options[idx].subtitleId == -2) {
                CricketGame.display.paint();
            } else {
                CricketGame.setPaintFontColor(CricketGame.text, fontLarge, selectedColor);
                byte[] footerSubtitle = CricketGame.stringsA[options[idx].subtitleId].getBytes();
                CricketGame.text.drawText(50, 0, footerSubtitle, 0, 8);
            }
        }
    }

    // ==========================================================================
    // Helpers: arrows, labels, icons
    // ==========================================================================

    private void drawArrows(boolean showYes, boolean showNo) {
        // Each pressed image is centred over the normal one by shifting it half the size
        // difference. A 24 px pressed arrow over a 20 px normal one shifts by 2.
        if (showYes) {
            int xDelta = CricketGame.yesArrowPressed.width - CricketGame.yesArrow.width >> 1;
            int yDelta = CricketGame.yesArrowPressed.height - CricketGame.yesArrow.height >> 1;
            if (CricketGame.yesPressed) {
                ClipCanvas.drawImageRegion(CricketGame.yesArrowPressed,
                        yesX - xDelta,
                        yesY - yDelta,
                        0, 0,
                        CricketGame.yesArrowPressed.width,
                        CricketGame.yesArrowPressed.height, 0);
            } else {
                ClipCanvas.drawImageRegion(CricketGame.yesArrow,
                        yesX, yesY, 0, 0,
                        CricketGame.yesArrow.width,
                        CricketGame.yesArrow.height, 0);
            }
        }
        // The no arrow uses the same centring, with its own pressed flag and position.
        if (showNo) {
            int xDelta = CricketGame.noArrowPressed.width - CricketGame.noArrow.width >> 1;
            int yDelta = CricketGame.noArrowPressed.height - CricketGame.noArrow.height >> 1;
            if (CricketGame.noPressed) {
                ClipCanvas.drawImageRegion(CricketGame.noArrowPressed,
                        noX - xDelta,
                        noY - yDelta,
                        0, 0,
                        CricketGame.noArrowPressed.width,
                        CricketGame.noArrowPressed.height, 0);
            } else {
                ClipCanvas.drawImageRegion(CricketGame.noArrow,
                        noX, noY, 0, 0,
                        CricketGame.noArrow.width, CricketGame.noArrow.height, 0);
            }
        }
    }

    private static void drawLabel(int y, int typeIndex) {
        String display;
        // Labels centre on a point a quarter of focusIcon's width right of its middle. With
        // headerX 20 and a 200 px icon that point is 120 + 50 = 170, so a 30 px label starts at
        // 155.
        int centerX = headerX + (focusIcon.width >> 1);
        int iconHalf = focusIcon.width >> 2;
        int centerXWithOffset = centerX + iconHalf;
        // Row 0 shows CricketGame.maxOvers, row 1 shows string 48 or 49 by GameScreen.battingAssist, and row
        // 2 shows string 228 or 230 by GameScreen.lastKey. Any other row gets an empty label.
        switch (typeIndex) {
            case 0:
                display = (new StringBuilder(String.valueOf(CricketGame.maxOvers))).toString();
                break;
            case 1:
                if (GameScreen.battingAssist) {
                    display = CricketGame.stringsA[48];
                } else {
                    display = CricketGame.stringsA[49];
                }
                break;
            case 2:
                switch (GameScreen.lastKey) {
                    case 0:
                        display = CricketGame.stringsA[228];
                        break;
                    case 1:
                        display = CricketGame.stringsA[230];
                        break;
                    default:
                        display = "";
                        break;
                }
                break;
            default:
                display = "";
                break;
        }
        // Only the bytes up to findTextEnd are measured, and half that width is taken off the
        // centre point.
        byte[] bytes = display.getBytes();
        int end = TextRenderer.findTextEnd(bytes);
        int measured = CricketGame.text.measureText(bytes, 0, end);
        int labelX = centerXWithOffset - (measured >> 1);
        CricketGame.text.drawText(labelX, y, display.getBytes(), 0, 8);
    }

}
