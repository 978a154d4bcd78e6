// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.player;

/** What a player may do; creative mode sets invulnerable, mayfly and instabuild. */
public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
}
