// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.phys;

/** What a ray hit: a point, and a block or an entity there (or nothing). */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }

    public Vec3 getLocation() { return location; }

    public abstract Type getType();

    public enum Type { MISS, BLOCK, ENTITY }
}
