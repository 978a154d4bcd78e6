/*
 * Holds the data-pack-defined core materials in a static id map plus an id-sorted immutable list,
 * and answers item-stack queries against them. Loader triggers reload on resource reload, which
 * reads every JSON under core_materials, turns each file path into a registry id and parses it
 * with CoreMaterial.fromJson; setFromSync fills the same state from a server-sent map instead.
 * Both writers replace BY_ID and sortedCache together. Every stack query walks sortedCache in id
 * order, skips disabled entries, and matches by exact item id first, then by item tags.
 */
package com.w.cryptidcove.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 核心材料注册表。
 * <p>
 * 通过 data pack 文件（{@code data/<namespace>/core_materials/<id>.json}）声明
 * 哪些物品/标签可以作为核心材料，以及每种材料属于哪种 coreType。
 * <p>
 * 其他模组或数据包可以通过添加 JSON 文件来注入新的核心材料。
 */
public class CoreMaterialRegistry {

    private static final Logger LOGGER = LoggerFactory.getLogger(CoreMaterialRegistry.class);
    /** data/<ns>/core_materials/<id>.json 目录 */
    private static final String FOLDER = "core_materials";

    /** 以注册表 id 为 key 的持久注册表（服务端 reload 或客户端同步后的结果） */
    private static final Map<ResourceLocation, CoreMaterial> BY_ID = new LinkedHashMap<>();

    /** 按 id 字符串排序的不可变缓存 */
    private static List<CoreMaterial> sortedCache = List.of();

    // ==================== 查询 API ====================

    /** 按注册表 id 查询 */
    @Nullable
    public static CoreMaterial get(ResourceLocation id) {
        // Null when no definition with this id was loaded or synced; disabled materials are still
        // returned.
        return BY_ID.get(id);
    }

    /** 返回所有已注册的核心材料定义（按 id 排序） */
    public static List<CoreMaterial> getAll() {
        // Hands out the shared immutable list itself, so callers cannot change it; it stays empty
        // until the first reload or sync.
        return sortedCache;
    }

    /** 返回所有已启用的核心材料定义 */
    public static List<CoreMaterial> getEnabled() {
        // Builds a new list on each call, keeping the id order of sortedCache.
        return sortedCache.stream().filter(CoreMaterial::enabled).collect(Collectors.toList());
    }

    /** 检查 ItemStack 是否匹配某个已启用且属于指定 coreType 的材料 */
    public static boolean matchesCoreType(ItemStack stack, String coreType) {
        // Unlike getForStack, this skips materials of other coreTypes and keeps scanning, so a
        // stack listed under two types matches both.
        for (CoreMaterial m : sortedCache) {
            if (m.enabled() && m.coreType().equals(coreType) && stackMatches(stack, m)) {
                return true;
            }
        }
        return false;
    }

    /** 返回第一个匹配该 ItemStack 的已启用材料，不匹配返回 null */
    @Nullable
    public static CoreMaterial getForStack(ItemStack stack) {
        if (stack.isEmpty()) return null;
        // Because sortedCache is ordered by id string, overlaps resolve to the smallest id: if
        // cryptidcove:a and cryptidcove:b both match, cryptidcove:a is returned.
        for (CoreMaterial m : sortedCache) {
            if (!m.enabled() || !stackMatches(stack, m)) continue;
            return m;
        }
        return null;
    }

    /**
     * 按 ItemStack 判定其所属的 coreType。
     *
     * @return coreType 字符串，不匹配返回 null
     */
    @Nullable
    public static String getCoreType(ItemStack stack) {
        // Uses getForStack's first-match rule, so a stack matching several types reports only the
        // type of the lowest id.
        CoreMaterial m = getForStack(stack);
        return m != null ? m.coreType() : null;
    }

    /**
     * 检查 ItemStack 是否为核心材料。
     */
    public static boolean isCoreItem(ItemStack stack) {
        return getForStack(stack) != null;
    }

    /**
     * 根据 coreType 字符串过滤已启用的核心材料列表。
     */
    public static List<CoreMaterial> getByCoreType(String coreType) {
        return sortedCache.stream()
                .filter(m -> m.enabled() && m.coreType().equals(coreType))
                .collect(Collectors.toList());
    }

    // ==================== Reload ====================

