// Stand-in for the game's DataFixerUpper library: only the members this mod calls, with the plainest behaviour.
package com.mojang.serialization;

public interface Encoder<A> {
    /** Writes the value; a map prefix gets the value's fields added to it. */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }
}
