/*
 * Removes item drops and experience orbs that appear around recently recorded deaths, for a short
 * tick window after each death. recordStaffSummonDeath stores a StaffSummonDeath in
 * RECENT_STAFF_SUMMON_DEATHS keyed by the dead entity's UUID, snapshots nearby container blocks
 * and entities, and clears the spot at once. recordOtherDeath stores positions in
 * RECENT_OTHER_DEATHS that exempt their surroundings from clearing. After every server tick each
 * level's staff records are cleared again, then removed together with their UUID in
 * StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS, while the join-level handler cancels new items
 * and orbs inside the same radii. Both maps are static ConcurrentHashMaps shared by all levels and
 * told apart by dimension key.
 */
package com.w.cryptidcove.event;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public class SummonDeathDropCleaner {

    /**
     * 记录法杖召唤实体的死亡信息：死者AABB与坐标、死亡tick，
     * 以及死亡时附近已存在的容器快照（existingContainerBE/Like/Ent）。
     */
    private record StaffSummonDeath(
            String dimKey,
            double minX, double minY, double minZ,
            double maxX, double maxY, double maxZ,
            double x, double y, double z,
            long deathTick,
            Set<BlockPos> existingContainerBE,
            Set<BlockPos> existingContainerLike,
            Set<UUID> existingContainerEnt
    ) {}

    /**
     * Staff 死亡记录。
     */
    public static final Map<UUID, StaffSummonDeath> RECENT_STAFF_SUMMON_DEATHS = new ConcurrentHashMap<>();

    /**
     * 记录“其他生物”死亡坐标，避免误删邻近生物掉落物/经验。
     */
    public static final Map<UUID, StaffSummonDeath> RECENT_OTHER_DEATHS = new ConcurrentHashMap<>();

    /**
     * 扫描半径相关：水平/垂直方向填充，确保“死人处扫描”覆盖上下高度与周边方块。
     */
    private static final double DEATH_AABB_INFLATE_XZ = 3.0;
    /**
     * Both inflations are added on every side of the dead entity's box, so a box 0.6 wide and 1.95
     * tall becomes 6.6 wide and 9.95 tall for the snapshot scan and for anyDeathMatches.
     */
    private static final double DEATH_AABB_INFLATE_Y  = 4.0;

    /**
     * 掉落物的水平/垂直清理半径（AABB 用于收集，水平半径用于平方距离阈值比较）。
     */
    private static final double DEATH_ITEM_HORIZONTAL = 0.75;
    /**
     * These half-extents are doubled for AABB.ofSize, giving a 1.5 by 2.4 by 1.5 query box; the
     * horizontal value is then squared to 0.5625 for the exact cylinder test, which drops the
     * corners of that box.
     */
    private static final double DEATH_ITEM_VERTICAL   = 1.2;

    /**
     * 死亡记录的有效窗口（tick）。
     */
    private static final long DEATH_SCAN_TICK_WINDOW = 6L;

    /**
     * 容器类名关键字集合，用于识别以类名为标识的容器方块/方块实体。
     */
    private static final Set<String> CONTAINER_CLASS_KEYWORDS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "chest", "barrel", "shulker", "box", "crate", "container", "inventory",
            "cabinet", "drawer", "cupboard", "safe", "vault", "casket", "locker",
            "trunk", "wardrobe", "closet", "pouch", "sack", "basket",
            "reward", "loot", "treasure", "cache", "strongbox"
    )));

    /**
     * 判定方块是否为容器（或包含容器方块实体/菜单提供者）。
     */
    private static boolean isContainerLikeBlockState(ServerLevel srv, BlockPos pos, BlockState bs) {
        // Checks run from cheapest to costliest: exact vanilla blocks and the shulker tag, then
        // block class types, then the block entity and menu provider, and only then reflective
        // name matching; the first hit returns true.
        if (bs == null || pos == null || srv == null) return false;
        if (bs.is(Blocks.CHEST)) return true;
        if (bs.is(Blocks.TRAPPED_CHEST)) return true;
        if (bs.is(Blocks.BARREL)) return true;
        if (bs.is(Blocks.HOPPER)) return true;
        if (bs.is(Blocks.DISPENSER)) return true;
        if (bs.is(Blocks.DROPPER)) return true;
        if (bs.is(Blocks.BREWING_STAND)) return true;
        if (bs.is(BlockTags.SHULKER_BOXES)) return true;

        Block block = bs.getBlock();
        if (block instanceof ChestBlock) return true;
        if (block instanceof BarrelBlock) return true;
        if (block instanceof ShulkerBoxBlock) return true;
        if (block instanceof HopperBlock) return true;
        if (block instanceof DispenserBlock) return true;

        // The block entity is fetched once here and reused by the name checks below; when it is
        // null those checks are skipped.
        BlockEntity be = srv.getBlockEntity(pos);
        if (be instanceof Container) return true;
        if (bs.getMenuProvider(srv, pos) != null) return true;

        // 基于方块类名的宽泛容器识别，兼容模组容器方块
        String blockClsName = block.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        // Matching is a lowercase substring test on the simple class name, so any name containing
        // a keyword counts; "ShulkerBoxBlock", for example, matches both "shulker" and "box".
        for (String kw : CONTAINER_CLASS_KEYWORDS) {
            if (blockClsName.contains(kw)) return true;
        }
        // Walks the superclass chain and stops before Object, so a block whose own name has no
        // keyword still matches when an ancestor's name does.
        for (Class<?> blockSuper = block.getClass().getSuperclass();
             blockSuper != null && blockSuper != Object.class;
             blockSuper = blockSuper.getSuperclass()) {
            String superName = blockSuper.getSimpleName().toLowerCase(Locale.ROOT);
            for (String kw : CONTAINER_CLASS_KEYWORDS) {
                if (superName.contains(kw)) return true;
            }
        }

        // 通过类名关键字再判定一次（包含模组容器方块实体）。
        if (be != null) {
            // The same keyword test is applied to the block entity's class and its ancestors,
            // reached only when nothing about the block itself matched.
            String beClsName = be.getClass().getSimpleName().toLowerCase(Locale.ROOT);
            for (String kw : CONTAINER_CLASS_KEYWORDS) {
                if (beClsName.contains(kw)) return true;
            }
            for (Class<?> beSuper = be.getClass().getSuperclass();
                 beSuper != null && beSuper != Object.class;
                 beSuper = beSuper.getSuperclass()) {
                String beSuperName = beSuper.getSimpleName().toLowerCase(Locale.ROOT);
                for (String kw : CONTAINER_CLASS_KEYWORDS) {
                    if (beSuperName.contains(kw)) return true;
                }
            }
        }
        return false;
    }

    /**
     * 判定方块实体是否需要清空（包含可清空物品的容器类）。
     */
    private static boolean blockEntityNeedsClear(BlockEntity be) {
        // Mirrors the block entity half of isContainerLikeBlockState without looking at the block
        // state, so a position can land in one snapshot set and not the other.
        if (be == null) return false;
        if (be instanceof Container) return true;
        String beClsName = be.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        for (String kw : CONTAINER_CLASS_KEYWORDS) {
            if (beClsName.contains(kw)) return true;
        }
        for (Class<?> beSuper = be.getClass().getSuperclass();
             beSuper != null && beSuper != Object.class;
             beSuper = beSuper.getSuperclass()) {
            String beSuperName = beSuper.getSimpleName().toLowerCase(Locale.ROOT);
            for (String kw : CONTAINER_CLASS_KEYWORDS) {
                if (beSuperName.contains(kw)) return true;
            }
        }
        return false;
    }

    /**
     * Holds the three snapshot sets as unmodifiable views over sets built inside
     * captureDeathSnapshots, which keeps no other reference to them, so the record fields filled
     * from here are read-only.
     */
    private static final class DeathSnapshots {
        final Set<BlockPos> existingContainerBE;
        final Set<BlockPos> existingContainerLike;
        final Set<UUID> existingContainerEnt;

        DeathSnapshots(Set<BlockPos> be, Set<BlockPos> like, Set<UUID> ent) {
            this.existingContainerBE = Collections.unmodifiableSet(be);
            this.existingContainerLike = Collections.unmodifiableSet(like);
            this.existingContainerEnt = Collections.unmodifiableSet(ent);
        }
    }

    /**
     * 死亡时的“合法容器白名单”抓拍：
     * - 在扩展后的AABB范围内，记录“已支持清理类”的方块实体位置（existingContainerBE），
     * - 同时也记录“容器类”的方块状态位置（existingContainerLike）；
     * - 对实现 Container 的实体，记录UUID白名单（existingContainerEnt）。
     */
    private static DeathSnapshots captureDeathSnapshots(ServerLevel srv, AABB inflatedAABB) {
        // The sets start empty so that a null level or box still yields a usable, empty snapshot
        // rather than null.
        Set<BlockPos> existingBe = new HashSet<>();
        Set<BlockPos> existingLike = new HashSet<>();
        Set<UUID> existingEnt = new HashSet<>();

        if (srv == null || inflatedAABB == null) {
            return new DeathSnapshots(existingBe, existingLike, existingEnt);
        }

        // BlockPos.containing floors each corner, so the loops may visit a block whose cell only
        // partly overlaps the box; the center test below drops those.
        BlockPos minP = BlockPos.containing(inflatedAABB.minX, inflatedAABB.minY, inflatedAABB.minZ);
        BlockPos maxP = BlockPos.containing(inflatedAABB.maxX, inflatedAABB.maxY, inflatedAABB.maxZ);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int y = minP.getY(); y <= maxP.getY(); y++) {
            for (int x = minP.getX(); x <= maxP.getX(); x++) {
                for (int z = minP.getZ(); z <= maxP.getZ(); z++) {
                    cursor.set(x, y, z);
                    // Worked case: a box spanning x 6.7 to 13.3 visits blocks 6 to 13, but block 6
                    // (center 6.5) and block 13 (center 13.5) fall outside and are skipped,
                    // leaving 7 to 12.
                    double cx = x + 0.5, cy = y + 0.5, cz = z + 0.5;
                    // 仅提取AABB内的块的中心点，快速过滤非包含项。
                    if (cx < inflatedAABB.minX || cx > inflatedAABB.maxX) continue;
                    if (cy < inflatedAABB.minY || cy > inflatedAABB.maxY) continue;
                    if (cz < inflatedAABB.minZ || cz > inflatedAABB.maxZ) continue;

                    BlockState bs = srv.getBlockState(cursor);
                    BlockEntity be = srv.getBlockEntity(cursor);

                    // A position can enter both sets, as each test is independent; immutable() is
                    // needed because the cursor is mutated on every iteration.
                    if (blockEntityNeedsClear(be)) {
                        existingBe.add(cursor.immutable());
                    }
                    if (isContainerLikeBlockState(srv, cursor, bs)) {
                        existingLike.add(cursor.immutable());
                    }
                }
            }
        }

        // 实体白名单抓拍：记录范围内实现 Container 的存活实体。
        for (Entity ent : srv.getEntitiesOfClass(Entity.class, inflatedAABB)) {
            // Dead or removed entities are left out, so only containers present at the moment of
            // death enter the UUID set.
            if (ent == null || !ent.isAlive()) continue;
            if (ent instanceof Container) {
                existingEnt.add(ent.getUUID());
            }
        }

        return new DeathSnapshots(existingBe, existingLike, existingEnt);
    }

    /**
     * 注册记录：根据死亡实体构造 StaffSummonDeath 并注册到 RECENT 映射；
     * 同时在死亡即刻执行一次容器快照抓拍与清理。
     */
    public static void recordStaffSummonDeath(ServerLevel srv, LivingEntity dead) {
        // The tick and dimension key are read once so that the stored record and the immediate
        // clear below share them.
        if (srv == null || dead == null) return;
        long nowTick = srv.getGameTime();
        String dimKey = srv.dimension().location().toString();

        AABB bb = dead.getBoundingBox();
        // The snapshot uses the inflated box while the record stores the raw bounds;
        // anyDeathMatches re-inflates those bounds with the same constants, so both describe one
        // region.
        AABB inflated = bb.inflate(DEATH_AABB_INFLATE_XZ, DEATH_AABB_INFLATE_Y, DEATH_AABB_INFLATE_XZ);
        DeathSnapshots snaps = captureDeathSnapshots(srv, inflated);

        StaffSummonDeath d = new StaffSummonDeath(
                dimKey,
                bb.minX, bb.minY, bb.minZ,
                bb.maxX, bb.maxY, bb.maxZ,
                dead.getX(), dead.getY(), dead.getZ(),
                nowTick,
                snaps.existingContainerBE,
                snaps.existingContainerLike,
                snaps.existingContainerEnt
        );

        // Keyed by the dead entity's UUID, so a second call for the same entity replaces the
        // earlier record and restarts its window.
        RECENT_STAFF_SUMMON_DEATHS.put(dead.getUUID(), d);

        // 即刻清理：移除死者位置附近的掉落物与经验球。
        clearNearbyContainersForDeath(srv, d);
    }

    /** 记录“其他生物”死亡坐标供保护使用。 */
    public static void recordOtherDeath(ServerLevel srv, LivingEntity dead) {
        // Only dimension, bounds, position and tick matter here, since anyOtherDeathNearby reads
        // nothing else; these records are removed only by purgeExpiredDeaths.
        if (srv == null || dead == null) return;
        long nowTick = srv.getGameTime();
        AABB bb = dead.getBoundingBox();
        RECENT_OTHER_DEATHS.put(dead.getUUID(), new StaffSummonDeath(
                srv.dimension().location().toString(),
                bb.minX, bb.minY, bb.minZ,
                bb.maxX, bb.maxY, bb.maxZ,
                dead.getX(), dead.getY(), dead.getZ(),
                nowTick,
                Collections.emptySet(),
                Collections.emptySet(),
                Collections.emptySet()
        ));
    }

    /**
     * 主动触发在指定位置的清理。
     */
    public static void clearNearbyContainersForDeath(ServerLevel srv, String dimKey, double x, double y, double z) {
        // Returns early when the key names a different dimension, so callers must pass the key of
        // srv itself.
        if (srv == null || dimKey == null) return;
        if (!dimKey.equals(srv.dimension().location().toString())) return;
        // Builds a zero-size record at the point with the current tick; it is put in no map, so it
        // clears once and leaves later ticks and joins unaffected.
        StaffSummonDeath fake = new StaffSummonDeath(
                dimKey,
                x, y, z, x, y, z, x, y, z,
                srv.getGameTime(),
                Collections.emptySet(),
                Collections.emptySet(),
                Collections.emptySet()
        );
        clearNearbyContainersForDeath(srv, fake);
    }

    /**
     * 清理死者位置附近的掉落物与经验球；附近有其他生物死亡记录时跳过对应清理。
     */
    private static void clearNearbyContainersForDeath(ServerLevel srv, StaffSummonDeath d) {
        if (srv == null || d == null) return;
        if (!d.dimKey().equals(srv.dimension().location().toString())) return;

        double cx = d.x(), cy = d.y(), cz = d.z();
        // The item and orb passes each run their own other-death check with their own radius, so
        // results can differ: another death 1.0 block away horizontally is outside 0.75 but inside
        // 1.5, so items here are still removed while orbs are kept.
        long nowTick = srv.getGameTime();

        // 1) 邻近“其他生物”死亡保护：如在该处还有其他生物死亡记录，跳过物品清理以避免误删。
        if (!anyOtherDeathNearby(srv, d.dimKey(), cx, cy, cz, DEATH_ITEM_HORIZONTAL, DEATH_ITEM_VERTICAL, nowTick)) {
            // 2) 掉落物清理：水平半径平方阈值，结合垂直方向限制，尽量“近身清理”。
            double itemHSqr = DEATH_ITEM_HORIZONTAL * DEATH_ITEM_HORIZONTAL;
            // The box is only a coarse query; the test below keeps entities inside a vertical
            // cylinder of radius 0.75 and half-height 1.2 around the stored center.
            AABB itemAabb = AABB.ofSize(new Vec3(cx, cy, cz),
                    DEATH_ITEM_HORIZONTAL * 2.0, DEATH_ITEM_VERTICAL * 2.0, DEATH_ITEM_HORIZONTAL * 2.0);
            List<ItemEntity> items = srv.getEntitiesOfClass(ItemEntity.class, itemAabb);
            for (ItemEntity ie : items) {
                if (ie == null || !ie.isAlive()) continue;
                double dx2 = ie.getX() - cx;
                double dz2 = ie.getZ() - cz;
                double dy2 = ie.getY() - cy;
                // Worked case: an item at dx 0.5, dz 0.5 gives 0.5 ≤ 0.5625 and is discarded,
                // while dx 0.6, dz 0.6 gives 0.72 and stays, though both lie inside the query box.
                if (dx2 * dx2 + dz2 * dz2 <= itemHSqr && Math.abs(dy2) <= DEATH_ITEM_VERTICAL) {
                    // Any throwable is swallowed so one failing entity does not stop the loop over
                    // the rest.
                    try { ie.discard(); } catch (Throwable ignored) {}
                }
            }
        }

        // 3) 经验球清理：范围比掉落物更宽。
        final double ORB_HORIZONTAL = 1.5;
        // Radius 1.5 squares to 2.25 with half-height 2.0; onEntityJoinLevel declares the same
        // values, so both must change together.
        final double ORB_VERTICAL = 2.0;
        if (!anyOtherDeathNearby(srv, d.dimKey(), cx, cy, cz, ORB_HORIZONTAL, ORB_VERTICAL, nowTick)) {
            double orbHSqr = ORB_HORIZONTAL * ORB_HORIZONTAL;
            AABB orbAabb = AABB.ofSize(new Vec3(cx, cy, cz),
                    ORB_HORIZONTAL * 2.0, ORB_VERTICAL * 2.0, ORB_HORIZONTAL * 2.0);
            List<ExperienceOrb> orbs = srv.getEntitiesOfClass(ExperienceOrb.class, orbAabb);
            for (ExperienceOrb orb : orbs) {
                if (orb == null || !orb.isAlive()) continue;
                double dx2 = orb.getX() - cx;
                double dz2 = orb.getZ() - cz;
                double dy2 = orb.getY() - cy;
                if (dx2 * dx2 + dz2 * dz2 <= orbHSqr && Math.abs(dy2) <= ORB_VERTICAL) {
                    try { orb.discard(); } catch (Throwable ignored) {}
                }
            }
        }
    }

    /** 判断给定坐标是否在任一近期死亡记录的AABB内。 */
    private static boolean anyDeathMatches(ServerLevel srv, String dimKey, double ex, double ey, double ez, long nowTick) {
        // With an empty map the answer is false; otherwise records from other dimensions or more
        // than 6 ticks old are ignored.
        if (RECENT_STAFF_SUMMON_DEATHS.isEmpty()) return false;
        for (StaffSummonDeath d : RECENT_STAFF_SUMMON_DEATHS.values()) {
            if (!dimKey.equals(d.dimKey())) continue;
            if (nowTick - d.deathTick() > DEATH_SCAN_TICK_WINDOW) continue;
            // Rebuilds the box from the stored raw bounds and inflates it by 3, 4, 3 to match the
            // snapshot region of recordStaffSummonDeath; the first record containing the point
            // returns true.
            AABB big = new AABB(d.minX(), d.minY(), d.minZ(), d.maxX(), d.maxY(), d.maxZ())
                    .inflate(DEATH_AABB_INFLATE_XZ, DEATH_AABB_INFLATE_Y, DEATH_AABB_INFLATE_XZ);
            if (big.contains(ex, ey, ez)) return true;
        }
        return false;
    }

    /**
     * Tests whether any in-window other-death record lies within a vertical cylinder around the
     * given point; the caller supplies radius and half-height, so items and orbs use different
     * sizes.
     */
    private static boolean anyOtherDeathNearby(ServerLevel srv, String dimKey,
                                               double x, double y, double z,
                                               double horizontal, double vertical, long nowTick) {
        if (RECENT_OTHER_DEATHS.isEmpty()) return false;
        double hSqr = horizontal * horizontal;
        for (StaffSummonDeath d : RECENT_OTHER_DEATHS.values()) {
            if (!dimKey.equals(d.dimKey())) continue;
            // Only deltas above the window are skipped, so a record at delta exactly 6 still
            // counts.
            if (nowTick - d.deathTick() > DEATH_SCAN_TICK_WINDOW) continue;
            double dx2 = d.x() - x;
            double dz2 = d.z() - z;
            double dy2 = d.y() - y;
            if (dx2 * dx2 + dz2 * dz2 <= hSqr && Math.abs(dy2) <= vertical) {
                return true;
            }
        }
        return false;
    }

    /** 清理过期的 Staff 与其他生物死亡记录，返回清理数量。 */
    private static int purgeExpiredDeaths(long nowTick) {
        // Each map is swept with its own iterator, which on a ConcurrentHashMap may remove entries
        // during iteration; a record from tick 100 swept at tick 107 has delta 7 and is dropped.
        int purged = 0;
        if (!RECENT_STAFF_SUMMON_DEATHS.isEmpty()) {
            for (Iterator<Map.Entry<UUID, StaffSummonDeath>> it = RECENT_STAFF_SUMMON_DEATHS.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<UUID, StaffSummonDeath> e = it.next();
                StaffSummonDeath d = e.getValue();
                if (d == null || (nowTick - d.deathTick()) > DEATH_SCAN_TICK_WINDOW) {
                    it.remove(); purged++;
                }
            }
        }
        if (!RECENT_OTHER_DEATHS.isEmpty()) {
            for (Iterator<Map.Entry<UUID, StaffSummonDeath>> it = RECENT_OTHER_DEATHS.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<UUID, StaffSummonDeath> e = it.next();
                StaffSummonDeath d = e.getValue();
                if (d == null || (nowTick - d.deathTick()) > DEATH_SCAN_TICK_WINDOW) {
                    it.remove(); purged++;
                }
            }
        }
        return purged;
    }

    /** 服务器tick结束：
     * 每 tick 对“在窗口内的死亡坐标”执行清理；过期后移除记录，并同步移除 StaffSummonedEntityHandler 的召唤标记。
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onServerTickPostCleanDeathContainers(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server == null) return;

        // Every level walks the whole staff map but acts only on records from its own dimension,
        // since each record's tick is compared with that level's game time.
        for (ServerLevel srv : server.getAllLevels()) {
            if (srv == null) continue;
            long nowTick = srv.getGameTime();
            String dimKey = srv.dimension().location().toString();

            // An empty staff map skips the scan for this level; other-death records are still
            // purged after the loop.
            if (RECENT_STAFF_SUMMON_DEATHS.isEmpty()) continue;
            for (Iterator<Map.Entry<UUID, StaffSummonDeath>> it = RECENT_STAFF_SUMMON_DEATHS.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<UUID, StaffSummonDeath> entry = it.next();
                UUID deadUuid = entry.getKey();
                StaffSummonDeath d = entry.getValue();
                // A null value is removed along with its summon mark, keeping the two collections
                // in step.
                if (d == null) { it.remove(); StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.remove(deadUuid); continue; }
                if (!dimKey.equals(d.dimKey())) continue;

                long delta = nowTick - d.deathTick();
                // A negative delta means the record's tick is ahead of this level's time, so the
                // record is left untouched.
                if (delta < 0) continue;
                // Worked case: a death recorded at tick 100 is cleared again at deltas 0 through
                // 5, that is ticks 100 to 105.
                if (delta <= DEATH_SCAN_TICK_WINDOW - 1) {
                    clearNearbyContainersForDeath(srv, d);
                }
                // 过期后移除记录并同步移除 Staff 召唤标记
                if (delta >= DEATH_SCAN_TICK_WINDOW - 1) {
                    // At delta 5 (tick 105) the record was just cleared above and is removed here,
                    // together with the dead UUID in
                    // StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.
                    it.remove(); StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.remove(deadUuid); continue;
                }
                if (delta > DEATH_SCAN_TICK_WINDOW) { it.remove(); StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.remove(deadUuid); continue; }
            }
        }

        // 清理所有维度的过期记录
        if (!RECENT_STAFF_SUMMON_DEATHS.isEmpty() || !RECENT_OTHER_DEATHS.isEmpty()) {
            // purgeExpiredDeaths runs once per level with that level's time and compares every
            // record in both maps against it, whatever their dimension; this is the only place
            // other-death records are removed.
            for (ServerLevel srv : server.getAllLevels()) {
                purgeExpiredDeaths(srv.getGameTime());
            }
        }
    }

    /** 入世事件：
     * 在死亡窗口内、位于死者附近的 ItemEntity 与 ExperienceOrb 在入世时直接取消入世。
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Client levels are ignored; the pattern test then binds the server level used for time
        // and dimension lookups.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getLevel() instanceof ServerLevel srv)) return;

        Entity ent = event.getEntity();
        if (ent == null) return;
        long nowTick = srv.getGameTime();
        String dimKey = srv.dimension().location().toString();

        // Items and orbs are handled separately with their own radii; any other entity type joins
        // normally.
        if (ent instanceof ItemEntity ie) {
            for (StaffSummonDeath d : RECENT_STAFF_SUMMON_DEATHS.values()) {
                if (!dimKey.equals(d.dimKey())) continue;
                // Records from other dimensions or more than 6 ticks old are ignored, the same
                // window the clearing passes use.
                if (nowTick - d.deathTick() > DEATH_SCAN_TICK_WINDOW) continue;
                double cx = d.x(), cy = d.y(), cz = d.z();
                // The other-death check is made at the staff death's center, not at the item, so a
                // nearby other death exempts the whole spot, as in clearNearbyContainersForDeath.
                if (anyOtherDeathNearby(srv, d.dimKey(), cx, cy, cz, DEATH_ITEM_HORIZONTAL, DEATH_ITEM_VERTICAL, nowTick)) {
                    continue;
                }
                double dx2 = ie.getX() - cx;
                double dz2 = ie.getZ() - cz;
                double dy2 = ie.getY() - cy;
                double itemHSqr = DEATH_ITEM_HORIZONTAL * DEATH_ITEM_HORIZONTAL;
                if (dx2 * dx2 + dz2 * dz2 <= itemHSqr && Math.abs(dy2) <= DEATH_ITEM_VERTICAL) {
                    // Cancelling the join keeps the item out of the level; the first matching
                    // record decides and the method returns.
                    try { event.setCanceled(true); } catch (Throwable ignored) {}
                    return;
                }
            }
        } else if (ent instanceof ExperienceOrb orb) {
            // These must equal the orb values in clearNearbyContainersForDeath so that joining
            // orbs and orbs already present are judged by the same cylinder.
            final double ORB_HORIZONTAL = 1.5;
            final double ORB_VERTICAL = 2.0;
            for (StaffSummonDeath d : RECENT_STAFF_SUMMON_DEATHS.values()) {
                if (!dimKey.equals(d.dimKey())) continue;
                if (nowTick - d.deathTick() > DEATH_SCAN_TICK_WINDOW) continue;
                double cx = d.x(), cy = d.y(), cz = d.z();
                if (anyOtherDeathNearby(srv, d.dimKey(), cx, cy, cz, ORB_HORIZONTAL, ORB_VERTICAL, nowTick)) {
                    continue;
                }
                double dx2 = orb.getX() - cx;
                double dz2 = orb.getZ() - cz;
                double dy2 = orb.getY() - cy;
                double orbHSqr = ORB_HORIZONTAL * ORB_HORIZONTAL;
                // Worked case: an orb at dx 1.2, dz 0.9 gives 1.44 + 0.81 = 2.25 ≤ 2.25 and is
                // blocked when its vertical offset is at most 2.0.
                if (dx2 * dx2 + dz2 * dz2 <= orbHSqr && Math.abs(dy2) <= ORB_VERTICAL) {
                    try { event.setCanceled(true); } catch (Throwable ignored) {}
                    return;
                }
            }
        }
    }
}
