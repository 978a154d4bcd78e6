/*
 * Maps material ids to ability behaviour kept on a living entity. apply records the id in a string
 * list in the entity's persistent data and runs that id's one-shot handlers. runTicks, given that
 * data, runs the tick handler of each recorded id. The static block registers the built-in
 * abilities when the class loads. register appends handlers and registerTick replaces the handler.
 * Ids with no handlers are still recorded and simply do nothing.
 */
package com.w.cryptidcove.ability;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * 材料能力仓库 — id → 应用/tick 行为 handler 的映射。
 *
 * <p>尚无对应 handler 的材料 id，{@link #apply} / {@link #runTicks}
 * 不抛异常，只是不产生行为。
 */
public final class StaffAbilityRepository {

    private StaffAbilityRepository() {}

    public static final String TAG_ACTIVE_ABILITIES = "StaffActiveAbilities";

    private static final Map<String, List<AbilityHandler>> APPLY = new ConcurrentHashMap<>();
    private static final Map<String, AbilityTickHandler> TICK = new ConcurrentHashMap<>();

    public static void register(String id, List<AbilityHandler> handlers) {
        // Registering the same id twice appends, so apply runs both lists' handlers in
        // registration order.
        APPLY.computeIfAbsent(id, k -> new ArrayList<>()).addAll(handlers);
    }

    public static void registerTick(String id, AbilityTickHandler handler) {
        // A second tick handler for the same id overwrites the first.
        TICK.put(id, handler);
    }

    /** 是否有对应能力实现（apply 或 tick）。 */
    public static boolean has(String id) {
        return APPLY.containsKey(id) || TICK.containsKey(id);
    }

    public static void apply(LivingEntity entity, String id) {
        CompoundTag pd = entity.getPersistentData();
        // The id is recorded before the handler lookup, so even an id with no apply handler enters
        // the active list.
        addActiveAbility(pd, id);
        List<AbilityHandler> handlers = APPLY.get(id);
        if (handlers == null) return;
        for (AbilityHandler h : handlers) h.apply(entity, pd);
    }

    public static void runTicks(LivingEntity entity, CompoundTag data, int tickCount) {
        // Data without the list, or with that key holding another tag type, means no active
        // abilities and nothing runs.
        if (!data.contains(TAG_ACTIVE_ABILITIES, Tag.TAG_LIST)) return;
        ListTag list = data.getList(TAG_ACTIVE_ABILITIES, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            // Recorded ids without a tick handler, such as sever and iron_wall, are skipped.
            AbilityTickHandler h = TICK.get(list.getString(i));
            if (h != null) h.onTick(entity, data, tickCount);
        }
    }

    private static void addActiveAbility(CompoundTag pd, String id) {
        ListTag list;
        if (pd.contains(TAG_ACTIVE_ABILITIES, Tag.TAG_LIST)) {
            list = pd.getList(TAG_ACTIVE_ABILITIES, Tag.TAG_STRING);
            // An id already in the list returns early, which keeps the list free of duplicates so
            // no tick handler runs twice per call.
            for (int i = 0; i < list.size(); i++) if (list.getString(i).equals(id)) return;
        } else {
            list = new ListTag();
        }
        list.add(StringTag.valueOf(id));
        // Writing the list back is what stores a freshly created list on first use.
        pd.put(TAG_ACTIVE_ABILITIES, list);
    }

    @FunctionalInterface
    public interface AbilityHandler {
        void apply(LivingEntity entity, CompoundTag persistentData);
    }

    @FunctionalInterface
    public interface AbilityTickHandler {
        void onTick(LivingEntity entity, CompoundTag persistentData, int tickCount);
    }

    static {
        // ── 生长之力：白天露天时每 60 tick 回复 1 HP
        register("tree", List.of(
            (entity, data) -> data.putBoolean("StaffAbilityTree", true)
        ));
        registerTick("tree", (entity, data, tickCount) -> {
            // The flag set by the tree apply handler gates healing. Example: at tick 120, by day,
            // under open sky and below max health, it heals 1 HP. Tick 90 never heals.
            if (!data.getBoolean("StaffAbilityTree")) return;
            if (tickCount % 60 == 0 && entity.level().isDay()
                && entity.level().canSeeSky(entity.blockPosition())
                && entity.getHealth() < entity.getMaxHealth()) {
                entity.heal(1.0f);
            }
        });

        // ── 岩石之力：每 10 秒获得吸收 I（100 tick 效果）
        register("hardstone", List.of(
            (entity, data) -> entity.addEffect(new MobEffectInstance(
                MobEffects.ABSORPTION, 100, 0))
        ));
        registerTick("hardstone", (entity, data, tickCount) -> {
            // The check skips tick 0 and fires at 200, 400 and so on. Each 100-tick absorption
            // covers half of every 200-tick cycle. Unlike tree, there is no flag check, so any
            // entity whose list holds hardstone is affected.
            if (tickCount > 0 && tickCount % 200 == 0) {
                entity.addEffect(new MobEffectInstance(
                    MobEffects.ABSORPTION, 100, 0));
            }
        });

        // ── 切断之力：仅设置标记
        register("sever", List.of(
            (entity, data) -> data.putBoolean("StaffAbilitySever", true)
        ));

        // ── 钢铁之力：仅设置标记
        register("iron_wall", List.of(
            (entity, data) -> data.putBoolean("StaffAbilityIronWall", true)
        ));
    }
}
