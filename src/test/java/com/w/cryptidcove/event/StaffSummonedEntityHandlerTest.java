/*
 * Tests the server-side handling of staff summons through the Play harness, which runs text
 * commands in a live world and returns what they print. The static helpers are shared with other
 * tests by static import. holdStaff saves a bead and ability items onto an amethyst staff in the
 * player's main hand. summon uses that staff and returns the newest staff-summoned mob, and spawn
 * returns the last entity in the level. The tests cover HP budget accounting, fighting for the
 * owner, following, drop suppression on death, lifespan, per-slot buffs and damage scaling.
 */
package com.w.cryptidcove.event;

import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.Play;
import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.item.BindingBeadItem;
import com.w.cryptidcove.menu.StaffMenu;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class StaffSummonedEntityHandlerTest {
    /** Holds a staff whose slots the staff UI filled: a bead of the type, then the ability items. */
    static void holdStaff(Play play, String type, Item... abilities) {
        ServerPlayer p = play.player();
        SimpleContainer slots = new SimpleContainer(4);
        slots.setItem(0, BindingBeadItem.createBead(p.registryAccess(), type, type, 1, null, null, -1));
        // The bead takes slot 0 and abilities go to slot 1 onward, so at most three ability items
        // fit in the four-slot container.
        for (int i = 0; i < abilities.length; i++) slots.setItem(i + 1, new ItemStack(abilities[i]));
        ItemStack staff = new ItemStack(WCryptidcoveMod.AMETHYST_STAFF.get());
        // saveToStaff writes the container onto the staff stack before it goes in hand, the same
        // storage that StaffMenu.loadFromStaff reads back in StaffSummonTest.
        StaffMenu.saveToStaff(staff, slots, p.registryAccess());
        p.setItemInHand(InteractionHand.MAIN_HAND, staff);
    }

    static List<Entity> entities(Play play) {
        List<Entity> list = new ArrayList<>();
        // getAllEntities is only an Iterable, so it is copied into a list that tests can index;
        // spawn and the index-based "attack" commands rely on the order it gives.
        play.player().serverLevel().getAllEntities().forEach(list::add);
        return list;
    }

    /** Summons with the held staff and returns the new summon. */
    static Mob summon(Play play) {
        // Aiming at (4, 64, 4) places the summon there, and the use output must hold the success
        // message before the level is searched.
        assertTrue(play.run("look 4 64 4", "use").contains("召唤成功"));
        // reduce((a, b) -> b) keeps the last staff-summoned entity, so with several summons alive
        // the newest one comes back; orElseThrow fails the test when none exists.
        return (Mob) entities(play).stream().filter(StaffSummonedEntityHandler::isStaffSummoned).reduce((a, b) -> b).orElseThrow();
    }

    static Mob spawn(Play play, String args) {
        play.run("spawn " + args);
        List<Entity> all = entities(play);
        // Takes the newly spawned entity to be the last in the level's order; the cast fails if it
        // is not a Mob.
        return (Mob) all.get(all.size() - 1);
    }

    @Test
    void aSummonCountsFightsForItsOwnerFollowsAndLeavesNothing() {
        Play play = new Play();
        holdStaff(play, "minecraft:zombie", Items.FLINT);
        Mob zombie = summon(play);
        // After 45 ticks the player data shows 20 HP in use, the zombie's full health, and a
        // second use is refused at 20 / 20.0, so one zombie fills the whole budget.
        assertTrue(play.run("tick 45", "player").contains("StaffHpUsage:20.0d"));
        assertTrue(play.run("use").contains("召唤生命值已达上限！（当前已占用 20 / 20.0 HP"));

        Mob skeleton = spawn(play, "skeleton 6 64 -6");
        // 500 HP keeps the skeleton alive long enough for the summon to land its ability hits.
        skeleton.getAttribute(Attributes.MAX_HEALTH).setBaseValue(500);
        skeleton.setHealth(500);
        // The attack command takes an index into the level's entity list; the owner striking the
        // skeleton is what sets the summon on it.
        play.run("attack " + entities(play).indexOf(skeleton));
        // Ticks in steps of 10, at most 500 ticks, until bleed shows up, with flint as the
        // summon's only ability item.
        for (int i = 0; i < 50 && !skeleton.hasEffect(WCryptidcoveMod.BLEED_EFFECT); i++) play.run("tick 10");
        assertTrue(skeleton.hasEffect(WCryptidcoveMod.BLEED_EFFECT) && zombie.getTarget() == skeleton);
        // Dropping health to 3 lets the ongoing fight finish the skeleton, and within 40 ticks the
        // kill credits 5 summon XP.
        skeleton.setHealth(3);
        assertTrue(play.run("tick 40", "player").contains("StaffSummonXp:5"));

        // One tick after a 60-block teleport the summon must be within 3 blocks, so it is moved to
        // the owner rather than walking.
        play.run("tp 60 64 0", "tick 1");
        assertTrue(zombie.distanceTo(play.player()) < 3);

        // A head item with drop chance 1 would drop on a normal death; the asserts below check
        // that nothing drops, no orbs appear and the applied cost is refunded to 0.
        zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.SHIELD));
        zombie.setDropChance(EquipmentSlot.HEAD, 1);
        zombie.setHealth(1);
        play.run("attack " + entities(play).indexOf(zombie), "tick 5");
        assertFalse(zombie.isAlive());
        // The box comes from the dead zombie's last bounding box, grown 3 blocks on every side.
        AABB around = zombie.getBoundingBox().inflate(3);
        assertTrue(zombie.getItemBySlot(EquipmentSlot.HEAD).isEmpty() && play.player().serverLevel().getEntitiesOfClass(ItemEntity.class, around).isEmpty(), "no drops");
        assertTrue(play.player().serverLevel().getEntitiesOfClass(ExperienceOrb.class, around).isEmpty(), "no experience");
        assertTrue(zombie.getPersistentData().getBoolean("StaffCostRefunded"));
        assertEquals(0, zombie.getPersistentData().getInt("StaffAppliedCost"));
    }

    @Test
    void aWildGiantSpiderKilledByThePlayerDropsItsCoreASummonedOneNothing() {
        Play play = new Play();
        Mob wild = spawn(play, "wcryptidcovemod:giant_spider 2 64 2");
        wild.setHealth(1);
        // The wild spider at 1 HP dies to the player, who then stands on its spot to pick up the
        // core into hotbar slot 1.
        play.run("attack " + entities(play).indexOf(wild), "tp 2 64 2", "tick 20");
        assertTrue(play.run("player").contains("slot 1: 1 wcryptidcovemod:giant_spider_core"));

        holdStaff(play, "wcryptidcovemod:giant_spider");
        // XP and 400 ticks raise the summon budget before a giant spider is summoned.
        play.run("xp 2000", "tick 400");
        Mob summoned = summon(play);
        summoned.setHealth(1);
        play.run("attack " + entities(play).indexOf(summoned), "tick 5");
        // The same player kill on a staff summon leaves no item entity at all, core included.
        assertTrue(!summoned.isAlive() && play.player().serverLevel().getEntitiesOfClass(ItemEntity.class, summoned.getBoundingBox().inflate(3)).isEmpty());
    }

    @Test
    void aSummonIsGoneAtTheEndOfItsLifespan() {
        Play play = new Play();
        holdStaff(play, "minecraft:zombie");
        Mob zombie = summon(play);
        // Alive after 3599 ticks and removed on the 3600th, so under the current config the
        // lifespan is exactly 3600 ticks and removal still refunds the cost.
        play.run("tick 3599");
        assertTrue(zombie.isAlive());
        play.run("tick 1");
        assertTrue(zombie.isRemoved() && zombie.getPersistentData().getBoolean("StaffCostRefunded"));
    }

    @Test
    void aSummonedSlimeKeepsTheBuffsOfEverySlot() {
        Play play = new Play();
        play.run("xp 2000", "tick 400");
        holdStaff(play, "minecraft:slime", Items.SLIME_BALL, Items.SLIME_BALL);
        Mob slime = summon(play);
        // The expected max health is 4 × the configured slime multiplier × 1.1 for each slime ball
        // slot; with a multiplier of 2 that is 4 × 2 × 1.21 = 9.68.
        assertEquals(4 * Config.slimeHpMul() * 1.1 * 1.1, slime.getMaxHealth(), 1e-3);
    }

    @Test
    void summonDamageBuffsScaleAllButMeleeAndNoDamageCancels() {
        Play play = new Play();
        holdStaff(play, "minecraft:zombie");
        Mob zombie = summon(play);
        // The buffs are written straight into persistent data: multiplier 2 and flat add 1.
        zombie.getPersistentData().putFloat("StaffDamageMultiplier", 2);
        zombie.getPersistentData().putFloat("StaffDamageAdd", 1);
        Mob victim = spawn(play, "skeleton 9 64 9");
        victim.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        victim.setHealth(100);
        victim.hurt(zombie.damageSources().mobAttack(zombie), 3);
        // Melee is not scaled again: 3 damage takes 100 down to 97.
        assertEquals(97, victim.getHealth(), "melee already uses the buffed attack damage");
        // Waiting 20 ticks lets the victim's hurt invulnerability run out so the next hit counts
        // in full.
        play.run("tick 20");
        // An explosion caused by the summon is scaled: 3 × 2 + 1 = 7, taking 97 to 90.
        victim.hurt(zombie.damageSources().explosion(zombie, zombie), 3);
        assertEquals(90, victim.getHealth());
        zombie.getPersistentData().putBoolean("StaffNoDamage", true);
        play.run("tick 20");
        // With StaffNoDamage set, hurt returns false because the hit is cancelled.
        assertFalse(victim.hurt(zombie.damageSources().explosion(zombie, zombie), 3));
    }
}
