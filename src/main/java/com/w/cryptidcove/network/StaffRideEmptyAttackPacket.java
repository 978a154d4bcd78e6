/*
 * A data-free packet whose handler, run on the main thread, asks RideSkillEventHandler to perform
 * the sender's current ride skill. The unit codec means the packet type alone is the message.
 */
package com.w.cryptidcove.network;

import com.w.cryptidcove.event.RideSkillEventHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server. The rider uses the staff with nothing targeted: the mount performs the current ride skill.
 */
public record StaffRideEmptyAttackPacket() implements CustomPacketPayload {

    public static final Type<StaffRideEmptyAttackPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("wcryptidcovemod", "staff_ride_empty_attack"));

    public static final StreamCodec<FriendlyByteBuf, StaffRideEmptyAttackPacket> STREAM_CODEC = StreamCodec.unit(new StaffRideEmptyAttackPacket());

    public static void handle(StaffRideEmptyAttackPacket payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The only check here is that the sender is a server player; everything else is left
            // to performSkill.
            if (ctx.player() instanceof ServerPlayer sp) RideSkillEventHandler.performSkill(sp);
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
