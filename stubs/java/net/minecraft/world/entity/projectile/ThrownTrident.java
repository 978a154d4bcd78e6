// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** A thrown trident (type EntityType.TRIDENT when made from a shooter): it deals 8 damage to the first entity hit, then drops. */
public class ThrownTrident extends AbstractArrow {
    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
        pickupItemStack = new ItemStack(Items.TRIDENT);
    }

    public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
        super(EntityType.TRIDENT, shooter, level, stack);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (dealtDamage) return;
        Entity target = result.getEntity();
        Entity owner = getOwner();
        dealtDamage = true;
        target.hurt(damageSources().trident(this, owner != null ? owner : this), 8.0F);
        setDeltaMovement(new Vec3(0, -0.1, 0));
    }

    @Override protected boolean canHitEntity(net.minecraft.world.entity.Entity e) { return !dealtDamage && super.canHitEntity(e); }
}
