// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override public byte getId() { return TAG_STRING; }

    @Override public StringTag copy() { return this; }

    @Override public String getAsString() { return value; }

    @Override public boolean equals(Object o) { return o instanceof StringTag s && value.equals(s.value); }

    @Override public int hashCode() { return value.hashCode(); }

    /**
     * Always double-quotes, while the game single-quotes text whose first quote mark is a double
     * quote.
     */
    @Override public String toString() { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
