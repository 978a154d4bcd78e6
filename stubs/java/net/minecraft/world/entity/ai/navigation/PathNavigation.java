// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.ai.navigation;

/** Remembers where the mob was sent; no path is computed: the mob walks straight there. */
public class PathNavigation {
    protected final net.minecraft.world.entity.Mob mob;
    private net.minecraft.world.phys.Vec3 goal;
    private double speed;

    public PathNavigation(net.minecraft.world.entity.Mob mob) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) { goal = new net.minecraft.world.phys.Vec3(x, y, z); this.speed = speed; return true; }
    public boolean moveTo(net.minecraft.world.entity.Entity e, double speed) { return moveTo(e.getX(), e.getY(), e.getZ(), speed); }
    public void stop() { goal = null; }
    public boolean isDone() { return goal == null; }
    public boolean isInProgress() { return goal != null; }

    /** One tick's straight step toward the goal at the mob's speed times the given modifier. */
    public void tick() {
        if (goal == null) return;
        double dx = goal.x - mob.getX(), dz = goal.z - mob.getZ(), d = Math.sqrt(dx * dx + dz * dz);
        double step = Math.min(mob.getSpeed() * speed, d);
        if (d > 0) mob.setPos(mob.getX() + dx / d * step, mob.getY(), mob.getZ() + dz / d * step);
        if (step >= d) goal = null;
    }
}
