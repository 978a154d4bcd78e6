/*
 * Holds one data-pack entry that maps items or item tags to stat changes, potion effects, ability
 * strings and a cost, decoded from JSON through CODEC. Every top-level field is optional. A file
 * with only "items" still loads, with identity attributes, no potions, no abilities, enabled true
 * and cost 0. matches decides whether an ItemStack belongs to the entry. AbilityMaterialRegistry
 * parses the files with CODEC and assigns id afterwards.
 */
package com.w.cryptidcove.ability;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 一条“材料 → 能力/属性”映射定义, 对应一个 JSON 文件.
 *
 * 格式示例(data/&lt;modid&gt;/staff_ability_materials/slime.json):
 * {
 *   "items": ["minecraft:slime_ball", "minecraft:slime_block"],
 *   "attributes": {
 *     "health_mul": 1.1,
 *     "damage_add": 3.0,
 *     "speed_mul": 1.0,
 *     "armor_zero": true
 *   },
 *   "potions": [
 *     { "effect": "minecraft:regeneration", "amplifier": 0, "duration": 600 }
 *   ],
 *   "abilities": ["ability:stud"]
 * }
 */
public class AbilityMaterial {

    // 兼容 attributes 内再嵌套一层 "attributes" 的写法, 否则直接按属性对象解析
    private static final Codec<Attributes> ATTRIBUTES_FIELD_CODEC = new Codec<>() {
        // Tries the value under an inner "attributes" key first, so both
        // {"attributes":{"attributes":{...}}} and the flat {"attributes":{...}} load. When that
        // inner key is missing or fails to decode, the outer object itself is decoded.
        @Override
        public <T> DataResult<Pair<Attributes, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<Pair<Attributes, T>> nested = ops.get(input, "attributes")
                    .flatMap(attr -> Attributes.CODEC.decode(ops, attr));
            if (nested.result().isPresent()) {
                return nested;
            }
            return Attributes.CODEC.decode(ops, input);
        }

