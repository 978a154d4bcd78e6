package com.w.cryptidcove.network;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.item.AmethystStaffItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server. X with the amethyst staff, or the staff screen's PVP button: the host or an
 * operator flips the global PVP switch and every player is told; anyone else is refused.
 */
@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public record TogglePvpModePacket() implements CustomPacketPayload {

    public static final Type<TogglePvpModePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("wcryptidcovemod", "toggle_pvp_mode"));

    public static final StreamCodec<FriendlyByteBuf, TogglePvpModePacket> STREAM_CODEC = StreamCodec.unit(new TogglePvpModePacket());

    public static void handle(TogglePvpModePacket payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            if (!mayToggle(sp)) {
                sp.displayClientMessage(Component.literal("§c只有主机或管理员（OP）可以切换全局 PVP"), true);
                return;
            }
            boolean on = AmethystStaffItem.setGlobalPvpEnabled(sp.level(), !AmethystStaffItem.isGlobalPvpEnabled(sp.level()));
            sp.server.getPlayerList().broadcastSystemMessage(Component.literal(
                    "[全局PVP] " + sp.getName().getString() + (on ? " 开启了全局 PVP" : " 关闭了全局 PVP")), false);
        });
    }

    /** The single-player host (or LAN host) and operators (permission level 2) may flip the switch. */
    public static boolean mayToggle(ServerPlayer sp) {
        return sp.server.isSingleplayerOwner(sp.getGameProfile()) || sp.hasPermissions(2);
    }

    /** The server whose switch has taken its configured starting value. */
    private static volatile MinecraftServer pvpServer;

    /**
     * A joining player gets the current flag in their data, where the client reads it. The first
     * join on a server (a loaded save) sets the switch to its configured starting value.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        boolean on = pvpServer == sp.server ? AmethystStaffItem.isGlobalPvpEnabled(sp.level()) : Config.defaultGlobalPvpEnabled();
        pvpServer = sp.server;
        AmethystStaffItem.setGlobalPvpEnabled(sp.level(), on);
    }

    /** A respawned player's data starts anew: it gets the current flag, as at login. */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            AmethystStaffItem.setGlobalPvpEnabled(sp.level(), AmethystStaffItem.isGlobalPvpEnabled(sp.level()));
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
