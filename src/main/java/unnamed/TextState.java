package unnamed;
public final class TextState { public int fontIndex, charSpacing, spaceFactor, lineGap, padding, color, outline, clipIndex; public Rect2 bounds = new Rect2(); public TextState(TextRenderer r){} public void copyFrom(TextState o){} }
