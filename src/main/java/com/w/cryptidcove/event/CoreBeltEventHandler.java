/*
 * Keeps a player's staff credit consistent. The live value is held in the LUCK attribute's base
 * value, and stored copies are kept in persistent data ("StaffCredit") and the credit attachment,
 * each clamped to between 0 and the player's max credit. On login the credit is restored (the
 * attachment wins if it holds a value of 0 or more), the active cost sum is reset, a missing
 * summon level is set, a guide book is given once, and the belt is loaded. On logout the credit is
 * written back and the belt cache is saved and cleared; on clone the belt is copied. On ticks,
 * LUCK is corrected every 10 ticks, belt items are synced every 20, and mis-formatted guide books
 * are replaced every 60. Nearly every step catches all throwables, so one failure does not stop
 * the steps after it.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.item.AmethystStaffItem;
import com.w.cryptidcove.menu.CoreBeltMenu;
import com.w.cryptidcove.summon.SummonLevel;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public class CoreBeltEventHandler {

    /**
     * Persistent-data flag recording that this player already got the guide book.
     */
    private static final String TAG_RECEIVED_CRYPTID_COVE_BOOK = "wcryptidcovemod_received_guide_book";
    /**
     * Custom-data key whose presence marks a stack as this mod's crafted book.
     */
    private static final String TAG_CRAFTED_CRYPTOID_COVE_MARKER = "wcryptidcovemod:is_cryptid_cove_book";

    // On logout:
    //  1. Write the current LUCK base value (= credit), clamped to the player's max credit,
    //     to persistentData and the credit attachment.
    //  2. Save and clear the belt cache.
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        try {
            // LUCK base is rounded and then clamped. For example, 7.6 becomes 8, which is stored
            // as 5 when the max is 5, and a negative value is stored as 0. The attachment write
            // has its own try, so the persistent-data value survives if it fails.
            AttributeInstance luck = player.getAttribute(Attributes.LUCK); if (luck!=null) { int cur = (int)Math.round(luck.getBaseValue()); int clamped = Math.max(0, Math.min(AmethystStaffItem.getPlayerMaxCredit(player), cur)); player.getPersistentData().putInt("StaffCredit", clamped); try { player.setData(WCryptidcoveMod.STAFF_CREDIT_ATTACHMENT, clamped); } catch (Throwable ignored) {} }
        } catch (Throwable ignored) {}
        // The belt save has a separate try, so it still runs if saving the credit threw.
        try { CoreBeltMenu.forceSaveAndClearCache(player); } catch (Throwable ignored) {}
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player oldPlayer = event.getOriginal();
        Player newPlayer = event.getEntity();
        if (newPlayer.level().isClientSide()) return;
        if (oldPlayer == null) return;
        // Copies the belt state onto the new player entity made by respawn or a dimension change.
        try { CoreBeltMenu.forceCopy(oldPlayer, newPlayer); } catch (Throwable ignored) {}
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        try {
            // The summon level is set to the configured initial value only when its key is absent,
            // which in practice means the first login.
            CompoundTag pd = player.getPersistentData();
            // --- Summon level: 未設定なら初期値を設定 ---
            if (!pd.contains("StaffSummonLevel"))
                SummonLevel.set(player, Config.SUMMON_LEVEL.initialLevel.getAsInt(), 0);
            // --- 再接続時の額度上限再計算、およびLUCK属性の是正 ---
            int levelMax = AmethystStaffItem.getPlayerMaxCredit(player);
            // With no stored credit, the player starts at the full level maximum.
            int curFromPersist = pd.contains("StaffCredit") ? pd.getInt("StaffCredit") : levelMax;
            // attachment に有効な値があればそちらを優先
            try {
                int curFromAtt = player.getData(WCryptidcoveMod.STAFF_CREDIT_ATTACHMENT);
                // A negative attachment value is treated as unset, and the persistent value is
                // kept.
                if (curFromAtt >= 0) curFromPersist = curFromAtt;
            } catch (Throwable ignored) {}
            // A one-time step per player: the first time this runs, a value above the max is cut
            // down, and the flag is then saved so the step is skipped later.
            if (!pd.getBoolean("StaffCreditMigV4")) {
                if (curFromPersist > levelMax) curFromPersist = levelMax;
                pd.putBoolean("StaffCreditMigV4", true);
            }
            // Example: with levelMax 10, a stored 12 becomes 10 and a stored -3 becomes 0.
            int clamped = Math.max(0, Math.min(levelMax, curFromPersist));
            // 在線中SUM=0で統一
            pd.putInt("StaffActiveSumCost", 0);
            // LUCK属性を即座に現在額度に
            AttributeInstance luck = player.getAttribute(Attributes.LUCK); if (luck!=null) luck.setBaseValue(clamped);
            // 確定保存
            pd.putInt("StaffCredit", clamped);
            // StaffCreditAttachment も是正
            try { player.setData(WCryptidcoveMod.STAFF_CREDIT_ATTACHMENT, clamped); } catch (Throwable ignored) {}
        } catch (Throwable ignored) {}

        // --- Patchouli ガイドブック ---
        try {
            if (ModList.get().isLoaded("patchouli")) {
                CompoundTag pd = player.getPersistentData();
                // 既に正しい本を持っている場合は記録のみ
                if (hasCorrectPatchouliBook(player)) {
                    pd.putBoolean(TAG_RECEIVED_CRYPTID_COVE_BOOK, true);
                } else if (!pd.getBoolean(TAG_RECEIVED_CRYPTID_COVE_BOOK)) {
                    ItemStack book = getPatchouliBookIfAvailable();
                    if (!book.isEmpty()) {
                        // If the inventory is full, the book is dropped at the player instead.
                        if (!player.getInventory().add(book)) player.drop(book, false);
                        player.displayClientMessage(Component.literal("你获得了一本「神秘生物湾教程手册」！"), true);
                        // The flag is only set when a book was really produced, so an unavailable
                        // book is tried again on the next login.
                        pd.putBoolean(TAG_RECEIVED_CRYPTID_COVE_BOOK, true);
                    }
                }
            }
        } catch (Throwable ignored) {}

        // --- ベルト状態を attachment から読み込む ---
        try { CoreBeltMenu.loadFromAttachment(player); } catch (Throwable ignored) {}
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        // --- LUCK属性を persistentData の額度に是正（10tickに1回）---
        if (player.tickCount % 10 == 0) {
            try {
                AttributeInstance luck = player.getAttribute(Attributes.LUCK); if (luck!=null) {
                    int inAttr = (int)Math.round(luck.getBaseValue());
                    // Without a stored credit, the comparison is made against the player's max
                    // credit.
                    int inPd = player.getPersistentData().contains("StaffCredit") ? player.getPersistentData().getInt("StaffCredit") : AmethystStaffItem.getPlayerMaxCredit(player);
                    if (inAttr != inPd) {
                        // どこからLUCKが変更されても即座に是正
                        int clamped = Math.max(0, Math.min(AmethystStaffItem.getPlayerMaxCredit(player), inPd));
                        // The value written is the stored credit clamped to between 0 and the max,
                        // not the raw stored value.
                        luck.setBaseValue(clamped);
                    }
                }
            } catch (Throwable ignored) {}
        }

        // --- 統合ベルト：1秒ごとにアイテムを同期 ---
        if (player.tickCount % 20 == 0) {
            // The belt items are synced once per second (every 20 ticks).
            try { CoreBeltMenu.tickSyncBeltItems(player); } catch (Throwable ignored) {}
        }

        if (player.tickCount % 60 == 0) {
            // This return ends the whole tick handler, which is fine because the book replacement
            // is its last step.
            if (!hasAnyWrongFormatBook(player)) return;

            ItemStack correct = getPatchouliBookIfAvailable();
            if (correct.isEmpty()) return;

            // Inventory内を走査して不正形式の本を置換
            Inventory inv = player.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack slot = inv.getItem(i);
                // Each matching slot gets a fresh copy of the current book with the same count, so
                // a stack of two stays two.
                if (!isOurButWrongFormatBook(slot)) continue;
                ItemStack replacement = correct.copy();
                replacement.setCount(slot.getCount());
                inv.setItem(i, replacement);
            }
            // マウスカーソルで持っている本も置換
            try {
                // The stack held on the cursor in an open menu is not an inventory slot, so it is
                // checked on its own.
                ItemStack carried = player.containerMenu.getCarried();
                if (isOurButWrongFormatBook(carried)) {
                    ItemStack replacement = correct.copy();
                    replacement.setCount(carried.getCount());
                    player.containerMenu.setCarried(replacement);
                }
            } catch (Throwable ignored) {}
        }
    }

    /** 本モドの本と判別できる Patchouli ガイドブックか。 */
    private static boolean isOurButWrongFormatBook(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Only stacks of the patchouli guide_book item are considered at all.
        if (!"patchouli".equals(id.getNamespace()) || !"guide_book".equals(id.getPath())) return false;

        try {
            CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
            if (cd != null) {
                // 本モドのマーカー付きなら対象
                if (cd.contains(TAG_CRAFTED_CRYPTOID_COVE_MARKER)) return true;
                // patchouli:book が本モドの本を指す場合も対象
                CompoundTag root = cd.copyTag();
                String book = root.getString("patchouli:book");
                // A stack matches by any one of three signs: the marker key, this book id under
                // "patchouli:book", or a custom name containing one of the listed strings.
                if ("wcryptidcovemod:cryptid_cove".equals(book)) return true;
            }
            // カスタム名に "神秘生物湾" / "Cryptid Cove" / 翻訳キーを含む場合も対象
            Component cn = stack.get(DataComponents.CUSTOM_NAME);
            if (cn == null) return false;
            String s = cn.getString();
            if (s == null || s.isEmpty()) return false;
            return s.contains("神秘生物湾") || s.contains("Cryptid Cove") || s.contains("wcryptidcovemod.cryptid_cove_book");
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * 正しい本をインベントリまたはカーソルに持っているか。<br/>
     * Item と component で同一判定する。
     */
    private static boolean hasCorrectPatchouliBook(Player player) {
        if (player == null) return false;
        ItemStack correctBook = getPatchouliBookIfAvailable();
        // With no book available, the result is false, and the login code then gives nothing,
        // since its book is empty too.
        if (correctBook.isEmpty()) return false;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack slot = inv.getItem(i);
            if (slot == null || slot.isEmpty()) continue;
            if (isSameItemSameComponentsSafe(slot, correctBook)) return true;
        }
        // マウスカーソルで持っている本もチェック
        try {
            ItemStack carried = player.containerMenu.getCarried();
            if (carried == null || carried.isEmpty()) return false;
            return isSameItemSameComponentsSafe(carried, correctBook);
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * Item と Components が一致するか（個数は比較しない）。
     * Components の比較に失敗した場合は Item のみで判定する。
     */
    private static boolean isSameItemSameComponentsSafe(ItemStack a, ItemStack b) {
        // Two nulls count as equal; null and non-null do not.
        if (a == null || b == null) return a == b;
        // Empty stacks are equal only to other empty stacks.
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        // Item種別一致が前提
        if (a.getItem() != b.getItem()) return false;
        try {
            // Dataコンポーネントの一致を比較
            return java.util.Objects.equals(a.getComponents(), b.getComponents());
        } catch (Throwable ignored) {
            // 比較に失敗した場合は同一Item一致で判定
            return a.getItem() == b.getItem();
        }
    }

    /** インベントリ・カーソルに本モドの本と判別できるものがあるか。 */
    private static boolean hasAnyWrongFormatBook(Player player) {
        if (player == null) return false;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (isOurButWrongFormatBook(inv.getItem(i))) return true;
        }
        try {
            if (isOurButWrongFormatBook(player.containerMenu.getCarried())) return true;
        } catch (Throwable ignored) {}
        return false;
    }

    private static ItemStack getPatchouliBookIfAvailable() {
        // Delegates to the mod class, which returns an empty stack when no book can be made.
        return WCryptidcoveMod.getPatchouliBookIfAvailable();
    }
}
