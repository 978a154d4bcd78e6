// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.ai.control;

/** Keeps the wanted position; nothing moves the mob toward it (no pathfinding here). */
public class MoveControl {
    protected final net.minecraft.world.entity.Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;

    public MoveControl(net.minecraft.world.entity.Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed;
    }
}
