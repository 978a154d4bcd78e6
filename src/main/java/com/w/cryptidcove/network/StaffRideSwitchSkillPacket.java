/*
 * A data-free packet whose handler, queued to the main thread, asks RideSkillEventHandler to move
 * the sender to the next ride skill. The unit codec means the packet type alone is the message.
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
 * Client → Server. J with the ride staff: cycles the rider's current ride skill.
 */
public record StaffRideSwitchSkillPacket() implements CustomPacketPayload {

    public static final Type<StaffRideSwitchSkillPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("wcryptidcovemod", "staff_ride_switch_skill"));

    public static final StreamCodec<FriendlyByteBuf, StaffRideSwitchSkillPacket> STREAM_CODEC = StreamCodec.unit(new StaffRideSwitchSkillPacket());

    public static void handle(StaffRideSwitchSkillPacket payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The only check here is that the sender is a server player; everything else is left
            // to switchSkill.
            if (ctx.player() instanceof ServerPlayer sp) RideSkillEventHandler.switchSkill(sp);
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
