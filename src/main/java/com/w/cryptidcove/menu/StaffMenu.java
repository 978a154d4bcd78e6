/*
 * Shows four slots stored on an amethyst staff stack above the player inventory. On the server the
 * menu is built with the held stack, reads the slots from its custom data once and writes them
 * back in removed. The client copy gets an empty staff and container and is filled by the server's
 * slot sync. stillValid and InventorySlot both compare against that same stack object, so the menu
 * lives only as long as the staff stays in hand.
 */
package com.w.cryptidcove.menu;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.item.AmethystStaffItem;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * 法杖界面：4 个法杖槽（0 = 召唤物材料，1-3 = 能力材料）加玩家背包。
 * 槽位内容存放在法杖物品的 CUSTOM_DATA 中，界面关闭时写回。
 */
public class StaffMenu extends AbstractContainerMenu {

    public static final int STAFF_SLOTS = 4;
    /** 法杖 CUSTOM_DATA 中保存槽位的键 */
    public static final String TAG_STAFF_SLOTS = "StaffSlots";

    private final SimpleContainer staffSlots;
    /** 服务端打开时对应的法杖；客户端为空 */
    private final ItemStack staff;

    /** 客户端（MenuType）构造：空槽位，内容由服务端同步。 */
    public StaffMenu(int containerId, Inventory inv) {
        this(containerId, inv, ItemStack.EMPTY);
    }

    public StaffMenu(int containerId, Inventory inv, ItemStack staff) {
        super(WCryptidcoveMod.STAFF_MENU.get(), containerId);
        this.staff = staff;
        // The container is a loaded copy, so edits made while the menu is open reach the staff
        // only when saveToStaff runs on close.
        this.staffSlots = staff.isEmpty() ? new SimpleContainer(STAFF_SLOTS) : loadFromStaff(staff, inv.player.registryAccess());

        // 0 = 召唤物，1-3 = 能力材料；法杖本身不能放进自己的槽位
        addSlot(new StaffSlot(staffSlots, 0, 44, 35));
        // Slot 0 sits at x 44 and slots 1-3 at x 80, 98 and 116. The inventory follows as menu
        // slots 4-30 (inventory indices 9-35) and 31-39 (hotbar 0-8).
        for (int i = 1; i < STAFF_SLOTS; i++) {
            addSlot(new StaffSlot(staffSlots, i, 80 + (i - 1) * 18, 35));
        }
        // 玩家背包与快捷栏
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new InventorySlot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new InventorySlot(inv, col, 8 + col * 18, 142));
        }
    }

    /** 读取法杖上保存的 4 个槽位。 */
    public static SimpleContainer loadFromStaff(ItemStack staff, HolderLookup.Provider registries) {
        SimpleContainer container = new SimpleContainer(STAFF_SLOTS);
        CompoundTag tag = staff.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (tag.contains(TAG_STAFF_SLOTS)) {
            ContainerHelper.loadAllItems(tag.getCompound(TAG_STAFF_SLOTS), container.getItems(), registries);
        }
        return container;
    }

    /** 把槽位内容写回法杖。 */
    public static void saveToStaff(ItemStack staff, SimpleContainer container, HolderLookup.Provider registries) {
        CompoundTag slots = ContainerHelper.saveAllItems(new CompoundTag(), container.getItems(), registries);
        // CustomData.update replaces only the StaffSlots entry, so any other keys in the staff's
        // custom data are kept.
        CustomData.update(DataComponents.CUSTOM_DATA, staff, tag -> tag.put(TAG_STAFF_SLOTS, slots));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // 法杖槽 → 背包；背包 → 法杖槽
        if (index < STAFF_SLOTS) {
            // Moving out of the staff slots fills the inventory from its end. Moving in succeeds
            // only where StaffSlot accepts the item, and slot 0 accepts the same items as 1-3.
            if (!moveItemStackTo(stack, STAFF_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, STAFF_SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    /** 服务端：法杖仍在玩家任一手中（同一物品堆）才有效。 */
    @Override
    public boolean stillValid(Player player) {
        // Identity, not equality, is checked: replacing the staff with an equal copy, or moving it
        // out of both hands, closes the menu. Client menus, built with an empty staff, always stay
        // valid.
        return staff.isEmpty() || player.getMainHandItem() == staff || player.getOffhandItem() == staff;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Saving is skipped on the client and for menus that have no staff.
        if (!staff.isEmpty() && !player.level().isClientSide()) {
            saveToStaff(staff, staffSlots, player.registryAccess());
        }
    }

    /** 背包槽：打开中的法杖本身不能被拿走 */
    private class InventorySlot extends Slot {
        InventorySlot(Inventory inv, int index, int x, int y) {
            super(inv, index, x, y);
        }

        @Override
        public boolean mayPickup(Player player) {
            // The comparison is by object, so an identical but separate staff stack can still be
            // picked up.
            return getItem() != staff;
        }
    }

    private static class StaffSlot extends Slot {
        StaffSlot(SimpleContainer container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Any amethyst staff is refused, not only the one being edited, so staffs can't be
            // stored inside staffs.
            return !(stack.getItem() instanceof AmethystStaffItem);
        }
    }
}
