/*
 * Keeps each player's six core slots in a per-player container cache and shows them above the
 * player inventory. loadFromAttachment builds a container from persistent data the first time and
 * returns that same object afterwards, so menus, the periodic sync and logout all work on one
 * container. save is the only path back into persistent data. forceCopy carries the contents over
 * to a cloned player and saves at once, and forceSaveAndClearCache ends a session.
 */
package com.w.cryptidcove.menu;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.core.CoreMaterialRegistry;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * 核心腰带界面：6 个核心槽加玩家背包。
 * 腰带内容按玩家保存（玩家 persistentData 的 {@link #TAG_BELT_ITEMS}），并按玩家对象缓存，
 * 界面关闭、每秒同步、登出时写回。
 */
public class CoreBeltMenu extends AbstractContainerMenu {

    public static final int CORE_SLOTS = 6;
    public static final String TAG_BELT_ITEMS = "CoreBeltItems";

    /** 玩家 → 腰带容器缓存（按对象区分；玩家对象被回收后自动移除） */
    private static final Map<Player, SimpleContainer> CACHE = new WeakHashMap<>();

    private final SimpleContainer cores;

    /** 客户端（MenuType）构造：空槽位，内容由服务端同步。 */
    public CoreBeltMenu(int containerId, Inventory inv) {
        this(containerId, inv, new SimpleContainer(CORE_SLOTS));
    }

    /**
     * Slots 0-5 are cores, 6-32 are the inventory rows (inventory indices 9-35) and 33-41 the
     * hotbar (0-8); quickMoveStack relies on the cores coming first. Core slots start at x 35 and
     * step by 18, so slot 5 sits at x 125.
     */
    public CoreBeltMenu(int containerId, Inventory inv, SimpleContainer cores) {
        super(WCryptidcoveMod.CORE_BELT_MENU.get(), containerId);
        this.cores = cores;
        for (int i = 0; i < CORE_SLOTS; i++) {
            addSlot(new CoreSlot(cores, i, 35 + i * 18, 35));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inv, col, 8 + col * 18, 142));
        }
    }

    // ===== 按玩家保存的腰带内容 =====

    /** 玩家的腰带容器（槽 0-5 为核心），首次读取时从 persistentData 载入并缓存。 */
    public static SimpleContainer loadFromAttachment(Player player) {
        // Persistent data is read only when the cache is first filled. Changes made directly to
        // the tag afterwards are not reread while the player object stays cached, and the
        // container counts until it is saved.
        return CACHE.computeIfAbsent(player, p -> {
            SimpleContainer container = new SimpleContainer(CORE_SLOTS);
            CompoundTag pd = p.getPersistentData();
            if (pd.contains(TAG_BELT_ITEMS)) {
                ContainerHelper.loadAllItems(pd.getCompound(TAG_BELT_ITEMS), container.getItems(), p.registryAccess());
            }
            return container;
        });
    }

    private static void save(Player player, SimpleContainer container) {
        player.getPersistentData().put(TAG_BELT_ITEMS,
                ContainerHelper.saveAllItems(new CompoundTag(), container.getItems(), player.registryAccess()));
    }

    /** 登出：写回并清除缓存。 */
    public static void forceSaveAndClearCache(Player player) {
        SimpleContainer container = CACHE.remove(player);
        if (container != null) save(player, container);
    }

    /** 克隆（死亡/换维度）：把旧玩家的腰带内容复制给新玩家。 */
    public static void forceCopy(Player oldPlayer, Player newPlayer) {
        // Loading through the cache picks up unsaved changes on the old player. Each stack is
        // copied so the two players share none, and the old entry is dropped so it is not saved
        // again.
        SimpleContainer old = loadFromAttachment(oldPlayer);
        SimpleContainer copy = new SimpleContainer(CORE_SLOTS);
        for (int i = 0; i < CORE_SLOTS; i++) copy.setItem(i, old.getItem(i).copy());
        CACHE.remove(oldPlayer);
        CACHE.put(newPlayer, copy);
        save(newPlayer, copy);
    }

    /** 每秒一次：把缓存中的腰带内容写回玩家数据。 */
    public static void tickSyncBeltItems(Player player) {
        // Players who never opened the belt have no cache entry and are not written.
        SimpleContainer container = CACHE.get(player);
        if (container != null) save(player, container);
    }

    // ===== 界面 =====

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // 核心槽 → 背包；背包 → 核心槽（仅核心物品，每槽 1 个）
        if (index < CORE_SLOTS) {
            // Moving out of the cores fills the inventory from its end, hotbar first. Moving in
            // succeeds only where CoreSlot accepts the item.
            if (!moveItemStackTo(stack, CORE_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, CORE_SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // 只有服务端、使用该玩家缓存容器的菜单才写回（客户端菜单的空容器不写）
        if (!player.level().isClientSide() && CACHE.get(player) == cores) save(player, cores);
    }

    private static class CoreSlot extends Slot {
        CoreSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return CoreMaterialRegistry.isCoreItem(stack);
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    }
}
