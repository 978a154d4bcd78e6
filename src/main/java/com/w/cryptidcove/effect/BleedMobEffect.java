/*
 * Harmful effect that, on the server only, deals generic damage of amplifier plus one at every
 * positive multiple of 80 ticks of remaining duration.
 */
package com.w.cryptidcove.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * 流血：每 80 gt 以通用伤害类型造成 (等级+1) 点伤害（仅服务端）。
 */
public class BleedMobEffect extends MobEffect {

    public BleedMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B0000);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        // A 200-tick effect hits at 160 and 80 remaining, two hits in all.
        return pDuration > 0 && pDuration % 80 == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity pLivingEntity, int pAmplifier) {
        if (pLivingEntity.level().isClientSide()) {
            return true;
        }
        // Amplifier 0 deals 1 damage, amplifier 2 deals 3.
        pLivingEntity.hurt(pLivingEntity.damageSources().generic(), 1.0F + (float) pAmplifier);
        return true;
    }
}
