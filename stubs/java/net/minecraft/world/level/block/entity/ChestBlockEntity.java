// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A chest's 27 slots. */
public class ChestBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items = new SimpleContainer(27);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }

    @Override public int getContainerSize() { return items.getContainerSize(); }

    @Override public boolean isEmpty() { return items.isEmpty(); }

    /**
     * Reads the slot directly; the game's chest first fills a pending loot table before returning
     * an item.
     */
    @Override public ItemStack getItem(int slot) { return items.getItem(slot); }

    @Override public ItemStack removeItem(int slot, int count) { return items.removeItem(slot, count); }

    @Override public ItemStack removeItemNoUpdate(int slot) { return items.removeItemNoUpdate(slot); }

    @Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }

    @Override public void setChanged() { super.setChanged(); }

    @Override public void clearContent() { items.clearContent(); }
}
