/*
 * Shows scrollable, wrapped text read from a resource of markup bytes, with optional scrollbars
 * and arrow indicators. onOpened loads the bytes and calls layoutText, which splits them into
 * TextLine entries and sizes the text area and scrollbar thumbs. Each entry records a line's
 * start, length, font, colours, alignment flags and justification spacing. scroll moves scrollX
 * and scrollY by the style's step sizes, and paint draws the bars, the indicators and the visible
 * lines through the shared TextRenderer. The renderer's ready flag links them: setStyle raises it
 * on a layout-relevant change, and paint then lays the text out again before drawing.
 */
package unnamed;

import java.util.Objects;

public final class TextBox extends ResourceStream {

    /**
     * Resource bytes plus one trailing zero added in onOpened; every TextLine refers to this array
     * by offset and length instead of holding its own copy.
     */
    private byte[] markup;
    /**
     * End offset of the text in markup, as returned by TextRenderer.findTextEnd; layoutText builds
     * lines from offset 0 until it reaches this value.
     */
    private int lineCount;
    /**
     * Number of entries in lines that layoutText has filled; paint draws only these.
     */
    private int lineEntryCount;
    /**
     * Allocated length of lines, grown in steps of 10 while layoutText adds entries.
     */
    private int lineCapacity;
    /**
     * Length of the horizontal thumb, set by layoutText only when the horizontal bar is enabled;
     * at least 5 once the content is wider than the area.
     */
    public int thumbWidth;
    public int thumbHeight;
    /**
     * Width of the widest laid-out line in pixels.
     */
    private int contentWidth;
    /**
     * Sum of all line heights with the final lineGap removed.
     */
    private int contentHeight;
    /**
     * Horizontal offset handed to drawLines for every line; scrolling keeps it between
     * bounds.width - contentWidth and 0.
     */
    private int scrollX;
    /**
     * Vertical offset at which paint places the first line; scrolling keeps it between
     * bounds.height - contentHeight and 0, though vertical centring can make it positive.
     */
    private int scrollY;
    /**
     * Cleared when textFlags bit 2 centres the text vertically; scroll then ignores every
     * direction and paint draws no indicators.
     */
    private boolean scrollEnabled;
    /**
     * Set by paint only in arrow modes 6, 9, 12 and 15, which report the vertical indicators
     * through these two fields instead of drawing them.
     */
    public boolean showBottomArrow;
    public boolean showTopArrow;
    /**
     * Bar, indicator, scroll-step and text-flag settings; setStyle replaces them and layoutText
     * reads them.
     */
    private DisplaySettings style;
    /**
     * Text area left after reserving room for the bars and indicator columns and rows; paint clips
     * the lines to it.
     */
    public Rect2 bounds;
    private TextLine[] lines;
    /**
     * Renderer that owns the fonts, the current TextState in style, and the ready flag that asks
     * paint to lay out again.
     */
    public TextRenderer painter;

