/*
 * Pathfinding mob rendered through GeckoLib, with stats but no AI goals, riding logic or animation
 * controllers in this class; its attribute set is registered at startup by onEntityAttributes in
 * the mod class.
 */
package com.w.cryptidcove.entity;


import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 巨石傀儡：可骑乘的坐骑。主人记录在 persistentData 的 StaffOwnerUUID 中，主人右键可骑乘。
 */
public class BoulderGolem extends PathfinderMob implements GeoEntity {

    /**
     * One cache per golem, handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BoulderGolem(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 100 health is fifty hearts and 10 is the attack damage; knockback resistance 1.0 is the
        // maximum, so hits never push it; 0.25 is the base movement speed before modifiers.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 100.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 无动画
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
