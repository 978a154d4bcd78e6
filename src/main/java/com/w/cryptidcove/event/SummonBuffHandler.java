/*
 * Adds the per-tick debuff bookkeeping and the on-hit reactions for staff summons. Two UUID-keyed
 * maps remember what each entity looked like on the previous tick. The flammable pass uses this to
 * lengthen newly lit fire. The volatile pass uses it to notice when the effect has expired and
 * then runs explodeOnVolatileGone. The three damage handlers read flags from the victim's
 * persistent data to add regeneration, cap incoming damage, or stack volatile. The volatile source
 * flag set on hit is read and cleared later by tickVolatileDebuff.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.WCryptidcoveMod;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * 召唤物增益 / 受击处理器。
 *
 * <p>包含两类逻辑：
 * <ul>
 *   <li>按 tick 维护的 debuff 状态（过热燃烧补偿、挥发效果消失时的爆炸）</li>
 *   <li>受击效果处理（果实受击回复、三发挑衅伤害上限、死亡爆炸能力的挥发叠加）</li>
 * </ul>
 *
 * <p>召唤物 UUID 集合与二次爆炸标记由 {@link StaffSummonedEntityHandler} 维护。
 */
public class SummonBuffHandler {

	private SummonBuffHandler() {}

// ==========================================
// 过热（Flammable）debuff 燃烧补偿
// ==========================================
// 说明：FLAMMABLE_EFFECT 存在期间，通过 server tick 记录上一次的燃火残留时长；
// 若检测到燃火时长上升（新点燃），则额外延长 40 tick 燃烧。
	static final Map<UUID, Integer> FLAMMABLE_LAST_FIRE_TICKS = new ConcurrentHashMap<>();

// ==========================================
// 挥发(Volatile) 失效检测：
// 通过 server tick 记录 volatile_effect 存在时的等级，若发现效果消失则补触发一次引爆。
	static final Map<UUID, Integer> VOLATILE_WAS_PRESENT = new ConcurrentHashMap<>();

	/**
	 * Compares the current fire time with last tick's stored value and adds 40 ticks when it has
	 * risen. For example, with last 0 and current 100, fire is set to 140 and 140 is stored; next
	 * tick current is 139, which is not higher, so 139 is stored and nothing is added.
	 */
	static void tickFlammableDebuff(LivingEntity le, UUID entityUuid) {
		if (le.hasEffect(WCryptidcoveMod.FLAMMABLE_EFFECT)) {
			int curFire = le.getRemainingFireTicks();
			int last = FLAMMABLE_LAST_FIRE_TICKS.getOrDefault(entityUuid, 0);
			if (curFire > last && curFire > 0) {
				int delta = curFire - last;
				// A rise of 1 or 2 ticks is ignored unless the previous value was 0; a bigger jump
				// counts as a fresh ignition.
				if (delta > 2 || last == 0) {
					le.setRemainingFireTicks(Math.min(Short.MAX_VALUE, curFire + 40));
					curFire = curFire + 40;
				}
			}
			FLAMMABLE_LAST_FIRE_TICKS.put(entityUuid, curFire);
		} else {
			// Clearing the entry once the effect ends means a later re-application starts again
			// from 0 and its first ignition is extended.
			FLAMMABLE_LAST_FIRE_TICKS.remove(entityUuid);
		}
	}

