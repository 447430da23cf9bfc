/*
 * Lays out and paints byte-coded text with bitmap fonts from FontManager, styled by a TextState.
 * drawText finds where the text ends, optionally fills the style bounds, and hands off to
 * drawLines. drawLines walks the bytes, switching fonts, alignment and line positions, and calls
 * alignLine to place lines within the style bounds. The measure methods skip the same codes to
 * compute widths and heights, and alignLine relies on them, so any code drawLines handles must be
 * skipped the same way there.
 */
package unnamed;

/**
 * Measures and draws byte strings with inline codes. 1 and 2 open six-byte sequences. Codes 7,
 * 11, 12 and 31 take three bytes, 10 is a newline, 9 a tab, 13 is ignored and 32 a space. A code's
 * following bytes must lie within the array, since lookahead does not check bounds.
 */
public final class TextRenderer {
    /**
     * extraSpacing is added to every space drawn, while firstSpacing is added only to the first
     * space after a line start or an alignment change.
     */
    public int extraSpacing;
    public FontManager fonts;
    public int firstSpacing;
    /**
     * applyStyle sets ready, but the constructor clears it afterwards, so a new renderer reports
     * false until applyStyle is called again.
     */
    public boolean ready;
    public Rect2 bounds;
    public TextState style;

    public TextRenderer(Rect2 region) {
        this.bounds = new Rect2();
        this.style = new TextState(this);
        this.bounds.copyFrom(region);
        // A null style applies the defaults, which copy bounds, so bounds must already be filled
        // at this point.
        this.applyStyle((TextState) null);
        this.fonts = FontManager.getInstance();
        this.ready = false;
    }

    /**
     * Writes into coord the offset of a text run within style.bounds, and leaves 0,0 when flags is
     * 0. Bit 2 centres vertically and bit 4 aligns to the bottom, with 2 taking priority. Unless
     * bit 8 is set, bit 32 centres horizontally and bit 16 aligns right, with 32 taking priority.
     */
    private void alignLine(Point2F coord, byte[] text, int start, int length, int flags) {
        coord.x = 0.0F;
        coord.y = 0.0F;
        if (flags > 0) {
            if ((flags & 2) > 0) {
                // For example, a bounds height of 100 and a text height of 30 give (100 - 30) >> 1
                // = 35. measureHeight counts every line through the given length, so the whole
                // remaining block is centred.
                coord.y = this.style.bounds.height - this.measureHeight(text, start, length) >> 1;
            } else if ((flags & 4) > 0) {
                coord.y = this.style.bounds.height - this.measureHeight(text, start, length);
            }

            if ((flags & 8) == 0) {
                if ((flags & 32) != 0) {
                    // measureText stops at the first line code, so only this run's width counts. A
                    // width of 60 centred in 200 gives x = 70.
                    coord.x = this.style.bounds.width - this.measureText(text, start, length) >> 1;
                } else if ((flags & 16) != 0) {
                    coord.x = this.style.bounds.width - this.measureText(text, start, length);
                }
            }
        }

    }

    // Skips control sequences terminated by '=' (61); stops at a zero byte or an unterminated sequence.
    public static int findTextEnd(byte[] data) {
        int index = 0;
        while (index < data.length && data[index] != 0) {
            switch (data[index] & 255) {
                case 1:
                case 2:
                    // Only the closing byte of a sequence is checked, so a zero among the four
                    // bytes in between does not end the text.
                    if ((data[index + 5] & 255) == 61) {
                        index += 6;
                        continue;
                    }
                    break;
                case 7:
                case 11:
                case 12:
                case 31:
                    if ((data[index + 2] & 255) == 61) {
                        index += 3;
                        continue;
                    }
                    break;
                default:
                    index++;
                    continue;
            }
            break;
        }

        // The result is a length from index 0; drawText subtracts start to turn it into a length
        // from start.
        return index;
    }

    /**
     * This reads the style font, which code 12 changes during drawLines and drawText restores
     * afterwards.
     */
    public final int getBaseLineHeight() {
        return fonts.getFontHeight((byte) this.style.fontIndex);
    }

