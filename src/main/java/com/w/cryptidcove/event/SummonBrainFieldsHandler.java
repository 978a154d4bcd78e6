/*
 * Reaches into the brain-driven AI of Warden, Breeze, piglin and Hoglin mobs through reflection,
 * so that an owned mob can be set on a target, made calm toward its owner, or stripped of sensors
 * and behaviors. The static initializer resolves Brain methods, the sensors field, the two
 * time-in-overworld counters and the list of memories to erase exactly once, and leaves null for
 * anything it cannot find. Every helper checks those nulls and catches reflection failures, so a
 * missing member turns a call into a no-op or a log line instead of an exception. getBrainIfAny
 * feeds the memory helpers, and the target helpers keep Mob#getTarget and the Brain's
 * ATTACK_TARGET memory in step. FIELD_MOB_TARGET and BRAIN_GET_MEMORY_METHOD are filled lazily on
 * first use and then shared by every later call.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.WCryptidcoveMod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.breeze.Breeze;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;

/**
 * Static-only utility; the private constructor keeps it from being instantiated.
 */
public final class SummonBrainFieldsHandler {

    private SummonBrainFieldsHandler() {}

    static final Map<String, Field> WARDEN_BAD_FIELD_CACHE = new ConcurrentHashMap<>();
    /**
     * Set by the static initializer to Brain's sensors container, already made accessible; null
     * when no field with either name is declared on Brain.
     */
    static Field FIELD_BRAIN_SENSORS;
    /**
     * Resolved on the first forceSetTargetField call and reused afterwards for every mob.
     */
    private static Field FIELD_MOB_TARGET;
    /**
     * Resolved from the runtime class of the first brain passed to getBrainAttackTarget, then
     * reused for all later brains.
     */
    private static Method BRAIN_GET_MEMORY_METHOD;
    /**
     * Null when getBrain cannot be looked up; getBrainIfAny then returns null, so every brain
     * helper that goes through it does nothing.
     */
    public static final Method METHOD_LIVING_GETBRAIN;
    public static final Method METHOD_BRAIN_SETMEMORY;
    public static final Method METHOD_BRAIN_SETMEMORY_INTERNAL;
    public static final Method METHOD_BRAIN_ERASEMEMORY;
    /**
     * Read from MemoryModuleType's public static field; stays null if that field is absent.
     */
    public static final MemoryModuleType<?> LAST_HURT_BY_MEM;
    static Field FIELD_PIGLIN_TIME_IN_OVERWORLD; // Piglin专用
    static Field FIELD_HOGLIN_TIME_IN_OVERWORLD; // Hoglin专用
    static Method METHOD_WARDEN_CAN_DIG; // Warden的canDig方法

    /** 需要清理的记忆 */
    static final List<MemoryModuleType<?>> ESCAPE_MEMORIES;

