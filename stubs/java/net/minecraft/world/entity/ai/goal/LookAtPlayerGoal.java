// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.ai.goal;

/** Kept by the mob's goal selector, never run. */
public class LookAtPlayerGoal extends Goal {
    protected final net.minecraft.world.entity.Mob mob;

    public LookAtPlayerGoal(net.minecraft.world.entity.Mob mob, Class<? extends net.minecraft.world.entity.LivingEntity> lookAt, float distance) { this.mob = mob; }
}
