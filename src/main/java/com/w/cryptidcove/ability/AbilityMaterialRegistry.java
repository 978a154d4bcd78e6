/*
 * Keeps the loaded ability materials in two static maps. BY_ID is keyed by an id built from each
 * JSON file's namespace and path. BY_ITEM indexes each listed item id to its enabled material.
 * Loader, as a resource reload listener, calls reload, which parses every file into a fresh map,
 * replaces BY_ID with it and rebuilds BY_ITEM. get answers ItemStack lookups from the index first
 * and falls back to scanning all definitions, which is the only way tag-based entries are found.
 */
package com.w.cryptidcove.ability;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 从 data pack 的 {@code data/<ns>/staff_ability_materials/*.json} 读入所有能力材料定义.
 * {@link Loader} 在资源重载时刷新定义.
 */
public class AbilityMaterialRegistry {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbilityMaterialRegistry.class);
    private static final String FOLDER = "staff_ability_materials";

    private static final Map<ResourceLocation, AbilityMaterial> BY_ID = new HashMap<>();
    private static final Map<ResourceLocation, AbilityMaterial> BY_ITEM = new HashMap<>();

    /** 返回只读视图. */
    public static Collection<AbilityMaterial> all() {
        // The view is read-only but live, so it reflects later reloads.
        return Collections.unmodifiableCollection(BY_ID.values());
    }

    @Nullable
    public static AbilityMaterial getById(ResourceLocation id) {
        return BY_ID.get(id);
    }

    /** 查找与 ItemStack 匹配的材料: 先查物品索引, 再遍历全部定义, 返回第一个命中的材料. */
    @Nullable
    public static AbilityMaterial get(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        ResourceLocation itemId = BuiltInItemKey.of(stack);
        if (itemId != null) {
            // An index hit is re-checked with matches before it is returned. On a miss, the full
            // scan below runs in HashMap order, so when several entries match a stack, which one
            // wins is not fixed.
            AbilityMaterial m = BY_ITEM.get(itemId);
            if (m != null && m.matches(stack)) {
                return m;
            }
        }
        for (AbilityMaterial m : BY_ID.values()) {
            if (m.matches(stack)) {
                return m;
            }
        }
        return null;
    }

    public static void reload(ResourceManager rm) {
        // Files are parsed into a separate map that is swapped in afterwards, so BY_ID keeps the
        // previous definitions until every file has been read.
        Map<ResourceLocation, AbilityMaterial> next = new HashMap<>();
        collectAll(rm, next);
        BY_ID.clear();
        BY_ID.putAll(next);
        rebuildItemIndex();
        LOGGER.info("[AbilityMaterialRegistry] 已加载 {} 个能力材料定义", BY_ID.size());
    }

    private static void collectAll(ResourceManager rm, Map<ResourceLocation, AbilityMaterial> next) {
        try {
            // Each file is read and parsed on its own: a file that fails to open or decode is
            // logged and skipped, and the rest still load. An error while listing the folder
            // leaves next empty, and the swap then clears every definition.
            rm.listResources(FOLDER, loc -> loc.getPath().endsWith(".json"))
                    .forEach((loc, res) -> {
                        try {
                            String json;
                            try (java.io.InputStream in = res.open()) { json = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
                            DataResult<AbilityMaterial> result =
                                    AbilityMaterial.CODEC.parse(
                                            JsonOps.INSTANCE,
                                            JsonParser.parseString(json));
                            if (result.isSuccess()) {
                                AbilityMaterial m = result.getOrThrow();
                                String path = loc.getPath();
                                // The id drops the folder prefix and every ".json", and turns
                                // sub-folder slashes into dots.
                                // "staff_ability_materials/slime.json" becomes slime and
                                // "staff_ability_materials/fire/lava.json" becomes fire.lava, both
                                // in the file's namespace.
                                String idPart = path.substring(FOLDER.length() + 1)
                                        .replace(".json", "").replace("/", ".");
                                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(loc.getNamespace(), idPart);
                                m.id = id;
                                next.put(id, m);
                            } else {
                                LOGGER.warn("[AbilityMaterialRegistry] 解析失败: {} -> {}", loc, result.error().orElse(null));
                            }
                        } catch (Exception ex) {
                            LOGGER.warn("[AbilityMaterialRegistry] 读取失败: {}", loc, ex);
                        }
                    });
        } catch (Exception e) {
            LOGGER.warn("[AbilityMaterialRegistry] 列举资源失败", e);
        }
    }

    private static void rebuildItemIndex() {
        BY_ITEM.clear();
        for (AbilityMaterial m : BY_ID.values()) {
            // Disabled entries are left out of the index. When two entries list the same item, the
            // one put later in BY_ID's iteration order overwrites the earlier one.
            if (!m.enabled) continue;
            for (ResourceLocation item : m.items) {
                BY_ITEM.put(item, m);
            }
        }
    }

    /** 资源重载回调入口. */
    public static class Loader implements ResourceManagerReloadListener {
        @Override
        public void onResourceManagerReload(ResourceManager rm) {
            AbilityMaterialRegistry.reload(rm);
        }
    }

    private static class BuiltInItemKey {
        @Nullable
        static ResourceLocation of(ItemStack stack) {
            ResourceLocation rl = BuiltInRegistries.ITEM.getKey(stack.getItem());
            return rl != null && rl != ResourceLocation.parse("minecraft:air") ? rl : null;
        }
    }
}
