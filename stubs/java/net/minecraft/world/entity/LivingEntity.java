// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health, absorption;
    protected boolean dead;
    public int hurtTime, deathTime;
    public float yBodyRot, yHeadRot;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTime;
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    protected ItemStack useItem = ItemStack.EMPTY;
    private final Brain<?> brain = new Brain<>();
    protected boolean jumping;
    public boolean swinging;
    public InteractionHand swingingArm;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = DefaultAttributes.hasSupplier(type) ? DefaultAttributes.getSupplier(type) : createLivingAttributes().build();
        attributes = new AttributeMap(s);
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION).add(Attributes.SCALE)
                .add(Attributes.STEP_HEIGHT).add(Attributes.GRAVITY).add(Attributes.JUMP_STRENGTH).add(Attributes.SAFE_FALL_DISTANCE);
    }

    // ---- attributes and health
    public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
    public double getAttributeValue(Holder<Attribute> a) { return attributes.getValue(a); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putFloat("Health", health); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); setHealth(tag.getFloat("Health")); }
    public float getAbsorptionAmount() { return absorption; }
    /**
     * Absorption is only kept from going below 0 here. The game also caps it at the max absorption
     * attribute.
     */
    public void setAbsorptionAmount(float a) { absorption = Math.max(0, a); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }
    public Brain<?> getBrain() { return brain; }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float r) { yHeadRot = r; }
    @Override public void setYBodyRot(float r) { yBodyRot = r; }
    public void setJumping(boolean b) { jumping = b; }
    public void swing(InteractionHand hand) { swinging = true; swingingArm = hand; }
    public float getSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }

    public void heal(float amount) {
        LivingHealEvent ev = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (ev.isCanceled() || ev.getAmount() <= 0 || isDeadOrDying()) return;
        setHealth(health + ev.getAmount());
    }

    /** LivingIncomingDamageEvent, then resistance, absorption and health; at 0 health the death events and removal. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // During the invulnerability window, this stub refuses every hit. The game instead lets a
        // stronger hit through for the amount above the last one.
        if (level().isClientSide() || isRemoved() || isDeadOrDying() || invulnerableTime > 10) return false;
        if (isInvulnerable() && !source.isCreativePlayer()) return false;
        LivingIncomingDamageEvent ev = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (ev.isCanceled()) return false;
        amount = ev.getAmount();
        // Only resistance and absorption reduce damage here. Armor, enchantments and knockback are
        // not applied, and NeoForge's LivingDamageEvent Pre and Post are not posted.
        MobEffectInstance res = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (res != null) amount *= Math.max(0, 1 - 0.2F * (res.getAmplifier() + 1));
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        invulnerableTime = 20;
        hurtTime = 10;
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity a && a != this) {
            setLastHurtByMob(a);
            a.setLastHurtMob(this);
            if (a instanceof Player p) { lastHurtByPlayer = p; lastHurtByPlayerTime = 100; }
        }
        if (amount > 0) setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            if (health <= 0) health = 1;
            return;
        }
        dead = true;
        if (level() instanceof ServerLevel sl) dropAllDeathLoot(sl, source);
        // Non-players are removed at once here. The game keeps the body for a 20-tick death
        // animation before removing it.
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    /** The type's loot table (none when it has no file: an empty table), then the equipment that drops, go through LivingDropsEvent. */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        LootParams.Builder params = new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, this)
                .withParameter(LootContextParams.ORIGIN, position()).withParameter(LootContextParams.DAMAGE_SOURCE, source);
        if (lastHurtByPlayerTime > 0 && lastHurtByPlayer != null) params.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, lastHurtByPlayer);
        LootTable table = level.getServer().reloadableRegistries().getLootTable(getType().getDefaultLootTable());
        // No doMobLoot game-rule check is made here, unlike the game.
        for (ItemStack st : table.getRandomItems(params.create(LootContextParamSets.ENTITY))) drops.add(new ItemEntity(level, getX(), getY(), getZ(), st));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack st = getItemBySlot(slot);
            if (!st.isEmpty() && getEquipmentDropChance(slot) > getRandom().nextFloat()) {
                drops.add(new ItemEntity(level, getX(), getY(), getZ(), st.copy()));
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, lastHurtByPlayerTime > 0)).isCanceled())
            for (ItemEntity ie : drops) level.addFreshEntity(ie);
        if (lastHurtByPlayerTime > 0) {
            int xp = getExperienceReward(level, source.getEntity());
            LivingExperienceDropEvent xe = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, lastHurtByPlayer, xp));
            // The experience drops as a single orb here, while the game splits the amount over
            // several orbs.
            if (!xe.isCanceled() && xe.getDroppedExperience() > 0)
                level.addFreshEntity(new ExperienceOrb(level, getX(), getY(), getZ(), xe.getDroppedExperience()));
        }
    }

    protected float getEquipmentDropChance(EquipmentSlot slot) { return 0F; }
    public int getExperienceReward(ServerLevel level, Entity killer) { return 0; }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTime = tickCount; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public void setLastHurtMob(Entity e) { lastHurtMob = e instanceof LivingEntity le ? le : null; }
    public LivingEntity getKillCredit() {
        if (lastHurtByPlayer != null) return lastHurtByPlayer;
        return lastHurtByMob;
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTime > 100)) lastHurtByMob = null;
        tickEffects();
        if (dead) deathTime++;
    }

    // ---- effects
    protected void tickEffects() {
        for (MobEffectInstance i : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(i.getEffect().value()) != i) continue;
            if (!i.tick(this)) removeEffect(i.getEffect());
        }
    }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public boolean hasEffect(Holder<MobEffect> e) { return activeEffects.containsKey(e.value()); }
    public MobEffectInstance getEffect(Holder<MobEffect> e) { return activeEffects.get(e.value()); }
    public boolean addEffect(MobEffectInstance i) { return addEffect(i, null); }
    /**
     * No MobEffectEvent is posted when an effect is added, removed or expires. NeoForge posts
     * Applicable, Added, Remove and Expired events for these.
     */
    public boolean addEffect(MobEffectInstance i, Entity source) {
        MobEffect e = i.getEffect().value();
        MobEffectInstance old = activeEffects.get(e);
        if (old == null) {
            activeEffects.put(e, i);
            e.addAttributeModifiers(attributes, i.getAmplifier());
            e.onEffectStarted(this, i.getAmplifier());
            return true;
        }
        int amp = old.getAmplifier();
        if (!old.update(i)) return false;
        if (old.getAmplifier() != amp) { e.removeAttributeModifiers(attributes); e.addAttributeModifiers(attributes, old.getAmplifier()); }
        return true;
    }
    public boolean removeEffect(Holder<MobEffect> e) {
        MobEffectInstance i = activeEffects.remove(e.value());
        if (i == null) return false;
        e.value().removeAttributeModifiers(attributes);
        return true;
    }

    // ---- equipment and hands
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack == null ? ItemStack.EMPTY : stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    /**
     * Only the stack is recorded here. Unlike the game, there is no use-duration countdown, no
     * LivingEntityUseItemEvent and no finishing of the item.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack st = getItemInHand(hand);
        if (st.isEmpty() || isUsingItem()) return;
        useItem = st;
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; }
}
