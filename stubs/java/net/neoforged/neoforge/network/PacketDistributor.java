// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** Client and server share one process: a payload reaches its handler at once, through its codec. */
public class PacketDistributor {
    /** From the client's player to the server, where the same player object is the sender. */
    public static void sendToServer(CustomPacketPayload payload) {
        NetworkRegistry.deliver(payload, Minecraft.getInstance().player, true);
    }

    /** Only the client's own player has a client in this process; a payload to another player reaches no one. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player == Minecraft.getInstance().player) NetworkRegistry.deliver(payload, player, false);
    }
}
