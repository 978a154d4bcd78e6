/*
 * Runs each staff summon's per-tick targeting and its periodic skills, called once per summon tick
 * with its life count. Targeting runs for every Mob summon. The taunt and the elder guardian
 * fatigue need an online owner and fire only on ticks that divide by their configured intervals.
 * Every target change is written to both the goal target and, for brain mobs, the brain memory.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.item.AmethystStaffItem;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * 召唤物目标过滤（只为主人而战）与 summon_abilities 技能（嘲讽、岩浆怪火反、远古守卫者疲劳）。
 * Called from {@link StaffSummonedEntityHandler}; the owner is null while offline.
 */
final class SummonSkillHandler {

    private SummonSkillHandler() {}

    static void tickSummon(LivingEntity summon, Player owner, int life) {
        if (summon instanceof Mob mob) tickTargeting(mob, owner, life);
        // Targeting above still runs while the owner is offline; the skills below need a live
        // owner.
        if (owner == null) return;
        if (life % Config.slimeTauntIntervalTicks() == 0) taunt(summon, owner);
        if (summon instanceof ElderGuardian && life % Config.elderFatigueIntervalTicks() == 0) elderFatigue(summon, owner);
    }

    // ── 目标 ──

    private static void tickTargeting(Mob mob, Player owner, int life) {
        // Brain mobs: keep piglins and hoglins from converting, keep the warden from digging away.
        if (life % 1200 == 1) {
            // The life count starts at 1, so this runs on the first tick and then every 1200
            // ticks: 1, 1201, 2401.
            if (mob instanceof AbstractPiglin piglin) SummonBrainFieldsHandler.stopPiglinShaking(piglin);
            if (mob instanceof Hoglin hoglin) SummonBrainFieldsHandler.stopHoglinShaking(hoglin);
            if (mob instanceof Warden warden) SummonBrainFieldsHandler.forceWardenNoDig(warden);
        }

        // A manual target is kept while it lives and may be targeted, and dropped otherwise.
        UUID manualUuid = StaffSummonedEntityHandler.STAFF_SUMMON_MANUAL_TARGETS.get(mob.getUUID());
        if (manualUuid != null) {
            // getEntity only searches this level and only finds loaded entities, so a target that
            // is unloaded or in another dimension counts as gone.
            Entity manual = ((ServerLevel) mob.level()).getEntity(manualUuid);
            if (manual instanceof LivingEntity lm && AmethystStaffItem.isTargetAllowed(lm, owner)) {
                // Only reassigns on change, so the same target is not set again every tick.
                if (mob.getTarget() != lm) setTargetSynced(mob, lm);
                return;
            }
            // A missing or forbidden manual target is forgotten, and normal targeting below takes
            // over on this same tick.
            StaffSummonedEntityHandler.STAFF_SUMMON_MANUAL_TARGETS.remove(mob.getUUID());
        }

        LivingEntity target = mob.getTarget();
        if (target != null && !AmethystStaffItem.isTargetAllowed(target, owner)) {
            // Clears the target both through makeFriendly and through the brain's ATTACK_TARGET
            // memory.
            SummonBrainFieldsHandler.makeFriendly(mob);
            SummonBrainFieldsHandler.eraseBrainMemory(SummonBrainFieldsHandler.getBrainIfAny(mob), MemoryModuleType.ATTACK_TARGET);
            target = null;
        }
        // Idle summons take up whoever is fighting the owner, or whatever the owner is fighting
        // within 24 blocks of them.
        if ((target == null || !target.isAlive()) && owner != null) {
            // The mob attacking the owner comes first; if the owner may not target it, the mob the
            // owner last hit is tried.
            LivingEntity foe = owner.getLastHurtByMob();
            if (!AmethystStaffItem.isTargetAllowed(foe, owner)) foe = owner.getLastHurtMob();
            // 576 is 24 squared, measured from the owner. The same-level check keeps the distance
            // within one dimension.
            if (foe != null && foe != mob && foe.level() == mob.level() && foe.distanceToSqr(owner) < 576.0D
                    && AmethystStaffItem.isTargetAllowed(foe, owner)) {
                setTargetSynced(mob, foe);
            }
        }
        if (life % 10 == 0 && SummonBrainFieldsHandler.isBrainBasedMob(mob)) {
            SummonBrainFieldsHandler.clearEscapeAndSyncAttackTarget(mob);
        }
    }

