package unnamed;
public final class MenuOption { public int readPos, limit, bitCount, lastCode, firstChar, maxCode, tableSize, markEnd, prefixCode; public byte[] dataBytes; public MenuOption(MenuPanel p){reset();} public void reset(){} }