    /**
     * Computes the height of the whole array in font fontIdx. Each newline adds the finished
     * line's height plus lineSpacing, and the last line's height is added at the end. For example,
     * two lines in a 10-pixel font with a spacing of 2 give 10 + 2 + 10 = 22.
     */
    public final int measureLine(int fontIdx, byte[] text, int lineSpacing) {
        int totalHeight = 0;
        BitmapFont lineFont = this.fonts.getFont(fontIdx);
        int length = text.length;
        if (lineFont == null || length < 1) {
            return 0;
        } else {
            short lineHeight = lineFont.height;
            int end = length + 0;
            int extraHeight = 0;

            for (int i = 0; i < end; i++) {
                switch (text[i] & 255) {
                    case 1:
                    case 2:
                        i += 5;
                        break;
                    case 7:
                    case 31:
                        i += 2;
                        break;
                    case 10:
                        short nextHeight = lineFont.height;
                        totalHeight += lineHeight + lineSpacing;
                        lineHeight = nextHeight;
                        break;
                    case 11:
                        // Code 11 moves down by its byte value alone, as drawLines does, so the
                        // current line's height is dropped rather than added.
                        lineHeight = lineFont.height;
                        extraHeight += text[i + 1] & 255;
                        i += 2;
                        break;
                    case 12:
                        // A font switch reads its index from the following byte. Line height only
                        // ever grows, so switching to a smaller font keeps the taller height.
                        lineFont = this.fonts.getFont(text[i + 1] & 255);
                        if (lineHeight <= lineFont.height) {
                            lineHeight = lineFont.height;
                        }

                        i += 2;
                        break;
                    default:
                        break;
                }
            }

            return extraHeight + totalHeight + lineHeight;
        }
    }

    /**
     * Computes the width of one run from start, stopping at length or at the first code 10, 11 or
     * 7. A tab is spaceFactor spaces wide. Spaces add their advance without counting as glyphs,
     * and glyphs are separated by charSpacing. For example, three 5-wide glyphs with a charSpacing
     * of 1 give 15 + 2 = 17.
     */
    public final int measureText(byte[] text, int start, int length) {
        BitmapFont lineFont = this.fonts.getFont(this.style.fontIndex);
        if (lineFont == null) {
            return 0;
        } else if (length < 1) {
            return 0;
        } else {
            int end = start + length;
            int width = 0;
            int glyphCount = 0;

            for (int i = start; i < end && (text[i] & 255) != 10 && (text[i] & 255) != 11 && (text[i] & 255) != 7; i++) {
                switch (text[i] & 255) {
                    case 1:
                    case 2:
                        i += 5;
                        break;
                    case 9:
                        width += this.style.spaceFactor * lineFont.getAdvance((byte) 32);
                        break;
                    case 12:
                        // This font switch lasts only for the measurement; style.fontIndex is not
                        // changed.
                        lineFont = this.fonts.getFont(text[i + 1] & 255);
                        i += 2;
                        break;
                    case 13:
                        break;
                    case 31:
                        if (text[i + 1] > 0) {
                            // The byte is added minus charSpacing. A zero byte, or one read as
                            // negative, adds nothing.
                            width += text[i + 1] - this.style.charSpacing;
                        }

                        i += 2;
                        break;
                    case 32:
                        width += lineFont.getAdvance((byte) 32);
                        break;
                    default:
                        width += lineFont.getAdvance(text[i]);
                        ++glyphCount;
                }
            }

            if (glyphCount > 0) {
                width += (glyphCount - 1) * this.style.charSpacing;
            }

            return width;
        }
    }

    /**
     * Drawing stops where findTextEnd stops. With flag 256, the style bounds are filled first, but
     * only when the top byte of color is non-zero; for example, 0x00FF0000 fills nothing.
     */
    public final void drawText(int x, int y, byte[] text, int start, int flags) {
        CanvasPainter canvas = CricketGame.painter;
        int save = this.style.fontIndex;
        boolean fillBackground = (flags & 256) != 0;
        if (fillBackground && (this.style.color & -16777216) != 0) {
            canvas.setColor(this.style.color);
            canvas.fillRect(this.style.bounds.x, this.style.bounds.y, this.style.bounds.width, this.style.bounds.height);
        }

        this.drawLines(canvas, x, y, text, start, findTextEnd(text) - start, flags);
        // Restores the font that code 12 may have switched, so the next call starts in the same
        // font.
        this.style.fontIndex = save;
    }