	/**
	 * Splits into three cases: the effect has just vanished (entry present, effect gone), so it
	 * explodes once; the effect is present, so its amplifier is recorded; or neither, so the entry
	 * is cleared.
	 */
	static void tickVolatileDebuff(LivingEntity le, UUID entityUuid) {
		boolean hasVol = le.hasEffect(WCryptidcoveMod.VOLATILE_EFFECT);
		Integer lastAmp = VOLATILE_WAS_PRESENT.get(entityUuid);
		if (lastAmp != null && !hasVol) {
			VOLATILE_WAS_PRESENT.remove(entityUuid);
			// 补触发一次爆炸
			boolean triple = false;
			boolean srcExplosive = false;
			try {
				CompoundTag vpd = le.getPersistentData();
				srcExplosive = vpd.getBoolean("staff_volatile_src_explosive");
				// The source flag is removed here so it only enlarges this one explosion and not a
				// later volatile application.
				vpd.remove("staff_volatile_src_explosive");
				// 仅召唤物可读取 StaffTripleExplosive 三连强化
				if (isRegisteredStaffSummon(le)) {
					triple = vpd.getBoolean("StaffTripleExplosive");
				}
			} catch (Throwable ignored) {
			}
			// Uses the amplifier recorded on the last tick the effect existed, because the effect
			// instance is already gone.
			explodeOnVolatileGone(le, lastAmp, triple, srcExplosive);
		} else if (hasVol) {
			MobEffectInstance curEff = le.getEffect(WCryptidcoveMod.VOLATILE_EFFECT);
			int amp = curEff == null ? 0 : curEff.getAmplifier();
			VOLATILE_WAS_PRESENT.put(entityUuid, amp);
		} else {
			VOLATILE_WAS_PRESENT.remove(entityUuid);
		}
	}

// ==========================================
// 受击 Buff 处理
// ==========================================
	static void handleFruitHitRegen(boolean victimIsStaffSummon, Entity victim, LivingIncomingDamageEvent event) {
		// Runs only for staff summons on a live hit of more than 0.001 damage.
		if (!victimIsStaffSummon || event.isCanceled() || event.getAmount() <= 0.001f) return;
		// 受击回复：按概率给予再生
		if (victimIsStaffSummon && victim instanceof LivingEntity vLe) {
		CompoundTag vpd = vLe.getPersistentData();
		if (!vpd.contains("StaffFruitHitRegenChance")) return;
		float chance = vpd.getFloat("StaffFruitHitRegenChance");
		if (chance <= 0.0001f) return;

		RandomSource rnd = vLe.level().getRandom();
		// The stored chance works as a probability: 0.25 passes when the roll is below 0.25, and
		// any value of 1 or more always passes.
		if (rnd.nextDouble() >= chance) return;

		int ticks = vpd.getInt("StaffFruitHitRegenTicks");
		int amp = vpd.getInt("StaffFruitHitRegenAmp");
		// A missing or zero duration falls back to 60 ticks, and a negative amplifier becomes 1.
		if (ticks <= 0) ticks = 60;
		if (amp < 0) amp = 1;

		vLe.addEffect(new MobEffectInstance(MobEffects.REGENERATION, ticks, amp, false, true));

		// 若携带过附魔金苹果：触发后额外获得伤害抗性
		if (vpd.getBoolean("StaffFruitHasEnchantedApple")) {
			// Resistance lasts as long as the regeneration just granted; a negative amplifier is
			// raised to 0.
			int resistAmp = vpd.getInt("StaffFruitHitResistAmp");
			if (resistAmp < 0) resistAmp = 0;
			vLe.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, ticks, resistAmp, false, true));
		}
	}
	}

	/**
	 * When the summon has StaffTauntTriple, lowers any single hit to 10% of max health, but never
	 * below 1. Max health 40 gives a cap of 4, so a hit of 9 becomes 4; max health 5 gives 0.5,
	 * which is raised to 1.
	 */
	static void handleTripleTauntDamageCap(boolean victimIsStaffSummon, Entity victim, LivingIncomingDamageEvent event) {
		if (!victimIsStaffSummon || event.isCanceled() || event.getAmount() <= 0.001f) return;
		// 三发挑衅伤害上限：最大生命值 10%
		if (victimIsStaffSummon && victim instanceof LivingEntity vLiving) {
		CompoundTag vpd = vLiving.getPersistentData();
		if (!vpd.getBoolean("StaffTauntTriple")) return;
		float maxHp = vLiving.getMaxHealth();
		float cap = Math.max(1.0f, maxHp * 0.10f);
		if (event.getAmount() > cap) {
			event.setAmount(cap);
		}
	}
	}

	/**
	 * For summons with StaffAbilityDeathExplosion, each hit may apply or deepen volatile on the
	 * summon itself. The source flag it sets later adds 2 to the radius of the expiry explosion.
	 */
	static void handleTntSelfVolatile(boolean victimIsStaffSummon, Entity victim, LivingIncomingDamageEvent event) {
		if (!victimIsStaffSummon || event.isCanceled() || event.getAmount() <= 0.001f) return;
		// 死亡爆炸能力：受击时按概率给自己叠加挥发效果
		if (victimIsStaffSummon && victim instanceof LivingEntity tLe) {
		if (victim.level().isClientSide()) return;

		CompoundTag vpdTnt = tLe.getPersistentData();
		if (!vpdTnt.getBoolean("StaffAbilityDeathExplosion")) return;

		RandomSource rnd = victim.level().getRandom();
		MobEffectInstance curVol = tLe.getEffect(WCryptidcoveMod.VOLATILE_EFFECT);
		if (curVol == null) {
			// 20% 概率给一层
			if (rnd.nextDouble() < 0.20) {
				// A new stack lasts 40 ticks at amplifier 0.
				tLe.addEffect(new MobEffectInstance(WCryptidcoveMod.VOLATILE_EFFECT, 40, 0, false, true, true));
				tLe.getPersistentData().putBoolean("staff_volatile_src_explosive", true);
			}
		} else {
			// 50% 概率给 +1 层
			if (rnd.nextDouble() < 0.50) {
				int curAmp = curVol.getAmplifier();
				int remainTicks = curVol.getDuration();
				// The effect is removed and re-added within the same call, so it keeps its
				// remaining duration while going up one level. Because the tick pass never sees
				// the effect missing in between, no explosion is set off.
				tLe.removeEffect(WCryptidcoveMod.VOLATILE_EFFECT);
				tLe.addEffect(new MobEffectInstance(WCryptidcoveMod.VOLATILE_EFFECT, remainTicks, curAmp + 1, false, true, true));
				tLe.getPersistentData().putBoolean("staff_volatile_src_explosive", true);
			}
		}
	}
	}