    /**
     * Rebuilds the line table from markup up to offset lineCount, fits the text area into the
     * clip, and sizes the scroll thumbs. Control bytes take 3 bytes (codes 7, 11, 12, 31) or 6
     * bytes (codes 1, 2), counting the code itself.
     */
    private void layoutText() {
        TextState state;
        int contentMode;
        int codeChar;
        // Without a font nothing can be measured, so the else branch at the end only raises ready
        // and paint retries the layout later.
        BitmapFont font = this.painter.fonts.getFont(this.painter.style.fontIndex);
        if (font != null) {
            // Old entries are released before rebuilding so that a second layout starts from an
            // empty table.
            if (this.lines != null) {
                for (int idx = 0; idx < this.lineEntryCount; ++idx) {
                    this.lines[idx] = null;
                }
                this.lines = null;
            }
            this.lineEntryCount = 0;
            this.lineCapacity = 0;
            this.contentHeight = 0;
            this.contentWidth = 0;
            this.scrollY = 0;
            this.scrollX = 0;
            // Snapshot of the renderer style, restored at the end because colour codes in the
            // markup write painter.style.outline and color while scanning.
            state = new TextState(Objects.requireNonNull(this.painter));
            state.copyFrom(this.painter.style);
            // The current font and flags carry over from one line to the next, so a font or
            // alignment code affects all text after it, not just its own line.
            int fontId = this.painter.style.fontIndex;
            int flags = this.style.textFlags;
            // The area starts as the renderer's clip rectangle and is then shrunk.
            this.bounds.copyFrom(this.painter.style.bounds);
            // The horizontal bar sits along the bottom edge, so its height and gap come off the
            // area's height.
            if (this.style.horizontalBar) {
                this.bounds.height -= this.style.hBarHeight + this.style.hBarGap;
                if (this.bounds.height < 0) {
                    this.bounds.height = 0;
                }
            }
            // The vertical bar sits along the right edge, so its width and gap come off the area's
            // width.
            if (this.style.verticalBar) {
                this.bounds.width -= this.style.vBarWidth + this.style.vBarGap;
                if (this.bounds.width < 0) {
                    this.bounds.width = 0;
                }
            }
            // Reserves columns for the horizontal indicators. 1, 7, 8 and 9 reserve both sides, 2
            // and 10 to 12 the left only, 3 and 13 to 15 the right only. For example, advances 6
            // and 8 with arrowGap 5 give a one-sided column of 13.
            switch (this.style.arrowMode) {
                case 3: 
                case 13: 
                case 14: 
                case 15: {
                    int col = font.getAdvance(this.style.leftArrow);
                    int rightCol = font.getAdvance(this.style.rightArrow);
                    // A one-sided column must fit whichever arrow glyph is wider, since both are
                    // drawn in it.
                    if (col < rightCol) {
                        col = rightCol;
                    }
                    col += this.style.arrowGap;
                    this.bounds.width -= col;
                    break;
                }
                case 2: 
                case 10: 
                case 11: 
                case 12: {
                    int col = font.getAdvance(this.style.leftArrow);
                    int rightCol = font.getAdvance(this.style.rightArrow);
                    if (col < rightCol) {
                        col = rightCol;
                    }
                    col += this.style.arrowGap;
                    this.bounds.x += col;
                    this.bounds.width -= col;
                    break;
                }
                case 1: 
                case 7: 
                case 8: 
                case 9: {
                    // Both sides get a column sized to their own arrow: advances 6 and 8 with
                    // arrowGap 5 move x by 11 and take 24 off width.
                    int col = font.getAdvance(this.style.leftArrow);
                    int rightCol = font.getAdvance(this.style.rightArrow);
                    this.bounds.x += col + this.style.arrowGap;
                    this.bounds.width -= col + rightCol + (this.style.arrowGap << 1);
                }
            }
            // Vertical indicators reserve rows of font height plus arrowRowGap: modes 6, 9, 12 and
            // 15 at the bottom, 5, 8, 11 and 14 at the top, and 4, 7, 10 and 13 at both ends.
            switch (this.style.arrowMode) {
                case 6: 
                case 9: 
                case 12: 
                case 15: {
                    this.bounds.height -= font.height + this.style.arrowRowGap;
                    break;
                }
                case 5: 
                case 8: 
                case 11: 
                case 14: {
                    this.bounds.y += font.height + this.style.arrowRowGap;
                    this.bounds.height -= font.height + this.style.arrowRowGap;
                    break;
                }
                case 4: 
                case 7: 
                case 10: 
                case 13: {
                    this.bounds.y += font.height + this.style.arrowRowGap;
                    // The shift applies to the whole sum: font height 12 and arrowRowGap 0 move y by 12
                    // and take 24 off height.
                    this.bounds.height -= font.height + this.style.arrowRowGap << 1;
                }
            }
            // Reserving bars, columns and rows can overshoot a small clip, so sizes are floored at
            // zero.
            if (this.bounds.width < 0) {
                this.bounds.width = 0;
            }
            if (this.bounds.height < 0) {
                this.bounds.height = 0;
            }
            // Each pass of this loop builds one TextLine that starts where the previous one
            // stopped consuming bytes.
            int lineStart = 0;
            while (lineStart < this.lineCount) {
                // A line is at least as tall as the font it starts with; font codes and code 11
                // can only make it taller.
                int lineHeight = font.height;
                ++this.lineEntryCount;
                // The table grows by 10 entries at a time, copying the existing entries across.
                if (this.lineEntryCount > this.lineCapacity) {
                    this.lineCapacity += 10;
                    if (this.lines == null) {
                        this.lines = new TextLine[this.lineCapacity];
                    } else {
                        TextLine[] resized = new TextLine[this.lineCapacity];
                        System.arraycopy(this.lines, 0, resized, 0, this.lines.length);
                        this.lines = null;
                        this.lines = resized;
                    }
                }
                // A new line inherits the current font, colours and flags; bit 2, the
                // vertical-centring flag, is cleared from the per-line flags.
                this.lines[this.lineEntryCount - 1] = new TextLine(this.painter, null);
                TextLine line = this.lines[this.lineEntryCount - 1];
                line.start = lineStart;
                line.length = 0;
                line.fontIndex = fontId;
                line.outline = this.painter.style.outline;
                line.color = this.painter.style.color;
                line.flags = flags & 0xFFFFFFFD;
                // Running pixel width of the line so far.
                int localLengthAdvance = 0;
                int idx = 0;
                int spaceCount = 0;
                int charCount = 0;
                // Width, space count and offset at the last place where the line may be wrapped;
                // breakWidth 0 means no such place yet.
                int breakWidth = 0;
                int breakSpaces = 0;
                // Offset of the first drawn byte; control codes at the very start of a line move
                // it forward and become the line's own settings.
                int textStart = lineStart;
                int idx2 = lineStart;
                int idx2new = lineStart;
                // Number of bytes at the end of the line that are consumed but left out of its
                // length.
                int skipCount = 0;
                boolean lineBreakPending = false;
                boolean applyJustify = false;
                // scan markup bytes until the line ends; control bytes 1/2 set colours, 7 alignment, 12 the font
                while (true) {
                    int advance = 0;
                    skipCount = 0;
                    switch (this.markup[idx2new] & 0xFF) {
                        // The trailing zero ends the final line without counting itself in its
                        // length.
                        case 0: {
                            skipCount = 1;
                            lineBreakPending = true;
                            break;
                        }
                        // Font switch: later bytes are measured with the new font, and the line
                        // takes the height of the tallest font used on it. The 2 added here plus
                        // the step at the end of the loop skips all 3 bytes of the code.
                        case 12: {
                            fontId = this.markup[idx2new + 1];
                            font = this.painter.fonts.getFont(fontId);
                            if (lineHeight <= font.height) {
                                lineHeight = font.height;
                            }
                            // A code at the very start of a line is folded into the line's own
                            // settings instead of being passed to the renderer, so the line start
                            // moves past it.
                            if (idx2new == textStart) {
                                textStart = idx2new + 3;
                                line.start = textStart;
                                line.fontIndex = fontId;
                            }
                            idx2new += 2;
                            break;
                        }
                        // Ends the line and adds the parameter byte to its height; parameter 8 on
                        // a 12-pixel font gives lineHeight 20. skipCount 3 keeps the whole code
                        // out of the line length.
                        case 11: {
                            lineHeight += this.markup[idx2new + 1] & 0xFF;
                            idx2new += 2;
                            skipCount = 3;
                            lineBreakPending = true;
                            break;
                        }
                        // A tab is as wide as a space times spaceFactor, but it is not counted as
                        // a space for justification.
                        case 9: {
                            advance = font.getAdvance((byte)32);
                            advance *= this.painter.style.spaceFactor;
                            break;
                        }
                        // Fixed-width gap from the parameter byte minus charSpacing: parameter 20
                        // with charSpacing 2 advances 18, and parameter 0 advances nothing.
                        case 31: {
                            advance = (this.markup[idx2new + 1] & 0xFF) > 0 ? (this.markup[idx2new + 1] & 0xFF) - this.painter.style.charSpacing : 0;
                            idx2new += 2;
                            break;
                        }
                        // Spaces get no charSpacing and do not advance charCount, but they are
                        // counted so justification can spread the spare width over them.
                        case 32: {
                            advance = font.getAdvance((byte)32);
                            ++spaceCount;
                            break;
                        }
                        // A newline byte ends the line and is left out of its length.
                        case 10: {
                            skipCount = 1;
                            lineBreakPending = true;
                            break;
                        }
                        // Parameter byte 67 or 99 selects flag 32, 76 or 108 selects 8, and 82 or
                        // 114 selects 16; the mask clears bits 8, 16 and 32 first, and any other
                        // byte leaves the flags unchanged. The running width restarts at zero.
                        case 7: {
                            contentMode = 0;
                            codeChar = this.markup[idx2new + 1] & 0xFF;
                            switch (codeChar) {
                                case 67: 
                                case 99: {
                                    contentMode = 32;
                                    break;
                                }
                                case 76: 
                                case 108: {
                                    contentMode = 8;
                                    break;
                                }
                                case 82: 
                                case 114: {
                                    contentMode = 16;
                                }
                            }
                            if (contentMode > 0) {
                                flags &= 0xFFFFFFC7;
                                flags |= contentMode;
                            }
                            if (idx2new == textStart) {
                                textStart = idx2new + 3;
                                line.start = textStart;
                                line.flags = flags;
                            }
                            idx2new += 2;
                            localLengthAdvance = 0;
                            break;
                        }
                        // Ordinary byte: its glyph advance, plus charSpacing for every character
                        // after the first on the line. Advances 5 and 6 with spacing 1 add 5, then
                        // 7.
                        default: {
                            advance = font.getAdvance(this.markup[idx2new]);
                            advance += charCount > 0 ? this.painter.style.charSpacing : 0;
                            ++charCount;
                            break;
                        }
                        // Code 1 sets the outline and code 2 the text colour from three parameter
                        // bytes taken as a 24-bit value, so 0x12 0x34 0x56 gives 0x123456. The 5
                        // added here plus the step at the end of the loop skips all 6 bytes.
                        case 1: 
                        case 2: {
                            if ((this.markup[idx2new] & 0xFF) == 1) {
                                this.painter.style.outline = (this.markup[idx2new + 1] & 0xFF) << 16 | (this.markup[idx2new + 2] & 0xFF) << 8 | this.markup[idx2new + 3] & 0xFF;
                            } else {
                                this.painter.style.color = (this.markup[idx2new + 1] & 0xFF) << 16 | (this.markup[idx2new + 2] & 0xFF) << 8 | this.markup[idx2new + 3] & 0xFF;
                            }
                            if (idx2new == textStart) {
                                textStart = idx2new + 6;
                                line.start = textStart;
                                line.outline = this.painter.style.outline;
                                line.color = this.painter.style.color;
                            }
                            idx2new += 5;
                            break;
                        }
                        // Code 13 takes no width.
                        case 13: {
                            advance = 0;
                        }
                    }
                    // Wrapping applies only when textFlags bit 0x80 is set and the current byte
                    // has not already ended the line.
                    if ((flags & 0x80) != 0 && !lineBreakPending) {
                        if (localLengthAdvance + advance > this.bounds.width) {
                            // The overflow fell on a visible byte, so the line is cut at the last
                            // space, tab or full stop if there is one.
                            if ((this.markup[idx2new] & 0xFF) != 32 && (this.markup[idx2new] & 0xFF) != 9) {
                                if (breakWidth > 0) {
                                    // wrap back to the last space, tab or full stop
                                    if ((this.markup[idx2] & 0xFF) == 32) {
                                        // Breaking at a space drops that space's width and its
                                        // count, and skipCount 1 keeps it out of the line length.
                                        localLengthAdvance = breakWidth - font.getAdvance((byte)32);
                                        spaceCount = breakSpaces - 1;
                                        skipCount = 1;
                                    } else {
                                        spaceCount = breakSpaces;
                                        localLengthAdvance = breakWidth;
                                    }
                                    // Resetting the scan to the break byte makes the next line
                                    // start just after it.
                                    idx2new = idx2;
                                    applyJustify = true;
                                } else if (localLengthAdvance > 0) {
                                    --idx2new;
                                }
                            } else {
                                skipCount = 1;
                                applyJustify = true;
                            }
                            lineBreakPending = true;
                        } else {
                            localLengthAdvance += advance;
                            // A space, tab or full stop that is not the first drawn byte of the
                            // line is remembered as the latest wrap point.
                            if (idx2new != textStart) {
                                switch (this.markup[idx2new] & 0xFF) {
                                    case 9: 
                                    case 32: 
                                    case 46: {
                                        breakWidth = localLengthAdvance;
                                        breakSpaces = spaceCount;
                                        idx2 = idx2new;
                                    }
                                }
                            }
                        }
                    } else {
                        // Without wrapping, bytes are added until a zero, newline or code 11 ends
                        // the line.
                        localLengthAdvance += advance;
                    }
                    // Steps past the current byte; for control codes this lands just after their
                    // parameter bytes.
                    ++idx2new;
                    if (lineBreakPending) break;
                }
                // The length covers the bytes from the first drawn one up to the break, minus the
                // trailing bytes marked in skipCount.
                line.length = idx2new - textStart - skipCount;
                // Each line's height includes lineGap, which is taken off once after the last
                // line.
                line.height = this.painter.style.lineGap + lineHeight;
                // Both bits 8 and 16 set means justify. Only wrapped lines with spaces are spread.
                // For example, width 100, text 88 and 5 spaces give 2 extra per space, with a
                // remainder of 2 kept in firstSpacing.
                if ((flags & 0x18) == 24 && applyJustify && spaceCount > 0) {
                    int remaining = this.bounds.width - localLengthAdvance;
                    idx = remaining / spaceCount;
                    line.extraSpacing = idx;
                    line.firstSpacing = remaining - idx * spaceCount;
                } else {
                    line.extraSpacing = 0;
                    line.firstSpacing = 0;
                }
                this.contentHeight += line.height;
                // contentWidth keeps the widest line's width.
                this.contentWidth = this.contentWidth > localLengthAdvance ? this.contentWidth : localLengthAdvance;
                // The next line starts at the first byte this line did not consume.
                lineStart = idx2new;
            }
            // Removes the gap after the last line: two 12-pixel lines with lineGap 2 give 28, then
            // 26.
            this.contentHeight -= this.painter.style.lineGap;
            // Flag bit 2 centres the text vertically by placing it half the free space down and
            // turns scrolling off; area 100 and content 60 give scrollY 20.
            if ((flags & 2) == 2) {
                this.scrollEnabled = false;
                this.scrollY = this.bounds.height - this.contentHeight >> 1;
            } else {
                this.scrollEnabled = true;
            }
            // The thumb is the area's share of the content scaled onto the track: area 100 and
            // content 400 give 25, while content 5000 gives 2, raised to 5. Content that fits gets
            // a thumb as long as the track.
            if (this.style.horizontalBar) {
                contentMode = this.bounds.width;
                if (this.contentWidth < this.bounds.width) {
                    this.thumbWidth = contentMode;
                } else {
                    this.thumbWidth = contentMode * contentMode / this.contentWidth;
                    if (this.thumbWidth < 5) {
                        this.thumbWidth = 5;
                    }
                }
            }
            if (this.style.verticalBar) {
                contentMode = this.bounds.height;
                if (this.contentHeight < this.bounds.height) {
                    this.thumbHeight = contentMode;
                } else {
                    this.thumbHeight = contentMode * contentMode / this.contentHeight;
                    if (this.thumbHeight < 5) {
                        this.thumbHeight = 5;
                    }
                }
            }
            // Undoes the colour changes made by codes 1 and 2 while scanning.
            this.painter.style.copyFrom(state);
        } else {
            // No font yet: ready stays raised so the next paint tries the layout again.
            this.painter.ready = true;
        }
    }