    static {
        // Getting LivingEntity#getBrain (may not exist in this mapping)
        Method getBrainMethod = null;
        // getMethod sees only public methods, inherited ones included.
        try { getBrainMethod = LivingEntity.class.getMethod("getBrain"); } catch (Throwable ignored) {}
        METHOD_LIVING_GETBRAIN = getBrainMethod;

        Method setMemoryMethod = null;
        Method setMemoryInternalMethod = null;
        Method eraseMemoryMethod = null;
        Class<?> brainCls = null;
        try {
            try { brainCls = Class.forName("net.minecraft.world.entity.ai.Brain"); } catch (Throwable ignored) {}
            if (brainCls != null) {
                // getMethods returns public methods including inherited ones; when several methods
                // match one rule, the last one iterated overwrites the earlier ones.
                for (Method m : brainCls.getMethods()) {
                    Class<?>[] pts = m.getParameterTypes();
                    String n = m.getName();
                    // The setMemory candidate must take exactly Optional as its second parameter,
                    // which is why setBrainMemory wraps the value before calling it.
                    if (pts.length == 2 && pts[0] == MemoryModuleType.class && pts[1] == Optional.class && ("setMemory".equals(n) || "m_6228_".equals(n))) setMemoryMethod = m;
                    // This candidate accepts any second parameter type, so setBrainMemory passes
                    // it the raw value as a fallback.
                    if (pts.length == 2 && pts[0] == MemoryModuleType.class && ("setMemoryInternal".equals(n) || "m_37952_".equals(n))) setMemoryInternalMethod = m;
                    if (pts.length == 1 && pts[0] == MemoryModuleType.class && ("eraseMemory".equals(n) || "eraseMemoryIfPresent".equals(n) || "m_6225_".equals(n))) eraseMemoryMethod = m;
                }
                // Only fields declared on Brain itself are searched; setAccessible is needed
                // because declared fields may be private.
                for (Field f : brainCls.getDeclaredFields()) {
                    if ("sensors".equals(f.getName()) || "m_6220_".equals(f.getName())) {
                        f.setAccessible(true);
                        FIELD_BRAIN_SENSORS = f;
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {}
        // The finals are assigned after the try block so they are definitely set, possibly to
        // null, even when the lookup throws partway.
        METHOD_BRAIN_SETMEMORY = setMemoryMethod;
        METHOD_BRAIN_SETMEMORY_INTERNAL = setMemoryInternalMethod;
        METHOD_BRAIN_ERASEMEMORY = eraseMemoryMethod;
        MemoryModuleType<?> hurtBy = null;
        try {
            // getField finds only public fields; f.get(null) works because the field is static.
            Field f = MemoryModuleType.class.getField("LAST_HURT_BY");
            hurtBy = (MemoryModuleType<?>) f.get(null);
        } catch (Throwable ignored) {}
        LAST_HURT_BY_MEM = hurtBy;

        // Initialize Piglin timeInOverworld field for controlling shaking behavior
        try {
            Class<?> piglinCls = Class.forName("net.minecraft.world.entity.monster.piglin.AbstractPiglin");
            for (Field f : piglinCls.getDeclaredFields()) {
                // Mojang mapped name or SRG name
                if ("timeInOverworld".equals(f.getName()) || "m_34279_".equals(f.getName())) {
                    f.setAccessible(true);
                    FIELD_PIGLIN_TIME_IN_OVERWORLD = f;
                    break;
                }
            }
            // When no name matches, every declared field is logged with its type so the real name
            // can be read from the log.
            if (FIELD_PIGLIN_TIME_IN_OVERWORLD == null) {
                WCryptidcoveMod.LOGGER.warn("Piglin timeInOverworld field not found! Available fields:");
                for (Field f : piglinCls.getDeclaredFields()) {
                    WCryptidcoveMod.LOGGER.warn("  Piglin field: {} type={}", f.getName(), f.getType().getSimpleName());
                }
            } else {
                WCryptidcoveMod.LOGGER.info("Found Piglin timeInOverworld field: {}", FIELD_PIGLIN_TIME_IN_OVERWORLD.getName());
            }
        } catch (Throwable t) {
            WCryptidcoveMod.LOGGER.warn("Piglin reflection error: {}", t);
        }

        // Initialize Hoglin timeInOverworld field for controlling shaking behavior
        try {
            // Hoglin is looked up separately because it does not extend AbstractPiglin and
            // declares its own counter.
            Class<?> hoglinCls = Class.forName("net.minecraft.world.entity.monster.hoglin.Hoglin");
            for (Field f : hoglinCls.getDeclaredFields()) {
                // Mojang mapped name or SRG name
                if ("timeInOverworld".equals(f.getName()) || "m_34280_".equals(f.getName())) {
                    f.setAccessible(true);
                    FIELD_HOGLIN_TIME_IN_OVERWORLD = f;
                    break;
                }
            }
            if (FIELD_HOGLIN_TIME_IN_OVERWORLD == null) {
                WCryptidcoveMod.LOGGER.warn("Hoglin timeInOverworld field not found! Available fields:");
                for (Field f : hoglinCls.getDeclaredFields()) {
                    WCryptidcoveMod.LOGGER.warn("  Hoglin field: {} type={}", f.getName(), f.getType().getSimpleName());
                }
            } else {
                WCryptidcoveMod.LOGGER.info("Found Hoglin timeInOverworld field: {}", FIELD_HOGLIN_TIME_IN_OVERWORLD.getName());
            }
        } catch (Throwable t) {
            WCryptidcoveMod.LOGGER.warn("Hoglin reflection error: {}", t);
        }

        // Look up the Warden canDig method
        try {
            // Any failure here is swallowed silently, leaving METHOD_WARDEN_CAN_DIG null.
            Class<?> wardenCls = Class.forName("net.minecraft.world.entity.monster.warden.Warden");
            for (Method m : wardenCls.getDeclaredMethods()) {
                if ("canDig".equals(m.getName()) || "m_34281_".equals(m.getName())) {
                    m.setAccessible(true);
                    METHOD_WARDEN_CAN_DIG = m;
                    break;
                }
            }
        } catch (Throwable t) {
        }

        // These seven memories are referenced directly; the extra three below are fetched by name
        // so a missing constant is skipped instead of failing class initialization, giving a list
        // of seven to ten entries.
        List<MemoryModuleType<?>> list = new ArrayList<>();
        list.addAll(Arrays.asList(
                MemoryModuleType.AVOID_TARGET,
                MemoryModuleType.IS_EMERGING,
                MemoryModuleType.IS_SNIFFING,
                MemoryModuleType.DISTURBANCE_LOCATION,
                MemoryModuleType.NEAREST_ATTACKABLE,
                MemoryModuleType.ADMIRING_DISABLED,
                MemoryModuleType.WALK_TARGET));
        String[] extraNames = new String[]{"IS_DIGGING", "IS_SONIC_CHARGING", "WARDEN_ANGRY"};
        for (String name : extraNames)
            try {
                Field f = MemoryModuleType.class.getField(name);
                list.add((MemoryModuleType<?>) f.get(null));
            } catch (Throwable ignored) {}
        // Wrapped as unmodifiable because the list is static and shared by every call of
        // clearEscapeAndSyncAttackTarget.
        ESCAPE_MEMORIES = Collections.unmodifiableList(list);
    }

    /**
     * Returns null both when getBrain is unavailable and when invoking it throws; callers treat
     * null as "this entity has no brain".
     */
    static Object getBrainIfAny(LivingEntity e) {
        if (METHOD_LIVING_GETBRAIN == null) return null;
        try {
            return METHOD_LIVING_GETBRAIN.invoke(e);
        } catch (Throwable ignore) {
            return null;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static void setBrainMemory(Object brain, MemoryModuleType key, Object value) {
        if (brain == null) return;
        if (METHOD_BRAIN_SETMEMORY != null) {
            try {
                METHOD_BRAIN_SETMEMORY.invoke(brain, key, Optional.ofNullable(value));
                return;
            } catch (Throwable ignored) {}
        }
        if (METHOD_BRAIN_SETMEMORY_INTERNAL != null) {
            try {
                METHOD_BRAIN_SETMEMORY_INTERNAL.invoke(brain, key, value);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Does nothing if either the brain or the erase method is null; failures while erasing are
     * swallowed.
     */
    static void eraseBrainMemory(Object brain, MemoryModuleType<?> key) {
        if (brain == null || METHOD_BRAIN_ERASEMEMORY == null)
            return;
        try {
            METHOD_BRAIN_ERASEMEMORY.invoke(brain, key);
        } catch (Throwable ignored) {}
    }

    /**
     * 清理 Brain 中的所有感知器
     */
    static void clearAllBrainSensors(Object brain) {
        // A null brain returns silently; only a missing sensors field is logged.
        if (brain == null || FIELD_BRAIN_SENSORS == null) {
            if (FIELD_BRAIN_SENSORS == null) WCryptidcoveMod.LOGGER.warn("clearAllBrainSensors: FIELD_BRAIN_SENSORS is null!");
            return;
        }
        try {
            Object sensors = FIELD_BRAIN_SENSORS.get(brain);
            // The container is cleared in place, so the brain keeps the same object; Map and
            // Collection are both handled because the field's runtime type is not fixed here.
            if (sensors instanceof Map<?, ?> map) {
                int size = map.size();
                map.clear();
                WCryptidcoveMod.LOGGER.info("clearAllBrainSensors: cleared {} sensors (Map type)", size);
            } else if (sensors instanceof Collection<?> coll) {
                int size = coll.size();
                coll.clear();
                WCryptidcoveMod.LOGGER.info("clearAllBrainSensors: cleared {} sensors (Collection type)", size);
            } else {
                WCryptidcoveMod.LOGGER.warn("clearAllBrainSensors: sensors is unexpected type: {}", sensors != null ? sensors.getClass().getName() : "null");
            }
        } catch (Throwable t) {
            WCryptidcoveMod.LOGGER.warn("clearAllBrainSensors failed: {}", t.toString());
        }
    }

    /**
     * 清除Brain中所有注册的behaviors
     */
    static void clearBrainBehaviors(Object brain) {
        if (brain == null) return;
        try {
            Class<?> brainCls = brain.getClass();
            // 依次尝试可能的behavior字段名
            String[] behaviorFields = {
                "availableBehaviorsByPriority",
                "behaviorsByPriority",
                "behaviors",
                "behaviorMap"
            };

            // Names are tried in order; the first existing field that holds a Map or Collection is
            // cleared and the method returns, while a field holding anything else falls through to
            // the next name.
            for (String fname : behaviorFields) {
                try {
                    // getDeclaredField on the runtime class finds only fields declared on that
                    // exact class, not inherited ones.
                    Field f = brainCls.getDeclaredField(fname);
                    f.setAccessible(true);
                    Object behaviors = f.get(brain);

                    if (behaviors instanceof Map<?, ?> map) {
                        map.clear();
                        WCryptidcoveMod.LOGGER.info("clearBrainBehaviors: cleared behaviors via {}", fname);
                        return;
                    } else if (behaviors instanceof Collection<?> coll) {
                        coll.clear();
                        WCryptidcoveMod.LOGGER.info("clearBrainBehaviors: cleared behaviors via {}", fname);
                        return;
                    }
                } catch (NoSuchFieldException ignored) {
                    // 继续试下一个字段名
                }
            }
            // If reached here, no behavior field is available
            WCryptidcoveMod.LOGGER.warn("clearBrainBehaviors: no behavior field found! Available fields:");
            // Reached only when no name yielded a Map or Collection; the dump lists the actual
            // field names and types.
            for (Field f : brainCls.getDeclaredFields()) {
                WCryptidcoveMod.LOGGER.warn("  Field: {} type: {}", f.getName(), f.getType().getName());
            }
        } catch (Throwable t) {
            WCryptidcoveMod.LOGGER.warn("clearBrainBehaviors failed: {}", t.toString());
        }
    }

    /**
     * 尝试移除 Warden 的振动侦测器
     */
    static void removeWardenVibrationListener(Warden warden) {
        try {
            Class<?> cls = warden.getClass();
            Field listenerField = null;

            // Search for vibration listener related fields in Warden class and superclass
            for (Class<?> cur = cls; cur != null && listenerField == null; cur = cur.getSuperclass()) {
                try {
                    listenerField = cur.getDeclaredField("dynamicGameEventListener");
                } catch (NoSuchFieldException ignored) {
                    try {
                        listenerField = cur.getDeclaredField("gameEventHandler");
                    } catch (NoSuchFieldException ignored2) {}
                }
            }

            if (listenerField != null) {
                listenerField.setAccessible(true);
                Object listener = listenerField.get(warden);
                if (listener != null) {
                    // 若listener有stop()或remove()方法，可以停止它
                    try {
                        // stop() is preferred; remove() is tried only when stop() cannot be found
                        // or throws. getMethod finds public methods only.
                        Method stopMethod = listener.getClass().getMethod("stop");
                        stopMethod.invoke(listener);
                    } catch (Throwable ignored) {
                        // 尝试remove()
                        try {
                            Method removeMethod = listener.getClass().getMethod("remove");
                            removeMethod.invoke(listener);
                        } catch (Throwable ignored2) {}
                    }
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * 移除Brain中类名包含关键字的behaviors
     */
    static void removeSpecificBehaviors(Object brain, String removeKeyword) {
        if (brain == null) return;
        try {
            Class<?> brainCls = brain.getClass();
            String[] behaviorFields = {
                "availableBehaviorsByPriority",
                "behaviorsByPriority",
                "behaviors",
                "behaviorMap"
            };

            // Only the first field name that exists is used: the method returns after it whether
            // or not its value is a Map, so later names are never tried once one is found.
            for (String fname : behaviorFields) {
                try {
                    Field f = brainCls.getDeclaredField(fname);
                    f.setAccessible(true);
                    Object behaviors = f.get(brain);

                    // Each Map value that is a List is filtered in place through its iterator;
                    // values of any other type are left alone.
                    if (behaviors instanceof Map<?, ?> map) {
                        // 遍历所有优先级的behaviors,删除包含removeKeyword的
                        for (Object key : map.keySet()) {
                            Object priorityBehaviors = map.get(key);
                            if (priorityBehaviors instanceof List<?> list) {
                                Iterator<?> iter = list.iterator();
                                while (iter.hasNext()) {
                                    Object behavior = iter.next();
                                    // Matches by substring of the fully qualified class name, so a
                                    // keyword like "Sniff" removes every behavior whose class name
                                    // contains that text anywhere.
                                    if (behavior != null && behavior.getClass().getName().contains(removeKeyword)) {
                                        // If a list rejects removal, the exception ends the whole
                                        // method through the outer catch and later lists are not
                                        // touched.
                                        iter.remove();
                                        WCryptidcoveMod.LOGGER.info("removeSpecificBehaviors: removed behavior {} containing '{}'", behavior.getClass().getName(), removeKeyword);
                                    }
                                }
                            }
                        }
                    }
                    return;
                } catch (NoSuchFieldException ignored) {}
            }
        } catch (Throwable t) {
            WCryptidcoveMod.LOGGER.warn("removeSpecificBehaviors failed: {}", t.toString());
        }
    }

    /**
     * 停止Warden的振动侦测器并修改angerManagement
     */
    static void forceWardenNoDig(Warden warden) {
        // found counts successful steps, up to three: listener stopped or removed, owner added,
        // highestAnger written. For example a stopped listener, a non-empty suspect map and a
        // written highestAnger log 2.
        Class<?> cls = warden.getClass();
        int found = 0;

        // 1. 停止振动侦测器
        try {
            // Unlike removeWardenVibrationListener, this looks only on the runtime class and does
            // not walk superclasses.
            Field listenerField = cls.getDeclaredField("dynamicGameEventListener");
            listenerField.setAccessible(true);
            Object listener = listenerField.get(warden);
            if (listener != null) {
                try {
                    Method stopMethod = listener.getClass().getMethod("stop");
                    stopMethod.invoke(listener);
                    found++;
                    WCryptidcoveMod.LOGGER.info("forceWardenNoDig: stopped dynamicGameEventListener");
                } catch (Throwable ignored) {
                    try {
                        Method removeMethod = listener.getClass().getMethod("remove");
                        removeMethod.invoke(listener);
                        found++;
                        WCryptidcoveMod.LOGGER.info("forceWardenNoDig: removed dynamicGameEventListener");
                    } catch (Throwable ignored2) {}
                }
            }
        } catch (Throwable ignored) {}

        // 2. angerManagement: 在 angerBySuspect 为空时将主人以 150 愤怒值加入，并将 highestAnger 设为 150
        try {
            Field angerField = cls.getDeclaredField("angerManagement");
            angerField.setAccessible(true);
            Object angerMgmt = angerField.get(warden);
            if (angerMgmt != null) {
                Class<?> amCls = angerMgmt.getClass();

                // If angerBySuspect is missing, the exception skips the highestAnger write below
                // as well.
                Field angerBySuspectField = amCls.getDeclaredField("angerBySuspect");
                angerBySuspectField.setAccessible(true);
                Object angerBySuspect = angerBySuspectField.get(angerMgmt);
                // The raw Map type is what allows a Player key and an Integer value to be put in.
                if (angerBySuspect instanceof Map map) {
                    if (map.isEmpty()) {
                        UUID ownerUuid = getOwnerUUID(warden);
                        // The owner is added only when the map is empty, the mob is on a server
                        // level and the owner player is present in that same level.
                        if (ownerUuid != null && warden.level() instanceof ServerLevel sl) {
                            Player owner = sl.getPlayerByUUID(ownerUuid);
                            if (owner != null) {
                                map.put(owner, 150);
                                found++;
                                WCryptidcoveMod.LOGGER.info("forceWardenNoDig: added owner {} to angerBySuspect", owner.getName().getString());
                            }
                        }
                    }
                }
                // highestAnger is written whether or not the owner was added above.
                Field highestAngerField = amCls.getDeclaredField("highestAnger");
                highestAngerField.setAccessible(true);
                highestAngerField.setInt(angerMgmt, 150);
                found++;
            }
        } catch (Throwable t) {
            WCryptidcoveMod.LOGGER.warn("forceWardenNoDig failed for angerManagement: {}", t.toString());
        }

        WCryptidcoveMod.LOGGER.info("forceWardenNoDig: modified {} fields", found);
    }

    /**
     * 停止Piglin的发抖反应
     * 通过重置timeInOverworld计数器
     */
    static void stopPiglinShaking(AbstractPiglin piglin) {
        try {
            if (FIELD_PIGLIN_TIME_IN_OVERWORLD != null) {
                // Both values are read around the write so the log shows the stored result next to
                // the previous one.
                int oldValue = FIELD_PIGLIN_TIME_IN_OVERWORLD.getInt(piglin);
                // 设置一个很大的负数，使它不会触发shaking
                FIELD_PIGLIN_TIME_IN_OVERWORLD.setInt(piglin, -99999);
                int after = FIELD_PIGLIN_TIME_IN_OVERWORLD.getInt(piglin);
                WCryptidcoveMod.LOGGER.info("stopPiglinShaking: set timeInOverworld from {} to -99999 (after={})", oldValue, after);
            } else {
                // With the field unresolved this only warns; the piglin is not changed.
                WCryptidcoveMod.LOGGER.warn("stopPiglinShaking: FIELD_PIGLIN_TIME_IN_OVERWORLD is null!");
            }
        } catch (Throwable t) {
            WCryptidcoveMod.LOGGER.warn("stopPiglinShaking failed: {}", t.toString());
        }
    }

    /**
     * Stop hoglin shaking behavior by resetting its timeInOverworld counter
     * Hoglin doesn't inherit from AbstractPiglin, so it needs to be handled separately
     */
    static void stopHoglinShaking(Hoglin hoglin) {
        try {
            if (FIELD_HOGLIN_TIME_IN_OVERWORLD != null) {
                // Same read, write and read-back sequence as stopPiglinShaking, applied to the
                // Hoglin counter.
                int oldValue = FIELD_HOGLIN_TIME_IN_OVERWORLD.getInt(hoglin);
                // Set a large negative value so it doesn't trigger shaking
                FIELD_HOGLIN_TIME_IN_OVERWORLD.setInt(hoglin, -99999);
                int after = FIELD_HOGLIN_TIME_IN_OVERWORLD.getInt(hoglin);
                WCryptidcoveMod.LOGGER.info("stopHoglinShaking: set timeInOverworld from {} to -99999 (after={})", oldValue, after);
            } else {
                WCryptidcoveMod.LOGGER.warn("stopHoglinShaking: FIELD_HOGLIN_TIME_IN_OVERWORLD is null!");
            }
        } catch (Throwable t) {
            WCryptidcoveMod.LOGGER.warn("stopHoglinShaking failed: {}", t.toString());
        }
    }

    /** 清掉所有逃跑记忆, 并依据 mob.getTarget() 决策是否补 ATTACK_TARGET */
    static void clearEscapeAndSyncAttackTarget(LivingEntity e) {
        // Every memory in ESCAPE_MEMORIES is erased first; ATTACK_TARGET is then written back only
        // for a live goal target, so a missing or dead target leaves the brain with neither escape
        // memories nor a new attack target.
        Object brain = getBrainIfAny(e);
        if (brain == null) return;
        for (MemoryModuleType<?> mem : ESCAPE_MEMORIES) eraseBrainMemory(brain, mem);
        if (e instanceof Mob mob) {
            LivingEntity target = mob.getTarget();
            if (target != null && target.isAlive()) {
                setBrainMemory(brain, MemoryModuleType.ATTACK_TARGET, target);
                // Wardens additionally get UNIVERSAL_ANGER set to true once a live target has been
                // written.
                if (e instanceof Warden) {
                    try { setBrainMemory(brain, MemoryModuleType.UNIVERSAL_ANGER, true); }
                    catch (Throwable ignored) {}
                }
            }
        }
    }

    /** 同步 goal 目标到 Brain */
    static void syncTargetToBrain(Mob mob) {
        // Unlike clearEscapeAndSyncAttackTarget, nothing is erased; only a live goal target is
        // copied into the brain.
        Object brain = getBrainIfAny(mob);
        if (brain == null) return;
        LivingEntity target = mob.getTarget();
        if (target != null && target.isAlive()) {
            setBrainMemory(brain, MemoryModuleType.ATTACK_TARGET, target);
            // Breeze also receives the target as NEAREST_ATTACKABLE, and Warden receives
            // UNIVERSAL_ANGER, as in setBrainAttackTarget.
            if (mob instanceof Breeze) try { setBrainMemory(brain, MemoryModuleType.NEAREST_ATTACKABLE, target); } catch (Throwable ignored) {}
            if (mob instanceof Warden) try { setBrainMemory(brain, MemoryModuleType.UNIVERSAL_ANGER, true); } catch (Throwable ignored) {}
        }
    }

    /**
     * AbstractPiglin covers every subclass, so all piglin kinds count as brain-based here.
     */
    static boolean isBrainBasedMob(Mob mob) {
        // Include Hoglin and PiglinBrute as they also use Brain system
        return mob instanceof Warden || mob instanceof Breeze || mob instanceof AbstractPiglin
                || mob instanceof Hoglin;
    }

    /** 通过反射强制设置 mob 的 target 字段 */
    static void forceSetTargetField(Mob mob, LivingEntity target) {
        // Stores the target by reflection, so Mob#setTarget and any logic inside it is not run.
        try {
            if (FIELD_MOB_TARGET == null) {
                Class<?> cls = Mob.class;
                // Searches Mob and then its superclasses for a field named target whose type is
                // exactly LivingEntity; the first hit is cached in FIELD_MOB_TARGET.
                while (cls != null && FIELD_MOB_TARGET == null) {
                    for (Field f : cls.getDeclaredFields())
                        if (f.getType() == LivingEntity.class && "target".equals(f.getName())) {
                            f.setAccessible(true);
                            FIELD_MOB_TARGET = f;
                            WCryptidcoveMod.LOGGER.info("forceSetTargetField: found field '{}' in class {}", f.getName(), cls.getSimpleName());
                            break;
                        }
                    // Every class level is scanned completely before moving up, so the loop ends
                    // either at a match or at the top of the hierarchy.
                    cls = cls.getSuperclass();
                }
            }
            if (FIELD_MOB_TARGET != null) {
                FIELD_MOB_TARGET.set(mob, target);
                WCryptidcoveMod.LOGGER.info("forceSetTargetField: reflection set target to {} for {}", target.getType().getDescriptionId(), mob.getType().getDescriptionId());
            }
        } catch (Throwable t) {
            WCryptidcoveMod.LOGGER.error("forceSetTargetField failed: {}", t.toString());
        }
    }

    /** 设置 Brain ATTACK_TARGET */
    static void setBrainAttackTarget(Mob mob, LivingEntity target) {
        // Unlike syncTargetToBrain, the target is written without checking that it is alive, and
        // each write is logged.
        Object brain = getBrainIfAny(mob);
        if (brain == null) return;
        try {
            setBrainMemory(brain, MemoryModuleType.ATTACK_TARGET, target);
            if (mob instanceof Breeze) try { setBrainMemory(brain, MemoryModuleType.NEAREST_ATTACKABLE, target); } catch (Throwable ignored) {}
            if (mob instanceof Warden) try { setBrainMemory(brain, MemoryModuleType.UNIVERSAL_ANGER, true); } catch (Throwable ignored) {}
            WCryptidcoveMod.LOGGER.info("setBrainAttackTarget: set Brain ATTACK_TARGET to {} for {}", target.getType().getDescriptionId(), mob.getType().getDescriptionId());
        } catch (Throwable t) {
            WCryptidcoveMod.LOGGER.error("setBrainAttackTarget failed: {}", t.toString());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static LivingEntity getBrainAttackTarget(Mob mob) {
        // Returns the brain's ATTACK_TARGET memory, or null when there is no brain, no getMemory
        // method, an empty memory or a non-LivingEntity value.
        Object brain = getBrainIfAny(mob);
        if (brain == null) return null;
        try {
            if (BRAIN_GET_MEMORY_METHOD == null) {
                // getMemory is matched by name and a single MemoryModuleType parameter among the
                // brain's public methods; the first match is cached for all later mobs.
                for (Method m : brain.getClass().getMethods()) {
                    Class<?>[] pts = m.getParameterTypes();
                    if (pts.length == 1 && pts[0] == MemoryModuleType.class && "getMemory".equals(m.getName())) {
                        BRAIN_GET_MEMORY_METHOD = m;
                        BRAIN_GET_MEMORY_METHOD.setAccessible(true);
                        break;
                    }
                }
            }
            if (BRAIN_GET_MEMORY_METHOD == null) return null;
            Object result = BRAIN_GET_MEMORY_METHOD.invoke(brain, MemoryModuleType.ATTACK_TARGET);
            // getMemory's result is expected to be an Optional; any other type is treated as "no
            // target".
            if (!(result instanceof Optional)) return null;
            return ((Optional<?>) result).filter(LivingEntity.class::isInstance).map(LivingEntity.class::cast).orElse(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 使生物对主人友好
     */
    static void makeFriendly(Mob mob) {
        // 立即清空当前目标和记忆
        mob.setTarget(null);
        // Clears the remembered attacker next to the target, then re-enables AI and marks the mob
        // persistent so it is not despawned.
        mob.setLastHurtByMob(null);
        mob.setNoAi(false);
        mob.setPersistenceRequired();

        // 中立生物：清除对主人的愤怒
        if (mob instanceof NeutralMob nm) {
            // Neutral-mob anger is touched only when an owner UUID is stored; the persistent anger
            // target is cleared only if it is that owner, but stopBeingAngry runs for every owned
            // neutral mob.
            UUID owner = getOwnerUUID(mob);
            if (owner != null) {
                if (nm.getPersistentAngerTarget() != null && nm.getPersistentAngerTarget().equals(owner)) {
                    nm.setPersistentAngerTarget(null);
                }
                nm.stopBeingAngry();
            }
        }

        // 苦力怕需要单独处理
        if (mob instanceof Creeper creeper) {
            creeper.setTarget(null);
        }
    }

    /**
     * Reads the owner from the entity's persistent data under the "StaffOwnerUUID" key; any
     * exception while reading yields null, which callers treat as "no owner".
     */
    public static UUID getOwnerUUID(Entity e) {
        try {
            return e.getPersistentData().getUUID("StaffOwnerUUID");
        } catch (Exception ignore) {
            return null;
        }
    }
}
