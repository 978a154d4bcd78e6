/*
 * Keeps each player's summon level, summon XP and staff credit in step on the server, and pushes
 * the current state to the client through SyncSummonLevelPayload.sendTo. Every handler returns
 * early on the client. Positive vanilla XP gains are also fed to SummonLevel.addXp, and a level-up
 * is announced. A post-tick handler refills credit in whole-second steps and carries the
 * fractional remainder in persistent data. Clone copies level and XP onto the new player entity,
 * while login and respawn seed a starting level and pull credit down to the cap.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.item.AmethystStaffItem;
import com.w.cryptidcove.network.SyncSummonLevelPayload;
import com.w.cryptidcove.summon.SummonLevel;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 召唤等级相关的事件入口：
 *   - PlayerXpEvent.XpChange：玩家获得原版经验时同时计入召唤经验（{@link SummonLevel#addXp}）。
 *   - PlayerTickEvent.Post：按秒恢复额度。
 *   - Clone / Login / Respawn / DimensionChange：玩家状态变更时带过数据并推送 SyncPayload。
 */
@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public final class SummonLevelEventHandler {

    private SummonLevelEventHandler() {}

    // ===== 原版经验转化 =====

    @SubscribeEvent
    public static void onPlayerXpChange(PlayerXpEvent.XpChange event) {
        Player player = event.getEntity();
        if (player == null || player.level().isClientSide()) return;
        int amount = event.getAmount();
        if (amount <= 0) return;

        // The level is read before addXp so that onLevelUp can show the old value next to the new
        // one. Any positive return from addXp is treated as a level change.
        int before = SummonLevel.getLevel(player);
        int gained = SummonLevel.addXp(player, amount);
        if (player instanceof ServerPlayer sp) {
            if (gained > 0) {
                int now = SummonLevel.getLevel(sp);
                onLevelUp(sp, before, now);
            }
            // The client is synced after any positive XP gain, even without a level-up, so its XP
            // display keeps up.
            SyncSummonLevelPayload.sendTo(sp);
        }
    }

    private static void onLevelUp(ServerPlayer sp, int oldLevel, int newLevel) {
        int newMax = SummonLevel.getMaxCredit(newLevel);
        double regen = SummonLevel.getRegenPerSecond(newLevel);
        sp.displayClientMessage(Component.literal(
                "§d召唤等级提升！§f" + oldLevel + " → §b" + newLevel
                        + " §7(额度上限 " + newMax + "，恢复 " + formatRegen(regen) + "/秒)"), false);
        // Any Throwable from playing the sound is swallowed, so the chat message still stands and
        // the caller still goes on to sync.
        try {
            sp.level().playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.7f, 1.4f);
        } catch (Throwable ignored) {}
    }

    // ===== 恢复逻辑 =====

    /**
     * 每秒（20 tick）一次心跳。
     * 累加小数部分，避免低频率恢复量丢失。
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player == null || player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer sp)) return;

        long now = sp.level().getGameTime();
        CompoundTag pd = sp.getPersistentData();
        long last = pd.getLong("StaffCreditRegenLastTick");
        // A missing key reads as 0, so on the first tick the current time is stored and nothing is
        // counted. A stored time later than now, for example after the game clock goes back, is
        // also reset rather than producing a negative elapsed value.
        if (last <= 0 || last > now) {
            // 首次或时钟回退：直接拉到 now，跳过本次累计
            pd.putLong("StaffCreditRegenLastTick", now);
            return;
        }
        long elapsed = now - last;
        // Under 20 ticks nothing is written, so the stored tick stays put and the elapsed time
        // keeps growing.
        if (elapsed < 20L) return;

        long seconds = elapsed / 20L;
        // The stored tick moves forward by whole seconds only, so leftover ticks are kept. For
        // example, last=100 and now=145 give elapsed 45 and seconds 2, so 140 is stored and the 5
        // spare ticks count toward the next beat.
        pd.putLong("StaffCreditRegenLastTick", last + seconds * 20L);

        int level = SummonLevel.getLevel(sp);
        int max = SummonLevel.getMaxCredit(level);
        int cur = AmethystStaffItem.getPlayerCredit(sp);
        if (cur >= max) {
            // At or above the cap the fractional carry is cleared, so regen cannot build up while
            // full.
            pd.putDouble("StaffCreditRegenPartial", 0.0);
            SyncSummonLevelPayload.sendTo(sp);
            return;
        }
        double regen = SummonLevel.getRegenPerSecond(level) * seconds;
        // The fraction is carried across beats. At 0.4 per second, one-second beats give pools of
        // 0.4, 0.8 and then 1.2, which adds 1 credit and keeps 0.2.
        double pool = pd.getDouble("StaffCreditRegenPartial") + regen;
        int whole = (int) Math.floor(pool);
        pd.putDouble("StaffCreditRegenPartial", pool - whole);

        if (whole > 0) {
            // The gain is clipped to the room left. With cur 9, max 10 and whole 2, only 1 is
            // added and the extra whole unit is lost.
            int add = Math.min(whole, max - cur);
            if (add > 0) AmethystStaffItem.addPlayerCredit(sp, add);
        }
        // Sent every beat once a second has passed, even when nothing was added or credit is full.
        SyncSummonLevelPayload.sendTo(sp);
    }

    // ===== 玩家状态变更 =====

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only level and XP are carried over. If a key is absent on the old entity, the new entity
        // keeps its own value. The cast relies on the server-side entity being a ServerPlayer.
        if (event.getEntity().level().isClientSide()) return;
        Player old = event.getOriginal();
        Player neo = event.getEntity();
        CompoundTag oldPd = old.getPersistentData();
        CompoundTag neoPd = neo.getPersistentData();
        if (oldPd.contains("StaffSummonLevel")) {
            neoPd.putInt("StaffSummonLevel", oldPd.getInt("StaffSummonLevel"));
        }
        if (oldPd.contains("StaffSummonXp")) {
            neoPd.putInt("StaffSummonXp", oldPd.getInt("StaffSummonXp"));
        }
        SyncSummonLevelPayload.sendTo((ServerPlayer) neo);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            initIfAbsent(sp);
            SyncSummonLevelPayload.sendTo(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            initIfAbsent(sp);
            SyncSummonLevelPayload.sendTo(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // 跨维度时同步一次，保持 UI 最新
            SyncSummonLevelPayload.sendTo(sp);
        }
    }

    /**
     * A starting level from Config is applied with 0 XP only when no level key exists yet. Credit
     * above the cap is then pulled down by adding a negative amount: cur 15 with max 10 adds -5.
     */
    private static void initIfAbsent(ServerPlayer sp) {
        CompoundTag pd = sp.getPersistentData();
        if (!pd.contains("StaffSummonLevel")) {
            SummonLevel.set(sp, Config.SUMMON_LEVEL.initialLevel.getAsInt(), 0);
        }
        // 保证额度不超过上限
        int max = SummonLevel.getMaxCredit(sp);
        int cur = AmethystStaffItem.getPlayerCredit(sp);
        if (cur > max) {
            AmethystStaffItem.addPlayerCredit(sp, max - cur);
        }
    }

    // ===== 工具 =====

    public static String formatRegen(double v) {
        // Values within 1e-6 of a whole number print with no decimals, so 2.0000001 gives "2".
        // Other values get one decimal, with Locale.ROOT keeping a dot as the separator, so 1.5
        // gives "1.5".
        if (Math.abs(v - Math.rint(v)) < 1e-6) {
            return String.valueOf((int) Math.rint(v));
        }
        return String.format(Locale.ROOT, "%.1f", v);
    }
}
