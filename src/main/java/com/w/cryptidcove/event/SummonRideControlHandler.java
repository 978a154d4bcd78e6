/*
 * Server-side handlers for riding creatures summoned with the staff. A HIGH-priority pre-tick
 * handler turns a summon ridden by a player to match the rider's facing and, for Mobs other than
 * SmallSlimeEntity and BoulderGolem, stops their navigation, target and move goal. A LOW-priority
 * post-tick handler pushes ridden slimes and golems up out of water or lava. The interaction
 * handler checks the ride staff, the summon's type and its owner, then either mounts at once
 * within 2 blocks or teleports the summon to the player and polls each server tick until it can
 * mount. The tick handlers depend on StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS, and
 * teleported positions are held via RideStaffEventHandler.lockTeleportMount.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.entity.BoulderGolem;
import com.w.cryptidcove.entity.SmallSlimeEntity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * 召唤生物"骑行锁定与操控"事件处理：
 *   - 被玩家骑乘时朝向对齐玩家、停止自身寻路；
 *   - SmallSlimeEntity / BoulderGolem 在水或岩浆中上浮；
 *   - 持骑乘法杖右键自己的召唤物时骑乘。
 */
@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public class SummonRideControlHandler {

    /**
     * 在实体 Pre-tick 阶段：
     *   - 若是法杖召唤生物 + 当前被骑 + 控制者是玩家，朝向对齐玩家；
     *   - 除 SmallSlimeEntity / BoulderGolem 外的 Mob 停止寻路并清除攻击目标。
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onEntityTickPre_summonSteerLock(EntityTickEvent.Pre event) {
        Entity e = event.getEntity();
        if (e.level().isClientSide()) return;
        if (!(e instanceof LivingEntity summon)) return;

        // Membership in the summoned-UUID set is the only gate, so a ridden entity that is not
        // registered there is left alone.
        if (!StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.contains(summon.getUUID()))
            return; // 只管召唤生物

        if (!summon.isVehicle()) return;

        // Only the first passenger is checked; a player in a later seat does not trigger the lock.
        Entity rider = summon.getFirstPassenger();
        if (!(rider instanceof Player p)) return;

        // ====== 锁定朝向：强制对齐玩家 ======
        summon.setYRot(p.getYRot());
        summon.setYBodyRot(p.getYRot());
        summon.setYHeadRot(p.getYRot());
        // Pitch is halved, so a rider looking 60° down tilts the summon 30°.
        summon.setXRot(p.getXRot() * 0.5f);

        // ====== 停止自身寻路与攻击目标 ======
        if (summon instanceof Mob m) {
            // Slimes and golems keep their navigation and target here; their ridden behaviour is
            // handled in the post-tick handler.
            if (!(summon instanceof SmallSlimeEntity)
                    && !(summon instanceof BoulderGolem)) {
                m.getNavigation().stop();
                m.setTarget(null);
                // 本体 MoveControl 强制停止主动移动
                try {
                    // Setting the wanted position to the current spot with speed 0 leaves the
                    // MoveControl with nowhere to go. Any exception is ignored.
                    m.getMoveControl().setWantedPosition(m.getX(), m.getY(), m.getZ(), 0.0);
                } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * LOW 阶段（后执行）：被玩家骑乘的 SmallSlimeEntity / BoulderGolem
     * 处于水中或岩浆中时，给予向上的速度使其上浮。
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onEntityTickPost_summonSteerPush(EntityTickEvent.Post event) {
        Entity e = event.getEntity();
        if (e.level().isClientSide()) return;
        if (!(e instanceof LivingEntity summon)) return;
        if (!StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.contains(summon.getUUID())) return;
        if (!summon.isVehicle()) return;
        Entity rider = summon.getFirstPassenger();
        if (!(rider instanceof Player p)) return;

        // 只处理 SmallSlimeEntity 与 BoulderGolem
        if (!(summon instanceof SmallSlimeEntity) && !(summon instanceof BoulderGolem)) return;

        if (summon.isInWater() || summon.isInLava()) {
            // 让召唤物上浮
            Vec3 v = summon.getDeltaMovement();
            // Each tick adds 0.03 upward speed, capped at 0.22. For example, -0.1 becomes -0.07
            // and 0.21 becomes 0.22. A speed already above 0.22 is lowered to the cap.
            summon.setDeltaMovement(v.x, Math.min(v.y + 0.03, 0.22), v.z);
        }
    }

    // ===== 玩家交互第三方实体：骑乘 =====

    /**
     * 玩家右键实体（需持有骑乘法杖）→ 尝试骑乘自己的召唤物。
     *
     * 距离在 2 格以内时直接骑乘；更远时先把召唤物传送到玩家位置，
     * 每 tick 轮询，待其就位后再骑乘，超时则取消。
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerRightClickEntityRideStaffSummon(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getLevel().isClientSide()) return;
        Player p = event.getEntity();
        if (p == null) return;
        Entity target = event.getTarget();
        if (target == null) return;
        if (!(target instanceof LivingEntity summon)) return;

        // This is logged for every server-side right-click on a living entity, before the staff
        // check.
        WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] player=" + p.getName().getString() + " target=" + target.getType().toShortString());

        // 玩家必须持有骑乘法杖
        if (!RideStaffEventHandler.hasRideStaff(p)) {
            WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] player does not have ride staff");
            return;
        }

        WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] player has ride staff");

        // 目标必须是 SmallSlimeEntity、BoulderGolem 或在法杖召唤表中
        boolean isCryptid = target instanceof SmallSlimeEntity;
        boolean isBoulder = target instanceof BoulderGolem;
        boolean inStaffSummonedUuids = StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.contains(summon.getUUID());

        boolean summonOk = isCryptid || isBoulder || inStaffSummonedUuids;
        WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] summonOk=" + summonOk + 
                                    " isCryptid=" + isCryptid + 
                                    " isBoulder=" + isBoulder + 
                                    " inStaffSummonedUuids=" + inStaffSummonedUuids);
        
        if (!summonOk) {
            WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] summon not ok, returning");
            return;
        }

        // 目标必须属于当前玩家
        UUID ownerId = null;
        if (target instanceof SmallSlimeEntity slime) {
            ownerId = slime.getOwnerUUID();
        } else if (target instanceof BoulderGolem) {
            // BoulderGolem 的主人存在自己的 CompoundTag 键 StaffOwnerUUID
            try {
                net.minecraft.nbt.CompoundTag tag = target.getPersistentData();
                if (tag != null && tag.hasUUID("StaffOwnerUUID")) {
                    ownerId = tag.getUUID("StaffOwnerUUID");
                }
            } catch (Throwable ignored) {}
        } else {
            ownerId = StaffSummonedEntityHandler.getOwnerUUID(summon);
        }
        WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] ownerId=" + ownerId + " playerUUID=" + p.getUUID());
        
        // A summon with no owner found is rejected just like one owned by another player.
        if (ownerId == null || !ownerId.equals(p.getUUID())) {
            WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] owner mismatch, returning");
            return;
        }

        // 已在骑乘中，不重复骑乘
        WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] summon.isVehicle=" + summon.isVehicle() + 
                                    " p.isPassenger=" + p.isPassenger());
        // Mounting is refused if the summon already carries anyone or the player is already riding
        // anything.
        if (summon.isVehicle()) {
            WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] summon is already vehicle, returning");
            return;
        }
        if (p.isPassenger()) {
            WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] player is already passenger, returning");
            return;
        }

        WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] trying to mount...");
        // 远距离情况：先把召唤体传送到玩家位置，等其就位后再执行 p.startRiding(summon)。
        double distSq = p.distanceToSqr(summon);
        // Distances are compared as squares. At 1.9 blocks, 3.61 ≤ 4 and the player mounts at
        // once; at 2.5 blocks, 6.25 takes the teleport path.
        final double NEAR_RANGE_SQ = 2.0 * 2.0; // 2 格以内才直接 mount
            if (distSq > NEAR_RANGE_SQ) {
            // teleport 目标：玩家所在坐标
            double tx = p.getX();
            double tz = p.getZ();
            // 检查玩家脚下方块；不是实体块时仍使用玩家位置
                net.minecraft.core.BlockPos checkPos = new net.minecraft.core.BlockPos((int)tx, (int)p.getY() - 1, (int)tz);
                net.minecraft.world.level.block.state.BlockState stateBelow = p.level().getBlockState(checkPos);
                if (stateBelow.isAir() || !stateBelow.getBlock().defaultBlockState().isSolid()) {
                    tx = p.getX(); tz = p.getZ();
                }
                // The target is the player's own position, feet height included.
                double ty = p.getY();

                // 先暂停实体 AI
                boolean wasNoAi = false;
                // The earlier noAi flag is saved so that every exit of the poller can restore it.
                if (summon instanceof Mob mob) {
                    wasNoAi = mob.isNoAi();
                    mob.setNoAi(true);
                }

                // 使用同一组 API 调用传送
                summon.setPos(tx, ty, tz);
                summon.teleportTo(tx, ty, tz);
                summon.moveTo(tx, ty, tz);
                summon.setDeltaMovement(Vec3.ZERO);
                summon.hasImpulse = true;

                // 清理寻路状态，确保无残留导航将其拉回
                if (summon instanceof Mob mobMover) {
                    // Navigation is cleared and the move goal is pinned to the new spot so neither
                    // pulls the summon away. Failures are ignored.
                    try { mobMover.getNavigation().stop(); } catch (Throwable ignored2) {}
                    try { mobMover.getMoveControl().setWantedPosition(summon.getX(), summon.getY(), summon.getZ(), 0.0); } catch (Throwable ignored2) {}
                }

                WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] teleport summon to ({},{},{}) now summon pos=({},{},{})", 
                    tx, ty, tz, summon.getX(), summon.getY(), summon.getZ());

                // 同步到客户端并播放短暂粒子
                    if (p.level() instanceof ServerLevel ownerLevel) {
                    // The packet is built after the move so it carries the new position. It goes
                    // to the players tracking the summon and is also sent straight to the
                    // interacting player's connection.
                    net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket pkt = new net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket(summon);
                    ownerLevel.getChunkSource().broadcastAndSend(summon, pkt);
                    if (p instanceof ServerPlayer sp) {
                        try { sp.connection.send(pkt); } catch (Throwable ignored2) {}
                    }

                    // Ten portal particles appear at half the summon's height.
                    ownerLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.PORTAL,
                        summon.getX(), summon.getY() + summon.getBbHeight()/2.0, summon.getZ(),
                        10, 0.3, 0.3, 0.3, 0.1);

                    // 锁定传送位置，直到 3 tick 之后
                    ServerPlayer spLock = (p instanceof ServerPlayer) ? (ServerPlayer) p : null;
                    // The lock expires at the current game time plus 3 ticks. It is passed a null
                    // player when the interacting player is not a ServerPlayer.
                    RideStaffEventHandler.lockTeleportMount(summon.getUUID(), tx, ty, tz, ownerLevel.getGameTime() + 3L, spLock);
                }

                // 保存原 noAi 状态，以便 mount 失败时恢复
                final boolean fWasNoAi = wasNoAi;
                final LivingEntity fSummon = summon;

                // 轮询守卫：每 tick 把召唤体拉到玩家位置，检查其距离玩家 < 0.3 格并稳定 2 tick，
                // 确认稳定后立即执行 startRiding。
                if (p.level() instanceof ServerLevel guardLevel) {
                    net.minecraft.server.MinecraftServer srv = guardLevel.getServer();
                    if (srv != null) {
                        // Timeout is measured on the server tick counter, not the level game time
                        // used for the locks.
                        final long startTick = srv.getTickCount();
                        // A one-element array lets the Runnable change the counter between runs.
                        final int[] stableTicks = { 0 };
                        final int MAX_WAIT = 60; // 超时取消骑乘

                        Runnable poller = new Runnable() {
                            @Override
                            public void run() {
                                // 终止条件：玩家已上车/死亡，或召唤体已被清除
                                if (!p.isAlive() || p.isPassenger() || !fSummon.isAlive()) {
                                    if (fSummon instanceof Mob mob) mob.setNoAi(fWasNoAi);
                                    return;
                                }

                                // 每次轮询都强制同步骑乘物坐标与玩家一致
                                double py = p.getY();
                                double ntx = p.getX(), ntz = p.getZ();
                                // Each poll re-pins the summon to the player's current position,
                                // so it follows a player who moves while waiting.
                                fSummon.setPos(ntx, py, ntz);
                                fSummon.teleportTo(ntx, py, ntz);
                                fSummon.moveTo(ntx, py, ntz);
                                fSummon.setDeltaMovement(Vec3.ZERO);
                                // 广播给所有追踪该实体的玩家
                                if (p.level() instanceof ServerLevel pollLevel) {
                                    var pkt = new net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket(fSummon);
                                    pollLevel.getChunkSource().broadcastAndSend(fSummon, pkt);
                                    if (p instanceof ServerPlayer spKeep) {
                                        try { spKeep.connection.send(pkt); } catch (Throwable ignored2) {}
                                    }
                                }

                                // 检测召唤体是否到达玩家位置（距离玩家 < 0.3 格）
                                double d = fSummon.distanceToSqr(p);
                                // 0.09 is 0.3 blocks squared, and any miss resets the counter to
                                // 0. Because the summon was just placed at the player's
                                // coordinates, the distance is normally zero, so mounting usually
                                // happens on the second poll.
                                if (d < 0.09) { // 0.3^2
                                    stableTicks[0]++;
                                } else {
                                    stableTicks[0] = 0;
                                }

                                // 稳定 2 tick（完全到达）时立即执行骑乘
                                if (stableTicks[0] >= 2) {
                                    // The second argument forces the mount.
                                    boolean started = p.startRiding(fSummon, true);
                                    if (started) {
                                        // 恢复 AI
                                        if (fSummon instanceof Mob mob) mob.setNoAi(fWasNoAi);
                                        // 保证坐标一致并广播
                                        fSummon.setPos(ntx, py, ntz);
                                        if (p.level() instanceof ServerLevel mountLevel) {
                                            var pkt2 = new net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket(fSummon);
                                            mountLevel.getChunkSource().broadcastAndSend(fSummon, pkt2);
                                            if (p instanceof ServerPlayer spKeep) {
                                                try { spKeep.connection.send(pkt2); } catch (Throwable ignored3) {}
                                            }
                                        }
                                        // 锁定骑乘位置，直到 2 tick 之后
                                        ServerPlayer spLockMount = (p instanceof ServerPlayer) ? (ServerPlayer) p : null;
                                        // Once mounted, the position is locked for 2 more ticks of
                                        // level game time.
                                        RideStaffEventHandler.lockTeleportMount(fSummon.getUUID(), ntx, py, ntz, p.level().getGameTime() + 2L, spLockMount);
                                    } else {
                                        // mount 失败，恢复 AI 状态
                                        if (fSummon instanceof Mob mob) mob.setNoAi(fWasNoAi);
                                    }
                                    return;
                                }

                                // 超时则放弃骑乘并恢复 AI
                                if (srv.getTickCount() - startTick >= MAX_WAIT) {
                                    if (fSummon instanceof Mob mob) mob.setNoAi(fWasNoAi);
                                    p.displayClientMessage(net.minecraft.network.chat.Component.literal("[骑乘] 等待召唤物就位超时，已取消骑乘"), true);
                                    return;
                                }

                                // 继续下次轮询
                                srv.tell(new net.minecraft.server.TickTask(srv.getTickCount() + 1, this));
                            }
                        };

                        // 启动轮询（从下 1 tick 开始）
                        srv.tell(new net.minecraft.server.TickTask(srv.getTickCount() + 1, poller));
                    }
                }

                WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] teleport done, waiting for mount until in-place");
                
                // 取消事件：阻止后续的交互处理
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.CONSUME);
            } else {
            // 直接骑乘。
            if (p.startRiding(summon, true)) {
                WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] mount successful (close)!");
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.CONSUME);
            } else {
                WCryptidcoveMod.LOGGER.info("[CC-RIDE-ENTITY-SPECIFIC] mount FAILED (close)!");
            }
        }
    }
}
