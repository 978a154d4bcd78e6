/*
 * Checks whom a staff summon may attack and how some summon types act. isTargetAllowed(target,
 * owner) is tried on the owner, their own summon, a wild skeleton, a villager, another player and
 * that player's summon. It is tried first under the default rules, then with a whitelist, a
 * blacklist and global PVP on. Other tests drive wood-wand marks, retargeting to whatever the
 * owner hits, and the slime, magma cube and elder guardian skills through the Play harness, using
 * the helpers from StaffSummonedEntityHandlerTest.
 */
package com.w.cryptidcove.event;

import static com.w.cryptidcove.event.StaffSummonedEntityHandlerTest.*;
import static com.w.cryptidcove.item.AmethystStaffItem.isTargetAllowed;
import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.Play;
import com.w.cryptidcove.item.AmethystStaffItem;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;

class SummonSkillHandlerTest {
    @Test
    void summonsSpareTheOwnerTheirSummonsTheWhitelistAndOthersWhilePvpIsOff() {
        Play play = new Play();
        ServerPlayer owner = play.player();
        ServerLevel level = owner.serverLevel();
        // A second player built directly for the checks; only its identity and type matter to
        // isTargetAllowed.
        ServerPlayer other = new ServerPlayer(play.console.server, level, "Alex");
        LivingEntity wild = EntityType.SKELETON.create(level), villager = EntityType.VILLAGER.create(level), theirs = EntityType.ZOMBIE.create(level);
        // These two tags make the zombie count as the other player's summon.
        theirs.getPersistentData().putBoolean("IsStaffSummoned", true);
        theirs.getPersistentData().putUUID("StaffOwnerUUID", other.getUUID());
        holdStaff(play, "minecraft:zombie");
        Mob mine = summon(play);
        assertFalse(isTargetAllowed(owner, owner));
        assertFalse(isTargetAllowed(mine, owner));
        assertTrue(isTargetAllowed(wild, owner));
        // Under the defaults a villager is refused while the wild skeleton is allowed.
        assertFalse(isTargetAllowed(villager, owner));
        assertFalse(isTargetAllowed(other, owner));
        assertFalse(isTargetAllowed(theirs, owner));

        // The owner is set as target by hand; one tick later the handler has cleared it.
        mine.setTarget(owner);
        play.run("tick 1");
        assertNull(mine.getTarget(), "a summon drops its owner as a target");

        // Config values are global, so the whitelist is saved first, and the finally block puts
        // back the whitelist, an empty blacklist and PVP off even when an assertion fails.
        var white = Config.TARGET.targetWhitelist.get();
        Config.TARGET.targetWhitelist.set(List.of("minecraft:skeleton"));
        Config.TARGET.targetBlacklist.set(List.of("minecraft:villager"));
        AmethystStaffItem.setGlobalPvpEnabled(level, true);
        try {
            // With the skeleton on the whitelist it is refused, while the blacklisted villager,
            // the other player and their summon all become allowed with PVP on.
            assertFalse(isTargetAllowed(wild, owner));
            assertTrue(isTargetAllowed(villager, owner));
            assertTrue(isTargetAllowed(other, owner));
            assertTrue(isTargetAllowed(theirs, owner));
        } finally {
            Config.TARGET.targetWhitelist.set(white);
            Config.TARGET.targetBlacklist.set(List.of());
            AmethystStaffItem.setGlobalPvpEnabled(level, false);
        }
    }

