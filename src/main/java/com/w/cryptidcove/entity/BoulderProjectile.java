/*
 * A GeckoLib-animatable projectile that adds nothing to the base Projectile. It defines no synced
 * data and registers no animation controllers, so its only state of its own is the per-instance
 * animation cache that GeckoLib reads back.
 */
package com.w.cryptidcove.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** 巨石傀儡投掷的巨石。 */
public class BoulderProjectile extends Projectile implements GeoEntity {

    /**
     * One cache per entity, created with the entity itself and returned unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BoulderProjectile(EntityType<? extends Projectile> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    /**
     * Defines no synced data fields of its own.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder pBuilder) {
    }

    /**
     * With no controllers registered, GeckoLib has no animation to play for this entity.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 无动画
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
