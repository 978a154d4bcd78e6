// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

/** The key of one kind of data an item stack can carry, with the codec that saves it (null: not saved). */
public class DataComponentType<T> {
    private final String name;
    private final Codec<T> codec;

    public DataComponentType(String name, Codec<T> codec) {
        this.name = name;
        this.codec = codec;
    }

    public Codec<T> codec() { return codec; }

    @Override public String toString() { return name; }
}