    private static void setTargetSynced(Mob mob, LivingEntity target) {
        mob.setTarget(target);
        // Keeps the goal target and the brain memory in agreement for brain mobs.
        if (SummonBrainFieldsHandler.isBrainBasedMob(mob)) SummonBrainFieldsHandler.setBrainAttackTarget(mob, target);
    }

    // ── 技能 ──

    /**
     * 嘲讽：史莱姆/岩浆怪本体与每件盾牌、粘液块各算一层；半径 = 基础 + (层数 - 1)，三层再 +1 并记 StaffTauntTriple。
     */
    private static void taunt(LivingEntity summon, Player owner) {
        // MagmaCube extends Slime, so both count their own body as one stack; other summons taunt
        // only through gear.
        int stacks = summon instanceof Slime ? 1 : 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = summon.getItemBySlot(slot);
            // Each slot holding a shield or slime block adds a stack. A slime with one shield has
            // 2 stacks, giving radius base + 1. With two such slots it has 3 stacks, counts as
            // triple, and gets radius base + 2 + 1.
            if (s.is(Items.SHIELD) || s.is(Items.SLIME_BLOCK)) stacks++;
        }
        if (stacks == 0) return;
        boolean triple = stacks >= 3;
        summon.getPersistentData().putBoolean("StaffTauntTriple", triple);
        double radius = Config.slimeTauntRadius() + (stacks - 1) + (triple ? 1 : 0);

        ServerLevel sl = (ServerLevel) summon.level();
        // The box is a coarse search; the squared-distance test trims it to a sphere of the
        // radius.
        for (Mob m : sl.getEntitiesOfClass(Mob.class, summon.getBoundingBox().inflate(radius),
                m -> m != summon && m.isAlive() && m instanceof Enemy
                        && m.distanceToSqr(summon) <= radius * radius
                        && AmethystStaffItem.isTargetAllowed(m, owner))) {
            setTargetSynced(m, summon);
        }
        // Six particles above the summon's head mark the taunt, even when no mob was found.
        sl.sendParticles(WCryptidcoveMod.TAUNT.get(), summon.getX(), summon.getY() + summon.getBbHeight() + 0.3, summon.getZ(),
                6, 0.3, 0.2, 0.3, 0.02);
    }

    /** 远古守卫者：给范围内可攻击的敌对生物挖掘疲劳。 */
    private static void elderFatigue(LivingEntity guardian, Player owner) {
        double radius = Config.elderFatigueRadius();
        for (LivingEntity e : guardian.level().getEntitiesOfClass(LivingEntity.class, guardian.getBoundingBox().inflate(radius),
                e -> e != guardian && e.isAlive() && e instanceof Enemy
                        && e.distanceToSqr(guardian) <= radius * radius
                        && AmethystStaffItem.isTargetAllowed(e, owner))) {
            // Re-applied each interval, which renews mining fatigue with the configured duration
            // and amplifier.
            e.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, Config.elderFatigueDurationTicks(), Config.elderFatigueAmplifier()));
        }
    }

    /** 岩浆怪火反：近身攻击召唤岩浆怪的一方被点燃。 */
    static void magmaCubeFireback(LivingIncomingDamageEvent event, LivingEntity victim) {
        if (!(victim instanceof MagmaCube) || event.isCanceled()) return;
        Entity attacker = event.getSource().getEntity();
        // The direct entity must be the attacker itself. Melee hits count, but an arrow hit does
        // not, because its direct entity is the arrow.
        if (!(attacker instanceof LivingEntity la) || event.getSource().getDirectEntity() != attacker) return;
        la.igniteForSeconds(Config.magmaCubeFirebackSeconds());
    }
}
