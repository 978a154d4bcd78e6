package com.w.cryptidcove.event;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.ability.StaffAbilityRepository;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * 法杖召唤物的登记表与通用逻辑：寿命、跟随传送、伤害倍率、每 tick 的 debuff 与能力、死亡记录。
 *
 * <p>目标过滤与召唤技能在 {@link SummonSkillHandler}，Brain 反射在 {@link SummonBrainFieldsHandler}。
 */
@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public class StaffSummonedEntityHandler {

    private StaffSummonedEntityHandler() {}

    /** Concurrent sets, so tick handlers may iterate them while entries are added or removed. */
    public static final Set<UUID> STAFF_SUMMONED_UUIDS = ConcurrentHashMap.newKeySet();
    public static final Set<UUID> LIVING_WITH_BINDING_MARKS = ConcurrentHashMap.newKeySet();
    /** summon UUID → target UUID chosen by the owner */
    public static final Map<UUID, UUID> STAFF_SUMMON_MANUAL_TARGETS = new ConcurrentHashMap<>();
    public static final ThreadLocal<Boolean> IN_STAFF_SECONDARY_EXPLOSION = ThreadLocal.withInitial(() -> Boolean.FALSE);

    public static boolean isStaffSummoned(Entity e) {
        return e != null && STAFF_SUMMONED_UUIDS.contains(e.getUUID()) && e.getPersistentData().getBoolean("IsStaffSummoned");
    }

    public static UUID getOwnerUUID(Entity e) {
        return SummonBrainFieldsHandler.getOwnerUUID(e);
    }

    static Object getBrainIfAny(LivingEntity e) {
        return SummonBrainFieldsHandler.getBrainIfAny(e);
    }

    @SuppressWarnings("rawtypes")
    static void setBrainMemory(Object brain, MemoryModuleType key, Object value) {
        SummonBrainFieldsHandler.setBrainMemory(brain, key, value);
    }

    static void eraseBrainMemory(Object brain, MemoryModuleType<?> key) {
        SummonBrainFieldsHandler.eraseBrainMemory(brain, key);
    }

    /** 玩家所有存活召唤物的召唤前基础最大生命值（StaffBaseMaxHp）之和，与法杖的 HP 上限检查同一口径。 */
    public static double countActiveSummonsHp(Player player) {
        if (player == null || player.getServer() == null) return 0.0;
        UUID ownerUuid = player.getUUID();
        double sum = 0.0;
        for (ServerLevel sl : player.getServer().getAllLevels()) {
            for (UUID suuid : STAFF_SUMMONED_UUIDS) {
                Entity e = sl.getEntity(suuid);
                if (e instanceof LivingEntity le && le.isAlive() && ownerUuid.equals(getOwnerUUID(le))) {
                    sum += le.getPersistentData().getDouble("StaffBaseMaxHp");
                }
            }
        }
        return sum;
    }

    // ── 登记表的重建与清理 ──

    /** The sets live in memory only, so they are refilled from persistent data when entities load. */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        Entity e = event.getEntity();
        CompoundTag pd = e.getPersistentData();
        if (pd.getBoolean("IsStaffSummoned")) STAFF_SUMMONED_UUIDS.add(e.getUUID());
        if (pd.contains("BindingBeadOwnerMost") && pd.contains("BindingBeadOwnerLeast")) LIVING_WITH_BINDING_MARKS.add(e.getUUID());
    }

    /**
     * LOWEST, so the refund in StaffEventHandler still sees the entry. Entries go only when the
     * entity is gone for good (killed, discarded), not when its chunk unloads. Removing them at
     * death would be too early: the drop and experience handlers run after LivingDeathEvent.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        Entity e = event.getEntity();
        if (e.level().isClientSide()) return;
        Entity.RemovalReason reason = e.getRemovalReason();
        if (reason == null || !reason.shouldDestroy()) return;
        STAFF_SUMMONED_UUIDS.remove(e.getUUID());
        LIVING_WITH_BINDING_MARKS.remove(e.getUUID());
        STAFF_SUMMON_MANUAL_TARGETS.remove(e.getUUID());
    }

    /** LOWEST, so a death another handler cancels is not recorded. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (!(dead.level() instanceof ServerLevel sl)) return;
        if (isStaffSummoned(dead)) SummonDeathDropCleaner.recordStaffSummonDeath(sl, dead);
        else SummonDeathDropCleaner.recordOtherDeath(sl, dead);
    }

    // ── 伤害 ──

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) return;
        DamageSource src = event.getSource();
        Entity attacker = src.getEntity();
        // The secondary volatile blast sets its own damage, so the exploding summon's buffs stay out of it.
        if (attacker != null && !IN_STAFF_SECONDARY_EXPLOSION.get() && isStaffSummoned(attacker)) {
            CompoundTag apd = attacker.getPersistentData();
            if (apd.getBoolean("StaffNoDamage")) {
                event.setCanceled(true);
                return;
            }
            // Melee hits already use the ATTACK_DAMAGE base that applyAttributeBuffs scaled, so
            // only other damage (arrows, explosions, ...) is scaled here.
            if (!src.is(DamageTypes.MOB_ATTACK)) {
                float mul = apd.contains("StaffDamageMultiplier") ? apd.getFloat("StaffDamageMultiplier") : 1.0F;
                event.setAmount(Math.max(0.0F, event.getAmount() * mul + apd.getFloat("StaffDamageAdd")));
            }
        }
        boolean victimIsSummon = isStaffSummoned(victim);
        SummonCoreGearHandler.dispatchDamageAbilities(event, victim);
        SummonBuffHandler.handleTripleTauntDamageCap(victimIsSummon, victim, event);
        SummonBuffHandler.handleFruitHitRegen(victimIsSummon, victim, event);
        SummonBuffHandler.handleTntSelfVolatile(victimIsSummon, victim, event);
        if (victimIsSummon) SummonSkillHandler.magmaCubeFireback(event, victim);
    }

    // ── 每 tick ──

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity le) || le.level().isClientSide()) return;
        SummonBuffHandler.tickFlammableDebuff(le, le.getUUID());
        SummonBuffHandler.tickVolatileDebuff(le, le.getUUID());
        if (!le.isAlive() || !isStaffSummoned(le)) return;

        CompoundTag pd = le.getPersistentData();
        int life = pd.getInt("StaffLifespanTicks") + 1;
        pd.putInt("StaffLifespanTicks", life);
        if (life >= Config.summonLifespanTicks()) {
            // Discarding fires EntityLeaveLevelEvent, where the cost is refunded.
            le.discard();
            return;
        }
        StaffAbilityRepository.runTicks(le, pd, life);

        UUID ownerUuid = getOwnerUUID(le);
        Player owner = ownerUuid == null ? null : le.level().getPlayerByUUID(ownerUuid);
        if (owner != null) followOwner(le, owner, pd);
        SummonSkillHandler.tickSummon(le, owner, life);
    }

    /** Teleports the summon beside its owner when it has fallen too far behind, at most once per cooldown. */
    private static void followOwner(LivingEntity summon, Player owner, CompoundTag pd) {
        double dist = Config.followTeleportDistance();
        if (summon.distanceToSqr(owner) <= dist * dist) return;
        int now = (int) summon.level().getGameTime();
        if (now - pd.getInt("StaffLastTpTick") < Config.followTeleportCdTicks()) return;
        pd.putInt("StaffLastTpTick", now);
        double dx = (summon.getRandom().nextDouble() - 0.5) * 3.0;
        double dz = (summon.getRandom().nextDouble() - 0.5) * 3.0;
        summon.teleportTo(owner.getX() + dx, owner.getY(), owner.getZ() + dz);
    }
}
