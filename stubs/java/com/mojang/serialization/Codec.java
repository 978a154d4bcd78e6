// Stand-in for the game's DataFixerUpper library: only the members this mod calls, with the plainest behaviour.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> extends Decoder<A>, Encoder<A> {
    Codec<String> STRING = new Primitive<>() {
        <T> DataResult<String> read(DynamicOps<T> ops, T in) { return ops.getStringValue(in); }
        <T> T write(DynamicOps<T> ops, String v) { return ops.createString(v); }
    };
    Codec<Boolean> BOOL = new Primitive<>() {
        <T> DataResult<Boolean> read(DynamicOps<T> ops, T in) { return ops.getBooleanValue(in); }
        <T> T write(DynamicOps<T> ops, Boolean v) { return ops.createBoolean(v); }
    };
    Codec<Integer> INT = new Primitive<>() {
        <T> DataResult<Integer> read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::intValue); }
        <T> T write(DynamicOps<T> ops, Integer v) { return ops.createNumeric(v); }
    };
    Codec<Double> DOUBLE = new Primitive<>() {
        <T> DataResult<Double> read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::doubleValue); }
        <T> T write(DynamicOps<T> ops, Double v) { return ops.createNumeric(v); }
    };

    /** A codec for single values: decoding consumes the whole input. */
    abstract class Primitive<A> implements Codec<A> {
        abstract <T> DataResult<A> read(DynamicOps<T> ops, T in);

        abstract <T> T write(DynamicOps<T> ops, A value);

        @Override
        public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
            return read(ops, input).map(a -> Pair.of(a, ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
            // The prefix is ignored and only the written value is returned, where the library's
            // primitive codecs merge into the prefix and fail when it is a non-empty value.
            return DataResult.success(write(ops, input));
        }
    }

    /** Decodes through this codec, then converts (the conversion may fail); encodes by converting back. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.<S, T>of(s, p.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<List<T>> list = ops.getList(input);
                if (list.isError()) return DataResult.error(() -> list.error().get());
                List<A> out = new ArrayList<>();
                for (T e : list.getOrThrow()) {
                    DataResult<A> r = self.parse(ops, e);
                    // Decoding stops at the first element that fails and passes on only its
                    // message, where the library's list codec goes on through the remaining
                    // elements and can return the good ones as a partial result.
                    if (r.isError()) return DataResult.error(() -> r.error().get());
                    out.add(r.getOrThrow());
                }
                return DataResult.success(Pair.of(List.copyOf(out), ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                // The prefix is ignored here as well, where the library's list codec builds the
                // list onto the prefix.
                return DataResult.success(ops.createList(out));
            }
        };
    }

    /** A required field of a map. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec.Field<>(name, this, false, null);
    }

    /** A field that may be missing (then the default is used); a present but malformed value is an error. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec.Field<>(name, this, true, defaultValue);
    }
}
