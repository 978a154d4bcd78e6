/*
 * Holds the id-to-ability table and defines the four built-in abilities that registerBuiltin adds.
 * register rejects duplicates, so registerBuiltin can run only once without throwing at its first
 * id. Lookups go through get, isRegistered or the read-only view from getAll, which wraps the live
 * map and so reflects later registrations. Each built-in acts only on the context passed in:
 * damage sharing rewrites the event amount, the golem mines, chops or tills around its mount, and
 * the spider draws particle lines and slows mobs near them.
 */
package com.w.cryptidcove.core;

import com.w.cryptidcove.event.StaffSummonedEntityHandler;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CommandBlock;
import net.minecraft.world.level.block.StructureBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * <b>召唤体核心能力注册表</b>。
 *
 * <p>按 id ↔ {@link CoreAbilityEffect} 实例的 1:1 映射。
 *
 * <h3>内置能力</h3>
 * <ol>
 *   <li>{@code tree_ent_damage_share}：玩家受击时将 40% 伤害平分给在场召唤体。</li>
 *   <li>{@code boulder_golem_ride_tool}：玩家骑乘召唤体时按副手工具挖掘周围方块。</li>
 *   <li>{@code giant_spider_particle_link}：每 5 秒在玩家与召唤体之间画粒子连线，
 *       并对连线附近的生物施加缓慢。</li>
 *   <li>{@code small_slime_hp_bonus}：此处无 tick 逻辑。</li>
 * </ol>
 *
 * <h3>注册</h3>
 * 调用 {@link #register(String, CoreAbilityEffect)}；重复同 id 注册抛出 {@link IllegalArgumentException}。
 *
 * @see CoreAbilityEffect
 */
public class CoreAbilityRegistry {

    /** id → effect 静态注册表，用 LinkedHashMap 固定插入顺序。 */
    private static final Map<String, CoreAbilityEffect> REGISTRY = new LinkedHashMap<>();
    /** 只读视图缓存。 */
    private static final Map<String, CoreAbilityEffect> REGISTRY_VIEW =
            Collections.unmodifiableMap(REGISTRY);

    /**
     * 注册一个新能力。
     *
     * @param id     能力 id，对应 {@link CoreMaterial#abilities()} 中的取值
     * @param effect 能力实现
     * @throws IllegalArgumentException 同 id 已注册（避免静默覆盖）
     */
    public static void register(String id, CoreAbilityEffect effect) {
        // containsKey is checked before put so an existing mapping is never overwritten before the
        // exception is thrown.
        if (REGISTRY.containsKey(id)) {
            throw new IllegalArgumentException("[CoreAbilityRegistry] 能力 '" + id + "' 已被注册！");
        }
        REGISTRY.put(id, effect);
    }

    /** @return id 对应的 {@link CoreAbilityEffect}；未注册返回 {@code null} */
    public static CoreAbilityEffect get(String id) {
        return REGISTRY.get(id);
    }

    /** @return 全部已注册能力（按注册顺序遍历的只读视图）。 */
    public static Map<String, CoreAbilityEffect> getAll() {
        // The same wrapper is returned each time; it is read-only but shows entries registered
        // after it was obtained.
        return REGISTRY_VIEW;
    }

    /** 检查 id 是否已注册。 */
    public static boolean isRegistered(String id) {
        return REGISTRY.containsKey(id);
    }

    /**
     * 注册内置能力。
     */
    public static void registerBuiltin() {
        // 1) 树人：受击时 40 % 伤害分摊给在场召唤体。
        register("tree_ent_damage_share", new CoreAbilityEffect() {
            @Override
            public void onLivingDamage(DamageContext ctx) {
                LivingIncomingDamageEvent event = ctx.event();
                List<LivingEntity> summons = ctx.summons();
                // With no summons the event is left untouched, which also avoids dividing by zero
                // below.
                if (summons.isEmpty()) return;

                float orig = event.getAmount();
                float playerDamage = orig * 0.6f;
                // Example: 10 damage with 2 summons leaves the player 6 and deals 2 to each
                // summon. The divisor counts every list entry, so a null or dead entry's share is
                // not dealt and not passed to the others.
                float perSummon = (orig * 0.4f) / summons.size();
                // The player's amount is lowered before any summon is hurt, and stays lowered even
                // if no summon ends up taking damage.
                event.setAmount(playerDamage);
                for (LivingEntity s : summons) {
                    if (s != null && s.isAlive()) {
                        // 分摊部分用 generic 伤害源。
                        s.hurt(s.damageSources().generic(), perSummon);
                    }
                }
            }
        });

        // 2) 巨石傀儡：骑乘时按副手工具处理周围方块（镐 / 斧 / 铲 / 锄四种）。
        register("boulder_golem_ride_tool", new CoreAbilityEffect() {
            // ------- 常量 ---------------------------------------------------
            /** 伐木单次最多访问的方块数；超过即停止。 */
            private static final int MAX_TREE_BLOCKS = 200;
            /** 不挖的方块：基岩 / 强化深板岩 / 命令方块 / 结构方块 / 结构空位 / 屏障 / 拼图方块 / 光源方块。 */
            private static final Set<Block> IMMUTABLE = Set.of(
                    Blocks.BEDROCK,
                    Blocks.REINFORCED_DEEPSLATE,
                    Blocks.COMMAND_BLOCK,
                    Blocks.CHAIN_COMMAND_BLOCK,
                    Blocks.REPEATING_COMMAND_BLOCK,
                    Blocks.STRUCTURE_BLOCK,
                    Blocks.STRUCTURE_VOID,
                    Blocks.BARRIER,
                    Blocks.JIGSAW,
                    Blocks.LIGHT
            );
            /** 水平扫描半径（以坐骑位置为中心）。 */
            private static final int SCAN_R = 2;
            /** 扫描高度层数。 */
            private static final int SCAN_H = 4;
            /** 每轴宽度 = 2R + 1 = 5。 */
            private static final int SCAN_W = 5; // 2 * SCAN_R + 1
            /** 总扫描点数 = W * W * H = 100。 */
            private static final int SCAN_TOTAL = 100;
            /** 触发间隔 tick 数。 */
            private static final int SCAN_TICKS = 2;
            /** 每次触发的扫描轮数。 */
            private static final int SCAN_PER_TICK = 2;

            // ------- 运行时状态 ---------------------------------------------
            /** 镐扫描游标：下一次从哪个扫描点继续扫（0 ~ SCAN_TOTAL-1 循环）。 */
            private long pickaxeCursor = 0L;
            /** 铲扫描游标：与镐游标独立。 */
            private long shovelCursor = 0L;

            // This one instance is registered once, so both cursors are shared by every player who
            // ticks this ability. SCAN_W and SCAN_TOTAL are literals and must be updated by hand if
            // SCAN_R or SCAN_H changes.
            @Override
            public void onServerTick(TickContext ctx) {
                // 每 2 tick 执行一次。
                if (ctx.gameTime() % SCAN_TICKS != 0) return;
                // 仅当玩家骑乘自己召唤的召唤体时才生效。
                ServerPlayer player = ctx.player();
                List<LivingEntity> summons = ctx.summons();
                LivingEntity riding = null;
                for (LivingEntity s : summons) {
                    // A summon counts only if it is staff-summoned, owned by this player and is
                    // the exact entity the player is riding; the first match wins.
                    if (StaffSummonedEntityHandler.isStaffSummoned(s)
                            && player.getUUID().equals(StaffSummonedEntityHandler.getOwnerUUID(s))
                            && player.getVehicle() == s) {
                        riding = s;
                        break;
                    }
                }
                // When the player is not riding one of their own summons, no tool action happens
                // this tick.
                if (riding == null) return;

                // 副手工具分发。
                ItemStack offhand = player.getItemInHand(InteractionHand.OFF_HAND);
                if (offhand.isEmpty()) return;

                Item toolItem = offhand.getItem();
                ServerLevel level = ctx.level();
                // All four tool actions work around the mount's block position, not the player's.
                BlockPos toolCenter = riding.blockPosition();

                // The checks run in this order, so an item that is an instance of more than one of
                // these classes gets only the first matching action.
                if (toolItem instanceof PickaxeItem) {
                    // 镐：只挖 MINEABLE_WITH_PICKAXE 的方块，并用 isOreProtected 排除矿石及高档位方块。
                    pickaxeCursor = mineAround(level, toolCenter, player, pickaxeCursor,
                            s -> !s.is(BlockTags.MINEABLE_WITH_PICKAXE)
                                    || isOreProtected(s));
                } else if (toolItem instanceof ShovelItem) {
                    // 铲：只挖 MINEABLE_WITH_SHOVEL 的方块。
                    shovelCursor = mineAround(level, toolCenter, player, shovelCursor,
                            s -> !s.is(BlockTags.MINEABLE_WITH_SHOVEL));
                } else if (toolItem instanceof AxeItem) {
                    // 斧：伐木。
                    treeChop(level, toolCenter, player);
                } else if (toolItem instanceof HoeItem) {
                    // 锄：开垦周围泥土。
                    tillAround(level, toolCenter);
                }
            }

            /**
             * 是否为矿石，或带 {@code NEEDS_IRON_TOOL} / {@code NEEDS_DIAMOND_TOOL} 标签的方块；这些方块镐不挖。
             */
            private boolean isOreProtected(BlockState st) {
                // The ore tags and NEEDS_IRON_TOOL are tested on the block's default state, while
                // NEEDS_DIAMOND_TOOL is tested on the actual state st.
                var b = st.getBlock();
                return b.defaultBlockState().is(BlockTags.COAL_ORES)
                        || b.defaultBlockState().is(BlockTags.IRON_ORES)
                        || b.defaultBlockState().is(BlockTags.COPPER_ORES)
                        || b.defaultBlockState().is(BlockTags.GOLD_ORES)
                        || b.defaultBlockState().is(BlockTags.REDSTONE_ORES)
                        || b.defaultBlockState().is(BlockTags.EMERALD_ORES)
                        || b.defaultBlockState().is(BlockTags.LAPIS_ORES)
                        || b.defaultBlockState().is(BlockTags.DIAMOND_ORES)
                        || b.defaultBlockState().is(BlockTags.NEEDS_IRON_TOOL)
                        || st.is(BlockTags.NEEDS_DIAMOND_TOOL);
            }

            /**
             * 从 cursor 开始扫描全部扫描点；找到第一个可挖方块就摧毁并立刻返回新游标。
             * 没有可挖方块时游标不变。
             *
             * @param level   服务端 level
             * @param center  扫描中心（坐骑位置）
             * @param player  破坏归属玩家
             * @param cursor  当前游标（0 ~ SCAN_TOTAL-1 循环）
             * @param filter  返回 true 表示"跳过"（不挖）
             * @return 新游标
             */
            private long mineAround(ServerLevel level,
                                     BlockPos center,
                                     ServerPlayer player,
                                     long cursor,
                                     Predicate<BlockState> filter) {
                // A successful destroy returns from inside the inner loop, so each call breaks at
                // most one block; the second round only starts when the first scanned every point
                // and found nothing.
                for (int step = 0; step < SCAN_PER_TICK; step++) {
                    for (int attempt = 0; attempt < SCAN_TOTAL; attempt++) {
                        // The modulo wraps the scan so each round visits every point starting from
                        // the cursor; e.g. cursor 98 visits 98, 99, 0, 1 and onward.
                        long idx = (cursor + attempt) % SCAN_TOTAL;
                        // idx → (y, x, z)：按 Y 优先展开。
                        int yLayer = (int) (idx / (SCAN_W * SCAN_W));   // 0 .. SCAN_H-1
                        // Example: idx 37 gives yLayer 1 (37 / 25) and y = +1, and r = 12 gives z
                        // = 0 and x = 0, the block one above the centre; idx 0 is the corner x -2,
                        // y +2, z -2.
                        int y = SCAN_R - yLayer;                         // +2 .. -1，从上往下
                        int r = (int) (idx % (SCAN_W * SCAN_W));
                        int z = (r / SCAN_W) - SCAN_R;                   // -R .. +R
                        int x = (r % SCAN_W) - SCAN_R;
                        BlockPos p = center.offset(x, y, z);
                        BlockState st = level.getBlockState(p);
                        // 空气 / 不可破坏 / 方块实体 / 命令方块 / 结构方块 / 被 filter 拒绝 → 跳过。
                        if (st.isAir() || IMMUTABLE.contains(st.getBlock())) continue;
                        // Any block with a block entity is skipped, so containers and similar
                        // blocks are never broken by this scan.
                        if (st.getBlock() instanceof BaseEntityBlock) continue;
                        if (st.getBlock() instanceof CommandBlock) continue;
                        if (st.getBlock() instanceof StructureBlock) continue;
                        if (filter.test(st)) continue;
                        // 硬度为负（不可破坏）也不挖。
                        if (st.getDestroySpeed(level, p) < 0) continue;
                        // 摧毁（带掉落）。
                        level.destroyBlock(p, true, player);
                        // The returned cursor points just past the block broken, so the next call
                        // resumes after it; e.g. cursor 98 with a hit at attempt 5 returns (98 + 5
                        // + 1) % 100 = 4.
                        return (cursor + attempt + 1) % SCAN_TOTAL;
                    }
                }
                // Returning the unchanged cursor when nothing was mined makes the next call start
                // from the same point.
                return cursor;
            }
            /**
             * 斧：找附近最近的原木，从它开始泛洪摧毁相连的原木和树叶，
             * 最多访问 {@link #MAX_TREE_BLOCKS} 个方块。
             */
            private void treeChop(ServerLevel level, BlockPos center, ServerPlayer player) {
                // The log search covers x and z from -2 to +2 and y from -1 to +3 around the
                // mount, 125 positions.
                int r = 2;
                BlockPos nearestLog = null;
                double minDist = Double.MAX_VALUE;
                for (int dx = -r; dx <= r; dx++) {
                    for (int dy = -1; dy <= 3; dy++) {
                        for (int dz = -r; dz <= r; dz++) {
                            BlockPos p = center.offset(dx, dy, dz);
                            if (level.getBlockState(p).is(BlockTags.LOGS)) {
                                double d = p.distSqr(center);
                                // Strict less-than keeps the first log found among equally near
                                // ones, in x, then y, then z loop order.
                                if (d < minDist) {
                                    minDist = d;
                                    nearestLog = p;
                                }
                            }
                        }
                    }
                }
                // Without a log in range nothing is destroyed, even if leaves are nearby.
                if (nearestLog == null) return;

                // 泛洪：从最近原木开始，摧毁相连的 LOGS 和 LEAVES。
                Set<BlockPos> visited = new HashSet<>();
                Deque<BlockPos> stack = new ArrayDeque<>();
                // An ArrayDeque used through push and pop makes the flood fill depth-first.
                stack.push(nearestLog);
                while (!stack.isEmpty()) {
                    BlockPos cur = stack.pop();
                    // A position can be pushed more than once before it is popped; the add check
                    // processes it only on its first pop.
                    if (!visited.add(cur)) continue;
                    // The break fires once the set grows past MAX_TREE_BLOCKS, so at most 200
                    // positions are processed per call, and positions that turn out not to be logs
                    // or leaves still count toward that limit.
                    if (visited.size() > MAX_TREE_BLOCKS) break;
                    BlockState st = level.getBlockState(cur);
                    // The state is read again at pop time, so a position whose block changed after
                    // it was pushed is skipped.
                    if (!st.is(BlockTags.LOGS) && !st.is(BlockTags.LEAVES)) continue;
                    // 摧毁当前方块（含掉落）。
                    level.destroyBlock(cur, true, player);
                    // 邻域扩散：26 邻位。
                    boolean isLog = st.is(BlockTags.LOGS);
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dy = -1; dy <= 1; dy++) {
                            for (int dz = -1; dz <= 1; dz++) {
                                if (dx == 0 && dy == 0 && dz == 0) continue;
                                BlockPos n = cur.offset(dx, dy, dz);
                                if (visited.contains(n)) continue;
                                boolean nIsLog = level.getBlockState(n).is(BlockTags.LOGS);
                                boolean nIsLeaf = level.getBlockState(n).is(BlockTags.LEAVES);
                                // LOG 扩散到 LOG/LEAVES；LEAVES 只扩散到 LOG。
                                if (isLog ? (nIsLog || nIsLeaf) : nIsLog) {
                                    stack.push(n);
                                }
                            }
                        }
                    }
                }
            }

            /**
             * 锄：在中心周围 7×7（不含中心）扫描 GRASS_BLOCK / DIRT / DIRT_PATH / COARSE_DIRT，
             * 上方为空气时转成 FARMLAND。
             */
            private void tillAround(ServerLevel level, BlockPos center) {
                // Only the ground layer just below the mount's feet is checked. That gives 7×7
                // minus the centre, 48 positions.
                int r = 3;
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if (dx == 0 && dz == 0) continue; // 跳过中心
                        BlockPos p = center.offset(dx, -1, dz);
                        BlockState st = level.getBlockState(p);
                        // Only these four blocks are turned into farmland; any other ground block
                        // is left as it is.
                        if (st.is(Blocks.GRASS_BLOCK)
                                || st.is(Blocks.DIRT_PATH)
                                || st.is(Blocks.DIRT)
                                || st.is(Blocks.COARSE_DIRT)) {
                            // 上方必须是空气。
                            BlockState above = level.getBlockState(p.above());
                            // Requiring air above keeps ground covered by plants, snow layers or
                            // any other block from being tilled.
                            if (above.isAir()) {
                                // UPDATE_ALL notifies neighbours and sends the change to clients,
                                // so the farmland shows at once.
                                level.setBlock(p, Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
                            }
                        }
                    }
                }
            }
        });

        // 3) 巨人蜘蛛：每 5 秒在"玩家眼睛位置 ↔ 召唤体眼睛位置"之间画粒子连线；
        //    同时对连线包围盒内的其他生物施加缓慢 II（2 秒）。
        register("giant_spider_particle_link", new CoreAbilityEffect() {
            /** 触发间隔：100 tick = 5 秒。 */
            private static final long INTERVAL = 100L;

            @Override
            public void onServerTick(TickContext ctx) {
                // 每 100 tick 触发一次。
                if (ctx.gameTime() % INTERVAL != 0) return;

                ServerPlayer player = ctx.player();
                List<LivingEntity> summons = ctx.summons();
                // Returns early with no summons; ownership is then checked per summon below.
                if (summons.isEmpty()) return;
                ServerLevel level = ctx.level();
                Vec3 pPos = player.getEyePosition();

                // Only staff-summoned entities owned by this player get a link, and each gets its
                // own line and its own slow area.
                for (LivingEntity summon : summons) {
                    if (!StaffSummonedEntityHandler.isStaffSummoned(summon)
                            || !player.getUUID().equals(StaffSummonedEntityHandler.getOwnerUUID(summon))) {
                        continue;
                    }
                    Vec3 sPos = summon.getEyePosition();
                    Vec3 dir = sPos.subtract(pPos);
                    double dist = dir.length();
                    // 玩家与召唤体几乎重叠时不建连线。
                    if (dist < 0.5) continue;

                    Vec3 step = dir.normalize().scale(0.5);
                    // Example: eyes 5 blocks apart give steps = 10 and 11 particles at 0, 0.5 …
                    // 5.0 blocks, the last one on the summon's eye; at 5.2 blocks steps is still
                    // 10 and the last particle falls 0.2 short.
                    int steps = (int) (dist / 0.5);
                    // 沿线段每 0.5 格放一颗 ENCHANTED_HIT 粒子。
                    for (int i = 0; i <= steps; i++) {
                        Vec3 pt = pPos.add(step.scale(i));
                        // Count 1 with spread 0.1 on each axis and speed 0 places one slightly
                        // scattered particle at each point.
                        level.sendParticles(
                                ParticleTypes.ENCHANTED_HIT,
                                pt.x, pt.y, pt.z,
                                1, 0.1, 0.1, 0.1, 0.0);
                    }

                    // AABB：以线段中点为中心，X/Z 边长 = 距离，Y 边长 2 格。
                    AABB box = AABB.ofSize(
                            pPos.add(dir.scale(0.5)),
                            dist,      // X
                            2.0,       // Y
                            dist);     // Z
                    // 过滤：存活、非玩家本人、非当前召唤体、非法杖召唤体。
                    List<LivingEntity> hits = level.getEntitiesOfClass(LivingEntity.class, box,
                            e -> e != player
                                    && e != summon
                                    && e.isAlive()
                                    && !StaffSummonedEntityHandler.isStaffSummoned(e));
                    // 对每个命中目标施加缓慢 II，持续 40 tick。
                    for (LivingEntity hit : hits) {
                        // The box built above is axis-aligned and takes the full distance on both
                        // X and Z whatever the line's direction, so a 5-block link covers a 5×2×5
                        // box around the midpoint. Each trigger applies slowness again for 40
                        // ticks, non-ambient, with particles and icon shown.
                        hit.addEffect(new MobEffectInstance(
                                MobEffects.MOVEMENT_SLOWDOWN,
                                40,     // durationTicks = 2 秒
                                1,      // amplifier 1 = 缓慢 II
                                false,
                                true,
                                true));
                    }
                }
            }

        });

        // 4) 小史莱姆核心：此处 tick 不做任何处理。
        register("small_slime_hp_bonus", new CoreAbilityEffect() {
            // Registering a no-op keeps this id known to get and isRegistered, so a definition
            // listing it resolves to an ability that does nothing on tick or on damage.
            @Override
            public void onServerTick(TickContext ctx) {}
        });
    }

}
