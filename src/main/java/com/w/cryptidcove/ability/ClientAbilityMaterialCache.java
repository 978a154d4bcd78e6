/*
 * Keeps the material list received from a sync on the client and serves it ahead of the local
 * registry. accept replaces the whole map and marks it synced, and clear returns reads to the
 * local registry. all and enabledSorted read whichever source is active.
 */
package com.w.cryptidcove.ability;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * 客户端侧的材料缓存。已同步且非空时使用同步值，否则回落到 {@link AbilityMaterialRegistry} 本地注册值。
 */
public final class ClientAbilityMaterialCache {

    private static final Map<ResourceLocation, AbilityMaterial> SYNCED = new LinkedHashMap<>();
    private static volatile boolean hasSynced = false;

    private ClientAbilityMaterialCache() {}

    public static void accept(Collection<AbilityMaterial> materials) {
        SYNCED.clear();
        // A repeated id keeps the last material given but stays at the position where that id was
        // first inserted.
        for (AbilityMaterial m : materials) SYNCED.put(m.id, m);
        hasSynced = true;
    }

    public static void clear() {
        SYNCED.clear();
        hasSynced = false;
    }

    public static Collection<AbilityMaterial> all() {
        // A sync that delivered zero materials still falls back to the registry. The returned view
        // is read-only but reflects later accept or clear calls.
        if (hasSynced && !SYNCED.isEmpty()) return Collections.unmodifiableCollection(SYNCED.values());
        return AbilityMaterialRegistry.all();
    }

    public static List<AbilityMaterial> enabledSorted() {
        List<AbilityMaterial> list = new ArrayList<>();
        for (AbilityMaterial m : all()) {
            if (m.enabled) list.add(m);
        }
        list.sort((first, second) -> first.id.toString().compareToIgnoreCase(second.id.toString()));
        return list;
    }
}
