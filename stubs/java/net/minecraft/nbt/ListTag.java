// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags that all have the same type. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    /** The id of the elements' type, 0 while the list is empty. */
    public int getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    @Override public Tag get(int i) { return list.get(i); }

    @Override public int size() { return list.size(); }

    @Override
    public void add(int i, Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + getElementType());
        list.add(i, tag);
    }

    @Override
    public Tag set(int i, Tag tag) {
        if (list.size() > 1 && tag.getId() != getElementType()) throw new UnsupportedOperationException("Trying to set tag of type " + tag.getId() + " in list of " + getElementType());
        return list.set(i, tag);
    }

    @Override public Tag remove(int i) { return list.remove(i); }

    public String getString(int i) { return i >= 0 && i < size() && get(i) instanceof StringTag s ? s.getAsString() : ""; }

    public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag out = new ListTag();
        for (Tag t : list) out.list.add(t.copy());
        return out;
    }

    @Override public String getAsString() { return toString(); }

    @Override public String toString() { return list.toString().replace(", ", ","); }
}