    /** 重新扫描：由 {@link Loader} 在资源重载时调用 */
    public static void reload(ResourceManager manager) {
        // Scans into a fresh map first, so BY_ID and sortedCache change only after scanning ends;
        // unreadable or invalid files are simply absent.
        Map<ResourceLocation, CoreMaterial> next = new LinkedHashMap<>();
        collectAll(manager, next);
        BY_ID.clear();
        BY_ID.putAll(next);
        List<CoreMaterial> sorted = new ArrayList<>(BY_ID.values());
        // Sorting by id string gives the same order no matter in what order the packs list their
        // resources.
        sorted.sort(Comparator.comparing(m -> m.id().toString()));
        // Copied into an immutable list because getAll returns it directly.
        sortedCache = List.copyOf(sorted);
        LOGGER.info("[CoreMaterialRegistry] 已加载 {} 个核心材料定义", sortedCache.size());
    }

    /** 扫描所有 data pack 中的材料 JSON */
    private static void collectAll(ResourceManager manager, Map<ResourceLocation, CoreMaterial> next) {
        try {
            manager.listResources(FOLDER, loc -> loc.getPath().endsWith(".json")).forEach((loc, res) -> {
                try {
                    String json;
                    // The stream is read fully as UTF-8 and closed before parsing.
                    try (java.io.InputStream in = res.open()) { json = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
                    JsonElement element = JsonParser.parseString(json);
                    // A file that parses but is an array or primitive is skipped with a warning.
                    if (!element.isJsonObject()) {
                        LOGGER.warn("[CoreMaterialRegistry] JSON 格式不正确（非对象）: {}", loc);
                        return;
                    }
                    // data/<ns>/core_materials/<rest>.json → <ns>:<rest>
                    String path = loc.getPath();
                    // Example: cryptidcove:core_materials/fire/ember.json loses the folder prefix
                    // to fire/ember.json, the extension to fire/ember, and has slashes turned into
                    // dots, giving cryptidcove:fire.ember.
                    String idPart = path.substring(FOLDER.length() + 1)
                            .replace(".json", "")
                            .replace("/", ".");
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(loc.getNamespace(), idPart);
                    // A null from fromJson skips the file instead of registering it.
                    CoreMaterial material = CoreMaterial.fromJson(id, element.getAsJsonObject());
                    if (material == null) {
                        LOGGER.warn("[CoreMaterialRegistry] 解析失败（缺少 items/tags 或 coreType）: {}", loc);
                        return;
                    }
                    // Two paths can fold to one id, e.g. a/b.json and a.b.json both give a.b; the
                    // one listed later overwrites the earlier.
                    next.put(id, material);
                    LOGGER.debug("[CoreMaterialRegistry] 已加载核心材料定义: {} (coreType={}, enabled={})",
                            id, material.coreType(), material.enabled());
                } catch (Exception e) {
                    // Any per-file failure, such as I/O, malformed JSON or invalid id characters,
                    // drops only that file and the scan goes on.
                    LOGGER.warn("[CoreMaterialRegistry] 读取失败: {}", loc, e);
                }
            });
        } catch (Exception e) {
            // If listing itself fails, next keeps whatever was collected, possibly nothing, and
            // reload still installs it over the previous definitions.
            LOGGER.warn("[CoreMaterialRegistry] 列举资源失败", e);
        }
    }

    /** 判定 stack 是否匹配当前材料的 items（id 精确匹配）或 tags（标签归属） */
    private static boolean stackMatches(ItemStack stack, CoreMaterial material) {
        Item item = stack.getItem();
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);

        // 物品 id 优先匹配
        for (ResourceLocation id : material.items()) {
            if (id.equals(itemId)) return true;
        }
        // 标签匹配
        for (ResourceLocation tagId : material.tags()) {
            // A TagKey is built for each listed tag on every call; a tag that does not exist never
            // matches.
            TagKey<Item> tag = TagKey.create(BuiltInRegistries.ITEM.key(), tagId);
            if (stack.is(tag)) return true;
        }
        return false;
    }

    // ==================== 数据同步 ====================

    /** 用服务端同步来的材料定义替换本地注册表 */
    public static void setFromSync(Map<ResourceLocation, CoreMaterial> materials) {
        // Replaces the local state wholesale with the given map; nothing is merged with earlier
        // data.
        BY_ID.clear();
        BY_ID.putAll(materials);
        // Sorts a copy, leaving the caller's map untouched, in the same id-string order reload
        // produces, so client and server pick the same first match.
        List<CoreMaterial> sorted = new ArrayList<>(materials.values());
        sorted.sort(Comparator.comparing(m -> m.id().toString()));
        sortedCache = List.copyOf(sorted);
        LOGGER.debug("[CoreMaterialRegistry] 客户端已同步 {} 个核心材料定义", sortedCache.size());
    }

    /**
     * data-pack 资源监听器：资源重载时刷新注册表。
     */
    public static class Loader implements ResourceManagerReloadListener {
        @Override
        public void onResourceManagerReload(ResourceManager manager) {
            // Delegates all work to reload; the listener keeps no state.
            reload(manager);
        }
    }
}
