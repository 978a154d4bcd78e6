/*
 * Carries no data and, on the server, toggles the command wand mode for the sending player. The
 * unit codec writes no bytes, so the packet type alone is the message. The handler runs on the
 * main thread through enqueueWork and checks the main hand before the off hand.
 */
package com.w.cryptidcove.network;

import com.w.cryptidcove.item.CommandWandItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server. V with a command wand: switches the held wand (main hand first) between single
 * and range mode.
 */
public record CommandWandModePacket() implements CustomPacketPayload {

    public static final Type<CommandWandModePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("wcryptidcovemod", "command_wand_mode"));

    public static final StreamCodec<FriendlyByteBuf, CommandWandModePacket> STREAM_CODEC = StreamCodec.unit(new CommandWandModePacket());

    public static void handle(CommandWandModePacket payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = sp.getItemInHand(hand);
                // Only the first wand found is toggled, so with wands in both hands the off-hand
                // one keeps its mode.
                if (stack.getItem() instanceof CommandWandItem) {
                    CommandWandItem.toggleMode(stack, sp);
                    return;
                }
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
