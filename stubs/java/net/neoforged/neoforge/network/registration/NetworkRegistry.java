// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** The registered payload types. Delivery encodes the payload, decodes it back and runs the handler at once. */
public class NetworkRegistry {
    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toClient, boolean toServer) {}

    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new HashMap<>();

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient, boolean toServer) {
        PAYLOADS.put(type.id(), new Entry<>(codec, handler, toClient, toServer));
    }

    /** Hands the payload to the handler registered for its type on the receiving side; receiver is the player there. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(T payload, Player receiver, boolean toServer) {
        ResourceLocation id = payload.type().id();
        Entry<T> entry = (Entry<T>) PAYLOADS.get(id);
        if (entry == null || !(toServer ? entry.toServer() : entry.toClient()))
            throw new IllegalStateException("No " + (toServer ? "server" : "client") + " handler for payload " + id);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ((StreamCodec<RegistryFriendlyByteBuf, T>) entry.codec()).encode(buf, payload);
        T copy = ((StreamCodec<RegistryFriendlyByteBuf, T>) entry.codec()).decode(buf);
        entry.handler().handle(copy, () -> receiver);
    }
}
