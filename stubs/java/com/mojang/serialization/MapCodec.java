// Stand-in for the game's DataFixerUpper library: only the members this mod calls, with the plainest behaviour.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

/** Reads and writes one part of a map value (here: one named field). */
public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public abstract <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out);

    /** Reads no field and gives a fresh value from the supplier; writes nothing. */
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) { return DataResult.success(value.get()); }

            @Override
            public <T> DataResult<Map<String, T>> encode(A v, DynamicOps<T> ops, Map<String, T> out) { return DataResult.success(out); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    static final class Field<A> extends MapCodec<A> {
        private final String name;
        private final Codec<A> codec;
        private final boolean optional;
        private final A defaultValue;

        Field(String name, Codec<A> codec, boolean optional, A defaultValue) {
            this.name = name;
            this.codec = codec;
            this.optional = optional;
            this.defaultValue = defaultValue;
        }

        @Override
        public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
            if (!input.containsKey(name)) {
                // A missing required key gives an error naming only the key, while
                // DataFixerUpper's field decoder also names the map it searched.
                return optional ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name);
            }
            DataResult<A> r = codec.parse(ops, input.get(name));
            // Here a bad value's error message gets the field name in front, while
            // DataFixerUpper's field decoder returns the inner codec's result unchanged.
            return r.isError() ? DataResult.error(() -> name + ": " + r.error().get()) : r;
        }

        @Override
        public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
            if (optional && Objects.equals(value, defaultValue)) return DataResult.success(out);
            return codec.encodeStart(ops, value).map(t -> {
                out.put(name, t);
                return out;
            });
        }
    }
}
