// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.ai.goal;

/** Kept by the mob's goal selector, never run. */
public class MeleeAttackGoal extends Goal {
    protected final net.minecraft.world.entity.PathfinderMob mob;

    public MeleeAttackGoal(net.minecraft.world.entity.PathfinderMob mob, double speed, boolean followEvenIfNotSeen) { this.mob = mob; }
}
