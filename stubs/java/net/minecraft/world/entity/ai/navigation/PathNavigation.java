// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.ai.navigation;

/** Remembers where the mob was sent; no path is computed. */
public class PathNavigation {
    protected final net.minecraft.world.entity.Mob mob;
    private net.minecraft.world.phys.Vec3 goal;

    public PathNavigation(net.minecraft.world.entity.Mob mob) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) { goal = new net.minecraft.world.phys.Vec3(x, y, z); return true; }
    public boolean moveTo(net.minecraft.world.entity.Entity e, double speed) { return moveTo(e.getX(), e.getY(), e.getZ(), speed); }
    public void stop() { goal = null; }
    public boolean isDone() { return goal == null; }
    public boolean isInProgress() { return goal != null; }
}
