/*
 * Tests riding staff summons with the ride staff in the off hand: steering with movement keys,
 * rising and sinking on flying mounts, climbing, slime jumps and the drowned trident skill. It
 * also tests the steer math in StaffRiderInputPacket directly. Each summon call replaces the play
 * field with a fresh world, so later commands and top act on the latest one; steer makes a Play
 * only when none exists.
 */
package com.w.cryptidcove.network;

import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.Play;
import com.w.cryptidcove.item.BindingBeadItem;
import com.w.cryptidcove.menu.StaffMenu;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class RideTest {
    private Play play;

    /** A fresh world where the player summons MOB from a bead in the staff's slot 0, holding the ride staff in the off hand. */
    private Entity summon(String mob) {
        play = new Play();
        play.run("give wcryptidcovemod:amethyst_staff", "offhand wcryptidcovemod:ride_staff", "look 6 64 0.5");
        ServerLevel level = play.player().serverLevel();
        // A one-slot container holding only the bead is enough for the staff to find a summon in
        // slot 0.
        StaffMenu.saveToStaff(play.player().getMainHandItem(), new SimpleContainer(
                BindingBeadItem.createBead(level.registryAccess(), "minecraft:" + mob, mob, 1, null, null, -1)), level.registryAccess());
        assertTrue(play.run("use").contains("召唤成功"));
        // In a fresh world the only entity besides the player is the summon.
        for (Entity e : level.getAllEntities()) if (e != play.player()) return e;
        return null;
    }

    /** How high above the ground the mount gets within these ticks. */
    private double top(Entity mount, int ticks) {
        double top = 0;
        // Records height above y 64 after each tick and keeps the highest value.
        for (int i = 0; i < ticks; i++) { play.run("tick"); top = Math.max(top, mount.getY() - 64); }
        return top;
    }

    @Test
    void rideAndSteerOnesSummons() {
        Entity zombie = summon("zombie");
        // A random owner UUID makes the zombie someone else's summon, so mounting it is refused
        // and no vehicle shows up.
        zombie.getPersistentData().putUUID("StaffOwnerUUID", UUID.randomUUID());
        assertFalse(play.run("useon 1", "tick 5", "list").contains("vehicle="));
        zombie = summon("zombie");
        play.run("tp 0.5 64 -10");
        // "useon 1" targets entity #1, the new summon.
        assertTrue(play.run("useon 1", "tick 5", "list").contains("vehicle=#1"));
        play.run("look 20 65.6 -10", "hold W", "tick 20", "release W");
        // Facing +X for 20 ticks at 0.23 blocks per tick: 0.5 + 4.6 = 5.1, with z unchanged.
        assertEquals(0.5 + 20 * 0.23, zombie.getX(), 0.1);
        assertEquals(-10, zombie.getZ(), 0.1);
        assertTrue(play.run("key J").contains("当前技能：近战"));

        Entity bat = summon("bat");
        play.run("useon 1", "tick 5", "hold SPACE", "tick 10", "release SPACE");
        double high = bat.getY();
        assertTrue(high > 70);
        play.run("hold LEFT_CONTROL", "tick 5", "release LEFT_CONTROL");
        // Holding Ctrl for 5 ticks must sink the bat more than 3 blocks.
        assertTrue(bat.getY() < high - 3);
        double low = bat.getY();
        play.run("key C", "hold SPACE", "tick 10", "release SPACE", "press ESCAPE");
        // With the staff screen open, Space goes to the screen, so the bat must not rise.
        assertTrue(bat.getY() <= low, "Space typed into an open screen does not lift the mount");

        Entity spider = summon("spider");
        // Two stacked stone blocks stand in the path, and the spider must climb at least 2 blocks.
        play.run("useon 1", "tick 5", "setblock 3 64 0 stone", "setblock 3 65 0 stone", "look 10 65.6 0.5", "hold W");
        assertTrue(top(spider, 20) >= 2);

        Entity slime = summon("slime");
        play.run("useon 1", "tick 5", "look 20 64.5 0.5", "hold W");
        // Riding the slime forward peaks 5 blocks above the ground.
        assertEquals(5, top(slime, 15), 0.1);

        summon("drowned");
        play.run("useon 1", "tick 20", "spawn minecraft:skeleton 8.5 64 0.5", "look 8.5 65 0.5");
        assertTrue(play.run("key J").contains("三叉戟"));
        String hit = play.run("use", "tick 10", "list");
        // The trident entity appears and the skeleton is no longer at 20 HP.
        assertTrue(hit.contains("wcryptidcovemod:drowned_ride_trident") && !hit.matches("(?s).*skeleton \\([^)]*\\) hp 20.*"), hit);
    }

    @Test
    void aMountAddedToTheFlyCreaturesRisesOnSpaceAndSinksOnCtrl() {
        // The list is saved so it can be put back after the config command changes it.
        List<? extends String> fly = Config.ENTITY_CATEGORY.flyCreatures.get();
        Entity drowned = summon("drowned");
        play.run("config ride_entity_categories.flyCreatures minecraft:drowned", "useon 1", "tick 5", "hold SPACE", "tick 10", "release SPACE");
        double high = drowned.getY();
        play.run("hold LEFT_CONTROL", "tick 5", "release LEFT_CONTROL");
        // Restored before the assertion so a failure does not leave drowned in the list.
        Config.ENTITY_CATEGORY.flyCreatures.set(fly);
        assertTrue(high > 65 && drowned.getY() < high - 0.5, high + " then " + drowned.getY());
    }

    /** The mount's velocity when the rider faces +X with these keys. */
    private Vec3 steer(EntityType<?> type, double y, float fwd, float pitch, float jump, float upDown) {
        if (play == null) play = new Play();
        LivingEntity mount = (LivingEntity) type.create(play.player().serverLevel());
        mount.moveTo(0.5, y, 0.5);
        // Yaw -90 faces +X; strafe is 0, and the other arguments are forward, pitch, jump and
        // up/down as named.
        return StaffRiderInputPacket.steer(mount, new StaffRiderInputPacket(fwd, 0, -90, pitch, true, jump, upDown));
    }

    @Test
    void wingedCreaturesFlyWhereTheRiderLooks() {
        // Pitch -30 looks upward, giving the phantom 0.35 of vertical velocity.
        assertEquals(0.35, steer(EntityType.PHANTOM, 70, 1, -30, 0, 0).y, 1e-6);
    }

    @Test
    void aquaticCreaturesAreSlowOnLandUnlessFastOnLand() {
        // On land the guardian's x is 0.125, so dividing by 0.5 gives 0.25, while the drowned
        // keeps the full 0.23.
        assertEquals(0.25, steer(EntityType.GUARDIAN, 64, 1, 0, 0, 0).x / 0.5, 1e-6);
        assertEquals(0.23, steer(EntityType.DROWNED, 64, 1, 0, 0, 0).x, 1e-6);
    }

    @Test
    void highJumpersJumpEightBlocks() {
        // The breeze's jump matches jumpVelocity(8), the speed for an eight-block jump.
        assertEquals(StaffRiderInputPacket.jumpVelocity(8), steer(EntityType.BREEZE, 64, 0, 0, 1, 0).y);
    }
}