// ==========================================
// 共享辅助工具集
// ==========================================
	// 说明：通过 STAFF_SUMMONED_UUIDS 判定实体是否为法杖召唤物。
	static boolean isRegisteredStaffSummon(Entity e) {
		if (e == null) return false;
		UUID eu = e.getUUID();
		if (!StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.isEmpty() && StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.contains(eu)) return true;
		return false;
	}

	/**
	 * Explosion damage is 10% of max health plus 5% per amplifier level, at least 1, and ×1.2 with
	 * the triple upgrade. The radius starts at 2.5 and gains 2 for a volatile source and 2 for
	 * triple. For example, max health 20 at amplifier 2 gives 4.0 damage, 4.8 with triple, and a
	 * radius of 6.5 with both bonuses.
	 */
	static void explodeOnVolatileGone(LivingEntity entity, int lastAmplifier, boolean hasTripleExplosive, boolean srcExplosive) {
		if (entity == null || entity.level().isClientSide()) return;
		Level level = entity.level();
		if (!(level instanceof ServerLevel sl)) return;
		double maxHp = entity.getMaxHealth();
		float dmgPct = 0.10f + 0.05f * Math.max(0, lastAmplifier);
		float baseDmg = (float) Math.max(1.0, maxHp * dmgPct);
		if (hasTripleExplosive) baseDmg *= 1.2f;
		float radius = 2.5f + (srcExplosive ? 2.0f : 0.0f) + (hasTripleExplosive ? 2.0f : 0.0f);
		Vec3 pos = entity.position().add(0, entity.getBbHeight() * 0.5, 0);
		// The flag is set only if it was not already set, and only then cleared in the finally
		// block. This keeps a nested call from clearing an outer caller's flag.
		boolean prevIn = Boolean.TRUE.equals(StaffSummonedEntityHandler.IN_STAFF_SECONDARY_EXPLOSION.get());
		if (!prevIn) StaffSummonedEntityHandler.IN_STAFF_SECONDARY_EXPLOSION.set(Boolean.TRUE);
		try {
			DamageSource ds = sl.damageSources().explosion(entity, entity);
			// This vanilla explosion is small (0.8) and does not interact with blocks; the damage
			// in the radius is applied by the loop below.
			sl.explode(entity, ds, null, pos.x, pos.y, pos.z, 0.8f, false, Level.ExplosionInteraction.NONE);
			UUID volatileOwner = null;
			try {
				CompoundTag srcPd = entity.getPersistentData();
				if (srcPd != null && srcPd.hasUUID("StaffOwnerUUID")) volatileOwner = srcPd.getUUID("StaffOwnerUUID");
			} catch (Throwable ignored) {}
			// The cube box is trimmed to a sphere by the squared-distance check further down.
			net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(pos.x - radius, pos.y - radius, pos.z - radius, pos.x + radius, pos.y + radius, pos.z + radius);
			java.util.List<LivingEntity> list = sl.getEntitiesOfClass(LivingEntity.class, box);
			for (LivingEntity t : list) {
				if (t == null || t == entity) continue;
				UUID tOwner = null;
				boolean tIsSummon = false;
				try {
					CompoundTag tPd = t.getPersistentData();
					if (tPd != null) {
						tIsSummon = tPd.getBoolean("IsStaffSummoned");
						if (tIsSummon && tPd.hasUUID("StaffOwnerUUID")) tOwner = tPd.getUUID("StaffOwnerUUID");
					}
				} catch (Throwable ignored) {}
				// 不伤害同一主人的召唤物及主人本身
				if (volatileOwner != null) {
					if (tOwner != null && volatileOwner.equals(tOwner)) continue;
					if (t instanceof Player tPl && volatileOwner.equals(tPl.getUUID())) continue;
				}
				double dSq = t.distanceToSqr(pos);
				if (dSq > radius * radius) continue;
				// Damage scales from 100% at the centre down to 40% at the edge. At 3.25 blocks
				// with a radius of 6.5, falloff is 0.5, so 4.0 base becomes 2.8.
				double falloff = 1.0 - (Math.sqrt(dSq) / radius);
				float dmg = (float) (baseDmg * (0.4 + 0.6 * falloff));
				if (dmg < 1.0F) dmg = 1.0F;
				// Resetting invulnerability lets the hit land even if the vanilla explosion above
				// has just damaged the target.
				try { t.invulnerableTime = 0; } catch (Throwable ignored) {}
				try { t.hurt(ds, dmg); } catch (Throwable ignored) {}
			}
		} finally {
			if (!prevIn) StaffSummonedEntityHandler.IN_STAFF_SECONDARY_EXPLOSION.set(Boolean.FALSE);
		}
		try {
			sl.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION, pos.x, pos.y, pos.z, 2, 0.2, 0.15, 0.2, 0.004);
		} catch (Throwable ignored) {
		}
	}
}
