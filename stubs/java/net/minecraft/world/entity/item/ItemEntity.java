// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

/** A stack lying in the world; a touching player picks it up once the pickup delay is over (ItemEntityPickupEvent.Post). */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay, age;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack s) { item = s; }
    public int getAge() { return age; }
    public void setPickUpDelay(int t) { pickupDelay = t; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setNoPickUpDelay() { pickupDelay = 0; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // Age always counts up here; the game stops at -32768, so such items never despawn.
        if (++age >= lifespan || item.isEmpty()) discard();
    }

    @Override
    public void playerTouch(Player player) {
        // Unlike NeoForge, no ItemEntityPickupEvent.Pre is posted and no target player is checked
        // first.
        if (level().isClientSide() || pickupDelay > 0 || item.isEmpty()) return;
        ItemStack before = item.copy();
        int count = item.getCount();
        player.getInventory().add(item);
        if (item.getCount() == count) return;
        NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(player, this, before));
        if (item.isEmpty()) discard();
    }
}
