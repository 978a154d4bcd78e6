/*
 * Tests the capture staff and binding beads. A marked zombie killed by the player drops a bead,
 * which is loaded into the amethyst staff through its screen and summons the zombie back with its
 * axe. The test also checks which killers earn a bead. killedForBead marks a fresh skeleton on
 * each call and discards any beads it finds, so calls in the same world do not affect each other.
 */
package com.w.cryptidcove.item;

import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.Play;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class CaptureStaffTest {
    @Test
    void aMarkedZombieKilledByThePlayerGivesABeadThatSummonsItWithItsGear() {
        Play play = new Play();
        // Entity 0 is the player, so the zombie spawned here is index 1 and gets the iron axe on
        // the next line.
        play.run("spawn minecraft:zombie 0.5 64 3.5");
        ((Zombie) entities(play).get(1)).setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_AXE));
        assertTrue(play.run("give wcryptidcovemod:capture_staff", "look 0.5 65 3.5", "use")
                .contains("已给该生物打上绑定珠标记"));
        List<String> kill = new ArrayList<>();
        // Twenty rounds of hitting, with 11 ticks between hits so each one gets past the first
        // half of the hurt cooldown and deals full damage.
        for (int i = 0; i < 20; i++) kill.addAll(List.of("attack 1", "tick 11"));
        play.run(kill.toArray(String[]::new));
        // Standing on the death spot picks up the dropped bead.
        assertTrue(play.run("tp 0.5 64 3.5", "tick 20").contains("[绑定珠] 已拾取"));
        // the bead goes from the hotbar (slot 1) into the staff's summon slot 0; the axe comes back only through the bead
        String summon = play.run("give wcryptidcovemod:amethyst_staff", "key open_staff_ui", "click 155 183", "click 175 77",
                "press ESCAPE", "look 0.5 64 6.5", "use", "list");
        assertTrue(summon.contains("召唤成功"), summon);
        // The level listing must show zombie #1 at 20.0/20.0 HP, owned by #0 and holding one iron
        // axe.
        assertTrue(summon.matches("(?s).*#1 minecraft:zombie \\([^)]*\\) hp 20.0/20.0 owner=#0 holds 1 minecraft:iron_axe.*"), summon);

        Entity zombie = entities(play).get(1);
        // A capture staff used on one's own summon gives a refusal message instead of a mark.
        String own = play.run("give wcryptidcovemod:capture_staff", "look " + zombie.getX() + " 65 " + zombie.getZ(), "use", "list");
        assertTrue(own.contains("这是你的召唤物"), own);
        // A spawned player cannot be marked with the capture staff either.
        String onPlayer = play.run("spawn minecraft:player 3.5 64 3.5", "look 3.5 65 3.5", "use", "list");
        assertTrue(onPlayer.contains("无法对玩家使用获取之杖"), onPlayer);
        // Neither refusal leaves a BindingBeadOwner tag in the listed entity data.
        assertFalse((own + onPlayer).contains("BindingBeadOwner"));
    }

    @Test
    void onlyTheMarkerTheirSummonOrTheirArrowKillForABead() {
        Play play = new Play();
        ServerPlayer me = play.player();
        ServerLevel level = me.serverLevel();
        DamageSources sources = level.damageSources();
        play.run("give wcryptidcovemod:capture_staff", "spawn minecraft:player 9 64 0");
        ServerPlayer other = level.getServer().getPlayerList().getPlayers().get(1);
        Zombie summon = EntityType.ZOMBIE.create(level), wild = EntityType.ZOMBIE.create(level);
        summon.getPersistentData().putUUID("StaffOwnerUUID", me.getUUID()); // what the staff writes on its summons
        // A trident owned by the player gives the arrow damage source a projectile whose owner is
        // the player.
        ThrownTrident arrow = new ThrownTrident(level, me, ItemStack.EMPTY);

        // The player, their summon and their projectile each earn a bead; another player and a
        // wild zombie do not.
        assertTrue(killedForBead(play, sources.playerAttack(me)));
        assertTrue(killedForBead(play, sources.mobAttack(summon)));
        assertTrue(killedForBead(play, sources.arrow(arrow, me)));
        assertFalse(killedForBead(play, sources.playerAttack(other)));
        assertFalse(killedForBead(play, sources.mobAttack(wild)));
    }

    /** Marks a fresh skeleton with the capture staff, kills it with the source and tells whether a bead dropped. */
    private static boolean killedForBead(Play play, DamageSource source) {
        // Each call spawns a new skeleton at the same spot and marks it with the held capture
        // staff.
        play.run("spawn minecraft:skeleton 0.5 64 3.5", "look 0.5 65 3.5", "use");
        // Only living skeletons are hit, which skips those killed by earlier calls; 100 damage
        // kills at once.
        entities(play).stream().filter(e -> e instanceof Skeleton && e.isAlive()).forEach(e -> e.hurt(source, 100));
        List<Entity> beads = entities(play).stream().filter(e -> e instanceof ItemEntity i && i.getItem().getItem() instanceof BindingBeadItem).toList();
        // Discarding the beads keeps one call's drop from being counted in the next call.
        beads.forEach(Entity::discard);
        return !beads.isEmpty();
    }

    private static List<Entity> entities(Play play) {
        return StreamSupport.stream(play.player().serverLevel().getAllEntities().spliterator(), false).toList();
    }
}
