// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** How codecs read and write NBT tags (booleans are bytes, as in the game). */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    /** The game's empty value is the end tag; an empty compound stands in for it. */
    @Override public Tag empty() { return new CompoundTag(); }

    @Override
    public Tag createNumeric(Number n) {
        byte id = n instanceof Byte ? Tag.TAG_BYTE : n instanceof Integer ? Tag.TAG_INT : n instanceof Long ? Tag.TAG_LONG : n instanceof Float ? Tag.TAG_FLOAT : Tag.TAG_DOUBLE;
        return new NumericTag(id, n);
    }

    @Override public Tag createString(String s) { return StringTag.valueOf(s); }

    @Override public Tag createBoolean(boolean b) { return new NumericTag(Tag.TAG_BYTE, (byte) (b ? 1 : 0)); }

    @Override
    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag in) {
        return in instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + in);
    }

    @Override
    public DataResult<String> getStringValue(Tag in) {
        return in instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + in);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag in) {
        return in instanceof NumericTag n ? DataResult.success(n.getAsByte() != 0) : DataResult.error(() -> "Not a number: " + in);
    }

    @Override
    public DataResult<List<Tag>> getList(Tag in) {
        // Only a list tag is accepted here; the game's NbtOps also reads byte, int and long array
        // tags as lists of their elements.
        return in instanceof ListTag l ? DataResult.success(List.copyOf(l)) : DataResult.error(() -> "Not a list: " + in);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag in) {
        if (!(in instanceof CompoundTag c)) return DataResult.error(() -> "Not a compound: " + in);
        Map<String, Tag> out = new LinkedHashMap<>();
        c.getAllKeys().forEach(k -> out.put(k, c.get(k)));
        return DataResult.success(out);
    }

    @Override
    public String toString() { return "NBT"; }
}