    @Test
    void withPvpTurnedOffSummonsSpareAMarkedPlayerAndTakeUpTheMobTheOwnerFights() {
        Play play = new Play();
        ServerPlayer owner = play.player();
        holdStaff(play, "minecraft:zombie");
        Mob mine = summon(play);
        // Spawns a second player, turns PVP on with X, takes a wood wand in hotbar slot 1, marks
        // the new player and waits 20 ticks.
        play.run("spawn minecraft:player 2 64 -3", "key X", "slot 1", "give wcryptidcovemod:wood_wand", "look 2 65 -3", "use", "tick 20");
        // Index 1 of the player list is the spawned player, after the owner.
        ServerPlayer other = play.console.server.getPlayerList().getPlayers().get(1);
        assertSame(other, mine.getTarget());

        float health = other.getHealth();
        // Back on the staff, X turns PVP off, and over 30 ticks the marked player loses no health.
        play.run("slot 0", "key X", "tick 30");
        assertEquals(health, other.getHealth(), "a marked player is spared once PVP is off");
        Mob zombie = spawn(play, "zombie 0.5 64 -8");
        // A hit from the owner on a new zombie moves the summon onto it within one tick.
        zombie.hurt(owner.damageSources().playerAttack(owner), 1);
        play.run("tick");
        assertSame(zombie, mine.getTarget());
    }

    @Test
    void aSummonedWardenTakesUpAMarkedMobThenTheMobTheOwnerFights() {
        Play play = new Play();
        ServerPlayer owner = play.player();
        Mob marked = spawn(play, "minecraft:zombie 8.5 64 0.5");
        // The zombie is marked with the wood wand before the warden exists; the large XP grant and
        // 200 ticks fund the warden summon.
        play.run("xp 100000", "tick 200", "slot 1", "give wcryptidcovemod:wood_wand", "look 8.5 65 0.5", "use", "slot 0");
        holdStaff(play, "minecraft:warden");
        Mob warden = summon(play);
        play.run("tick 3");
        assertSame(marked, warden.getTarget());

        // 100 generic damage kills the marked zombie, so the warden is free for the next target.
        marked.hurt(owner.damageSources().generic(), 100);
        Mob zombie = spawn(play, "zombie 0.5 64 -8");
        zombie.hurt(owner.damageSources().playerAttack(owner), 1);
        play.run("tick");
        assertSame(zombie, warden.getTarget());
    }

    @Test
    void aSummonedSlimeTauntsNearbyMonsters() {
        Play play = new Play();
        holdStaff(play, "minecraft:slime");
        Mob slime = summon(play);
        // The skeleton stands 3 blocks along +X from the slime.
        Mob skeleton = spawn(play, "skeleton " + (slime.getX() + 3) + " 64 " + slime.getZ());
        String shown = play.run("tick 60");
        // Within 60 ticks the slime has sent 6 taunt particles, drawn by TauntParticle, and the
        // skeleton now targets the slime.
        assertTrue(shown.contains("[particles] wcryptidcovemod:taunt x6") && shown.contains("(TauntParticle)") && skeleton.getTarget() == slime, shown);
        play.run("tick 25");
        // Twenty-five more ticks clear the client particle engine, so taunt particles expire
        // within that time.
        assertTrue(Minecraft.getInstance().particleEngine.particles.isEmpty(), "the client ticks a particle until it dies");
    }

    @Test
    void hittingASummonedMagmaCubeSetsTheAttackerOnFire() {
        Play play = new Play();
        holdStaff(play, "minecraft:magma_cube");
        Mob cube = summon(play);
        play.run("attack " + entities(play).indexOf(cube));
        // A single hit on the magma cube leaves the attacker burning for 40 ticks.
        assertEquals(40, play.player().getRemainingFireTicks());
    }

    @Test
    void aSummonedElderGuardianTiresMonstersAround() {
        Play play = new Play();
        play.run("xp 2000");
        holdStaff(play, "minecraft:elder_guardian");
        Mob guardian = summon(play);
        Mob zombie = spawn(play, "zombie " + (guardian.getX() + 4) + " 64 " + guardian.getZ());
        play.run("tick 400");
        MobEffectInstance fatigue = zombie.getEffect(MobEffects.DIG_SLOWDOWN);
        // Mining fatigue at amplifier 2 (level III) reaches a zombie 4 blocks away within 400
        // ticks.
        assertTrue(fatigue != null && fatigue.getAmplifier() == 2);
    }
}
