// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/** 36 slots (0-8 the hotbar), then 4 armour slots (feet to head, 36-39) and the offhand (40). */
public class Inventory implements net.minecraft.world.Container {
    public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public static boolean isHotbarSlot(int i) { return i >= 0 && i < 9; }
    public static int getSelectionSize() { return 9; }
    public net.minecraft.network.chat.Component getDisplayName() { return net.minecraft.network.chat.Component.translatable("container.inventory"); }
    public ItemStack getSelected() { return items.get(selected); }

    private List<ItemStack> listOf(int i) { return i < 36 ? items : i < 40 ? armor : offhand; }
    private int indexOf(int i) { return i < 36 ? i : i < 40 ? i - 36 : 0; }

    public int getContainerSize() { return 41; }
    public boolean isEmpty() {
        for (int i = 0; i < 41; i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }
    public ItemStack getItem(int i) { return i < 0 || i > 40 ? ItemStack.EMPTY : listOf(i).get(indexOf(i)); }
    public void setItem(int i, ItemStack s) { if (i >= 0 && i <= 40) listOf(i).set(indexOf(i), s == null ? ItemStack.EMPTY : s); }
    public ItemStack removeItem(int i, int count) {
        ItemStack s = getItem(i);
        if (s.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = s.copy();
        int n = Math.min(count, s.getCount());
        taken.setCount(n);
        s.setCount(s.getCount() - n);
        if (s.isEmpty()) setItem(i, ItemStack.EMPTY);
        return taken;
    }
    public ItemStack removeItemNoUpdate(int i) { ItemStack s = getItem(i); setItem(i, ItemStack.EMPTY); return s; }
    public void clearContent() { Collections.fill(items, ItemStack.EMPTY); Collections.fill(armor, ItemStack.EMPTY); Collections.fill(offhand, ItemStack.EMPTY); }
    /**
     * Only checks that it is the owning player; the game checks that the player is within reach of
     * the owner.
     */
    public boolean stillValid(Player p) { return p == player; }

    public int getFreeSlot() {
        for (int i = 0; i < 36; i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    /** Merges the stack into matching main-inventory stacks, then empty slots (selected first); the stack shrinks by what went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // The merge pass in this stub skips the offhand, and the fill pass below tries the
        // selected slot first; the game also merges into the offhand and fills the first empty
        // main slot.
        for (int i = -1; i < 36 && !stack.isEmpty(); i++) {
            ItemStack s = items.get(i < 0 ? selected : i);
            if (s.isEmpty() || !ItemStack.isSameItemSameComponents(s, stack)) continue;
            int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
            if (n <= 0) continue;
            s.setCount(s.getCount() + n);
            stack.setCount(stack.getCount() - n);
        }
        while (!stack.isEmpty()) {
            int free = items.get(selected).isEmpty() ? selected : getFreeSlot();
            if (free < 0) return false;
            int n = Math.min(stack.getCount(), stack.getMaxStackSize());
            ItemStack put = stack.copy();
            put.setCount(n);
            items.set(free, put);
            stack.setCount(stack.getCount() - n);
        }
        return true;
    }

    /** Each stack with its slot (0-35, armour 100-103, offhand 150), as the game saves it. */
    public ListTag save(ListTag list) {
        for (int i = 0; i < 41; i++) {
            if (getItem(i).isEmpty()) continue;
            CompoundTag tag = (CompoundTag) getItem(i).save(player.registryAccess());
            tag.putByte("Slot", (byte) (i < 36 ? i : i < 40 ? i + 64 : 150));
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (int n = 0; n < list.size(); n++) {
            int slot = list.getCompound(n).getByte("Slot") & 255;
            setItem(slot < 36 ? slot : slot < 104 ? slot - 64 : 40, ItemStack.parseOptional(player.registryAccess(), list.getCompound(n)));
        }
    }

    public boolean contains(ItemStack stack) {
        for (int i = 0; i < 41; i++) if (!getItem(i).isEmpty() && ItemStack.isSameItemSameComponents(getItem(i), stack)) return true;
        return false;
    }
}
