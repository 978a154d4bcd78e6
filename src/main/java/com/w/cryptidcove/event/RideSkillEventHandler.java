package com.w.cryptidcove.event;

import com.w.cryptidcove.entity.DrownedRideTrident;
import com.w.cryptidcove.item.AmethystStaffItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Ride skills of one's staff summon: every mount has a melee skill, a ridden drowned also throws
 * a channeling trident. The current skill is kept on the rider; J cycles it, the empty staff use
 * performs it.
 */
public class RideSkillEventHandler {

    /** Player persistent data: index of the current ride skill. */
    public static final String TAG_RIDE_SKILL = "StaffRideSkill";
    public static final String SKILL_MELEE = "melee";
    public static final String SKILL_TRIDENT = "trident";
    /** How far from the rider's eye the melee skill reaches. */
    public static final double MELEE_REACH = 6.0;
    /** Damage of the melee skill for mounts without an attack damage attribute. */
    public static final float MELEE_FALLBACK_DAMAGE = 2.0f;

    /** The eye position the staffs aim from: the rider's own eye, also when mounted. */
    public static Vec3 getRiderEyePosition(Player player) {
        return player.getEyePosition();
    }

    /** Skills of this mount, in J order. */
    public static List<String> skillsOf(Entity mount) {
        List<String> skills = new ArrayList<>();
        skills.add(SKILL_MELEE);
        if (mount instanceof Drowned) skills.add(SKILL_TRIDENT);
        return skills;
    }

    /** The current skill for this mount; a stored index beyond its skills falls back to melee. */
    public static String currentSkill(Player player, Entity mount) {
        List<String> skills = skillsOf(mount);
        int i = player.getPersistentData().getInt(TAG_RIDE_SKILL);
        return (i >= 0 && i < skills.size()) ? skills.get(i) : SKILL_MELEE;
    }

    public static void switchSkill(ServerPlayer player) {
        Mob mount = ownMount(player);
        if (mount == null) {
            player.displayClientMessage(Component.literal("[骑乘] 需要骑乘自己的召唤物才能切换技能"), true);
            return;
        }
        List<String> skills = skillsOf(mount);
        int next = (skills.indexOf(currentSkill(player, mount)) + 1) % skills.size();
        player.getPersistentData().putInt(TAG_RIDE_SKILL, next);
        player.displayClientMessage(Component.literal("[骑乘] 当前技能：" + skillName(skills.get(next))), true);
    }

    public static void performSkill(ServerPlayer player) {
        Mob mount = ownMount(player);
        if (mount == null) return;
        if (SKILL_TRIDENT.equals(currentSkill(player, mount))) {
            DrownedRideTrident trident = DrownedRideTrident.createWithChanneling(player.level(), mount);
            trident.setPos(getRiderEyePosition(player));
            trident.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 2.5F, 1.0F);
            player.level().addFreshEntity(trident);
            return;
        }
        LivingEntity target = findLookedAtTarget(player, mount);
        if (target == null) return;
        mount.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
        if (mount.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
            mount.doHurtTarget(target);
        } else {
            target.hurt(mount.damageSources().mobAttack(mount), MELEE_FALLBACK_DAMAGE);
        }
    }

    /** The sender's vehicle when it is their own staff summon, else null. */
    private static Mob ownMount(ServerPlayer player) {
        Entity veh = player.getVehicle();
        if (!(veh instanceof Mob mob) || !RideStaffEventHandler.hasRideStaff(player)) return null;
        return RideStaffEventHandler.isOwnStaffSummon(mob, player) ? mob : null;
    }

    /** Nearest living entity on the rider's line of sight within MELEE_REACH that the mount may attack. */
    private static LivingEntity findLookedAtTarget(Player player, Mob mount) {
        Vec3 eye = getRiderEyePosition(player);
        Vec3 look = player.getViewVector(1.0F);
        Vec3 end = eye.add(look.scale(MELEE_REACH));
        AABB box = player.getBoundingBox().expandTowards(look.scale(MELEE_REACH)).inflate(1.0);
        LivingEntity best = null;
        double bestDist = MELEE_REACH * MELEE_REACH;
        for (LivingEntity e : player.level().getEntitiesOfClass(LivingEntity.class, box,
                le -> le != player && le != mount && le.isAlive() && AmethystStaffItem.isTargetAllowed(le, player))) {
            Vec3 hit = e.getBoundingBox().inflate(0.3).clip(eye, end).orElse(null);
            if (hit == null) continue;
            double d = eye.distanceToSqr(hit);
            if (d <= bestDist) { bestDist = d; best = e; }
        }
        return best;
    }

    private static String skillName(String skill) {
        return SKILL_TRIDENT.equals(skill) ? "三叉戟（引雷）" : "近战";
    }
}
