/*
 * Handles ride-staff and wand summons on the server: helpers look in a player's hands for the ride
 * staff or any wand, and event handlers act on summons tagged in persistent data. A right-click
 * with the ride staff on one's own summon cancels the vanilla interaction and starts a per-tick
 * poller, which snaps the summon onto the player and mounts it once it has stayed in place long
 * enough, or gives up after a timeout. Two concurrent maps keyed by summon UUID hold teleport
 * locks. lockTeleportMount fills them, and applyTeleportMountLock enforces and clears them on
 * every entity tick. Other handlers block saddle, armor, chest and empty-hand interactions with
 * summons, and move a dying summoned Donkey's or Mule's chest contents into a placed chest block.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.WCryptidcoveMod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public class RideStaffEventHandler {
    // Ride staff checks and helpers
    
    /**
     * 获取玩家手持的骑乘杖（优先主手，其次副手）。
     * @param player 玩家实例
     * @return 找到则返回该物品栈，否则返回 null
     * 复杂度：常量级检查（主副手各一次）
     */
    @Nullable
    public static ItemStack getRideStaffStack(Player player) {
        // Returns the live stack from the hand, not a copy, so callers that change it change the
        // player's held item; when both hands hold the staff the main hand wins.
        if (player == null) return null;
        ItemStack mainStack = player.getMainHandItem();
        if (mainStack != null && !mainStack.isEmpty() && mainStack.is(WCryptidcoveMod.RIDE_STAFF.get())) {
            return mainStack;
        }
        ItemStack offStack = player.getOffhandItem();
        if (offStack != null && !offStack.isEmpty() && offStack.is(WCryptidcoveMod.RIDE_STAFF.get())) {
            return offStack;
        }
        return null;
    }
    /**
     * 检查玩家是否持有骑乘杖（主手或副手）。
     * @param player 玩家实例
     * @return true 表示主手或副手持有骑乘杖
     * 复杂度：常量级（最多检查两次）
     */
    public static boolean hasRideStaff(Player player) {
        // Unlike getRideStaffStack, this catches any Throwable from the hand lookup and treats it
        // as "no staff", so callers in event handlers never see an exception from here.
        if (player == null) return false;
        try {
            ItemStack main = player.getMainHandItem();
            ItemStack off = player.getOffhandItem();
            if (main != null && main.is(WCryptidcoveMod.RIDE_STAFF.get())) return true;
            if (off != null && off.is(WCryptidcoveMod.RIDE_STAFF.get())) return true;
        } catch (Throwable ignored) {}
        return false;
    }
    /**
     * 检查骑乘杖是否仅放在副手（即主手不是骑乘杖）。
     * @param player 玩家实例
     * @return true 表示满足“仅副手持有”
     * 复杂度：常量级
     */
    public static boolean hasRideStaffOffOnly(Player player) {
        // Example: a wand in the main hand and the ride staff in the off hand gives offOk true and
        // mainOk false, so the result is true; the staff in both hands gives false.
        if (player == null) return false;
        try {
            ItemStack main = player.getMainHandItem();
            ItemStack off = player.getOffhandItem();
            boolean mainOk = (main != null && main.is(WCryptidcoveMod.RIDE_STAFF.get()));
            boolean offOk = (off != null && off.is(WCryptidcoveMod.RIDE_STAFF.get()));
            return offOk && !mainOk;
        } catch (Throwable ignored) {}
        return false;
    }
    /**
     * 检查骑乘杖是否在主手。
     * @param player 玩家实例
     * @return true 表示主手持有骑乘杖
     * 复杂度：常量级
     */
    public static boolean hasRideStaffMain(Player player) {
        // Looks only at the main hand; an off-hand staff gives false here even though hasRideStaff
        // would return true.
        if (player == null) return false;
        try {
            ItemStack main = player.getMainHandItem();
            return (main != null && main.is(WCryptidcoveMod.RIDE_STAFF.get()));
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * Check if player holds any staff (Ride Staff or any wand)
     */
    public static boolean hasAnyStaff(Player player) {
        // Same shape as hasRideStaff, but each hand is matched against the whole staff family
        // through isAnyStaff; any exception gives false.
        if (player == null) return false;
        try {
            ItemStack main = player.getMainHandItem();
            ItemStack off = player.getOffhandItem();
            
            // Check main hand
            if (main != null && !main.isEmpty() && isAnyStaff(main)) {
                return true;
            }
            // Check off hand
            if (off != null && !off.isEmpty() && isAnyStaff(off)) {
                return true;
            }
        } catch (Throwable ignored) {}
        return false;
    }
    
    /**
     * Check if an ItemStack is any staff (Ride Staff or any wand)
     */
    private static boolean isAnyStaff(ItemStack stack) {
        // Matches six items: the ride staff and the five wand tiers; an item outside this chain is
        // not counted as a staff by hasAnyStaff or getAnyStaffStack.
        return stack.is(WCryptidcoveMod.RIDE_STAFF.get()) ||
           stack.is(WCryptidcoveMod.WOOD_WAND.get()) ||
           stack.is(WCryptidcoveMod.STONE_WAND.get()) ||
           stack.is(WCryptidcoveMod.IRON_WAND.get()) ||
           stack.is(WCryptidcoveMod.DIAMOND_WAND.get()) ||
           stack.is(WCryptidcoveMod.NETHERITE_WAND.get());
    }
    
    /**
     * Get any staff from player's hands (main hand first, then off hand)
     * @param player 玩家实例
     * @return 找到则返回该物品栈，否则返回 null
     */
    @Nullable
    public static ItemStack getAnyStaffStack(Player player) {
        // Mirrors getRideStaffStack but uses isAnyStaff, so a wand in the main hand is returned
        // ahead of a ride staff in the off hand.
        if (player == null) return null;
        ItemStack mainStack = player.getMainHandItem();
        if (mainStack != null && !mainStack.isEmpty() && isAnyStaff(mainStack)) {
            return mainStack;
        }
        ItemStack offStack = player.getOffhandItem();
        if (offStack != null && !offStack.isEmpty() && isAnyStaff(offStack)) {
            return offStack;
        }
        return null;
    }

    // 传送后短时锁定召唤物位置（直到指定 tick），并下发传送包校正客户端。
    private static final Map<UUID, double[]> TELEPORT_MOUNT_LOCK_POS = new ConcurrentHashMap<>();
    /**
     * Both maps share the summon UUID as key and are written and removed together; the position
     * array is always x, y, z in that order. Concurrent maps allow access from outside the server
     * tick thread.
     */
    private static final Map<UUID, Long> TELEPORT_MOUNT_LOCK_UNTIL = new ConcurrentHashMap<>();

    public static void lockTeleportMount(UUID summonUuid, double x, double y, double z, long expireTick,
            ServerPlayer rider) {
        // Replaces any earlier lock on the same summon, so the newest target position and expiry
        // tick win.
        TELEPORT_MOUNT_LOCK_POS.put(summonUuid, new double[] { x, y, z });
        TELEPORT_MOUNT_LOCK_UNTIL.put(summonUuid, expireTick);
        // The corrective teleport packet goes only to the rider's own connection, and only if the
        // summon can be found in the rider's current server level; otherwise the lock is still
        // stored and takes effect on the next entity tick.
        if (rider != null && rider.level() instanceof ServerLevel serverLevel) {
            try {
                Entity entity = serverLevel.getEntity(summonUuid);
                if (entity != null) {
                    rider.connection.send(new net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket(entity));
                }
            } catch (Throwable ignored) {}
        }
    }

    /** 当前为空实现。 */
    @Deprecated
    public static void refreshTeleportMountLock(UUID summonUuid, double x, double y, double z) {
    }

    /**
     * Runs every server tick for every entity; an entity with no lock exits at the first map
     * lookup, so the cost of an unlocked entity is one map read.
     */
    public static void applyTeleportMountLock(Entity veh) {
        Long until = TELEPORT_MOUNT_LOCK_UNTIL.get(veh.getUUID());
        if (until == null) return;
        // A summon that already carries a passenger is released at once, so the lock never pins a
        // mount that is being ridden.
        if (veh.isVehicle()) {
            TELEPORT_MOUNT_LOCK_UNTIL.remove(veh.getUUID());
            TELEPORT_MOUNT_LOCK_POS.remove(veh.getUUID());
            return;
        }
        // The comparison is strictly greater, so the lock still holds on the expiry tick itself.
        // Example: with expireTick 100 the summon is held at tick 100 and released at tick 101.
        if (veh.level().getGameTime() > until) {
            TELEPORT_MOUNT_LOCK_UNTIL.remove(veh.getUUID());
            TELEPORT_MOUNT_LOCK_POS.remove(veh.getUUID());
            return;
        }
        double[] pos = TELEPORT_MOUNT_LOCK_POS.get(veh.getUUID());
        if (pos == null) return;
        // Resetting the position and zeroing the velocity every tick cancels any movement from AI
        // or knockback on the previous tick.
        veh.setPos(pos[0], pos[1], pos[2]);
        veh.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        // For mobs, navigation is stopped and the move target is set to the lock point so AI does
        // not pull the mob away. A teleport packet is also sent to every tracking client, because
        // setPos alone leaves clients interpolating toward the old spot.
        if (veh instanceof Mob mob && mob.level() instanceof ServerLevel serverLevel) {
            try {
                mob.getNavigation().stop();
            } catch (Throwable ignored) {}
            try {
                mob.getMoveControl().setWantedPosition(pos[0], pos[1], pos[2], 0.0D);
            } catch (Throwable ignored) {}
            serverLevel.getChunkSource().broadcastAndSend(mob,
                new net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket(mob));
        }
    }

    /** Holds each locked summon at its lock point every server tick until the lock ends. */
    @SubscribeEvent
    public static void onEntityTickPre_teleportMountLock(net.neoforged.neoforge.event.tick.EntityTickEvent.Pre event) {
        // Client-side ticks are skipped, so the maps are read and cleared only by the server.
        if (!event.getEntity().level().isClientSide()) applyTeleportMountLock(event.getEntity());
    }

    /**
     * 施法者右键自己的召唤物（跳跃史莱姆与巨石魔像除外）：每 tick 将召唤物对齐到玩家位置，连续稳定后在服务端触发骑乘。
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerRightClickEntity(PlayerInteractEvent.EntityInteract event) {
        // Runs after onPlayerInteractEntityBlock, which has the higher HIGHEST priority, for the
        // same click event.
        if (event.getLevel().isClientSide()) return;
        Entity target = event.getTarget();
        Player player = event.getEntity();
        if (!(target instanceof LivingEntity living)) return;
        // A summon that already has a passenger cannot be mounted a second time, so the click is
        // left to vanilla handling.
        if (living.isVehicle()) return;
        // 需持有骑乘杖（任一手）
        if (!hasRideStaff(player)) return;
        // SmallSlimeEntity and BoulderGolem targets fall through this method with no action and no
        // cancel.
        if (!(target instanceof com.w.cryptidcove.entity.SmallSlimeEntity) && !(target instanceof com.w.cryptidcove.entity.BoulderGolem)) {
            // 校验 StaffOwnerUUID 与本次右键者匹配
            try {
                CompoundTag pd = living.getPersistentData();
                // getBoolean yields false for a missing key, so untagged entities leave here. Any
                // failure while reading the owner UUID also returns without cancelling the click.
                if (!pd.getBoolean("IsStaffSummoned")) return;
                UUID owner = pd.getUUID("StaffOwnerUUID");
                if (owner == null || !owner.equals(player.getUUID())) return;
            } catch (Throwable ignored) { return; }
            // 延后一 tick：位置对齐后再 startRiding
            ServerLevel slr = (player.level() instanceof ServerLevel)
                ? (ServerLevel) player.level() : null;
            MinecraftServer srv = slr != null ? slr.getServer() : null;
            if (srv != null) {
                // The click is taken here; a cancel from the later poller would come after the
                // vanilla interaction already ran.
                event.setCanceled(true);
                // Final copies are taken so the anonymous poller can capture the target and player
                // across later ticks.
                final LivingEntity fLiving = living;
                final Player fPlayer = player;
                // 记录起始 tick 用于超时判断
                final long startTick = srv.getTickCount();
                // A one-element array lets the poller change the stable-tick count across runs,
                // because captured locals must be effectively final.
                final int[] stableTicks = new int[]{0};
                final int MAX_WAIT = 60; // 最多等待 ~3s，避免永远不对齐
                // An anonymous class is used instead of a lambda because the poller reschedules
                // itself through this, which in a lambda would not refer to the Runnable.
                Runnable poller = new Runnable() {
                    @Override public void run() {
                        // 若玩家已死亡或已在骑乘，或召唤物已死亡，停止
                        if (!fPlayer.isAlive() || fPlayer.isPassenger()) return;
                        if (!fLiving.isAlive()) return;
                        // 将召唤物对齐到玩家当前位置
                        double ridePy = fPlayer.getY();
                        double ridePx = fPlayer.getX();
                        double ridePz = fPlayer.getZ();
                        fLiving.setPos(ridePx, ridePy, ridePz);
                        // Both setPos and teleportTo move the summon onto the player's exact
                        // coordinates, and the velocity is zeroed so physics does not push it off
                        // again before the distance check.
                        fLiving.teleportTo(ridePx, ridePy, ridePz);
                        fLiving.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
                        // 广播一次 Teleport 包，减少客户端插值导致的偏移
                        if (fPlayer.level() instanceof ServerLevel slr2) {
                            net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket ridePkt = new net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket(fLiving);
                            // broadcastAndSend reaches tracking players, and the extra direct send
                            // makes sure the clicking player gets the packet as well.
                            slr2.getChunkSource().broadcastAndSend(fLiving, ridePkt);
                            if (fPlayer instanceof ServerPlayer srp) {
                                try { srp.connection.send(ridePkt); } catch (Throwable ignored) {}
                            }
                        }
                        double d = fLiving.distanceToSqr(fPlayer);
                        // 仅当连续 2 tick 距离平方小于 0.09（0.3 格内）才认为稳定
                        double tol = 0.09;
                        // Example: the summon sits exactly on the player, so d is 0, below 0.09
                        // (0.3 squared). The count goes 1 on the first run and 2 on the second,
                        // and the mount happens on that second run. A single run at 0.5 blocks (d
                        // 0.25) resets the count to 0.
                        if (d < tol) {
                            stableTicks[0]++;
                        } else {
                            stableTicks[0] = 0;
                        }
                        if (stableTicks[0] >= 2) {
                            if (fPlayer.isPassenger()) fPlayer.stopRiding();
                            // The force flag lets mounting go ahead even where the entity's own
                            // rules would refuse this passenger. Any existing ride is left first
                            // so the player is not attached to two vehicles.
                            fPlayer.startRiding(fLiving, true);
                            return;
                        }
                        // Checked only after the stability test, so a mount that becomes stable on
                        // the last allowed tick still succeeds. With startTick 1000, the run at
                        // tick 1060 or later stops with an action-bar message.
                        if (srv.getTickCount() - startTick >= MAX_WAIT) {
                            fPlayer.displayClientMessage(net.minecraft.network.chat.Component.literal("[骑乘] 等待召唤物就位超时，已取消骑乘"), true);
                            return; // 超时
                        }
                        // Reschedules the poller for the next server tick, so it runs once per
                        // tick until one of the exits above is reached.
                        srv.tell(new TickTask(srv.getTickCount() + 1, this));
                    }
                };
                // The first run is deferred one tick, so the click event finishes before the
                // summon is moved.
                srv.tell(new TickTask(srv.getTickCount() + 1, poller));
            }
        }
    }

    /**
     * 判断实体是否为玩家自己的召唤物：
     * - 优先以 StaffOwnerUUID 为准；
     * - 无该标签但有 IsStaffSummoned，同样视为召唤物并要求 Owner == player；
     * - SmallSlime 有 API 时直接比较 OwnerUUID
     */
    public static boolean isOwnStaffSummon(Entity veh, Player player) {
        // Slimes are judged only by their own owner field; persistent-data tags on them are
        // ignored.
        if (veh instanceof com.w.cryptidcove.entity.SmallSlimeEntity s) {
            UUID owner = s.getOwnerUUID();
            return owner != null && owner.equals(player.getUUID());
        }
        // The golem branch uses the same tag rules as the generic path below, but always returns
        // from here, so the generic path never sees a golem. Any exception gives false.
        if (veh instanceof com.w.cryptidcove.entity.BoulderGolem g) {
            try {
                CompoundTag pd = g.getPersistentData();
                if (pd != null) {
                    if (pd.hasUUID("StaffOwnerUUID")) {
                        UUID owner = pd.getUUID("StaffOwnerUUID");
                        return owner != null && owner.equals(player.getUUID());
                    }
                    if (pd.getBoolean("IsStaffSummoned")) {
                        UUID owner = pd.getUUID("StaffOwnerUUID");
                        return owner != null && owner.equals(player.getUUID());
                    }
                }
            } catch (Throwable ignored) {}
            return false;
        }
        // 通用：检查 PersistentData 中的 StaffOwnerUUID
        try {
            CompoundTag pd = veh.getPersistentData();
            if (pd == null) return false;
            // A stored StaffOwnerUUID decides the result on its own. The IsStaffSummoned branch is
            // reached only when no UUID is stored, and an exception there ends in false.
            if (pd.hasUUID("StaffOwnerUUID")) {
                UUID owner = pd.getUUID("StaffOwnerUUID");
                return owner != null && owner.equals(player.getUUID());
            }
            if (pd.getBoolean("IsStaffSummoned")) {
                UUID owner = pd.getUUID("StaffOwnerUUID");
                return owner != null && owner.equals(player.getUUID());
            }
        } catch (Throwable ignored) {}
        return false;
    }

    /** 拦截玩家手持鞍、盔甲、箱子类物品右键召唤物，防止装备或打开背包。 */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerInteractEntityBlock(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide()) return;
        Entity target = event.getTarget();
        if (!(target instanceof Mob mob)) return;
        CompoundTag pd = mob.getPersistentData();
        // An entity counts as a summon if it has either tag, so a summon with only IsStaffSummoned
        // is also guarded.
        if (!pd.hasUUID("StaffOwnerUUID") && !pd.getBoolean("IsStaffSummoned")) return;
        // 主手为空时取副手物品
        Player player = event.getEntity();
        // The off hand is checked only when the main hand is empty, so a harmless main-hand item
        // lets an off-hand saddle through.
        ItemStack item = player.getMainHandItem();
        if (item.isEmpty()) {
            item = player.getOffhandItem();
        }
        if (!item.isEmpty()) {
            // 拦截鞍、盔甲以及箱子类的物品
            String itemName = item.getItem().getDescriptionId();
            // Matching is by substring of the item's description id, so any item whose id contains
            // "saddle", "armor" or "chest" is blocked; "chestplate" already contains "chest".
            if (itemName.contains("saddle") || itemName.contains("armor") || 
                itemName.contains("chest") || itemName.contains("chestplate")) {
                event.setCanceled(true);
            }
        }
    }

    /** 拦截玩家空手对召唤物的特定位置右键交互 */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerInteractEntitySpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getLevel().isClientSide()) return;
        Entity target = event.getTarget();
        if (!(target instanceof Mob mob)) return;
        CompoundTag pd = mob.getPersistentData();
        if (!pd.hasUUID("StaffOwnerUUID") && !pd.getBoolean("IsStaffSummoned")) return;
        // Looks only at the hand of this particular event, so an empty off-hand event is cancelled
        // even when the main hand holds something.
        ItemStack item = event.getEntity().getItemInHand(event.getHand());
        // 空手时拦截
        if (item.isEmpty()) {
            event.setCanceled(true);
        }
    }

    /** 驴或骡召唤物死亡时：复制箱子内物品并在附近放置一个箱子存放 */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSummonDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide()) return;
        CompoundTag pd = entity.getPersistentData();
        if (!pd.hasUUID("StaffOwnerUUID") && !pd.getBoolean("IsStaffSummoned")) return;
        
        // 仅处理 Donkey 和 Mule
        String className = entity.getClass().getSimpleName();
        // The class is matched by simple name, so only classes named exactly Donkey or Mule are
        // handled, and subclasses with other names are skipped.
        if (className.equals("Donkey") || className.equals("Mule")) {
            try {
                // 通过反射调用 hasChest() 并读取其 Inventory
                Method hasChestMethod = entity.getClass().getMethod("hasChest");
                // getMethod finds only public methods, including inherited ones. A missing method
                // throws, and the catch below logs it, so no chest is placed.
                boolean hasChest = (Boolean) hasChestMethod.invoke(entity);
                
                if (hasChest) {
                    Method getInventoryMethod = entity.getClass().getMethod("getInventory");
                    Object inventory = getInventoryMethod.invoke(entity);
                    Method getSizeMethod = inventory.getClass().getMethod("getContainerSize");
                    int size = (Integer) getSizeMethod.invoke(inventory);
                    
                    // 保存所有物品
                    List<ItemStack> items = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        Method getItemMethod = inventory.getClass().getMethod("getItem", int.class);
                        ItemStack stack = (ItemStack) getItemMethod.invoke(inventory, i);
                        if (!stack.isEmpty()) {
                            // Stacks are copied so the chest gets its own items, independent of
                            // the summon's inventory after death.
                            items.add(stack.copy());
                        }
                    }
                    
                    // Spawn chest nearby
                    spawnChestNearby(entity, items);
                }
            } catch (Throwable t) {
                // Only the exception message is logged, and the death event itself goes on
                // unchanged.
                WCryptidcoveMod.LOGGER.error("[CC-CHEST-SAVE] Failed to save chest items for " + className + ": " + t.getMessage());
            }
        }
    }

    private static void spawnChestNearby(Entity entity, List<ItemStack> items) {
        Level level = entity.level();
        // blockPosition is the block the entity's feet occupy, and it is both the search center
        // and the fallback spot.
        BlockPos pos = entity.blockPosition();
        
        // 尝试在实体附近找到一个空方块位置
        BlockPos chestPos = findSafeChestPosition(level, pos);
        if (chestPos == null) {
            // 如果找不到安全位置，就放在实体所在位置
            chestPos = pos;
        }
        
        // Create chest block
        level.setBlockAndUpdate(chestPos, Blocks.CHEST.defaultBlockState());
        
        // Get chest block entity and try to populate it
        var blockEntity = level.getBlockEntity(chestPos);
        if (blockEntity != null) {
            try {
                // The chest block entity is itself the Container; items go in through its setItem.
                Object inventory = blockEntity;
                
                if (inventory != null) {
                    // Get container size
                    int size = 27; // default chest size
                    // The size lookup tries "size" first, then "getContainerSize", and keeps 27 if
                    // both fail.
                    try {
                        Method getSizeMethod = inventory.getClass().getMethod("size");
                        size = (Integer) getSizeMethod.invoke(inventory);
                    } catch (Throwable ignore) {
                        try {
                            Method getContainerSizeMethod = inventory.getClass().getMethod("getContainerSize");
                            size = (Integer) getContainerSizeMethod.invoke(inventory);
                        } catch (Throwable ignore2) {
                            // use default
                        }
                    }
                    
                    // Add items to chest
                    int slot = 0;
                    // Items fill slots in order from slot 0. Once slot reaches size, the remaining
                    // items are skipped and lost; for example, 30 stacks into a 27-slot chest
                    // keeps the first 27.
                    for (ItemStack item : items) {
                        if (slot < size) {
                            try {
                                // When "set" is missing, the "setItem" fallback runs outside any
                                // inner catch, so its failure jumps to the outer catch and stops
                                // filling the remaining slots.
                                Method setItemMethod = inventory.getClass().getMethod("set", int.class, ItemStack.class);
                                setItemMethod.invoke(inventory, slot, item);
                            } catch (Throwable ignore) {
                                // Try different method signature
                                Method setItemMethod = inventory.getClass().getMethod("setItem", int.class, ItemStack.class);
                                setItemMethod.invoke(inventory, slot, item);
                            }
                            slot++;
                        }
                    }
                    
                    // Marks the block entity dirty so the inserted items are saved with the chunk.
                    blockEntity.setChanged();
                }
            } catch (Throwable t) {
                WCryptidcoveMod.LOGGER.error("[CC-CHEST-SPAWN] Failed to spawn chest: " + t.getMessage());
            }
        }
    }
    
    /**
     * Scans an 11 by 11 by 5 box of 605 positions in x, then z, then y order and returns the first
     * match, not the nearest one. Example: around center (0, 64, 0), the first position tested is
     * (-5, 62, -5).
     */
    private static BlockPos findSafeChestPosition(Level level, BlockPos center) {
        // 尝试在各个方向上找一个空方块
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                for (int dy = -2; dy <= 2; dy++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    var state = level.getBlockState(pos);
                    var belowState = level.getBlockState(pos.below());
                    // 确保当前位置是空气，下面有固体方块
                    if (state.isAir() && !belowState.isAir() && belowState.getBlock().defaultBlockState().isSolid()) {
                        return pos;
                    }
                }
            }
        }
        // Null means no air block with a solid block beneath it exists in the box;
        // spawnChestNearby then uses the entity's own position.
        return null;
    }
}
