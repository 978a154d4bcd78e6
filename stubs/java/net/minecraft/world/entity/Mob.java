// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A mob: target, noAi, persistence, drop chances; goals are kept but not run, no pathfinding. */
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected final PathNavigation navigation = new PathNavigation(this);
    protected final MoveControl moveControl = new MoveControl(this);
    protected int xpReward;
    private LivingEntity target;
    private boolean noAi, persistenceRequired, aggressive;
    private final float[] dropChances = new float[EquipmentSlot.values().length];

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        java.util.Arrays.fill(dropChances, 0.085F);
        registerGoals();
    }

    protected void registerGoals() { }

    /** What the game does to a mob placed by /summon or a spawn egg: it gets its default gear. */
    public void finalizeSpawn() { populateDefaultEquipmentSlots(getRandom()); }
    protected void populateDefaultEquipmentSlots(net.minecraft.util.RandomSource random) { }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected net.minecraft.world.InteractionResult mobInteract(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }
    @Override
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : net.minecraft.world.InteractionResult.PASS;
    }

    /** Hits the target with the attack damage attribute. */
    public boolean doHurtTarget(Entity target) {
        setLastHurtMob(target);
        return target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity t) { target = t; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean b) { noAi = b; }
    /** As the game: only a mob passenger steers a mob with AI; a riding player does not. */
    @Override public LivingEntity getControllingPassenger() { return !noAi && getFirstPassenger() instanceof Mob m ? m : null; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean b) { aggressive = b; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances[slot.ordinal()] = chance; }
    @Override protected float getEquipmentDropChance(EquipmentSlot slot) { return dropChances[slot.ordinal()]; }
    @Override public int getExperienceReward(ServerLevel level, Entity killer) { return xpReward; }

    /** True when no non-air block lies on the straight line between the two eyes. */
    public boolean hasLineOfSight(Entity e) {
        if (e.level() != level()) return false;
        Vec3 a = getEyePosition(), b = e.getEyePosition();
        int n = (int) Math.ceil(Math.sqrt(a.distanceToSqr(b)) * 4);
        for (int i = 1; i < n; i++) {
            double t = (double) i / n;
            BlockPos p = new BlockPos((int) Math.floor(a.x + (b.x - a.x) * t), (int) Math.floor(a.y + (b.y - a.y) * t), (int) Math.floor(a.z + (b.z - a.z) * t));
            if (level().getBlockState(p).blocksMotion()) return false;
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (target != null && !target.isAlive()) target = null;
        LivingEntity target = getTarget();
        if (target != null && !target.isAlive()) target = null;
        if (attackCooldown > 0) attackCooldown--;
        if (target == null && !noAi && !isPassenger() && !level().isClientSide()) navigation.tick();
        if (target == null || noAi || isPassenger() || isVehicle() || level().isClientSide() || target.level() != level()) return;
        // The melee goal without pathfinding: walk straight at the target, hit it once a second in reach.
        double dx = target.getX() - getX(), dz = target.getZ() - getZ(), d = Math.sqrt(dx * dx + dz * dz);
        double reach = getBbWidth() * 2.0 * getBbWidth() * 2.0 + target.getBbWidth();
        if (distanceToSqr(target) > reach) {
            double step = Math.min(getSpeed(), d);
            if (d > 0) setPos(getX() + dx / d * step, getY(), getZ() + dz / d * step);
        } else if (attackCooldown == 0) {
            attackCooldown = 20;
            doHurtTarget(target);
        }
    }

    private int attackCooldown;
}
