/*
 * Trident projectile that carries a Channeling trident stack, strikes its target with lightning in
 * clear weather, cannot be picked up by players and removes itself after 120 ticks.
 * createWithChanneling builds the enchanted stack and passes it to the shooter constructor, which
 * sets the owner, start position, pickup stack and base damage.
 */
package com.w.cryptidcove.entity;

import com.w.cryptidcove.WCryptidcoveMod;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * 带引雷附魔的三叉戟投射物，命中生物时召唤闪电（需非雷雨、非客户端），存在 120 tick 后消失。
 */
public class DrownedRideTrident extends ThrownTrident {

    private static final int MAX_LIFE = 120;

    public DrownedRideTrident(EntityType<? extends ThrownTrident> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public DrownedRideTrident(Level pLevel, LivingEntity pShooter, ItemStack pStack) {
        super(WCryptidcoveMod.DROWNED_RIDE_TRIDENT.get(), pLevel);
        this.setOwner(pShooter);
        this.setPos(pShooter.getX(), pShooter.getEyeY() - 0.1, pShooter.getZ());
        // Starts 0.1 below the shooter's eye height; the stack is copied so later changes to the
        // caller's stack do not affect this projectile.
        this.setPickupItemStack(pStack.copy());
        this.setBaseDamage(8.0);
    }

    public static DrownedRideTrident createWithChanneling(Level level, LivingEntity shooter) {
        ItemStack stack = new ItemStack(Items.TRIDENT);
        // Channeling is looked up in the level's enchantment registry; getHolderOrThrow throws if
        // it is missing there.
        Holder<Enchantment> channeling = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(Enchantments.CHANNELING);
        stack.enchant(channeling, 1);
        return new DrownedRideTrident(level, shooter, stack);
    }

    /** 禁止玩家接触时拾起。 */
    @Override
    public void playerTouch(Player pPlayer) {
    }

    @Override
    protected void onHitEntity(EntityHitResult pResult) {
        // Runs on the server only, and only while it is not thundering; during a thunderstorm no
        // bolt is spawned here.
        if (!this.level().isClientSide() && !this.level().isThundering() && this.level() instanceof ServerLevel sl) {
            Entity target = pResult.getEntity();
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(sl);
            if (bolt != null) {
                // Placed at the middle of the target's bounding box, e.g. 0.9 above the feet of a
                // 1.8-high mob.
                bolt.moveTo(target.getX(), target.getY() + (double) target.getBbHeight() * 0.5, target.getZ());
                // Not visual-only, so the bolt deals its normal damage and effects.
                bolt.setVisualOnly(false);
                sl.addFreshEntity(bolt);
            }
        }
        // Super runs after the bolt, so the normal trident hit handling still applies.
        super.onHitEntity(pResult);
    }

    @Override
    public void tick() {
        super.tick();
        // tickCount first exceeds 120 on tick 121, about six seconds at 20 ticks per second;
        // removal is decided on the server only.
        if (!this.level().isClientSide() && this.tickCount > MAX_LIFE) {
            this.discard();
        }
    }
}
