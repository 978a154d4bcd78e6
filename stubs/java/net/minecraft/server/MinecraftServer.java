// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The server: the levels (one flat overworld), the player list, a tick counter and the queue of
 * tasks. {@link #tickServer} is one game tick.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Scoreboard scoreboard = new Scoreboard();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final List<TickTask> pendingTasks = new ArrayList<>();
    private int tickCount;
    private com.mojang.authlib.GameProfile singleplayerProfile;

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        playerList = new PlayerList(this);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public PlayerList getPlayerList() { return playerList; }

    public int getTickCount() { return tickCount; }

    public Scoreboard getScoreboard() { return scoreboard; }

    /** The player the single-player game was started for (the first to log in). */
    public void setSingleplayerProfile(com.mojang.authlib.GameProfile profile) { singleplayerProfile = profile; }

    public boolean isSingleplayerOwner(com.mojang.authlib.GameProfile profile) {
        return singleplayerProfile != null && singleplayerProfile.getName().equals(profile.getName());
    }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }

    /**
     * One tick: the counter goes up, ServerTickEvent.Pre, each level's tick (time, then its
     * entities), ServerTickEvent.Post, then the queued tasks (the server has time
     * to spare, so a task does not wait for its tick). Tasks queued while these run wait for the next tick.
     */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
        runAllTasks();
    }

    public void runAllTasks() {
        List<TickTask> due = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        for (TickTask t : due) t.run();
    }

    /** Queues a task; it runs after the current (or next) tick. */
    public void tell(TickTask task) { pendingTasks.add(task); }

    /** On the server thread (this stand-in has only one thread) a task runs at once. */
    public void execute(Runnable task) { task.run(); }
}
