/*
 * A melee ground mob that can record an optional owner. The owner UUID lives in synced entity
 * data, so both sides can read it. It is written to the save tag only when present and restored
 * from that tag on load. Base stats come from createAttributes, and the goals let it swim, fight
 * in melee, wander and look at players.
 */
package com.w.cryptidcove.entity;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 小史莱姆：由小史莱姆核心召唤，固定 50 点最大生命（不受史莱姆血量倍率影响）。
 * 主人 UUID 存在同步实体数据中，客户端也能读取；主人右键可骑乘。
 */
public class SmallSlimeEntity extends PathfinderMob implements GeoEntity {

    /**
     * Wrapped in an Optional so "no owner" is a real state that the serializer can carry alongside
     * a UUID.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.defineId(SmallSlimeEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    /**
     * Save tag key, which is left out entirely when there is no owner.
     */
    private static final String TAG_OWNER = "Owner";

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SmallSlimeEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    /**
     * 50 health, 0.25 movement speed and 3 attack damage, added on top of the generic mob
     * attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 50.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 3.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete. Floating comes first. Next is melee at normal
        // speed, which keeps chasing even when the target is out of sight. Then strolling away
        // from water at 0.8 speed, and last, looking at players within 8 blocks. No target goals
        // are added here, so melee only runs once a target is set some other way.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder pBuilder) {
        // The parent's keys are defined first. The owner starts empty, so a new slime has no
        // owner.
        super.defineSynchedData(pBuilder);
        pBuilder.define(OWNER_UUID, Optional.empty());
    }

    @Nullable
    public UUID getOwnerUUID() {
        // Turns an empty Optional into null.
        return this.entityData.get(OWNER_UUID).orElse(null);
    }

    public void setOwnerUUID(@Nullable UUID owner) {
        // Passing null clears the owner, and the change reaches clients through the synced data.
        this.entityData.set(OWNER_UUID, Optional.ofNullable(owner));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag pCompound) {
        super.addAdditionalSaveData(pCompound);
        UUID owner = getOwnerUUID();
        // With no owner, nothing is written, and reading treats the absent tag as no owner.
        if (owner != null) pCompound.putUUID(TAG_OWNER, owner);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag pCompound) {
        super.readAdditionalSaveData(pCompound);
        // Without the tag, the owner keeps its empty default.
        if (pCompound.hasUUID(TAG_OWNER)) setOwnerUUID(pCompound.getUUID(TAG_OWNER));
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
