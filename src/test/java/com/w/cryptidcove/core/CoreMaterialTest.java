package com.w.cryptidcove.core;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import org.junit.jupiter.api.Test;

class CoreMaterialTest {
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("t", "m");

    private static JsonObject json(String s) { return JsonParser.parseString(s).getAsJsonObject(); }

    @Test
    void fromJsonReadsTheSampleAndRejectsIncompleteDefinitions() {
        CoreMaterial m = CoreMaterial.fromJson(ID, json(CoreMaterial.SAMPLE_JSON));
        assertEquals(List.of(ResourceLocation.parse("wcryptidcovemod:small_slime_core")), m.items());
        assertEquals("small_slime", m.coreType());
        assertEquals(List.of("small_slime_hp_bonus"), m.abilities());
        assertTrue(m.enabled());
        assertNull(CoreMaterial.fromJson(ID, json("{\"items\":[\"minecraft:stone\"],\"coreType\":\"  \"}")));
        assertNull(CoreMaterial.fromJson(ID, json("{\"items\":[\"\"],\"tags\":[],\"coreType\":\"x\"}")));
        assertFalse(CoreMaterial.fromJson(ID, json("{\"tags\":[\"minecraft:logs\"],\"coreType\":\"x\",\"enabled\":false}")).enabled());
    }

    @Test
    void reloadLoadsTheShippedMaterialsSortedById() {
        CoreMaterialRegistry.reload(new MultiPackResourceManager(PackType.SERVER_DATA));
        List<String> ids = CoreMaterialRegistry.getAll().stream().map(c -> c.id().toString()).toList();
        assertEquals(List.of("wcryptidcovemod:boulder_golem", "wcryptidcovemod:giant_spider", "wcryptidcovemod:small_slime", "wcryptidcovemod:tree_ent"), ids);
        assertEquals("tree_ent", CoreMaterialRegistry.get(ResourceLocation.parse("wcryptidcovemod:tree_ent")).coreType());
    }
}