        @Override
        public <T> DataResult<T> encode(Attributes value, DynamicOps<T> ops, T prefix) {
            // Encoding always writes the flat form, so a nested input re-encodes without the extra
            // level.
            return Attributes.CODEC.encode(value, ops, prefix);
        }
    };

    /**
     * The field order in this group must match the constructor's parameter order, because apply
     * passes the decoded values by position. A missing "attributes" becomes Attributes.EMPTY.
     */
    public static final Codec<AbilityMaterial> CODEC = RecordCodecBuilder.create(in -> in.group(
            ResourceLocation.CODEC.listOf().optionalFieldOf("items", List.of())
                    .forGetter(m -> m.items),
            ResourceLocation.CODEC.listOf().optionalFieldOf("tags", List.of())
                    .forGetter(m -> m.tags),
            ATTRIBUTES_FIELD_CODEC.optionalFieldOf("attributes", Attributes.EMPTY)
                    .forGetter(m -> m.attributes),
            PotionEffect.CODEC.listOf().optionalFieldOf("potions", List.of())
                    .forGetter(m -> m.potions),
            Codec.STRING.listOf().optionalFieldOf("abilities", List.of())
                    .forGetter(m -> m.abilities),
            Codec.BOOL.optionalFieldOf("enabled", true)
                    .forGetter(m -> m.enabled),
            Codec.INT.optionalFieldOf("cost", 0)
                    .forGetter(m -> m.cost)
    ).apply(in, AbilityMaterial::new));

    public final List<ResourceLocation> items;
    public final List<ResourceLocation> tags;
    public final Attributes attributes;
    public final List<PotionEffect> potions;
    public final List<String> abilities;
    public final boolean enabled;
    public final int cost;

    /** 数据包内的唯一 id, 由 {@link AbilityMaterialRegistry} 在加载时补入. */
    public ResourceLocation id = ResourceLocation.fromNamespaceAndPath("unknown", "unknown");

    public AbilityMaterial(List<ResourceLocation> items, List<ResourceLocation> tags, Attributes attributes, List<PotionEffect> potions, List<String> abilities, boolean enabled, int cost) {
        this.items = items;
        this.tags = tags;
        this.attributes = attributes;
        this.potions = potions;
        this.abilities = abilities;
        this.enabled = enabled;
        this.cost = cost;
    }

    public boolean matches(ItemStack stack) {
        // Empty stacks and disabled entries never match, whatever their item and tag lists hold.
        if (stack.isEmpty() || !enabled) {
            return false;
        }
        Item item = stack.getItem();
        // Exact item ids are checked before tags, and the first hit returns. An entry that lists
        // both an item and one of its tags matches in this item loop.
        for (ResourceLocation rl : items) {
            if (BuiltInRegistries.ITEM.get(rl) == item) {
                return true;
            }
        }
        for (ResourceLocation rl : tags) {
            // A tag key is built from the id on each call, and the stack is tested against it. An
            // id that names no tag gives no match.
            if (stack.is(ItemTags.create(rl))) {
                return true;
            }
        }
        return false;
    }

    /** 属性修改集合. 每个字段都有默认值. */
    public static class Attributes {
        /**
         * Defaults are 1.0 for the multiplier keys, 0.0 for the additive keys and false for
         * armor_zero. The JSON keys damage_mul, damage_add and kb_resistance_add fill the fields
         * dmgMul, dmgAdd and kbResistanceAdd.
         */
        public static final Codec<Attributes> CODEC = RecordCodecBuilder.create(in -> in.group(
                Codec.DOUBLE.optionalFieldOf("health_mul", 1.0).forGetter(a -> a.healthMul),
                Codec.DOUBLE.optionalFieldOf("health_add", 0.0).forGetter(a -> a.healthAdd),
                Codec.DOUBLE.optionalFieldOf("damage_mul", 1.0).forGetter(a -> a.dmgMul),
                Codec.DOUBLE.optionalFieldOf("damage_add", 0.0).forGetter(a -> a.dmgAdd),
                Codec.DOUBLE.optionalFieldOf("speed_mul", 1.0).forGetter(a -> a.speedMul),
                Codec.DOUBLE.optionalFieldOf("speed_add", 0.0).forGetter(a -> a.speedAdd),
                Codec.DOUBLE.optionalFieldOf("attack_speed_mul", 1.0).forGetter(a -> a.attackSpeedMul),
                Codec.DOUBLE.optionalFieldOf("armor_add", 0.0).forGetter(a -> a.armorAdd),
                Codec.DOUBLE.optionalFieldOf("armor_toughness_add", 0.0).forGetter(a -> a.armorToughnessAdd),
                Codec.DOUBLE.optionalFieldOf("kb_resistance_add", 0.0).forGetter(a -> a.kbResistanceAdd),
                Codec.BOOL.optionalFieldOf("armor_zero", false).forGetter(a -> a.armorZero)
        ).apply(in, Attributes::new));

        /**
         * Holds exactly the codec defaults in constructor order. An entry with no attributes
         * therefore gets the same values as one with an empty attributes object.
         */
        public static final Attributes EMPTY = new Attributes(1.0, 0.0, 1.0, 0.0, 1.0, 0.0, 1.0, 0.0, 0.0, 0.0, false);

        public final double healthMul;
        public final double healthAdd;
        public final double dmgMul;
        public final double dmgAdd;
        public final double speedMul;
        public final double speedAdd;
        public final double attackSpeedMul;
        public final double armorAdd;
        public final double armorToughnessAdd;
        public final double kbResistanceAdd;
        public final boolean armorZero;

        public Attributes(double healthMul, double healthAdd,
                          double dmgMul, double dmgAdd,
                          double speedMul, double speedAdd,
                          double attackSpeedMul,
                          double armorAdd, double armorToughnessAdd, double kbResistanceAdd,
                          boolean armorZero) {
            this.healthMul = healthMul;
            this.healthAdd = healthAdd;
            this.dmgMul = dmgMul;
            this.dmgAdd = dmgAdd;
            this.speedMul = speedMul;
            this.speedAdd = speedAdd;
            this.attackSpeedMul = attackSpeedMul;
            this.armorAdd = armorAdd;
            this.armorToughnessAdd = armorToughnessAdd;
            this.kbResistanceAdd = kbResistanceAdd;
            this.armorZero = armorZero;
        }
    }

    /** 药水效果定义. */
    public static class PotionEffect {
        /**
         * effect is the only required key. A potion entry without it makes the potion list fail,
         * and with it the whole file, which the registry then logs and skips. duration defaults to
         * -1, and ambient and visible both default to true.
         */
        public static final Codec<PotionEffect> CODEC = RecordCodecBuilder.create(in -> in.group(
                ResourceLocation.CODEC.fieldOf("effect").forGetter(p -> p.effect),
                Codec.INT.optionalFieldOf("amplifier", 0).forGetter(p -> p.amplifier),
                Codec.INT.optionalFieldOf("duration", -1).forGetter(p -> p.duration),
                Codec.BOOL.optionalFieldOf("ambient", true).forGetter(p -> p.ambient),
                Codec.BOOL.optionalFieldOf("visible", true).forGetter(p -> p.visible)
        ).apply(in, PotionEffect::new));

        public final ResourceLocation effect;
        public final int amplifier;
        public final int duration;
        public final boolean ambient;
        public final boolean visible;

        public PotionEffect(ResourceLocation effect, int amplifier, int duration, boolean ambient, boolean visible) {
            this.effect = effect;
            this.amplifier = amplifier;
            this.duration = duration;
            this.ambient = ambient;
            this.visible = visible;
        }
    }
}
