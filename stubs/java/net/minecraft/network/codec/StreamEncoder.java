// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