    /**
     * Copies the current settings into the caller's object.
     */
    public final void copyStyle(DisplaySettings out) {
        out.copyFrom(this.style);
    }

    /**
     * Direction 0 returns to the start, 1 and 2 step the vertical offset toward 0 and toward its
     * far end, and 3 and 4 do the same horizontally. Other values, and any call while scrolling is
     * disabled, change nothing.
     */
    public final void scroll(int direction) {
        if (this.scrollEnabled) {
            switch (direction) {
                case 0: {
                    this.scrollY = 0;
                    this.scrollX = 0;
                    break;
                }
                case 1: {
                    // From the far end, the first step back is the leftover of the overflow, so
                    // later steps land on multiples of scrollStepY. For example, content 125, area 100
                    // and rate 10 go from -25 to -20, then -10, then 0. A scrollStepY of zero throws
                    // ArithmeticException here.
                    if (this.scrollY == this.bounds.height - this.contentHeight && (this.contentHeight - this.bounds.height) % this.style.scrollStepY != 0) {
                        this.scrollY += (this.contentHeight - this.bounds.height) % this.style.scrollStepY;
                    } else {
                        this.scrollY += this.style.scrollStepY;
                    }
                    if (this.scrollY <= 0) break;
                    this.scrollY = 0;
                    break;
                }
                case 2: {
                    // Does nothing when the content fits or the far end is reached; otherwise
                    // steps back by scrollStepY and stops exactly at the far end. Content 125,
                    // area 100 and step 10 give 0, -10, -20, then -25.
                    if (this.contentHeight <= this.bounds.height || this.scrollY <= this.bounds.height - this.contentHeight) break;
                    this.scrollY -= this.style.scrollStepY;
                    if (this.scrollY >= this.bounds.height - this.contentHeight) break;
                    this.scrollY = this.bounds.height - this.contentHeight;
                    break;
                }
                case 3: {
                    // Same as direction 1 for the horizontal offset; a scrollStepX of zero throws
                    // ArithmeticException here.
                    if (this.scrollX == this.bounds.width - this.contentWidth && (this.contentWidth - this.bounds.width) % this.style.scrollStepX != 0) {
                        this.scrollX += (this.contentWidth - this.bounds.width) % this.style.scrollStepX;
                    } else {
                        this.scrollX += this.style.scrollStepX;
                    }
                    if (this.scrollX <= 0) break;
                    this.scrollX = 0;
                    break;
                }
                case 4: {
                    // Same as direction 2 for the horizontal offset, stopping at bounds.width -
                    // contentWidth.
                    if (this.contentWidth <= this.bounds.width || this.scrollX <= this.bounds.width - this.contentWidth) break;
                    this.scrollX -= this.style.scrollStepX;
                    if (this.scrollX >= this.bounds.width - this.contentWidth) break;
                    this.scrollX = this.bounds.width - this.contentWidth;
                }
            }
        }
    }

