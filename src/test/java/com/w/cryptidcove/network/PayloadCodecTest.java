/*
 * Round-trips two network payloads through their stream codecs in a fresh buffer and compares what
 * is decoded with what was sent.
 */
package com.w.cryptidcove.network;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    @Test
    void summonLevelRoundTrips() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        SyncSummonLevelPayload sent = new SyncSummonLevelPayload(12, 345, 67.5);
        SyncSummonLevelPayload.STREAM_CODEC.encode(buf, sent);
        // Record equality compares all three fields at once.
        assertEquals(sent, SyncSummonLevelPayload.STREAM_CODEC.decode(buf));
    }

    @Test
    void coreMaterialsRoundTripWithNullsAsEmpty() {
        ResourceLocation id = ResourceLocation.parse("wcryptidcovemod:tree_ent");
        var rec = new SyncCoreMaterialsPayload.CoreMaterialRecord(List.of(ResourceLocation.parse("wcryptidcovemod:tree_ent_core")),
                List.of(ResourceLocation.parse("minecraft:logs")), "tree_ent", null, "drops", null, false);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        SyncCoreMaterialsPayload.STREAM_CODEC.encode(buf, new SyncCoreMaterialsPayload(Map.of(id, rec)));
        var got = SyncCoreMaterialsPayload.STREAM_CODEC.decode(buf).entries().get(id);
        assertEquals(rec.items(), got.items());
        assertEquals(rec.tags(), got.tags());
        assertEquals("", got.description());
        assertEquals(List.of(), got.abilities());
        assertFalse(got.enabled());
    }
}
