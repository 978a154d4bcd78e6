// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.core.component;

/** The key of one kind of data an item stack can carry. */
public class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
