// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The players on the server; logging in and out and respawning go through here. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** What was saved of each player that left (the world's player data), by UUID. */
    private final Map<UUID, CompoundTag> playerData = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getName().getString().equals(name)) return p;
        return null;
    }

    public int getPlayerCount() { return players.size(); }

    /** A new player object for a player who logs in. */
    public ServerPlayer getPlayerForLogin(GameProfile profile) { return new ServerPlayer(server, server.overworld(), profile.getName()); }

    /** The player gets back what was saved of it, enters its level (EntityJoinLevelEvent), then PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        load(player);
        if (players.isEmpty() && !server.isSingleplayerOwner(player.getGameProfile())) server.setSingleplayerProfile(player.getGameProfile());
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** PlayerLoggedOutEvent, the player is saved, then it leaves its level (EntityLeaveLevelEvent). */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        player.serverLevel().onEntityRemoved(player);
        players.remove(player);
    }

    /**
     * A new player object replaces the old one (after death when {@code keepEverything} is false):
     * the old one leaves the level, the new one takes over its state, PlayerEvent.Clone, it joins
     * the level at the spawn point (0, 64, 0), then PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = server.overworld();
        players.remove(old);
        if (!old.isRemoved()) old.remove(Entity.RemovalReason.DISCARDED);
        old.serverLevel().onEntityRemoved(old);
        ServerPlayer fresh = new ServerPlayer(server, level, old.getName().getString());
        fresh.restoreFrom(old, keepEverything);
        fresh.moveTo(0.5, 64, 0.5);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        players.add(fresh);
        level.addNewPlayer(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        return fresh;
    }

    /** A system message to every player (chat, or the action bar when {@code overlay}). */
    public void broadcastSystemMessage(net.minecraft.network.chat.Component message, boolean overlay) {
        for (ServerPlayer p : players) p.displayClientMessage(message, overlay);
    }

    /** Loads the player's saved data, if it was saved before. */
    public Optional<CompoundTag> load(ServerPlayer player) {
        Optional<CompoundTag> tag = Optional.ofNullable(playerData.get(player.getUUID()));
        tag.ifPresent(player::load);
        return tag;
    }

    /** Player data is kept in memory here, not written to disk. */
    protected void save(ServerPlayer player) { playerData.put(player.getUUID(), player.saveWithoutId(new CompoundTag())); }
}
