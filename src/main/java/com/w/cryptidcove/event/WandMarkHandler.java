/*
 * Keeps a shared concurrent map of wand-marked living entities, keyed by UUID and held through
 * weak references, and reads it on server ticks. Every sixth game tick of each level, marked
 * entities in that level get one mark particle above their heads. Every third tick, staff-summoned
 * mobs that are not already on a marked target turn on the nearest eligible marked entity they can
 * see within 24 blocks. A mark counts only while the entity's persistent "CC_WoodWandMarkUntil"
 * tick is above the level's game time, and collection drops dead, collected or expired entries. A
 * separate call sends all of one player's summons within 64 blocks at a single target.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.entity.BoulderGolem;
import com.w.cryptidcove.entity.SmallSlimeEntity;
import com.w.cryptidcove.item.AmethystStaffItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.breeze.Breeze;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Wand "marking" system.
 *
 * Marked entities get particles above their heads, and staff-summoned mobs aggro the nearest
 * marked entity they can see within a fixed range.
 */
@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public class WandMarkHandler {

    /** Max squared distance (24 blocks) at which a summon picks up a marked target. */
    private static final double MAX_AGGRO_DIST_SQR = 576.0D;

    /**
     * Marked entity registry for particles + summon retargeting.
     * Weak refs avoid leaks when chunks unload / entities die.
     */
    private static final ConcurrentHashMap<UUID, WeakReference<LivingEntity>> MARKED_ENTITIES = new ConcurrentHashMap<>();

    /** Register an entity for wand mark particles / summon retargeting. */
    public static void registerMarkedEntityForWand(LivingEntity le) {
        // Null input is ignored. Registering the same UUID again replaces its reference, so an
        // entity never appears twice.
        if (le == null) return;
        try {
            // Any throwable from the UUID lookup or put is swallowed, and the entity then stays
            // unregistered.
            MARKED_ENTITIES.put(le.getUUID(), new WeakReference<>(le));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Re-target all living staff-summoned allies owned by this player (within 64 blocks) to the
     * given living entity.
     */
    public static void redirectAllSummonedToTarget(Player owner, LivingEntity target) {
        // Nothing happens unless there is an owner and a target that is still alive.
        if (owner == null || target == null || !target.isAlive()) return;
        // Only runs on the server side, where the level is a ServerLevel.
        if (!(owner.level() instanceof ServerLevel sl)) return;
        UUID ownerUuid = owner.getUUID();
        UUID targetUuid = target.getUUID();
        // The search box grows by 64 blocks on every axis, so it is a cube around the owner.
        // Allies must carry the IsStaffSummoned flag and an owner UUID equal to the player's.
        List<LivingEntity> allies = sl.getEntitiesOfClass(
                LivingEntity.class,
                owner.getBoundingBox().inflate(64.0D),
                e -> e != owner && e.isAlive() && e.getPersistentData().getBoolean("IsStaffSummoned")
                        && ownerUuid.equals(StaffSummonedEntityHandler.getOwnerUUID(e)));
        for (LivingEntity ally : allies) {
            // The manual target is recorded for every ally, including those that are not Mob
            // instances.
            StaffSummonedEntityHandler.STAFF_SUMMON_MANUAL_TARGETS.put(ally.getUUID(), targetUuid);
            if (ally instanceof Mob mob) {
                mob.setTarget(target);
                mob.setAggressive(true);
                // Brain-driven mobs also get the target written into ATTACK_TARGET memory.
                Object brain = StaffSummonedEntityHandler.getBrainIfAny(ally);
                if (brain != null) {
                    StaffSummonedEntityHandler.setBrainMemory(brain, MemoryModuleType.ATTACK_TARGET, target);
                    // Wardens lose any roar target and get universal anger, so they commit to the
                    // new target.
                    if (ally instanceof Warden) {
                        StaffSummonedEntityHandler.eraseBrainMemory(brain, MemoryModuleType.ROAR_TARGET);
                        StaffSummonedEntityHandler.setBrainMemory(brain, MemoryModuleType.UNIVERSAL_ANGER, true);
                    }
                    // Breezes also get the target as their nearest attackable entity.
                    if (ally instanceof Breeze) {
                        StaffSummonedEntityHandler.setBrainMemory(brain, MemoryModuleType.NEAREST_ATTACKABLE, target);
                    }
                }
            } else {
                // Living entities without Mob targeting only get the target as their last-hurt
                // mob.
                ally.setLastHurtMob(target);
            }
        }
    }

    /** Collect alive marked entities in the given level, pruning stale/dead registry entries. */
    private static List<LivingEntity> collectAliveMarkedEntities(ServerLevel sl, long gameTick) {
        // Sized to the whole registry, which spans all levels.
        List<LivingEntity> alive = new ArrayList<>(MARKED_ENTITIES.size());
        Iterator<Map.Entry<UUID, WeakReference<LivingEntity>>> it = MARKED_ENTITIES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, WeakReference<LivingEntity>> e = it.next();
            WeakReference<LivingEntity> w = e.getValue();
            // A null reference, or a referent that has been collected, is treated the same as a
            // dead entity.
            LivingEntity le = (w == null) ? null : w.get();
            if (le == null || !le.isAlive()) {
                it.remove();
                continue;
            }
            // A missing key reads as 0, so an entity with no expiry stored is pruned on the first
            // pass.
            long markUntil = le.getPersistentData().getLong("CC_WoodWandMarkUntil");
            // The mark expires on its last tick. With markUntil 1200 at game tick 1200, the entry
            // is removed.
            if (markUntil <= gameTick) {
                it.remove();
                continue;
            }
            // Entries from other levels are kept, not removed. Pruning in one level's pass still
            // shrinks the registry for every level.
            if (le.level() != sl) continue;
            alive.add(le);
        }
        return alive;
    }

    /** Subtle particles so the player can see what is being marked. */
    @SubscribeEvent
    public static void onServerTickPost_woodWandMarkParticle(ServerTickEvent.Post event) {
        // Skips the server lookup and level loop entirely when nothing is marked.
        if (MARKED_ENTITIES.isEmpty()) return;
        MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
        if (srv == null) return;
        for (ServerLevel sl : srv.getAllLevels()) {
            long gameTick = sl.getGameTime();
            // Uses each level's own game time. Tick 1200 emits particles and tick 1201 does not.
            if ((gameTick % 6L) != 0L) continue;
            List<LivingEntity> marked = collectAliveMarkedEntities(sl, gameTick);
            if (marked.isEmpty()) continue;
            for (LivingEntity le : marked) {
                double px = le.getX();
                // Places the particle 0.38 above the top of the entity's bounding box.
                double py = le.getY() + le.getBbHeight() + 0.38D;
                double pz = le.getZ();
                // Sends one particle, jittered up to 0.125 horizontally each way and up to 0.08
                // upward, with a small upward spread and a near-zero speed.
                sl.sendParticles(
                        WCryptidcoveMod.MARK_PARTICLE.get(),
                        px + (le.getRandom().nextDouble() - 0.5D) * 0.25D,
                        py + (le.getRandom().nextDouble() * 0.08D),
                        pz + (le.getRandom().nextDouble() - 0.5D) * 0.25D,
                        1,
                        0.0D, 0.02D, 0.0D,
                        0.001D
                );
            }
        }
    }

    /**
     * Staff-summoned mobs not already on a marked target aggro the nearest marked entity
     * within range that they have line of sight to.
     */
    @SubscribeEvent
    public static void onServerTickPre_summonAggroMarkedTargets(ServerTickEvent.Pre event) {
        // Both the summon set and the mark registry must be non-empty before any level is scanned.
        if (StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.isEmpty()) return;
        if (MARKED_ENTITIES.isEmpty()) return;

        MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
        if (srv == null) return;

        for (ServerLevel sl : srv.getAllLevels()) {
            long gameTick = sl.getGameTime();
            // Retargeting runs every third tick of the level's game time.
            if ((gameTick % 3L) != 0L) continue;

            List<LivingEntity> marked = collectAliveMarkedEntities(sl, gameTick);
            if (marked.isEmpty()) continue;

            // A summon that lives in another level returns null here, so each summon is handled
            // only by its own level's pass.
            for (UUID suuid : StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS) {
                Entity ent = sl.getEntity(suuid);
                if (ent == null || !ent.isAlive()) continue;
                if (!(ent instanceof Mob summon)) continue;

                CompoundTag summonData = summon.getPersistentData();
                if (!summonData.hasUUID("StaffOwnerUUID")) continue;
                UUID ownerUuid = summonData.getUUID("StaffOwnerUUID");
                // The owner may be null if the owner is offline or in another level, and it is
                // passed on unchanged.
                Player owner = sl.getPlayerByUUID(ownerUuid);

                LivingEntity cur = summon.getTarget();
                // A current target is kept only while its own mark is still active. A target whose
                // mark has expired gets replaced.
                if (cur != null && cur.isAlive()) {
                    long markUntil = cur.getPersistentData().getLong("CC_WoodWandMarkUntil");
                    if (markUntil > gameTick) {
                        continue; // already on a marked target
                    }
                }

                // Starting at 576 means any candidate at 24 blocks or farther is rejected, since
                // only strictly closer ones pass.
                double bestDist = MAX_AGGRO_DIST_SQR;
                LivingEntity best = null;
                for (LivingEntity cand : marked) {
                    if (cand == summon) continue;
                    // Excludes the owner, any target the staff disallows, the two listed entity
                    // types and any other owned staff summon.
                    if (cand.getUUID().equals(ownerUuid)) continue;
                    if (!AmethystStaffItem.isTargetAllowed(cand, owner)) continue;
                    if (cand instanceof SmallSlimeEntity) continue;
                    if (cand instanceof BoulderGolem) continue;
                    CompoundTag cpd = cand.getPersistentData();
                    if (cpd.getBoolean("IsStaffSummoned") && cpd.hasUUID("StaffOwnerUUID")) {
                        continue;
                    }
                    double d = summon.distanceToSqr(cand);
                    // Line of sight is checked only for candidates closer than the current best.
                    // With candidates at 100 and 49 squared distance, the visible one at 49 wins.
                    if (d >= bestDist) continue;
                    if (!summon.hasLineOfSight(cand)) continue;
                    bestDist = d;
                    best = cand;
                }

                if (best != null) {
                    summon.setTarget(best);
                    // Brain-driven summons (warden, breeze) fight their brain's attack target.
                    if (SummonBrainFieldsHandler.isBrainBasedMob(summon)) SummonBrainFieldsHandler.setBrainAttackTarget(summon, best);
                }
            }
        }
    }
}
