// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** The chunk source; here only the entity tracker's broadcast is kept. */
public class ServerChunkCache {
    /** The client view reads the server's entities directly, so there is nothing to send. */
    public void broadcastAndSend(Entity entity, Packet<?> packet) {}

    public void broadcast(Entity entity, Packet<?> packet) {}
}
