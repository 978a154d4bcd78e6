// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A reference to a value. Holders are equal when they hold the same value object. */
public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    default boolean is(ResourceLocation id) { return unwrapKey().map(k -> k.location().equals(id)).orElse(false); }

    final class Direct<T> implements Holder<T> {
        private final T value;

        public Direct(T value) { this.value = value; }

        @Override public T value() { return value; }

        @Override public boolean equals(Object o) { return o instanceof Holder<?> h && h.value() == value; }

        @Override public int hashCode() { return System.identityHashCode(value); }

        @Override public String toString() { return "Direct{" + value + "}"; }
    }

    /** A holder of a registered value, with its key. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override public T value() { return value; }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override public boolean equals(Object o) { return o instanceof Holder<?> h && h.value() == value; }

        @Override public int hashCode() { return System.identityHashCode(value); }

        @Override public String toString() { return "Reference{" + key.location() + "=" + value + "}"; }
    }
}
