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
    }
}
