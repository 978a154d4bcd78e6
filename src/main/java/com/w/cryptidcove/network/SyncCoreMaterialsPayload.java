/*
 * Sends every loaded core material from the server to the client and rebuilds the client-side
 * registry from it. ofCurrentRegistry snapshots CoreMaterialRegistry.getAll into an id-to-record
 * map. STREAM_CODEC writes that map as a count followed by id/record pairs, and the reader
 * rebuilds the pairs in arrival order. handle queues applyToClient, which turns each record back
 * into a CoreMaterial keyed by its id and passes the whole map to
 * CoreMaterialRegistry.setFromSync.
 */
package com.w.cryptidcove.network;

import com.w.cryptidcove.core.CoreMaterial;
import com.w.cryptidcove.core.CoreMaterialRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * S2C payload that ships the full set of loaded {@link CoreMaterial}s to the
 * client so the client-side {@link com.w.cryptidcove.core.CoreMaterialRegistry}
 * mirrors what the server has loaded.
 *
 * Wire format:
 * <pre>
 *   varInt  count
 *   for each entry:
 *     ResourceLocation id
 *     CoreMaterialRecord record
 * </pre>
 */
public record SyncCoreMaterialsPayload(Map<ResourceLocation, CoreMaterialRecord> entries)
        implements CustomPacketPayload {

    public static final Type<SyncCoreMaterialsPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("wcryptidcovemod", "sync_core_materials"));

    public static final StreamCodec<FriendlyByteBuf, SyncCoreMaterialsPayload> STREAM_CODEC = StreamCodec.of(
        (buf, msg) -> {
            // The count comes first so the reader knows how many pairs follow; two materials are
            // written as 2, id1, record1, id2, record2.
            buf.writeVarInt(msg.entries().size());
            msg.entries().forEach((id, rec) -> {
                buf.writeResourceLocation(id);
                rec.encode(buf);
            });
        },
        buf -> {
            int size = buf.readVarInt();
            // LinkedHashMap keeps entries in the order they arrived, which is the iteration order
            // of the sender's map.
            Map<ResourceLocation, CoreMaterialRecord> map = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) {
                ResourceLocation id = buf.readResourceLocation();
                // Each record reads its own variable-length fields, so the next id starts exactly
                // where decode stops; if encode and decode disagree on field order, every
                // following entry is misread.
                CoreMaterialRecord rec = CoreMaterialRecord.decode(buf);
                if (rec != null) map.put(id, rec);
            }
            return new SyncCoreMaterialsPayload(map);
        }
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** Installs the received entries into the client-side CoreMaterialRegistry. */
    public void applyToClient() {
        // The map key becomes the material's id, because records do not carry their id.
        Map<ResourceLocation, CoreMaterial> map = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, CoreMaterialRecord> entry : entries().entrySet()) {
            CoreMaterial mat = entry.getValue().toCoreMaterial(entry.getKey());
            if (mat != null) map.put(entry.getKey(), mat);
        }
        // The registry receives the map only after every record has been converted, in a single
        // call.
        CoreMaterialRegistry.setFromSync(map);
    }

    /**
     * Builds a payload sourced from the current registry snapshot.
     */
    public static SyncCoreMaterialsPayload ofCurrentRegistry() {
        // If two materials share an id, put replaces the earlier one, so the later material in
        // getAll order wins.
        Map<ResourceLocation, CoreMaterialRecord> map = new LinkedHashMap<>();
        for (CoreMaterial m : CoreMaterialRegistry.getAll()) {
            map.put(m.id(), CoreMaterialRecord.from(m));
        }
        return new SyncCoreMaterialsPayload(map);
    }

    /**
     * A wire-transportable view of a {@link CoreMaterial}.
     */
    public record CoreMaterialRecord(
            List<ResourceLocation> items,
            List<ResourceLocation> tags,
            String coreType,
            String description,
            String acquisition,
            List<String> abilities,
            boolean enabled
    ) {
        public void encode(FriendlyByteBuf buf) {
            // items and tags are dereferenced without null checks, so both lists must be non-null.
            // A null description or acquisition is sent as "", and null abilities are sent as a
            // zero count. The client therefore sees an empty string or empty list where the server
            // had null.
            buf.writeVarInt(items.size());
            for (ResourceLocation rl : items) buf.writeResourceLocation(rl);
            buf.writeVarInt(tags.size());
            for (ResourceLocation rl : tags) buf.writeResourceLocation(rl);
            buf.writeUtf(coreType);
            buf.writeUtf(description != null ? description : "");
            buf.writeUtf(acquisition != null ? acquisition : "");
            buf.writeVarInt(abilities != null ? abilities.size() : 0);
            if (abilities != null) for (String a : abilities) buf.writeUtf(a);
            buf.writeBoolean(enabled);
        }

        /**
         * Reads fields in exactly the order encode writes them, so adding or reordering a field
         * needs the same change in both methods. Every path here builds and returns a record from
         * the bytes read.
         */
        public static @Nullable CoreMaterialRecord decode(FriendlyByteBuf buf) {
            int itemCount = buf.readVarInt();
            List<ResourceLocation> items = new ArrayList<>(itemCount);
            for (int i = 0; i < itemCount; i++) items.add(buf.readResourceLocation());
            int tagCount = buf.readVarInt();
            List<ResourceLocation> tags = new ArrayList<>(tagCount);
            for (int i = 0; i < tagCount; i++) tags.add(buf.readResourceLocation());
            String coreType = buf.readUtf();
            String description = buf.readUtf();
            String acquisition = buf.readUtf();
            int abilityCount = buf.readVarInt();
            List<String> abilities = new ArrayList<>(abilityCount);
            for (int i = 0; i < abilityCount; i++) abilities.add(buf.readUtf());
            boolean enabled = buf.readBoolean();
            return new CoreMaterialRecord(items, tags, coreType, description,
                    acquisition, abilities, enabled);
        }

        public static CoreMaterialRecord from(CoreMaterial mat) {
            // The material's id is not copied into the record; it travels as the map key instead.
            return new CoreMaterialRecord(mat.items(), mat.tags(), mat.coreType(),
                    mat.description(), mat.acquisition(), mat.abilities(), mat.enabled());
        }

        public CoreMaterial toCoreMaterial(ResourceLocation id) {
            // The id comes from the caller, normally the map key the record arrived under.
            return new CoreMaterial(id, items, tags, coreType,
                    description, acquisition, abilities, enabled);
        }
    }

    /** Receiver-side handler: applies the snapshot to the client registry on the main thread. */
    public static void handle(SyncCoreMaterialsPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(payload::applyToClient);
    }
}
