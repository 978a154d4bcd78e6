/*
 * Tests the wood command wand and the PVP switch. It covers selecting and moving single summons,
 * range mode, marking an attack target, switching modes with V, the permission check for flipping
 * PVP, the configured PVP default that persists through respawn, and the attack-mark cooldown.
 * Config values are global, so each test sets them back right after the step that needs them.
 */
package com.w.cryptidcove.item;

import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.Play;
import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.menu.StaffMenu;
import com.w.cryptidcove.network.TogglePvpModePacket;
import java.util.List;
import java.util.stream.StreamSupport;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import org.junit.jupiter.api.Test;

class CommandWandTest {
    @Test
    void pvpSwitchWandMovesSummonsAndMarksATarget() {
        Play play = new Play();
        // X pressed twice, a tick apart, turns global PVP on and then off.
        String pvp = play.run("give wcryptidcovemod:amethyst_staff", "key X", "tick", "key X");
        assertTrue(pvp.contains("开启了全局 PVP") && pvp.contains("关闭了全局 PVP"), pvp);
        // a zombie bead (cost 1) in the staff's summon slot, then two summons
        ItemStack bead = new ItemStack(WCryptidcoveMod.BINDING_BEAD.get());
        // The bead is built by hand: a binding tag naming the zombie with cost 1, stored as the
        // bead's custom data.
        CompoundTag zombie = new CompoundTag();
        zombie.putString("entity", "minecraft:zombie");
        zombie.putInt("cost", 1);
        CompoundTag root = new CompoundTag();
        root.put(BindingBeadItem.TAG_BINDING, zombie);
        bead.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
        SimpleContainer slots = new SimpleContainer(4);
        slots.setItem(0, bead);
        StaffMenu.saveToStaff(play.player().getMainHandItem(), slots, play.player().registryAccess());
        // Two uses 20 ticks apart, aimed near (6, 64, 0.5), make the two summons; the wand is
        // given afterwards.
        play.run("xp 2000", "look 6 64 0.5", "use", "tick 20", "use", "give wcryptidcovemod:wood_wand");
        List<Zombie> summons = summons(play);
        assertEquals(2, summons.size());

        // Single mode: select summon 0 and send it to a block, then repeat at once, which brings
        // the move-cooldown message.
        String one = play.run(lookAt(summons.get(0)), "use", "look 1 63 -3", "use", lookAt(summons.get(0)), "use", "look 1 63 -3", "use");
        assertTrue(one.contains("已选中 1 个召唤物") && one.contains("1 个召唤物前往") && one.contains("移动冷却中"), one);
        // A radius of 16 lets a range selection around summon 1 reach both summons; the radius is
        // set to 3 right after.
        Config.CMD_WAND.rangeRadius.set(16);
        // Sixty ticks let the move cooldown lapse, and V switches the wand to range mode.
        String range = play.run("tick 60", "key V", lookAt(summons.get(1)), "use", "look -6 63 6", "use");
        Config.CMD_WAND.rangeRadius.set(3);
        assertTrue(range.contains("模式：范围控制") && range.contains("2 个召唤物前往"), range);
        List<String> at = summons.stream().map(e -> e.position().toString()).toList();
        play.run("tick 60");
        // Sixty ticks later the positions differ, so the move order was carried out.
        assertNotEquals(at, summons.stream().map(e -> e.position().toString()).toList());

        // The skeleton is entity #3, after the player and the two summons.
        String mark = play.run("spawn minecraft:skeleton 0.5 64 -8", "look 0.5 65 -8", "use", "tick 6", "list");
        assertTrue(mark.contains("已标记攻击目标") && mark.contains("wcryptidcovemod:mark x1") && mark.contains("(MarkParticle)"), mark);
        // Splitting on "target=#3" gives one piece more than the number of matches, so two matches
        // show both summons targeting the skeleton.
        assertEquals(2, mark.split("target=#3").length - 1, mark);
    }

