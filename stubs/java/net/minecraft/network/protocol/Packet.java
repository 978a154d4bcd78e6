// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.network.protocol;

/** A message of the game's own protocol. */
public interface Packet<T> {
}
