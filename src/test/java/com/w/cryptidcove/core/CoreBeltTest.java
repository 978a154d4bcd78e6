/*
 * Plays the core belt end to end through the console, then checks each built-in core ability alone
 * by calling its effect with a hand-built context. Summons here are ordinary zombies marked by two
 * persistent-data keys naming their owner. Entities are read back in level order, so the indexes
 * follow spawn order, with the player at index 0.
 */
package com.w.cryptidcove.core;

import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.Play;
import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.entity.SmallSlimeEntity;
import com.w.cryptidcove.item.AmethystStaffItem;
import com.w.cryptidcove.menu.CoreBeltMenu;
import java.lang.reflect.Method;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.junit.jupiter.api.Test;

class CoreBeltTest {
    @Test
    void theBeltKeepsItsCoresAndTheirAbilitiesRun() {
        Play play = new Play();
        play.run("give wcryptidcovemod:small_slime_core", "slot 1", "give wcryptidcovemod:small_slime_core", "slot 2",
                "give wcryptidcovemod:tree_ent_core", "slot 3", "give wcryptidcovemod:boulder_golem_core", "slot 4",
                "give wcryptidcovemod:giant_spider_core", "slot 5", "give wcryptidcovemod:amethyst_staff",
                "key C", "click 141 187", "click 177 80", "press ESCAPE", "slot 6", "give wcryptidcovemod:core_belt");
        // Each pair of clicks picks up a stack from the inventory row and drops it into the next
        // belt slot; reopening the belt after ESCAPE shows the giant spider core still in place.
        String shown = play.run("use", "click 159 187", "click 168 80", "click 177 187", "click 186 80", "click 195 187",
                "click 204 80", "click 213 187", "click 222 80", "press ESCAPE", "use", "screen", "press ESCAPE");
        assertTrue(shown.contains("[screen] opened: Core Belt") && shown.contains("item 214,72 1 Giant Spider Core"), shown);

        ServerPlayer p = play.player();
        ServerLevel level = p.serverLevel();
        // Slot 5 holds the staff given above; using it summons the slime, which becomes the second
        // entity in the level.
        play.run("xp 3000", "tick 40", "slot 5", "use");
        LivingEntity slime = (LivingEntity) entities(level).get(1);
        // The core's bonus is 20% of the owner's 20 max health, so 4 on top of the slime's 50.
        assertEquals(54, slime.getMaxHealth(), 1e-3, "50 HP plus 20% of the owner's 20");

        play.run("spawn zombie " + (p.getX() + slime.getX()) / 2 + " 64 " + (p.getZ() + slime.getZ()) / 2);
        LivingEntity zombie = (LivingEntity) entities(level).get(2);
        // Ticks up to the next multiple of 100 of game time: at 1234, 1234 % 100 is 34, so 66
        // ticks reach 1300, when the spider link fires and slows the zombie set midway between
        // owner and slime.
        assertTrue(play.run("tick " + (100 - level.getGameTime() % 100)).contains("enchanted_hit"));
        assertEquals(1, zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());

        play.run("setblock 0 64 0 lava", "tick 20", "setblock 0 64 0 air");
        // With 0.6 of the lava damage on the player and 0.4 on the slime, the ratio of their
        // losses is 0.6 / 0.4 = 1.5.
        assertEquals(1.5, (20 - p.getHealth()) / (54 - slime.getHealth()), 1e-3, "60% to the player, 40% to the summon");

        // useon 1 aims the ride staff at the slime, the second entity, and mounts the player on
        // it.
        play.run("slot 7", "give wcryptidcovemod:ride_staff", "useon 1", "tick 10");
        BlockPos stone = slime.blockPosition().offset(1, 0, 0);
        play.run("offhand iron_pickaxe", "setblock " + stone.getX() + " 64 " + stone.getZ() + " stone", "tick 4");
        assertSame(slime, p.getVehicle());
        assertTrue(level.getBlockState(stone).isAir());

        // After rejoin the player is a new object, yet a freshly given belt shows the same cores,
        // so the contents follow the player and not the belt item.
        shown = play.run("rejoin", "give wcryptidcovemod:core_belt", "use", "screen");
        assertNotSame(p, play.player());
        assertTrue(shown.contains("item 214,72 1 Giant Spider Core"), shown);
    }

    @Test
    void treeEntMovesFortyPercentOfTheDamageOntoTheSummons() {
        ServerPlayer p = new Play().player();
        LivingEntity a = mob(p, 3, false), b = mob(p, 4, false);
        LivingIncomingDamageEvent e = new LivingIncomingDamageEvent(p, p.damageSources().generic(), 10);
        // Forty percent of the 10 damage is split over the two mobs, 2 each, which leaves 6 for
        // the player and takes a 20-health zombie to 18.
        CoreAbilityRegistry.get("tree_ent_damage_share").onLivingDamage(new CoreAbilityEffect.DamageContext(e, p, null, List.of(a, b)));
        assertEquals(6, e.getAmount(), 1e-4);
        assertEquals(18, b.getHealth(), 1e-4);
    }