    /**
     * Only a change to a field that affects layout raises ready, so the next paint lays the text
     * out again; colours and scroll steps take effect without a new layout. A null argument
     * installs the defaults and always requests a layout.
     */
    public final void setStyle(DisplaySettings in) {
        if (in != null) {
            if (this.style.horizontalBar != in.horizontalBar || this.style.hBarHeight != in.hBarHeight || this.style.hBarGap != in.hBarGap || this.style.verticalBar != in.verticalBar || this.style.vBarWidth != in.vBarWidth || this.style.vBarGap != in.vBarGap || this.style.arrowMode != in.arrowMode || this.style.arrowRowGap != in.arrowRowGap || this.style.arrowGap != in.arrowGap || this.style.textFlags != in.textFlags || this.style.leftArrow != in.leftArrow || this.style.rightArrow != in.rightArrow) {
                this.painter.ready = true;
            }
            this.style.copyFrom(in);
        } else {
            // Indicator colours with a zero top byte are not drawn, so arrowDimColor 0 hides the
            // indicator at an end, while arrowColor -1 shows it.
            this.style.trackBorderColor = -5197648;
            this.style.trackColor = -986896;
            this.style.thumbBorderColor = -6842473;
            this.style.thumbColor = -5197648;
            this.style.horizontalBar = true;
            this.style.hBarHeight = 5;
            this.style.hBarGap = 5;
            this.style.verticalBar = true;
            this.style.vBarWidth = 5;
            this.style.vBarGap = 5;
            this.style.arrowColor = -1;
            this.style.arrowDimColor = 0;
            // Mode 7 reserves a column on each side and a row at both top and bottom.
            this.style.arrowMode = 7;
            this.style.arrowGap = 5;
            this.style.leftArrow = 60;
            this.style.rightArrow = 62;
            this.style.arrowRowGap = 0;
            this.style.upArrow = 94;
            this.style.downArrow = 118;
            this.style.scrollStepX = 10;
            this.style.scrollStepY = 10;
            this.style.textFlags = 0;
            this.painter.ready = true;
        }
    }

