/*
 * Checks CoreMaterial.fromJson on the shipped sample and on broken definitions. It also checks
 * that reloading the registries closes every file it opens and loads the shipped cores sorted by
 * id.
 */
package com.w.cryptidcove.core;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.w.cryptidcove.ability.AbilityMaterialRegistry;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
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
        // A blank coreType, or an item list holding only an empty id with no tags, gives null
        // instead of a material; tags alone are enough.
        assertNull(CoreMaterial.fromJson(ID, json("{\"items\":[\"minecraft:stone\"],\"coreType\":\"  \"}")));
        assertNull(CoreMaterial.fromJson(ID, json("{\"items\":[\"\"],\"tags\":[],\"coreType\":\"x\"}")));
        // enabled set to false still yields a material, with enabled() returning false.
        assertFalse(CoreMaterial.fromJson(ID, json("{\"tags\":[\"minecraft:logs\"],\"coreType\":\"x\",\"enabled\":false}")).enabled());
    }

    @Test
    void reloadLoadsTheShippedMaterialsSortedByIdAndClosesTheFiles() {
        // These are the real data packs; the counting manager below lists the same files but wraps
        // each stream.
        MultiPackResourceManager packs = new MultiPackResourceManager(PackType.SERVER_DATA);
        int[] open = {0};
        // Every open raises the counter and every close lowers it, so zero after the reload means
        // each opened stream was closed; getResource and getNamespaces go straight to the real
        // packs and are not counted.
        ResourceManager counting = new ResourceManager() {
            @Override public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
                Map<ResourceLocation, Resource> out = new LinkedHashMap<>();
                packs.listResources(folder, filter).forEach((id, r) -> out.put(id, new Resource(r.sourcePackId(), null) {
                    @Override public InputStream open() throws IOException {
                        open[0]++;
                        return new FilterInputStream(r.open()) { @Override public void close() throws IOException { open[0]--; super.close(); } };
                    }
                }));
                return out;
            }
            @Override public Optional<Resource> getResource(ResourceLocation location) { return packs.getResource(location); }
            @Override public Set<String> getNamespaces() { return packs.getNamespaces(); }
        };
        AbilityMaterialRegistry.reload(counting);
        assertEquals(0, open[0], "ability material files left open");
        CoreMaterialRegistry.reload(packs);
        List<String> ids = CoreMaterialRegistry.getAll().stream().map(c -> c.id().toString()).toList();
        // The four shipped cores are expected in alphabetical id order.
        assertEquals(List.of("wcryptidcovemod:boulder_golem", "wcryptidcovemod:giant_spider", "wcryptidcovemod:small_slime", "wcryptidcovemod:tree_ent"), ids);
        assertEquals("tree_ent", CoreMaterialRegistry.get(ResourceLocation.parse("wcryptidcovemod:tree_ent")).coreType());
    }
}
