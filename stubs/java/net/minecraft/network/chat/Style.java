// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** How text looks; here only its colour (an RGB value, or null when unset). */
public final class Style {
    public static final Style EMPTY = new Style(null);

    private final Integer color;

    private Style(Integer color) { this.color = color; }

    public Integer getColor() { return color; }

    public Style withColor(ChatFormatting f) { return new Style(f.getColor()); }

    public Style applyFormat(ChatFormatting f) { return f.isColor() ? withColor(f) : this; }

    /** This style, with its unset parts taken from the parent. */
    public Style applyTo(Style parent) { return color != null ? this : parent; }

    @Override public boolean equals(Object o) { return o instanceof Style s && java.util.Objects.equals(color, s.color); }

    @Override public int hashCode() { return java.util.Objects.hashCode(color); }
}
