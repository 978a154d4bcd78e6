// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
