// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.nbt;

/** A byte, int, long, float or double value (the id says which). */
public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(byte id, Number value) { this.id = id; this.value = value; }

    @Override public byte getId() { return id; }

    @Override public NumericTag copy() { return this; }

    @Override public String getAsString() { return value.toString(); }

    public int getAsInt() { return value.intValue(); }

    public long getAsLong() { return value.longValue(); }

    public float getAsFloat() { return value.floatValue(); }

    public double getAsDouble() { return value.doubleValue(); }

    public Number getAsNumber() { return value; }

    public byte getAsByte() { return value.byteValue(); }

    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }

    @Override public int hashCode() { return value.hashCode() * 31 + id; }

    @Override
    public String toString() {
        return value + switch (id) { case TAG_BYTE -> "b"; case TAG_LONG -> "L"; case TAG_FLOAT -> "f"; case TAG_DOUBLE -> "d"; default -> ""; };
    }
}