    /**
     * The style and bounds must exist before reset2, and the painter before setStyle(null), since
     * setStyle writes painter.ready.
     */
    public TextBox(Rect2 bnds) {
        this.style = new DisplaySettings(this);
        this.bounds = new Rect2();
        this.lines = null;
        this.reset2();
        this.painter = new TextRenderer(bnds);
        this.setStyle(null);
    }

    @Override
    public final boolean onOpened() {
        // Drops any earlier text so a reopened resource lays out only its own bytes.
        this.reset2();
        // The buffer is one byte longer than the resource so a zero can follow the text and end
        // the last line during layout.
        this.markup = new byte[this.length + 1];
        this.read(this.markup, this.markup.length - 1);
        this.markup[this.markup.length - 1] = 0;
        this.lineCount = TextRenderer.findTextEnd(this.markup);
        // The pending flag is cleared for this layout, which sets it again when there is no font,
        // so paint lays the text out later.
        this.painter.ready = false;
        this.layoutText();
        // The stream is closed only after layout has finished with it.
        super.close();
        return true;
    }

    /**
     * Drops the markup and line table and zeroes the counts, sizes and scroll offsets; the style
     * and renderer are left unchanged.
     */
    public final void reset2() {
        this.lineCount = 0;
        this.markup = null;
        if (this.lines != null) {
            for (int idx = 0; idx < this.lineEntryCount; ++idx) {
                this.lines[idx] = null;
            }
            this.lines = null;
        }
        this.lineEntryCount = 0;
        this.lineCapacity = 0;
        this.contentHeight = 0;
        this.contentWidth = 0;
        this.scrollY = 0;
        this.scrollX = 0;
    }