    @Test
    void boulderGolemPickaxeBreaksStoneButNotGrassAndTheHoeTillsTheGroundAroundTheOwnMount() {
        ServerPlayer p = new Play().player();
        LivingEntity mount = mob(p, 5, true);
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.IRON_PICKAXE));
        BlockPos stone = mount.blockPosition().offset(1, 0, 0);
        p.serverLevel().setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        CoreAbilityEffect tool = CoreAbilityRegistry.get("boulder_golem_ride_tool");
        // This first tick runs before the player mounts, so the stone must survive it.
        tool.onServerTick(new CoreAbilityEffect.TickContext(p.serverLevel(), p, null, List.of(mount), 0));
        assertFalse(p.serverLevel().getBlockState(stone).isAir(), "not riding");
        p.startRiding(mount);
        // Calls the tool at ticks 0 and 2; the stone breaks but the grass under the mount stays.
        for (int t = 0; t < 4; t += 2) tool.onServerTick(new CoreAbilityEffect.TickContext(p.serverLevel(), p, null, List.of(mount), t));
        assertTrue(p.serverLevel().getBlockState(stone).isAir());
        assertTrue(p.serverLevel().getBlockState(mount.blockPosition().below()).is(Blocks.GRASS_BLOCK));
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.IRON_HOE));
        // With a hoe in the off hand, the block under where the stone stood becomes farmland.
        tool.onServerTick(new CoreAbilityEffect.TickContext(p.serverLevel(), p, null, List.of(mount), 4));
        assertTrue(p.serverLevel().getBlockState(stone.below()).is(Blocks.FARMLAND));
    }

    @Test
    void giantSpiderSlowsOtherMobsOnTheLineEveryHundredTicks() {
        ServerPlayer p = new Play().player();
        LivingEntity summon = mob(p, 6, true), between = mob(p, 3, false);
        CoreAbilityEffect link = CoreAbilityRegistry.get("giant_spider_particle_link");
        // Nothing happens at tick 99; at tick 100 the mob at z 3, short of the summon at z 6, gets
        // 40 ticks of slowness, while the summon itself is spared.
        link.onServerTick(new CoreAbilityEffect.TickContext(p.serverLevel(), p, null, List.of(summon), 99));
        assertFalse(between.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        link.onServerTick(new CoreAbilityEffect.TickContext(p.serverLevel(), p, null, List.of(summon), 100));
        assertEquals(40, between.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration());
        assertFalse(summon.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void smallSlimeCoreAddsAFifthOfTheOwnersMaxHealthOnce() throws Exception {
        ServerPlayer p = new Play().player();
        p.getInventory().setItem(0, new ItemStack(WCryptidcoveMod.CORE_BELT.get()));
        CoreBeltMenu.loadFromAttachment(p).setItem(2, new ItemStack(WCryptidcoveMod.SMALL_SLIME_CORE.get()));
        // 20% of a max health of 3 is 0.6, below the floor of 1, so one point is expected.
        p.getAttribute(Attributes.MAX_HEALTH).setBaseValue(3);
        SmallSlimeEntity slime = WCryptidcoveMod.SMALLSLIME.get().create(p.serverLevel());
        float before = slime.getMaxHealth();
        // applyAttributeBuffs is private, so it is reached by reflection and called twice to show
        // that the bonus does not stack.
        Method buffs = AmethystStaffItem.class.getDeclaredMethod("applyAttributeBuffs", Entity.class, ItemStack.class, ItemStack.class, net.minecraft.world.entity.player.Player.class);
        buffs.setAccessible(true);
        for (int i = 0; i < 2; i++) buffs.invoke(WCryptidcoveMod.AMETHYST_STAFF.get(), slime, ItemStack.EMPTY, ItemStack.EMPTY, p);
        assertEquals(before + 1, slime.getMaxHealth(), 1e-4, "20% of 3 is below the floor of 1");
    }

    /**
     * Spawns a zombie at the centre of block (0, 64, z); with summon set, it carries the
     * IsStaffSummoned flag and the owner's UUID, which mark it as that player's summon.
     */
    private static LivingEntity mob(ServerPlayer owner, double z, boolean summon) {
        Zombie mob = EntityType.ZOMBIE.create(owner.serverLevel());
        mob.moveTo(0.5, 64, z + 0.5);
        if (summon) {
            mob.getPersistentData().putBoolean("IsStaffSummoned", true);
            mob.getPersistentData().putUUID("StaffOwnerUUID", owner.getUUID());
        }
        owner.serverLevel().addFreshEntity(mob);
        return mob;
    }

    /**
     * Copies the level's entity iterable into a list so that callers can index it.
     */
    private static List<Entity> entities(ServerLevel level) {
        List<Entity> list = new java.util.ArrayList<>();
        level.getAllEntities().forEach(list::add);
        return list;
    }
}
