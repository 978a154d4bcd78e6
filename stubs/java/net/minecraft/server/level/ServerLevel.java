// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

/** The server's level: the flat world of {@link Level}, ticked by the server. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    @Override public Scoreboard getScoreboard() { return server.getScoreboard(); }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    /** One tick: the game time goes up, then the entities tick (see {@link Level#tickEntities}). */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        dayTime++;
        tickEntities();
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    /** A player joining this level (login or respawn); posts EntityJoinLevelEvent like any entity. */
    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }

    /**
     * Particles sent to the players within 32 blocks; the client's player gets them on the client
     * level (see {@link net.minecraft.client.multiplayer.ClientLevel#handleParticles}). Returns how many
     * players they were sent to.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        for (ServerPlayer p : players()) {
            double ox = p.getX() - x, oy = p.getY() - y, oz = p.getZ() - z;
            if (ox * ox + oy * oy + oz * oz >= 32 * 32) continue;
            sent++;
            if (p == mc.player && mc.level != null) mc.level.handleParticles(particle, x, y, z, count, dx, dy, dz, speed);
        }
        return sent;
    }
}