    public final void paint() {
        // The indicator flags are cleared on every paint and set again only by the modes that
        // report instead of drawing.
        this.showBottomArrow = false;
        this.showTopArrow = false;
        CanvasPainter canvas = CricketGame.painter;
        // A style change since the last layout, or a layout that found no font, is applied here
        // before drawing. layoutText sets ready again while there is still no font.
        if (this.painter.ready) {
            this.painter.ready = false;
            this.layoutText();
        }
        // Nothing is drawn while there is no font or no laid-out line, even after the layout
        // attempt above.
        if (this.painter.fonts.findFirstFont() == null || this.lines == null || this.lineEntryCount <= 0) {
            return;
        }
        // savedState is the renderer's live style object, so the changes below affect drawing
        // directly; bnds keeps a copy that is written back at the end.
        TextState savedState = this.painter.style;
        TextState bnds = new TextState(Objects.requireNonNull(this.painter));
        bnds.copyFrom(savedState);
        // Callers draw with the whole screen as the clip, which is given back at the end.
        Rect2 saved = new Rect2();
        saved.copyFrom(CricketGame.screenRect);
        Rect2 tmp = new Rect2();
        canvas.setClip(savedState.bounds.x, savedState.bounds.y, savedState.bounds.width, savedState.bounds.height);
        // Bit 0x100 of textFlags fills the clip when the background colour's top byte is non-zero.
        boolean fillBg = (this.style.textFlags & 0x100) != 0;
        if (fillBg && (savedState.color & 0xFF000000) != 0) {
            canvas.setColor(savedState.color);
            canvas.fillRect(savedState.bounds.x, savedState.bounds.y, savedState.bounds.width, savedState.bounds.height);
        }
        // i and j hold the vertical and horizontal track lengths.
        int i = 0;
        int j = 0;
        // The track runs along the bottom of the clip with the text area's width. The thumb's
        // offset maps scrollX onto the free track, using longs so the product cannot overflow:
        // scrollX -150, area 100, content 400 and thumb 25 give 37.
        if (this.style.horizontalBar) {
            j = this.bounds.width;
            tmp.x = this.bounds.x;
            tmp.y = savedState.bounds.y + savedState.bounds.height - this.style.hBarHeight;
            tmp.width = j;
            tmp.height = this.style.hBarHeight;
            canvas.setColor(this.style.trackBorderColor);
            canvas.drawRect(tmp.x, tmp.y, tmp.width, tmp.height);
            canvas.setColor(this.style.trackColor);
            canvas.fillRect(tmp.x, tmp.y, tmp.width, tmp.height);
            tmp.x = this.bounds.x;
            // When content and area are equal the divisor would be zero, so the thumb stays at the
            // start.
            if (this.bounds.width != this.contentWidth) {
                tmp.x += (int)((long)this.scrollX * (long)(j - this.thumbWidth) / (long)(this.bounds.width - this.contentWidth));
            }
            tmp.y = savedState.bounds.y + savedState.bounds.height - this.style.hBarHeight;
            tmp.width = this.thumbWidth;
            tmp.height = this.style.hBarHeight;
            canvas.setColor(this.style.thumbBorderColor);
            canvas.drawRect(tmp.x, tmp.y, tmp.width, tmp.height);
            canvas.setColor(this.style.thumbColor);
            canvas.fillRect(tmp.x, tmp.y, tmp.width, tmp.height);
        }
        // The vertical track runs down the right edge of the clip with the text area's height, and
        // its thumb is placed the same way from scrollY.
        if (this.style.verticalBar) {
            i = this.bounds.height;
            tmp.x = savedState.bounds.x + savedState.bounds.width - this.style.vBarWidth;
            tmp.y = this.bounds.y;
            tmp.width = this.style.vBarWidth;
            tmp.height = i;
            canvas.setColor(this.style.trackBorderColor);
            canvas.drawRect(tmp.x, tmp.y, tmp.width, tmp.height);
            canvas.setColor(this.style.trackColor);
            canvas.fillRect(tmp.x, tmp.y, tmp.width, tmp.height);
            tmp.x = savedState.bounds.x + savedState.bounds.width - this.style.vBarWidth;
            tmp.y = this.bounds.y;
            if (this.bounds.height != this.contentHeight) {
                tmp.y += (int)((long)this.scrollY * (long)(i - this.thumbHeight) / (long)(this.bounds.height - this.contentHeight));
            }
            tmp.width = this.style.vBarWidth;
            tmp.height = this.thumbHeight;
            canvas.setColor(this.style.thumbBorderColor);
            canvas.drawRect(tmp.x, tmp.y, tmp.width, tmp.height);
            canvas.setColor(this.style.thumbColor);
            canvas.fillRect(tmp.x, tmp.y, tmp.width, tmp.height);
        }
        // The renderer's bounds are reduced by the bars before the indicators are drawn with them.
        if (this.style.horizontalBar) {
            savedState.bounds.height -= this.style.hBarHeight + this.style.hBarGap;
        }
        if (this.style.verticalBar) {
            savedState.bounds.width -= this.style.vBarWidth + this.style.vBarGap;
        }
        // One-byte buffer used to pass a single indicator glyph to drawLines.
        byte[] scrollBounds = new byte[1];
        if (this.scrollEnabled) {
            int s2;
            int s1;
            // The left indicator is active when scrollX is not 0 and the right one while scrollX
            // is above its minimum; inactive ones use arrowDimColor, and a colour with a zero top
            // byte is not drawn.
            switch (this.style.arrowMode) {
                case 3: 
                case 13: 
                case 14: 
                case 15: {
                    s1 = this.scrollX != 0 ? this.style.arrowColor : this.style.arrowDimColor;
                    s2 = this.scrollX > this.bounds.width - this.contentWidth ? this.style.arrowColor : this.style.arrowDimColor;
                    // When both indicators share one column they are drawn apart, each offset by
                    // half the font height plus 1; a 12-pixel font gives 7.
                    int dim = 0;
                    if ((s1 & 0xFF000000) != 0 && (s2 & 0xFF000000) != 0) {
                        dim = (this.painter.fonts.getFont(savedState.fontIndex).height >> 1) + 1;
                    }
                    if ((s1 & 0xFF000000) != 0) {
                        savedState.outline = s1;
                        scrollBounds[0] = this.style.leftArrow;
                        // The right-hand column passes flags 18 and the left-hand column passes 2.
                        this.painter.drawLines(canvas, 0, -dim, scrollBounds, 0, 1, 18);
                    }
                    if ((s2 & 0xFF000000) == 0) break;
                    savedState.outline = s2;
                    scrollBounds[0] = this.style.rightArrow;
                    this.painter.drawLines(canvas, 0, dim, scrollBounds, 0, 1, 18);
                    break;
                }
                case 2: 
                case 10: 
                case 11: 
                case 12: {
                    s1 = this.scrollX != 0 ? this.style.arrowColor : this.style.arrowDimColor;
                    s2 = this.scrollX > this.bounds.width - this.contentWidth ? this.style.arrowColor : this.style.arrowDimColor;
                    int dim = 0;
                    if ((s1 & 0xFF000000) != 0 && (s2 & 0xFF000000) != 0) {
                        dim = (this.painter.fonts.getFont(savedState.fontIndex).height >> 1) + 1;
                    }
                    if ((s1 & 0xFF000000) != 0) {
                        savedState.outline = s1;
                        scrollBounds[0] = this.style.leftArrow;
                        this.painter.drawLines(canvas, 0, -dim, scrollBounds, 0, 1, 2);
                    }
                    if ((s2 & 0xFF000000) == 0) break;
                    savedState.outline = s2;
                    scrollBounds[0] = this.style.rightArrow;
                    this.painter.drawLines(canvas, 0, dim, scrollBounds, 0, 1, 2);
                    break;
                }
                case 1: 
                case 7: 
                case 8: 
                case 9: {
                    s1 = this.scrollX != 0 ? this.style.arrowColor : this.style.arrowDimColor;
                    s2 = this.scrollX > this.bounds.width - this.contentWidth ? this.style.arrowColor : this.style.arrowDimColor;
                    if ((s1 & 0xFF000000) != 0) {
                        savedState.outline = s1;
                        scrollBounds[0] = this.style.leftArrow;
                        this.painter.drawLines(canvas, 0, 0, scrollBounds, 0, 1, 2);
                    }
                    if ((s2 & 0xFF000000) == 0) break;
                    savedState.outline = s2;
                    scrollBounds[0] = this.style.rightArrow;
                    this.painter.drawLines(canvas, 0, 0, scrollBounds, 0, 1, 18);
                }
            }
            // Vertical indicators follow the same rule with scrollY: active when not at 0 for the
            // top, and above the minimum for the bottom.
            switch (this.style.arrowMode) {
                case 6: 
                case 9: 
                case 12: 
                case 15: {
                    // These modes draw nothing and only report through showTopArrow and
                    // showBottomArrow.
                    s1 = this.scrollY != 0 ? this.style.arrowColor : this.style.arrowDimColor;
                    s2 = this.scrollY > this.bounds.height - this.contentHeight ? this.style.arrowColor : this.style.arrowDimColor;
                    if ((s1 & 0xFF000000) != 0) {
                        this.showTopArrow = true;
                    }
                    if ((s2 & 0xFF000000) == 0) break;
                    this.showBottomArrow = true;
                    break;
                }
                case 5: 
                case 8: 
                case 11: 
                case 14: {
                    s1 = this.scrollY != 0 ? this.style.arrowColor : this.style.arrowDimColor;
                    s2 = this.scrollY > this.bounds.height - this.contentHeight ? this.style.arrowColor : this.style.arrowDimColor;
                    int dim = 0;
                    if ((s1 & 0xFF000000) != 0 && (s2 & 0xFF000000) != 0) {
                        // When both indicators share the top row they are drawn apart sideways by
                        // a quarter of their summed advances plus 1; advances 8 and 8 give 5.
                        dim = (this.painter.fonts.getFont(savedState.fontIndex).getAdvance(this.style.upArrow) + this.painter.fonts.getFont(savedState.fontIndex).getAdvance(this.style.downArrow) >> 2) + 1;
                    }
                    if ((s1 & 0xFF000000) != 0) {
                        savedState.outline = s1;
                        scrollBounds[0] = this.style.upArrow;
                        this.painter.drawLines(canvas, -dim, 0, scrollBounds, 0, 1, 32);
                    }
                    if ((s2 & 0xFF000000) == 0) break;
                    savedState.outline = s2;
                    scrollBounds[0] = this.style.downArrow;
                    this.painter.drawLines(canvas, dim, 0, scrollBounds, 0, 1, 32);
                    break;
                }
                case 4: 
                case 7: 
                case 10: 
                case 13: {
                    s1 = this.scrollY != 0 ? this.style.arrowColor : this.style.arrowDimColor;
                    s2 = this.scrollY > this.bounds.height - this.contentHeight ? this.style.arrowColor : this.style.arrowDimColor;
                    // In these modes the up indicator is drawn with flags 32 and the down one with
                    // 36.
                    if ((s1 & 0xFF000000) != 0) {
                        savedState.outline = s1;
                        scrollBounds[0] = this.style.upArrow;
                        this.painter.drawLines(canvas, 0, 0, scrollBounds, 0, 1, 32);
                    }
                    if ((s2 & 0xFF000000) == 0) break;
                    savedState.outline = s2;
                    scrollBounds[0] = this.style.downArrow;
                    this.painter.drawLines(canvas, 0, 0, scrollBounds, 0, 1, 36);
                }
            }
        }
        // The lines are drawn with the renderer's bounds set to the text area and the clip
        // narrowed to it.
        savedState.bounds.copyFrom(this.bounds);
        canvas.setClip(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        // yOff starts at scrollY. Lines that end above the top are skipped by adding their height,
        // and drawing stops once yOff passes the bottom. With scrollY -30 and 12-pixel lines, the
        // first two are skipped and the third is drawn at -6.
        int yOff = this.scrollY;
        int lineIdx = 0;
        while (lineIdx < this.lineEntryCount) {
            if (this.lines[lineIdx].height + yOff < 0) {
                yOff = this.lines[lineIdx].height + yOff;
            } else {
                if (yOff > savedState.bounds.height) break;
                // Each line loads its own font, colours and justification spacing into the
                // renderer before drawing.
                savedState.fontIndex = this.lines[lineIdx].fontIndex;
                this.painter.extraSpacing = this.lines[lineIdx].extraSpacing;
                this.painter.firstSpacing = this.lines[lineIdx].firstSpacing;
                savedState.outline = this.lines[lineIdx].outline;
                savedState.color = this.lines[lineIdx].color;
                byte[] subscrollBounds = new byte[this.lines[lineIdx].length];
                System.arraycopy(this.markup, this.lines[lineIdx].start, subscrollBounds, 0, this.lines[lineIdx].length);
                // The line is drawn straight from markup at its start and length, shifted by
                // scrollX.
                this.painter.drawLines(canvas, this.scrollX, yOff, this.markup, this.lines[lineIdx].start, this.lines[lineIdx].length, this.lines[lineIdx].flags);
                yOff = this.lines[lineIdx].height + yOff;
            }
            ++lineIdx;
        }
        // The spacing is reset so that text drawn later through this renderer is not spread.
        this.painter.extraSpacing = 0;
        this.painter.firstSpacing = 0;
        // Restores the style, including the bounds that were shrunk for the bars.
        savedState.copyFrom(bnds);
        // Gives back the whole-screen clip saved at the start.
        canvas.setClip(saved.x, saved.y, saved.width, saved.height);
    }
}
