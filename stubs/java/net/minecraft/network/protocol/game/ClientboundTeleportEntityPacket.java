// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Tells clients where an entity is now: its id, position, rotation and ground flag at creation time. */
public class ClientboundTeleportEntityPacket implements Packet<Object> {
    private final int id;
    private final double x, y, z;
    private final float yRot, xRot;
    private final boolean onGround;

    public ClientboundTeleportEntityPacket(Entity e) {
        id = e.getId();
        x = e.getX();
        y = e.getY();
        z = e.getZ();
        yRot = e.getYRot();
        xRot = e.getXRot();
        onGround = e.onGround();
    }

    public int getId() { return id; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getyRot() { return yRot; }

    public float getxRot() { return xRot; }

    public boolean isOnGround() { return onGround; }

    @Override public String toString() { return "TeleportEntity[" + id + " -> " + x + ", " + y + ", " + z + "]"; }
}
