// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import java.util.function.Supplier;

/** A kind of data kept on an entity (by its getData/setData), with a default and a codec for saving. */
public class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final Codec<T> serializer;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializer = builder.serializer;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

    /** A fresh default value for the holder that has none yet. */
    public T createDefault(Object holder) { return defaultValue.get(); }

    /** Whether a player's value is carried to the new player object on respawn after death. */
    public boolean copyOnDeath() { return copyOnDeath; }

    /** The value as the game saves it (through the codec, as NBT); null when this type is not serialized. */
    public Tag write(T value) { return serializer == null ? null : serializer.encodeStart(NbtOps.INSTANCE, value).getOrThrow(); }

    /** A saved value read back through the codec. */
    public T read(Tag tag) { return serializer.parse(NbtOps.INSTANCE, tag).getOrThrow(); }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> serializer;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

        public Builder<T> serialize(Codec<T> codec) {
            this.serializer = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(this); }
    }
}
