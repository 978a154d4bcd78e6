/*
 * Copies a player's summon level, XP and the HP used by active summons from the server to that
 * player's client. sendTo gathers the values from SummonLevel and StaffSummonedEntityHandler and
 * sends them to the player. handle stores them in the local player's persistent data under the
 * same tag names SummonLevel reads, so SummonLevel's getters return the synced values on the
 * client.
 */
package com.w.cryptidcove.network;

import com.w.cryptidcove.event.StaffSummonedEntityHandler;
import com.w.cryptidcove.summon.SummonLevel;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → Client. Mirrors the player's summon level, XP, and HP usage into
 * their persistent NBT so client-side code can read them synchronously.
 */
public record SyncSummonLevelPayload(int level, int xp, double currentHpUsage) implements CustomPacketPayload {

    public static final Type<SyncSummonLevelPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("wcryptidcovemod", "sync_summon_level"));

    public static final StreamCodec<FriendlyByteBuf, SyncSummonLevelPayload> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                // Level and XP are written as VarInts and HP usage as an 8-byte double; the reader
                // takes them back in this same order.
                buf.writeVarInt(msg.level());
                buf.writeVarInt(msg.xp());
                buf.writeDouble(msg.currentHpUsage());
            },
            buf -> new SyncSummonLevelPayload(buf.readVarInt(), buf.readVarInt(), buf.readDouble())
    );

    public static void sendTo(ServerPlayer player) {
        if (player == null) return;
        // Any exception or error while gathering the values or sending is swallowed, so the
        // client's stored values stay as they were for this call.
        try {
            double hpUsage = StaffSummonedEntityHandler.countActiveSummonsHp(player);
            PacketDistributor.sendToPlayer(player, new SyncSummonLevelPayload(
                    SummonLevel.getLevel(player),
                    SummonLevel.getXp(player),
                    hpUsage));
        } catch (Throwable ignored) {
            // Best-effort; failures are skipped silently
        }
    }

    public static void handle(SyncSummonLevelPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            // If the client has no local player yet, the update is dropped rather than kept for
            // later.
            if (mc.player == null) return;
            CompoundTag pd = mc.player.getPersistentData();
            // These keys equal SummonLevel.TAG_LEVEL, TAG_XP and TAG_HP_USAGE. Values are stored
            // exactly as received, with no clamping; SummonLevel.getLevel raises a level below the
            // configured minimum when it reads it.
            pd.putInt("StaffSummonLevel", payload.level());
            pd.putInt("StaffSummonXp", payload.xp());
            pd.putDouble("StaffHpUsage", payload.currentHpUsage());
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
