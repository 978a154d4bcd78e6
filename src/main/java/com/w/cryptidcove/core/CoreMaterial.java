package com.w.cryptidcove.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * <b>核心材料定义</b>。
 *
 * <p>通过物品 id 或物品标签 id 登记核心材料，并声明：
 * <ul>
 *   <li>{@code coreType}：核心种类 id（如 {@code "small_slime"}）。</li>
 *   <li>{@code description} / {@code acquisition}：展示文案。</li>
 *   <li>{@code abilities}：该核心的能力 id 列表（见 {@link CoreAbilityRegistry}）。</li>
 * </ul>
 *
 * <p>{@code items} 与 {@code tags} 至少填一项。JSON 示例见 {@link #SAMPLE_JSON}。
 *
 * @see CoreMaterialRegistry 数据注册表
 * @see CoreAbilityEffect    能力特效接口
 * @see CoreAbilityRegistry  能力特效注册表
 */
public record CoreMaterial(
        /** 本核心材料定义的资源 id。 */
        ResourceLocation id,
        /** 物品 id 列表（JSON "items" 字段）。 */
        List<ResourceLocation> items,
        /** 物品标签 id 列表（JSON "tags" 字段）。 */
        List<ResourceLocation> tags,
        /** 核心种类 id（如 {@code "small_slime"}）。 */
        String coreType,
        /** 核心描述（JSON "description" 字段）。 */
        String description,
        /** 获得方式描述（JSON "acquisition" 字段）。 */
        String acquisition,
        /** 能力 id 列表（JSON "abilities" 字段）。 */
        List<String> abilities,
        /** 是否启用本定义（JSON "enabled" 字段，默认 true）。 */
        boolean enabled
) {

    /**
     * 从 JSON 构造一个 {@link CoreMaterial}。
     *
     * <p>items 与 tags 都为空、或 coreType 缺失/为空时返回 {@code null}。
     * 字符串字段缺失时为 ""，abilities 缺失时为空列表，enabled 缺失时为 true。
     *
     * @param id   资源 id
     * @param json JSON 对象
     * @return 解析后的 {@link CoreMaterial}；定义无效时为 {@code null}
     */
    @Nullable
    public static CoreMaterial fromJson(ResourceLocation id, JsonObject json) {
        // "items"：物品 id 数组，空字符串跳过。
        List<ResourceLocation> items = new ArrayList<>();
        // A missing "items" field, or one that is not an array, is ignored without error.
        if (json.has("items") && json.get("items").isJsonArray()) {
            JsonArray arr = json.getAsJsonArray("items");
            for (JsonElement e : arr) {
                // An element that is a JSON object or null makes getAsString throw, and that
                // exception leaves fromJson instead of giving null.
                String s = e.getAsString().trim();
                if (s.isEmpty()) continue;
                // ResourceLocation.parse throws on a malformed id, so a bad entry fails the whole
                // definition by exception, not by returning null.
                items.add(ResourceLocation.parse(s));
            }
        }

        // "tags"：物品标签 id 数组，空字符串跳过。
        List<ResourceLocation> tags = new ArrayList<>();
        if (json.has("tags") && json.get("tags").isJsonArray()) {
            JsonArray arr = json.getAsJsonArray("tags");
            for (JsonElement e : arr) {
                String s = e.getAsString().trim();
                if (s.isEmpty()) continue;
                tags.add(ResourceLocation.parse(s));
            }
        }
        // items 与 tags 至少填一项，否则无物品可匹配，视作非法定义。
        if (items.isEmpty() && tags.isEmpty()) return null;

        // "coreType"：必填；空字符串视作非法。
        String coreType = json.has("coreType") ? json.get("coreType").getAsString().trim() : "";
        // A coreType of only whitespace trims to empty and also rejects the definition.
        if (coreType.isEmpty()) return null;

        String description = json.has("description") ? json.get("description").getAsString().trim() : "";
        String acquisition = json.has("acquisition") ? json.get("acquisition").getAsString().trim() : "";

        // "abilities"：能力 id 数组，缺失或非数组时为空
        List<String> abilities = new ArrayList<>();
        if (json.has("abilities") && json.get("abilities").isJsonArray()) {
            JsonArray arr = json.getAsJsonArray("abilities");
            for (JsonElement e : arr) {
                String s = e.getAsString().trim();
                // Ability ids are not checked against CoreAbilityRegistry here, so unknown ids are
                // kept.
                if (!s.isEmpty()) abilities.add(s);
            }
        }
        // "enabled"：默认 true
        boolean enabled = !json.has("enabled") || json.get("enabled").getAsBoolean();

        // The wrapped lists are the new local ArrayLists that nothing else holds, so the record's
        // lists cannot be changed afterwards.
        return new CoreMaterial(id, Collections.unmodifiableList(items), Collections.unmodifiableList(tags),
                coreType, description, acquisition, Collections.unmodifiableList(abilities), enabled);
    }

    /**
     * 示例 JSON。
     */
    public static final String SAMPLE_JSON = """
    {
      "comment": "示例：核心材料定义。items/tags 至少填一项；abilities 对应 CoreAbilityRegistry 中注册的能力ID。",
      "items": ["wcryptidcovemod:small_slime_core"],
      "tags": [],
      "coreType": "small_slime",
      "description": "核心腰带槽位生效：召唤物额外获得玩家最大生命值20%的HP加成（不消耗玩家生命值）。",
      "acquisition": "击败小史莱姆有概率掉落。",
      "abilities": ["small_slime_hp_bonus"],
      "enabled": true
    }
    """;
}