    @Test
    void onlyTheHostOrAnOperatorMayFlipPvp() {
        Play play = new Play();
        ServerPlayer other = new ServerPlayer(play.console.server, play.player().serverLevel(), "Alex");
        // The Play player counts as host; Alex may toggle only after getting permission level 2.
        assertTrue(TogglePvpModePacket.mayToggle(play.player()));
        assertFalse(TogglePvpModePacket.mayToggle(other));
        other.setPermissionLevel(2);
        assertTrue(TogglePvpModePacket.mayToggle(other));
    }

    @Test
    void pvpStartsAtTheConfiguredValueAndARespawnedPlayerSeesIt() {
        // The default is read when a world is created, so setting it true only around new Play()
        // starts this world with PVP on and leaves later worlds with false.
        Config.PVP.defaultGlobalPvpEnabled.set(true);
        Play play = new Play();
        Config.PVP.defaultGlobalPvpEnabled.set(false);
        assertTrue(AmethystStaffItem.isGlobalPvpEnabled(play.player().level()));
        assertTrue(play.player().getPersistentData().getBoolean("StaffGlobalPvpEnabled"));
        // 100 generic damage kills the player; after a tick the respawned player still carries the
        // PVP flag.
        play.player().hurt(play.player().damageSources().generic(), 100);
        play.run("tick");
        assertTrue(play.player().getPersistentData().getBoolean("StaffGlobalPvpEnabled"));
        // A new world created while the default is false starts with PVP off.
        assertFalse(AmethystStaffItem.isGlobalPvpEnabled(new Play().player().level()));
    }

    @Test
    void vSwitchesSingleAndRangeModeAndDropsTheSelection() {
        Play play = new Play();
        ItemStack wand = new ItemStack(WCryptidcoveMod.WOOD_WAND.get());
        CompoundTag tag = new CompoundTag();
        // The wand starts mid-selection, waiting for a block; the toggle below must reset that
        // step to idle as it switches to range mode.
        tag.putInt(AmethystStaffItem.TAG_CMD_WAND_STEP, AmethystStaffItem.CMD_WAND_STEP_SELECTED_WAIT_BLOCK);
        wand.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        CommandWandItem.toggleMode(wand, play.player());
        assertEquals(AmethystStaffItem.CMD_WAND_MODE_RANGE, CommandWandItem.getMode(wand));
        assertEquals(AmethystStaffItem.CMD_WAND_STEP_IDLE, CommandWandItem.getWandTag(wand).getInt(AmethystStaffItem.TAG_CMD_WAND_STEP));
        CommandWandItem.toggleMode(wand, play.player());
        assertEquals(AmethystStaffItem.CMD_WAND_MODE_SINGLE, CommandWandItem.getMode(wand));
    }

    @Test
    void anAttackMarkStartsTheConfiguredCooldown() {
        Play play = new Play();
        Config.CMD_WAND.attackMarkCooldownTicks.set(40);
        // With a 40-tick cooldown the use at tick 39 does nothing, and one more tick lets the next
        // use succeed.
        String s = play.run("give wcryptidcovemod:wood_wand", "spawn minecraft:skeleton 0.5 64 8", "look 0.5 65 8", "use", "tick 39", "use", "tick", "use");
        Config.CMD_WAND.attackMarkCooldownTicks.set(0);
        assertTrue(s.matches("(?s).*use: SUCCESS.*nothing happens.*use: SUCCESS.*"), s);
    }

    /**
     * Aims one block above the entity's feet.
     */
    private static String lookAt(Entity e) { return "look " + e.getX() + " " + (e.getY() + 1) + " " + e.getZ(); }

    private static List<Zombie> summons(Play play) {
        // Keeps only zombies tagged as staff summons, in the level's entity order.
        return StreamSupport.stream(play.player().serverLevel().getAllEntities().spliterator(), false)
                .filter(e -> e instanceof Zombie && e.getPersistentData().getBoolean("IsStaffSummoned")).map(e -> (Zombie) e).toList();
    }
}
