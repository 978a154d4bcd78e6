// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Tells clients where an entity is now: its id and position at creation time. */
public class ClientboundTeleportEntityPacket implements Packet<Object> {
    private final int id;
    private final double x, y, z;

    public ClientboundTeleportEntityPacket(Entity e) {
        id = e.getId();
        x = e.getX();
        y = e.getY();
        z = e.getZ();
    }

    @Override public String toString() { return "TeleportEntity[" + id + " -> " + x + ", " + y + ", " + z + "]"; }
}
