// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft;

/** Text colours, with their legacy format code and RGB value. */
public enum ChatFormatting {
    DARK_AQUA('3', 0x00AAAA), DARK_RED('4', 0xAA0000), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA), DARK_GRAY('8', 0x555555),
    GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF), RED('c', 0xFF5555), LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55),
    WHITE('f', 0xFFFFFF);

    private final char code;
    private final int color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.color = color;
    }

    public boolean isColor() { return true; }

    public Integer getColor() { return color; }

    public char getChar() { return code; }

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Override public String toString() { return "\u00a7" + code; }
}
