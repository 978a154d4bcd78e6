// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public List<ItemStack> getItems() {
        List<ItemStack> out = new ArrayList<>();
        for (Slot s : slots) out.add(s.getItem());
        return out;
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack == null ? ItemStack.EMPTY : stack; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * Does nothing here; in the game this call sends changed slots, the carried stack and data
     * values to the client and to listeners.
     */
    public void broadcastChanges() {}

    /** On close the carried stack goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            if (!player.getInventory().add(carried)) player.drop(carried, false);
            carried = ItemStack.EMPTY;
        }
    }

    /** Left/right click on a slot (PICKUP) and shift-click (QUICK_MOVE); slot -999 drops the carried stack. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            // A shift-click calls quickMoveStack once here; the game keeps calling it while it
            // returns a non-empty stack of the same item that is still in the slot.
            if (slotId >= 0 && slotId < slots.size() && slots.get(slotId).mayPickup(player)) quickMoveStack(player, slotId);
            return;
        }
        // SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL clicks are ignored here, though the game
        // acts on each of them.
        if (type != ClickType.PICKUP) return;
        if (slotId == -999) {
            if (!carried.isEmpty()) { player.drop(button == 0 ? carried : carried.split(1), true); if (button == 0) carried = ItemStack.EMPTY; }
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack here = slot.getItem();
        if (carried.isEmpty()) {
            if (here.isEmpty() || !slot.mayPickup(player)) return;
            int n = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
            carried = slot.remove(n);
            slot.onTake(player, carried);
        } else if (slot.mayPlace(carried)) {
            if (here.isEmpty() || ItemStack.isSameItemSameComponents(here, carried)) {
                int n = button == 0 ? carried.getCount() : 1;
                ItemStack part = carried.split(n);
                ItemStack rest = slot.safeInsert(part);
                if (!rest.isEmpty()) { rest.grow(carried.getCount()); carried = rest; }
            } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                slot.set(carried);
                carried = here;
            }
        }
    }

    /** Moves the stack into slots [start, end), first onto equal stacks, then into empty ones. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.getItem();
                boolean fits = pass == 0 ? !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack) : here.isEmpty();
                if (!fits || !slot.mayPlace(stack)) continue;
                int before = stack.getCount();
                slot.safeInsert(stack);
                if (stack.getCount() != before) moved = true;
            }
        }
        return moved;
    }
}
