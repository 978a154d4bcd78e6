// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** An arrow-like projectile: base damage, the item picked back up, and whether it has already hit. */
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    private double baseDamage = 2.0;
    protected ItemStack pickupItemStack = ItemStack.EMPTY;
    public Pickup pickup = Pickup.DISALLOWED;
    protected boolean dealtDamage;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level, ItemStack pickup) {
        this(type, level);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
        setOwner(shooter);
        pickupItemStack = pickup.copy();
        if (shooter instanceof Player) this.pickup = Pickup.ALLOWED;
    }

    public void setBaseDamage(double d) { baseDamage = d; }
    public double getBaseDamage() { return baseDamage; }
    public void setPickupItemStack(ItemStack s) { pickupItemStack = s; }
    public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }
    protected ItemStack getPickupItem() { return pickupItemStack.copy(); }

    /** Damage is the base damage times the speed, rounded up; the arrow is then gone. */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        // No critical bonus or piercing, and the arrow is discarded even if the hurt call fails,
        // where the game bounces it off.
        float dmg = (float) Math.ceil(getDeltaMovement().length() * baseDamage);
        Entity owner = getOwner();
        target.hurt(damageSources().arrow(this, owner != null ? owner : this), dmg);
        discard();
    }

    @Override
    public void tick() {
        super.tick();
        if (onGround()) setDeltaMovement(Vec3.ZERO);
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide() || !(onGround() || dealtDamage) || pickup == Pickup.DISALLOWED) return;
        if (pickup == Pickup.CREATIVE_ONLY && !player.isCreative()) return;
        // A creative player removes the arrow without getting the item; the game still adds the
        // item to a creative player's inventory when pickup is allowed.
        if (player.isCreative() || player.getInventory().add(getPickupItem())) discard();
    }
}
