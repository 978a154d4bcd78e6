/*
 * Carries no data. On the server the handler picks the amethyst staff in the main hand, or else
 * the off hand, and opens a StaffMenu bound to that stack; it does nothing if neither hand holds
 * one. The work is queued to the main thread.
 */
package com.w.cryptidcove.network;

import com.w.cryptidcove.item.AmethystStaffItem;
import com.w.cryptidcove.menu.StaffMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server. Sent when the staff UI key is pressed; opens the staff menu for the amethyst
 * staff in the sender's main hand, else the off hand.
 */
public record OpenStaffUIPacket() implements CustomPacketPayload {

    public static final Type<OpenStaffUIPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("wcryptidcovemod", "open_staff_ui"));

    public static final StreamCodec<FriendlyByteBuf, OpenStaffUIPacket> STREAM_CODEC = StreamCodec.unit(new OpenStaffUIPacket());

    public static void handle(OpenStaffUIPacket payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            ItemStack staff = sp.getMainHandItem();
            if (!(staff.getItem() instanceof AmethystStaffItem)) staff = sp.getOffhandItem();
            if (!(staff.getItem() instanceof AmethystStaffItem)) return;
            // The stack object itself is passed, not a copy, so StaffMenu can check that the same
            // stack stays in hand and write the slots back onto it on close.
            final ItemStack held = staff;
            sp.openMenu(new SimpleMenuProvider((id, inv, p) -> new StaffMenu(id, inv, held), held.getHoverName()));
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