    /**
     * Draws len bytes from off, starting at x,y inside style.bounds. Alignment bits from flags
     * place the first line, and codes 7, 10 and 11 realign the rest. With flag 256, each glyph,
     * space and tab is first backed by a rectangle in the canvas's current colour.
     */
    public final void drawLines(CanvasPainter canvas, int x, int y, byte[] text, int off, int len, int flags) {
        BitmapFont font = this.fonts.getFont(this.style.fontIndex);
        if (font != null) {
            Point2F pos = new Point2F();
            Rect2 bg = new Rect2();
            boolean defaultBg = (flags & 256) != 0;
            int originX = this.style.bounds.x + x;
            int originY = this.style.bounds.y + y;
            int lineH = font.height;
            this.alignLine(pos, text, off, len, flags);
            pos.x += originX;
            pos.y += originY;
            int endPos = off + len;
            int hAlign = 0;
            // wChar keeps every flag bit except the low three, so later realignments never move y.
            // Code 7 replaces only bits 8, 16 and 32.
            int wChar = flags & -8;
            int gap = 0;

            for (int i = off; i < endPos; i++) {
                switch (text[i] & 255) {
                    case 1:
                        i += 5;
                        break;
                    case 2:
                        i += 5;
                        break;
                    case 7:
                        int align = 0;
                        // Each pair of byte values maps to one alignment bit, 32, 8 or 16. Bit 8
                        // makes alignLine leave x at the left edge. Any other value changes
                        // nothing.
                        switch (text[i + 1] & 255) {
                            case 67:
                            case 99:
                                align = 32;
                                break;
                            case 76:
                            case 108:
                                align = 8;
                                break;
                            case 82:
                            case 114:
                                align = 16;
                                break;
                            default:
                                break;
                        }

                        i += 2;
                        if (align != 0) {
                            // The rest of the run, up to the next line code, is placed on its own
                            // at the same y, regardless of what was already drawn on this line.
                            wChar = wChar & -57 | align;
                            int alignedY = (int) pos.y;
                            this.alignLine(pos, text, i + 1, endPos - i - 1, wChar);
                            pos.y = alignedY;
                            pos.x += originX;
                            // hAlign and gap are cleared so the next backed glyph and the next
                            // space are treated as the start of a line.
                            hAlign = 0;
                            gap = 0;
                        }
                        break;
                    case 9:
                        int tabWidth = this.style.spaceFactor * font.getAdvance((byte) 32);
                        if (defaultBg) {
                            // A tab is spaceFactor spaces wide, 4 by default. It is backed like a
                            // glyph but does not count towards hAlign.
                            bg.x = (int) pos.x - (hAlign > 0 ? this.style.charSpacing : this.style.padding);
                            bg.y = (int) pos.y - 1;
                            bg.width = (hAlign > 0 ? this.style.padding + this.style.charSpacing : this.style.padding << 1) + tabWidth;
                            bg.height = lineH + 2;
                            canvas.fillRect(bg.x, bg.y, bg.width, bg.height);
                        }

                        pos.x += tabWidth;
                        break;
                    case 10:
                        // Realigns x using the text after the newline and keeps the current y. It
                        // then moves down by the line height plus lineGap, so a 10-pixel font with
                        // a lineGap of 1 moves y by 11.
                        int newlineY = (int) pos.y;
                        this.alignLine(pos, text, i + 1, endPos - i - 1, wChar);
                        pos.y = newlineY;
                        pos.x += originX;
                        pos.y += lineH + this.style.lineGap;
                        lineH = font.height;
                        hAlign = 0;
                        gap = 0;
                        break;
                    case 11:
                        int breakY = (int) pos.y;
                        // Alignment is measured from the first byte after the code's three bytes.
                        // The line then moves down by the code's byte value only, with no line
                        // height.
                        this.alignLine(pos, text, i + 3, endPos - i - 3, wChar);
                        pos.y = breakY;
                        pos.x += originX;
                        pos.y += text[i + 1] & 255;
                        lineH = font.height;
                        hAlign = 0;
                        i += 2;
                        gap = 0;
                        break;
                    case 12:
                        // The new font stays in style.fontIndex for the rest of the call and is
                        // restored by drawText. lineH only ever grows.
                        this.style.fontIndex = text[i + 1];
                        font = this.fonts.getFont(this.style.fontIndex);
                        lineH = lineH > font.height ? lineH : font.height;
                        i += 2;
                        break;
                    case 32:
                        // For example, an advance of 3, extraSpacing 1 and firstSpacing 2 make the
                        // first space after a line start 6 wide and each later one 4 wide.
                        int spaceWidth = font.getAdvance((byte) 32) + this.extraSpacing + (gap > 0 ? 0 : this.firstSpacing);
                        if (defaultBg) {
                            bg.x = (int) pos.x - (hAlign > 0 ? this.style.charSpacing : this.style.padding);
                            bg.y = (int) pos.y - 1;
                            bg.width = (hAlign > 0 ? this.style.padding + this.style.charSpacing : this.style.padding << 1) + spaceWidth;
                            bg.height = lineH + 2;
                            canvas.fillRect(bg.x, bg.y, bg.width, bg.height);
                        }

                        pos.x += spaceWidth;
                        ++gap;
                        break;
                    case 13:
                        break;
                    case 31:
                        if (text[i + 1] > 0) {
                            pos.x += text[i + 1] - this.style.charSpacing;
                        }

                        i += 2;
                        break;
                    default:
                        if (defaultBg) {
                            // The first backed glyph on a line reaches left by padding, and later
                            // ones by charSpacing. With padding 2, charSpacing 0 and a 5-wide
                            // glyph, the rectangles are 9 wide, then 7.
                            bg.x = (int) pos.x - (hAlign > 0 ? this.style.charSpacing : this.style.padding);
                            bg.y = (int) pos.y - 1;
                            bg.width = font.getAdvance(text[i]) + (hAlign > 0 ? this.style.padding + this.style.charSpacing : this.style.padding << 1);
                            bg.height = lineH + 2;
                            canvas.fillRect(bg.x, bg.y, bg.width, bg.height);
                            ++hAlign;
                        }

                        font.drawChar(canvas, text[i], (int) pos.x, (int) pos.y);
                        // Each glyph advances x by its own advance plus charSpacing.
                        pos.x += font.getAdvance(text[i]) + this.style.charSpacing;
                }
            }
        }

    }

