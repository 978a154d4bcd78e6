// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.ai.goal;

/** Kept by the mob's goal selector, never run. */
public class FloatGoal extends Goal {
    protected final net.minecraft.world.entity.Mob mob;

    public FloatGoal(net.minecraft.world.entity.Mob mob) { this.mob = mob; }
}
