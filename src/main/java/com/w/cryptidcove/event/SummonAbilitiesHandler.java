/*
 * Adds two combat abilities that a summon gains through persistent-data flags, plus a healing
 * penalty for the bleed effect. An attacker flagged StaffAbilitySever may inflict or deepen bleed
 * on whatever it hits. A victim flagged StaffAbilityIronWall may cancel a projectile hit and send
 * the projectile back. Any entity with bleed has incoming healing scaled down by its bleed level.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.effect.BleedMobEffect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * 處理召喚實體通用能力（撕裂、鐵壁）以及流血效果對治療的影響。
 */
@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public class SummonAbilitiesHandler {

    private SummonAbilitiesHandler() {
        // 私有建構子，防止在外部被實例化
    }

    /** 召喚實體 persistent data 使用的 NBT 旗標鍵 */
    public static final String TAG_STAFF_VOLATILE_SRC_EXPLOSIVE = "staff_volatile_src_explosive";

    /**
     * 事件訂閱：撕裂。
     * 攻擊者帶有 "StaffAbilitySever" 旗標時，對受傷方施加或提升流血效果。
     *
     * @param event 遭受傷害事件
     */
    @SubscribeEvent
    public static void onLivingDamage_severEffect(LivingIncomingDamageEvent event) {
        // 取得真正的攻擊者（投射物則為其發射者）
        Entity attacker = event.getSource().getEntity();

        // 取得受傷對象
        LivingEntity victim = event.getEntity();

        // 攻擊者必須是 LivingEntity，否則不處理
        if (!(attacker instanceof LivingEntity livingAttacker)) return;

        CompoundTag attackerData = livingAttacker.getPersistentData();
        final boolean severDamage = attackerData.getBoolean("StaffAbilitySever");
        if (!severDamage) return;

        final DeferredHolder<MobEffect, BleedMobEffect> bleed = WCryptidcoveMod.BLEED_EFFECT;

        // 情況 1: 如果還沒有流血效果，有 50% 機率獲得 Level I 效果
        MobEffectInstance existingBleed = victim.getEffect(bleed);
        if (existingBleed == null) {
            if (Math.random() < 0.5) {
                // 160 ticks is 8 seconds at 20 ticks per second, and amplifier 0 is level I.
                victim.addEffect(new MobEffectInstance(bleed, 160, 0, true, true));
            }
        } else{
            // 情況 2: 如果已經有流血效果，有 10% 機率提升等級 (上限為 Level V)
            if (Math.random() < 0.1) {
                int currentAmp = existingBleed.getAmplifier();
                // For example, amplifier 2 becomes 3. At 4 it stays 4, but the new instance still
                // resets the duration to 160 ticks.
                int nextAmp = Math.min(currentAmp + 1, 4); // 4代表 Level V

                victim.addEffect(new MobEffectInstance(bleed, 160, nextAmp, true, true));
            }
        }

    }

    /**
     * 事件訂閱：鐵壁。
     * 被投射物擊中時有 20% 機率免疫該次傷害並將投射物反彈。
     *
     * @param event 遭受傷害事件
     */
    @SubscribeEvent
    public static void onLivingDamage_ironWall(LivingIncomingDamageEvent event) {
        // Hits already cancelled by another handler are not reflected.
        if (event.isCanceled()) return;

        LivingEntity victim = event.getEntity();
        if (victim == null || victim.level().isClientSide()) return;

        final CompoundTag victimData = victim.getPersistentData();
        final boolean ironWall = victimData.getBoolean("StaffAbilityIronWall");
        if (!ironWall) return;

        Entity directEntity = event.getSource().getDirectEntity();
        if (directEntity instanceof Projectile proj && proj.isAlive()) {
            // 20% 機率取消傷害，並以受傷方為新擁有者將投射物反向彈回
            if (Math.random() >= 0.2) return;
            event.setAmount(0f);
            event.setCanceled(true);
            // Setting the victim as owner makes later hits from the returned projectile count as
            // caused by the victim.
            proj.setOwner(victim);
            ProjectileDeflection.REVERSE.deflect(proj, victim, victim.level().getRandom());
        }
    }

    @SubscribeEvent
    public static void onLivingHeal_bleedReduction(LivingHealEvent event) {
        LivingEntity entity = event.getEntity();

        var bleedEffectHolder = WCryptidcoveMod.BLEED_EFFECT;
        MobEffectInstance bleedEffect = entity.getEffect(bleedEffectHolder);

        if (bleedEffect == null) return;

        // 原版：0=Lv1, 1=Lv2... 所以等級 = amplifier + 1
        int level = bleedEffect.getAmplifier() + 1;

        // Lv1 -10%, Lv2 -20% ... 最高 100%
        float reduction = (float) (0.1 * level);
        // 設定上限 1.0 (即最高 100%)
        if (reduction > 1.0f) reduction = 1.0f;

        float originalAmount = event.getAmount();
        float newAmount = originalAmount * (1.0f - reduction);

        // Math.max keeps the healed amount from going below zero.
        event.setAmount(Math.max(0f, newAmount));
    }
}