    /**
     * Returns the height of the font at index code, the same value getBaseLineHeight gives for the
     * style font.
     */
    public final int charAdvance(byte code) {
        return fonts.getFontHeight(code);
    }

    /**
     * Follows the same walk as measureLine, but over start to start + length in the style font,
     * with lineGap as the spacing; alignLine uses it for vertical placement.
     */
    public final int measureHeight(byte[] text, int start, int length) {
        BitmapFont font = this.fonts.getFont(this.style.fontIndex);
        if (font != null && length >= 1) {
            short lineHeight = font.height;
            int end = start + length;
            int totalHeight = 0;
            int extraHeight = 0;

            for (int i = start; i < end; i++) {
                switch (text[i] & 255) {
                    case 1:
                    case 2:
                        i += 5;
                        break;
                    case 7:
                    case 31:
                        i += 2;
                        break;
                    case 10:
                        int lineTotal = lineHeight + this.style.lineGap;
                        lineHeight = font.height;
                        totalHeight += lineTotal;
                        break;
                    case 11:
                        lineHeight = font.height;
                        extraHeight += text[i + 1] & 255;
                        i += 2;
                        break;
                    case 12:
                        font = this.fonts.getFont(text[i + 1] & 255);
                        if (lineHeight <= font.height) {
                            lineHeight = font.height;
                        }

                        i += 2;
                        break;
                    default:
                        break;
                }
            }

            return extraHeight + totalHeight + lineHeight;
        } else {
            return 0;
        }
    }

    public final void copyStyleTo(TextState target) {
        target.copyFrom(this.style);
    }

    /**
     * Measures the first run of the whole array in font fontIdx by the same rules as measureText,
     * with no start offset.
     */
    public final int measureTextWidth(byte[] text, int fontIdx) {
        BitmapFont lineFont = this.fonts.getFont(fontIdx);
        int length = text.length;
        if (lineFont == null) {
            return 0;
        } else if (length < 1) {
            return 0;
        } else {
            int end = length + 0;
            int width = 0;
            int glyphCount = 0;

            for (int i = 0; i < end && (text[i] & 255) != 10 && (text[i] & 255) != 11 && (text[i] & 255) != 7; i++) {
                switch (text[i] & 255) {
                    case 1:
                    case 2:
                        i += 5;
                        break;
                    case 9:
                        width += this.style.spaceFactor * lineFont.getAdvance((byte) 32);
                        break;
                    case 12:
                        lineFont = this.fonts.getFont(text[i + 1] & 255);
                        i += 2;
                        break;
                    case 13:
                        break;
                    case 31:
                        if (text[i + 1] > 0) {
                            width += text[i + 1] - this.style.charSpacing;
                        }

                        i += 2;
                        break;
                    case 32:
                        width += lineFont.getAdvance((byte) 32);
                        break;
                    default:
                        width += lineFont.getAdvance(text[i]);
                        ++glyphCount;
                }
            }

            if (glyphCount > 0) {
                width += (glyphCount - 1) * this.style.charSpacing;
            }

            return width;
        }
    }

    public final void applyStyle(TextState config) {
        if (config != null) {
            this.style.copyFrom(config);
        } else {
            // The defaults leave color at 0, so flag 256 fills nothing in drawText. Tabs are four
            // spaces wide and the renderer's own bounds are used.
            this.style.charSpacing = 0;
            this.style.spaceFactor = 4;
            this.style.lineGap = 1;
            this.style.padding = 2;
            this.style.color = 0;
            this.style.outline = 0;
            this.style.clipIndex = -1;
            this.style.fontIndex = 0;
            this.style.bounds.copyFrom(this.bounds);
        }

        this.ready = true;
    }
}
