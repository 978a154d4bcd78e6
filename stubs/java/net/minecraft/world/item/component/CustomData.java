// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.item.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;

/** The custom_data component of an item stack: an NBT compound that is copied on the way in and out. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());

    /** Written as its compound, which only NBT holds here (stacks are saved to NBT alone). */
    public static final Codec<CustomData> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<CustomData, T>> decode(DynamicOps<T> ops, T in) {
            return in instanceof CompoundTag c ? DataResult.success(Pair.of(of(c), ops.empty())) : DataResult.error(() -> "Not a compound: " + in);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(CustomData data, DynamicOps<T> ops, T prefix) {
            return ops instanceof NbtOps ? DataResult.success((T) data.copyTag()) : DataResult.error(() -> "Custom data is NBT only");
        }
    };

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    /** Changes a copy of the stack's custom data and stores it back on the stack. */
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> change) {
        CustomData old = stack.get(type);
        CompoundTag tag = old != null ? old.copyTag() : new CompoundTag();
        change.accept(tag);
        stack.set(type, new CustomData(tag));
    }

    public CompoundTag copyTag() { return tag.copy(); }

    public boolean contains(String key) { return tag.contains(key); }

    public boolean isEmpty() { return tag.isEmpty(); }

    @Override public boolean equals(Object o) { return o instanceof CustomData c && tag.equals(c.tag); }

    @Override public int hashCode() { return tag.hashCode(); }

    @Override public String toString() { return tag.toString(); }
}
