package unnamed;
public final class MenuEntry { public int markStart, markEnd, readPos, state, posY; public byte[] data; public MenuEntry(MenuPanel p){reset();} public void reset(){} }
