// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.npc;

public interface Npc {
}
