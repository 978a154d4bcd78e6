/*
 * Implements the summoning staff item. A server-side right-click reads the staff's stored slots
 * and resolves a summon from slot 0. It then checks the cooldown, the owner's summon HP cap and
 * credit, picks a spawn spot from a look ray, spawns and buffs the mobs, and charges credit and
 * cooldown. Spawned entities carry the owner UUID, the summoned flag, and cost and damage tags in
 * persistent data, and the static targeting helpers here read these back to decide who may be
 * attacked. Credit is kept in the Luck base value, in persistent data and in an attachment, and
 * addPlayerCredit keeps all three in step; a static in-memory flag holds the global PVP switch.
 */
package com.w.cryptidcove.item;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.ability.AbilityMaterial;
import com.w.cryptidcove.ability.AbilityMaterialRegistry;
import com.w.cryptidcove.ability.StaffAbilityRepository;
import com.w.cryptidcove.client.gecko.AmethystStaffRenderer;
import com.w.cryptidcove.core.CoreMaterialRegistry;
import com.w.cryptidcove.entity.BoulderGolem;
import com.w.cryptidcove.entity.SmallSlimeEntity;
import com.w.cryptidcove.event.RideSkillEventHandler;
import com.w.cryptidcove.event.RideStaffEventHandler;
import com.w.cryptidcove.event.StaffSummonedEntityHandler;
import com.w.cryptidcove.menu.CoreBeltMenu;
import com.w.cryptidcove.menu.StaffMenu;
import com.w.cryptidcove.network.StaffRideEmptyAttackPacket;
import com.w.cryptidcove.summon.SummonLevel;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Npc;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.network.PacketDistributor;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * One item instance serves every staff stack. Per-stack state lives in the stack's saved slot
 * contents, per-player state in player data, and per-summon state in entity persistent data.
 */
public class AmethystStaffItem extends Item implements GeoItem {
    /**
     * GeckoLib animation cache handed out by getAnimatableInstanceCache; it is created once per
     * item instance, and no controllers are ever registered on it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Key under which summonPet stores the owner's UUID on each spawned entity; the camp and
     * target checks compare it with a player's UUID.
     */
    public static final String TAG_STAFF_OWNER = "StaffOwnerUUID";
    /**
     * summonPet writes 0 under this key on every entity it spawns.
     */
    public static final String TAG_STAFF_LIFESPAN = "StaffLifespanTicks";
    /**
     * summonPet sets this flag to true on every spawned entity. isAnyPlayerCamp, isOtherPlayerCamp
     * and isTargetAllowed test it before they read the owner key.
     */
    public static final String TAG_STAFF_SUMMONED = "IsStaffSummoned";
    public static final String TAG_STAFF_ABILITY_TREE = "StaffAbilityTree";
    /** 小史莱姆核：召唤物 HP 加成是否已应用过，防止重复叠加 */
    public static final String TAG_SMALL_SLIME_CORE_HP_APPLIED = "SmallSlimeCoreHpApplied";

    public static final String TAG_STAFF_CREDIT = "StaffCredit";
    public static final String TAG_STAFF_CREDIT_MIGRATED_V2 = "StaffCreditMigV2";
    public static final String TAG_STAFF_CREDIT_MIGRATED_V3 = "StaffCreditMigV3";
    public static final String TAG_STAFF_CREDIT_MIGRATED_V4 = "StaffCreditMigV4";
    /**
     * NBT：召唤物记录的实际召唤消耗
     */
    public static final String TAG_STAFF_APPLIED_COST = "StaffAppliedCost";
    public static final String TAG_STAFF_COST_REFUNDED = "StaffCostRefunded";
    /**
     * 当前已生效召唤物的累计消耗（额度变化时反向调整）
     */
    public static final String TAG_STAFF_ACTIVE_SUMMON_COST = "StaffActiveSumCost";

    public static final String TAG_STAFF_PVP_MODE = "StaffPvpMode";
    /**
     * Damage multiplier and flat bonus stored as floats on summons. They default to 1.0 and 0.0,
     * and applyAttributeBuffs folds each ability material into them.
     */
    public static final String TAG_STAFF_DMG_MUL = "StaffDamageMultiplier";
    public static final String TAG_STAFF_DMG_ADD = "StaffDamageAdd";
    /**
     * summonPet sets this to true on slimes and magma cubes.
     */
    public static final String TAG_STAFF_NO_DAMAGE = "StaffNoDamage";
    public static final String TAG_STAFF_GOALS_INJECTED = "StaffGoalsInjected";
    /** 爆炸类能力：额外爆炸半径 */
    public static final String TAG_STAFF_EXPLOSION_RADIUS_PLUS = "StaffExpRadiusPlus";
    /** 爆炸类能力：额外爆炸伤害倍率 */
    public static final String TAG_STAFF_EXPLOSION_DAMAGE_MUL = "StaffExpDamageMul";
    /** 攻击类能力：额外击退距离 */
    public static final String TAG_STAFF_KNOCKBACK_EXTRA = "StaffKnockbackExtra";
    /** 攻击能力：反转受击击退 */
    public static final String TAG_STAFF_KNOCKBACK_REVERSE = "StaffKnockbackReverse";
    /**
     * summonPet seeds this with -1000, so the stored tick starts far before any real current tick.
     */
    public static final String TAG_STAFF_LAST_TP_TICK = "StaffLastTpTick";
    public static final String TAG_PLAYER_CREEPER_CD_END = "StaffCreeperCdEnd";
    /** 写入玩家数据：上次法杖召唤时计算出的最终冷却总 tick 数 */
    public static final String TAG_STAFF_LAST_CD_TOTAL_TICKS = "StaffLastCdTotalTicks";

    public static final String TAG_CMD_WAND_MODE = "CmdWandMode";
    public static final int CMD_WAND_MODE_SINGLE = 0;
    public static final int CMD_WAND_MODE_RANGE = 1;
    public static final String TAG_CMD_WAND_STEP = "CmdWandStep";
    public static final int CMD_WAND_STEP_IDLE = 0;
    public static final int CMD_WAND_STEP_SELECTED_WAIT_BLOCK = 1;
    public static final String TAG_CMD_WAND_SEL_ENTITY_MOST = "CmdWandSelEMost";
    public static final String TAG_CMD_WAND_SEL_ENTITY_LEAST = "CmdWandSelELeast";
    public static final String TAG_CMD_WAND_SEL_CENTER_MOST = "CmdWandSelCMost";
    public static final String TAG_CMD_WAND_SEL_CENTER_LEAST = "CmdWandSelCLeast";
    public static final String TAG_CMD_WAND_GLOW_OWNER_MOST = "CmdWandGlwOMost";
    public static final String TAG_CMD_WAND_GLOW_OWNER_LEAST = "CmdWandGlwOLeast";
    public static final String TAG_CMD_WAND_GLOW_EXPIRE_TICK = "CmdWandGlwExpTick";
    public static final String TAG_CMD_WAND_MOVE_PENDING = "CmdWandMovePending";
    public static final String TAG_CMD_WAND_MOVE_PENDING_OWNER_MOST = "CmdWandMovePOMost";
    public static final String TAG_CMD_WAND_MOVE_PENDING_OWNER_LEAST = "CmdWandMovePOLeast";
    public static final String TAG_CMD_WAND_MOVE_LOCKED_UNTIL = "CmdWandMoveUntilTick";

    public static final String TAG_CAPTURE_MAP = "StaffCaptureMap";
    /**
     * In this class it serves as the fallback total cooldown for the remaining-time message when
     * the player has no recorded total; 200 ticks is 10 seconds at 20 ticks per second.
     */
    public static final int CREEPER_SUMMON_COOLDOWN_TICKS = 200;

    /**
     * Global PVP state — lives in client player's persistent data for client-side,
     * and in a static server-side variable. All players see the same state.
     */
    private static final String GLOBAL_PVP_TAG_KEY = "StaffGlobalPvpEnabled";
    /**
     * Server-side PVP switch held in memory. It starts false when the class loads, and within this
     * class only setGlobalPvpEnabled writes it; volatile makes a write visible to other threads at
     * once.
     */
    private static volatile boolean globalPvpOnServer = false;

    /**
     * 查询全局 PVP 开关 —— 客户端从玩家 NBT 读取，服务端从静态变量读取
     */
    public static boolean isGlobalPvpEnabled(Level level) {
        // A null level reads as PVP off. On the client the flag comes from the local player's
        // persistent data, and a missing client player or any failure also reads as off. The
        // server returns the static flag.
        if (level == null) return false;
        if (level.isClientSide()) {
            try {
                net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                if (mc == null || mc.player == null) return false;
                return mc.player.getPersistentData().getBoolean(GLOBAL_PVP_TAG_KEY);
            } catch (Throwable ignored) { return false; }
        } else {
            return globalPvpOnServer;
        }
    }

    /**
     * 服务端写入全局 PVP 开关，并同步到全体在线玩家 attachment + persistent data。
     */
    public static boolean setGlobalPvpEnabled(Level level, boolean enabled) {
        // On a null or client level nothing is stored and the requested value is simply echoed
        // back. On the server the static flag is set first, so isGlobalPvpEnabled sees the new
        // value even if copying to players fails. Each online player then gets the flag in
        // persistent data and in the PVP attachment, and a failure for one player does not stop
        // the loop.
        if (level == null || level.isClientSide()) return enabled;
        globalPvpOnServer = enabled;
        try {
            if (level.getServer() != null) {
                for (ServerPlayer sp : level.getServer().getPlayerList().getPlayers()) {
                    sp.getPersistentData().putBoolean(GLOBAL_PVP_TAG_KEY, enabled);
                    try {
                        sp.setData(WCryptidcoveMod.STAFF_PVP_MODE_ATTACHMENT, enabled);
                    } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable ignored) {}
        return enabled;
    }

    /**
     * 判断一个实体是否为"非我方阵营"——另一个玩家、另一个玩家的召唤物或驯服生物。
     */
    public static boolean isOtherPlayerCamp(Entity entity, Player myOwner) {
        // Tests run in order and stop at the first match: a different player, then a staff summon
        // whose stored owner differs, then a tamable with a different owner. The caller itself,
        // the caller's summons and wild mobs give false. Example: another player's tamed wolf
        // returns true through the tamable branch.
        if (entity == null || myOwner == null) return false;
        UUID myUuid = myOwner.getUUID();
        // 另一个玩家
        if (entity instanceof Player p) {
            if (!myUuid.equals(p.getUUID())) return true;
        }
        // 召唤物
        if (entity.getPersistentData().getBoolean(TAG_STAFF_SUMMONED)) {
            UUID ownerUuid = null;
            // A missing or malformed owner key can make getUUID throw; the catch leaves ownerUuid
            // null, and that summon is then not counted as another camp.
            try { ownerUuid = entity.getPersistentData().getUUID(TAG_STAFF_OWNER); } catch (Throwable ignored) {}
            if (ownerUuid != null && !myUuid.equals(ownerUuid)) return true; // 另一个玩家的召唤物
        }
        // TamableAnimal 的其他玩家宠物
        if (entity instanceof TamableAnimal tamable) {
            UUID tOwner = tamable.getOwnerUUID();
            if (tOwner != null && !myUuid.equals(tOwner)) return true;
        }
        return false;
    }

    /**
     * 判断一个实体是否属于任何玩家（玩家 / 召唤物 / 驯服兽）。
     */
    public static boolean isAnyPlayerCamp(Entity entity) {
        // True for any player (the caller included), any entity carrying the summoned flag and any
        // tamable with an owner. No owner comparison is made, so this only separates player-side
        // entities from wild ones.
        if (entity == null) return false;
        if (entity instanceof Player) return true;
        if (entity.getPersistentData().getBoolean(TAG_STAFF_SUMMONED)) return true;
        if (entity instanceof TamableAnimal tamable) {
            if (tamable.getOwnerUUID() != null) return true;
        }
        return false;
    }

    /**
     * Depends on the owner only through its level, because the answer is the global switch; a null
     * owner reads as off.
     */
    public static boolean isPlayerPvpMode(Player owner) {
        if (owner == null) return false;
        return isGlobalPvpEnabled(owner.level());
    }

    /**
     * 判定目标是否允许被召唤实体攻击。
     * 规则：
     * 1. 已死亡目标、常年禁止表中的目标不允许
     * 2. 自己、自己的召唤物、自己驯服的生物绝不攻击
     * 3. 友好生物 / 中立生物 / 村民 / NPC 按配置决定（常年可攻击表中的目标不受此限）
     * 4. 其他玩家及其召唤物：仅在全局 PVP 开启时攻击
     * 5. 其他玩家的驯服生物：全局 PVP 开启或配置允许时攻击
     * 6. 其余生物：始终攻击
     */
    public static boolean isTargetAllowed(LivingEntity target, Player owner) {
        // Null and dead targets are rejected first, then the config's forbidden list, so no later
        // rule can re-allow those targets.
        if (target == null || owner == null) return false;
        if (!target.isAlive()) return false;

        // 常年禁止表优先于任何动态开关。
        if (Config.targetIsAlwaysForbidden(target)) return false;

        // 永远不攻击自己
        if (target == owner) return false;

        UUID ownerUuid = owner.getUUID();

        // 永远不攻击自己的召唤物
        if (target.getPersistentData().getBoolean(TAG_STAFF_SUMMONED)) {
            UUID summonedOwner = null;
            // If the owner key cannot be read, summonedOwner stays null and equals returns false,
            // so the target passes on to the later rules.
            try { summonedOwner = target.getPersistentData().getUUID(TAG_STAFF_OWNER); } catch (Throwable ignored) {}
            if (ownerUuid.equals(summonedOwner)) return false;
        }
        // 永远不攻击带有自己主人标记的实体
        try {
            var pd = target.getPersistentData();
            // Same key string as TAG_STAFF_OWNER, but guarded with hasUUID, so it also protects
            // entities that carry an owner key without the summoned flag.
            if (pd != null && pd.hasUUID("StaffOwnerUUID")) {
                UUID o = pd.getUUID("StaffOwnerUUID");
                if (ownerUuid.equals(o)) return false;
            }
        } catch (Throwable ignored) {}
        // 永远不攻击自己的小史莱姆
        if (target instanceof SmallSlimeEntity smallSlime) {
            // Small slimes keep their owner in their own field, which summonPet sets through
            // setOwnerUUID, so that field is checked as well as the persistent data.
            UUID o = smallSlime.getOwnerUUID();
            if (ownerUuid.equals(o)) return false;
        }
        // 永远不攻击自己驯服的生物
        if (target instanceof TamableAnimal tamable) {
            UUID tamableOwner = tamable.getOwnerUUID();
            if (ownerUuid.equals(tamableOwner)) return false;
        }

        // 常年可攻击表命中：跳过友好 / 中立 / 村民限制
        boolean alwaysAllowed = Config.targetIsAlwaysAllowed(target);

        // The always-allowed list only lifts the friendly, neutral and villager limits. The owner
        // protection above and the PVP rules below still apply to such targets.
        if (!alwaysAllowed) {
            // 友好动物 / 中立 / 村民 / NPC 按配置决定
            if (target instanceof Animal && !(target instanceof Enemy)) {
                // Passive land animals are gated unless they also implement Enemy; for example a
                // hoglin is an Animal and an Enemy, so it is not gated here. Water animals go
                // through the same config switch in the else branch.
                if (!Config.attackFriendlyAnimals()) return false;
            } else if (target instanceof WaterAnimal) {
                if (!Config.attackFriendlyAnimals()) return false;
            }
            // A neutral mob that also implements Enemy is not gated by the neutral setting.
            if (target instanceof NeutralMob && !(target instanceof Enemy) && !Config.attackNeutralMobs()) return false;
            if ((target instanceof AbstractVillager || target instanceof Npc) && !Config.attackVillagersAndNpcs()) return false;
        }

        // 其他玩家 / 其他玩家的召唤物：仅在全局 PVP 开启时允许
        boolean globalPvp = isGlobalPvpEnabled(owner.level());
        // The owner was excluded above, so any player reaching this point is someone else, and the
        // answer is the global PVP switch alone.
        if (target instanceof Player) {
            return globalPvp;
        }
        // Another player's summon follows PVP alone. Another player's tamed pet is allowed under
        // PVP or when the config allows attacking such pets. Everything left, such as wild
        // hostiles and unowned tamables, falls through to true.
        if (target.getPersistentData().getBoolean(TAG_STAFF_SUMMONED)) {
            UUID summonedOwner = null;
            try { summonedOwner = target.getPersistentData().getUUID(TAG_STAFF_OWNER); } catch (Throwable ignored) {}
            if (summonedOwner != null && !ownerUuid.equals(summonedOwner)) {
                return globalPvp;
            }
        }
        if (target instanceof TamableAnimal tamable) {
            UUID tamableOwner = tamable.getOwnerUUID();
            if (tamableOwner != null && !ownerUuid.equals(tamableOwner)) {
                return globalPvp || Config.attackOtherPlayersTamablePets();
            }
        }

        // 其余生物：始终攻击
        return true;
    }

    /** 召唤对象：实体类型、数量、基础消耗、描述及可选的捕获数据。 */
    private record SummonEntry(
        EntityType<?> type,
        int count,
        int baseCost,
        String desc,
        /** 若非 null，召唤时额外应用其中的 equipment 与村民数据 */
        @org.jetbrains.annotations.Nullable CompoundTag captureEntry
    ) {
        /**
         * The short constructors leave desc and captureEntry null; resolveSummonEntry uses the
         * three-argument form for the small slime core.
         */
        SummonEntry(EntityType<?> type, int count, int baseCost) {
            this(type, count, baseCost, null, null);
        }
        SummonEntry(EntityType<?> type, int count, int baseCost, String desc) {
            this(type, count, baseCost, desc, null);
        }
        @org.jetbrains.annotations.Nullable
        public CompoundTag captureEntry() { return captureEntry; }
    }

    public AmethystStaffItem(Properties pProperties) {
        // stacksTo(1) is applied over whatever properties the caller passes, so the staff never
        // stacks.
        super(pProperties.stacksTo(1));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Supplies AmethystStaffRenderer as the item's custom renderer; a new renderer is built on
        // each getCustomRenderer call.
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return new AmethystStaffRenderer();
            }
        });
    }

    // ===== 额度系统 =====

    /**
     * 读取玩家当前额度
     */
    public static int getPlayerCredit(Player player) {
        // A null player gets the max credit computed for null instead of a stored value. The Luck
        // base value, rounded, is the live balance whenever it is present and not negative; for
        // example 12.6 reads as 13. Persistent data decides only when Luck is missing, negative or
        // throws, and a missing key is first filled with the max credit so the balance starts
        // full.
        if (player == null) return getPlayerMaxCredit(null);
        // 1) 优先：玩家属性 Luck（如果存在且有值，认为它是真实的当前额度来源）
        try {
            AttributeInstance luck = player.getAttribute(Attributes.LUCK);
            if (luck != null) {
                int credit = (int) Math.round(luck.getBaseValue());
                if (credit >= 0) {
                    return credit;
                }
            }
        } catch (Throwable ignored) {}

        // 2) 回退：读取 persistentData
        CompoundTag pd = player.getPersistentData();
        if (!pd.contains(TAG_STAFF_CREDIT)) {
            pd.putInt(TAG_STAFF_CREDIT, getPlayerMaxCredit(player));
        }
        return pd.getInt(TAG_STAFF_CREDIT);
    }

    /**
     * 根据玩家的召唤等级动态计算最大额度
     */
    public static int getPlayerMaxCredit(Player player) {
        // Max credit follows the summon level, so it can move while the stored balance stays where
        // it is; addPlayerCredit's cap handles a balance that is above a lowered maximum.
        int level = SummonLevel.getLevel(player);
        return SummonLevel.getMaxCredit(level);
    }

    /**
     * 修改玩家额度（正数=恢复，负数=消耗）。钳制在 [0, max(最大额度, 当前额度)] 范围内。
     * 同时反向调整 TAG_STAFF_ACTIVE_SUMMON_COST。
     */
    public static void addPlayerCredit(Player player, int delta) {
        // Reads the balance as getPlayerCredit does, with Luck taking priority over persistent
        // data, then writes the clamped result to persistent data, the Luck base value and the
        // credit attachment. Example: balance 30, max 50 and delta -12 gives 18 and raises the
        // active cost by 12. Balance 48 with delta +5 stops at 50. Balance 60 with max 50 keeps a
        // cap of 60, so a refund never cuts it down.
        if (player == null) return;
        try {
            CompoundTag pd = player.getPersistentData();
            // 1) 读取当前额度：优先使用 persistentData，但如果 attribute 存在且包含值则以 attribute 为准
            int cur = pd.contains(TAG_STAFF_CREDIT) ? pd.getInt(TAG_STAFF_CREDIT) : getPlayerMaxCredit(player);
            AttributeInstance luck = player.getAttribute(Attributes.LUCK);
            if (luck != null) {
                int fromAttr = (int) Math.round(luck.getBaseValue());
                if (fromAttr >= 0) cur = fromAttr;
            }
            int cap = Math.max(getPlayerMaxCredit(player), cur); // 不因上限低于当前值而丢弃已有额度
            int next = Math.max(0, Math.min(cap, cur + delta));
            pd.putInt(TAG_STAFF_CREDIT, next);
            if (delta != 0) {
                int curActiveCost = pd.getInt(TAG_STAFF_ACTIVE_SUMMON_COST);
                // Active cost moves opposite to the credit delta and floors at 0, so refunding
                // more than was recorded leaves it at 0 rather than negative.
                int newActiveCost = Math.max(0, curActiveCost - delta);
                pd.putInt(TAG_STAFF_ACTIVE_SUMMON_COST, newActiveCost);
            }
            // 2) 同步到 attribute
            if (luck != null) {
                luck.setBaseValue(next);
            }

            // 3) 写入 attachment，并强制保存（如果支持）
            try {
                player.setData(WCryptidcoveMod.STAFF_CREDIT_ATTACHMENT, next);
            } catch (Throwable ignored) {}

            // On the server, PlayerList's save method is looked up by name through reflection and
            // invoked for this player, and any failure there is ignored. A failure earlier in the
            // update is caught by the outer block, and the writes after the failing step are then
            // skipped.
            if (player instanceof ServerPlayer sp) {
                try {
                    // 反射调用 PlayerList 的 save(ServerPlayer)，确保写出到持久数据
                    java.lang.reflect.Method saveM = sp.server.getPlayerList().getClass().getDeclaredMethod("save", ServerPlayer.class);
                    saveM.setAccessible(true);
                    saveM.invoke(sp.server.getPlayerList(), sp);
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
    }

    /**
     * 计算本次最终施加的召唤消耗（含材料加成）
     */
    private int computeAppliedCost(SummonEntry entry, ItemStack abilityItem1, ItemStack abilityItem2, ItemStack abilityItem3) {
        // Adds the cost of every registered ability material in slots 1 to 3 to the entry's base
        // cost, then clamps the sum to [1, Config.maxCredit()]. Example: base 5 plus materials
        // costing 3 and 2 gives 10. Empty or unregistered slots add nothing.
        int cost = entry.baseCost();
        for (ItemStack abilityItem : new ItemStack[]{abilityItem1, abilityItem2, abilityItem3}) {
            if (!abilityItem.isEmpty()) {
                AbilityMaterial am = AbilityMaterialRegistry.get(abilityItem);
                if (am != null) {
                    cost += am.cost;
                }
            }
        }
        return Math.max(1, Math.min(Config.maxCredit(), cost));
    }

    // ===== 核心功能 =====

    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, InteractionHand pHand) {
        ItemStack stack = pPlayer.getItemInHand(pHand);

        // Client branch: when the player rides a Mob and RideStaffEventHandler.hasRideStaff holds,
        // the mount counts as the player's own if its summoned flag and owner key match, or if it
        // is a small slime or BoulderGolem owned by the player. Only then is a
        // StaffRideEmptyAttackPacket sent.
        if (pLevel.isClientSide()) {
            // 客户端：骑乘自己的召唤物时，通知服务端执行坐骑空手攻击
            Entity veh = pPlayer.getVehicle();
            if (veh instanceof Mob && RideStaffEventHandler.hasRideStaff(pPlayer)) {
                boolean ok = false;
                try {
                    CompoundTag vehPd = veh.getPersistentData();
                    if (vehPd.getBoolean(TAG_STAFF_SUMMONED)) {
                        UUID o = vehPd.getUUID(TAG_STAFF_OWNER);
                        if (o != null && o.equals(pPlayer.getUUID())) {
                            ok = true;
                        }
                    }
                } catch (Throwable ignored) {}
                if (!ok && veh instanceof SmallSlimeEntity smallSlime) {
                    UUID o = smallSlime.getOwnerUUID();
                    if (o != null && o.equals(pPlayer.getUUID())) {
                        ok = true;
                    }
                }
                if (!ok && veh instanceof BoulderGolem bg) {
                    try {
                        CompoundTag pd = bg.getPersistentData();
                        UUID o = pd.getUUID(TAG_STAFF_OWNER);
                        if (o != null && o.equals(pPlayer.getUUID())) {
                            ok = true;
                        }
                    } catch (Throwable ignored) {}
                }
                if (ok) {
                    try {
                        PacketDistributor.sendToServer(new StaffRideEmptyAttackPacket());
                    } catch (Throwable ignored) {}
                }
            }
        }

        // The client only draws the ray particles; every summon check and spawn happens on the
        // server branch.
        if (pLevel.isClientSide()) {
            // 客户端：渲染射线粒子
            spawnRayParticles(pLevel, pPlayer);
        } else {
            // 服务端：冷却检查
            if (pPlayer.getCooldowns().isOnCooldown(stack.getItem())) {
                // Remaining seconds are the remaining cooldown fraction times the total recorded
                // at the last summon. Example: 0.5 of 240 ticks is 120 ticks, shown as 6 seconds.
                // With no recorded total the 200-tick fallback is used, and any remainder shows as
                // at least 1 second.
                float pct = pPlayer.getCooldowns().getCooldownPercent(stack.getItem(), 0.0F);
                CompoundTag ppd = pPlayer.getPersistentData();
                int totalCdTicks = ppd.getInt(TAG_STAFF_LAST_CD_TOTAL_TICKS);
                if (totalCdTicks <= 0) totalCdTicks = CREEPER_SUMMON_COOLDOWN_TICKS; // 兜底
                int left = (int) Math.max(1, Math.ceil((pct * totalCdTicks) / 20.0F));
                pPlayer.displayClientMessage(
                    Component.literal("法杖冷却中！剩余 " + left + " 秒（每额度冷却 1 秒）"),
                    true
                );
                return InteractionResultHolder.fail(stack);
            }

            // 读取法杖槽位（0=召唤物，1/2/3=能力）
            SimpleContainer staffSlots = StaffMenu.loadFromStaff(stack, pLevel.registryAccess());
            ItemStack summonItem = staffSlots.getItem(0);

            if (summonItem.isEmpty()) {
                pPlayer.displayClientMessage(
                    Component.literal("请先在法杖UI的「召唤物」槽放入召唤物材料"),
                    true
                );
                return InteractionResultHolder.fail(stack);
            }

            // 识别召唤物实体
            SummonEntry entry = resolveSummonEntry(summonItem, pPlayer);
            if (entry == null) {
                pPlayer.displayClientMessage(
                    Component.literal("「召唤物」槽的物品无法召唤任何生物"),
                    true
                );
                return InteractionResultHolder.fail(stack);
            }

            // 召唤物材料：至少需要 1 个
            if (summonItem.getCount() < 1) {
                pPlayer.displayClientMessage(
                    Component.literal("「召唤物」槽材料不足（至少需要 1 个）"),
                    true
                );
                return InteractionResultHolder.fail(stack);
            }

            // The slot-0 material is only checked: no step of the summon shrinks that stack.
            EntityType<?> effectiveType = entry.type();

            // 蜜蜂/蠹虫召唤3只，其他1只（与 summonPet 一致）
            int spawnCount;
            // This count has to match the one summonPet derives from the same type, because
            // totalCost and the HP estimate use it here while summonPet decides how many entities
            // actually spawn. Example: bees with a perCost of 4 cost 12.
            if (effectiveType == EntityType.BEE || effectiveType == EntityType.SILVERFISH) {
                spawnCount = 3;
            } else {
                spawnCount = 1;
            }

            // 读取槽位 1/2/3 的能力材料
            ItemStack abilityItem1 = staffSlots.getItem(1);
            ItemStack abilityItem2 = staffSlots.getItem(2);
            ItemStack abilityItem3 = staffSlots.getItem(3);

            // 计算本次召唤的最终消耗（含材料加成）
            int perCost = computeAppliedCost(entry, abilityItem1, abilityItem2, abilityItem3);
            int totalCost = spawnCount * perCost;

            // 检查 HP 上限（生物 HP 总量受等级上限约束）
            if (!pPlayer.isCreative()) {
                // Creative players skip the cap. The projected HP uses the type's default max
                // health, not the buffed value, times the spawn count; a type with a default of 10
                // HP spawned three times adds 30 against the cap.
                double currentHp = StaffSummonedEntityHandler.countActiveSummonsHp(pPlayer);
                double hpCap = SummonLevel.getSummonHpCap(pPlayer);
                double newEntityHp = getEntityBaseMaxHealth(effectiveType) * spawnCount;
                if (currentHp + newEntityHp > hpCap) {
                    pPlayer.displayClientMessage(
                        Component.literal(
                            "召唤生命值已达上限！（当前已占用 " + String.format("%.0f", currentHp) + " / " + hpCap
                            + " HP，新召唤物需 " + String.format("%.0f", newEntityHp)
                            + " HP，召唤等级 " + SummonLevel.getLevel(pPlayer) + " 级）"),
                        true
                    );
                    return InteractionResultHolder.fail(stack);
                }
            }

            // Credit is read before the free check so that the failure message can show it; it is
            // not used when the summon is free.
            int curCredit = getPlayerCredit(pPlayer);

            // 创造免费珠：额度 0、不扣额度、仅最小冷却
            boolean isCreativeFree = BindingBeadItem.hasBinding(summonItem)
                && BindingBeadItem.getBindingData(summonItem) != null
                && BindingBeadItem.getBindingData(summonItem).getBoolean("CreativeFree")
                || entry.captureEntry() != null
                && entry.captureEntry().getBoolean("CreativeFree");
            // && binds tighter than ||, so the flag above is set when either the bead data or the
            // capture entry has CreativeFree, and creative mode then forces it on. A free summon
            // has a total cost of 0, skips the credit check and the charge, and gets only the
            // minimum cooldown.
            if (pPlayer.isCreative()) isCreativeFree = true; // 创造模式整体免费
            if (isCreativeFree) totalCost = 0;

            if (!isCreativeFree && curCredit < totalCost) {
                pPlayer.displayClientMessage(
                    Component.literal(
                        "召唤额度不足！需要 " + totalCost + " 点（本次召唤" + spawnCount + "只，"
                        + "当前额度 " + curCredit + " 点）"
                    ),
                    true
                );
                return InteractionResultHolder.fail(stack);
            }

            // 射线检测召唤位置
            HitResult rayHit = raycast(pLevel, pPlayer, Config.staffRaycastDistance());
            // 先尝试视线实体检测，失败时回退到方块射线结果
            LivingEntity hitEnt = findRaycastEntity(pLevel, pPlayer, Config.staffRaycastDistance());
            // The bounding-box entity scan is preferred; only when it finds nothing is a living
            // entity taken from the ray result.
            if (hitEnt == null && rayHit instanceof net.minecraft.world.phys.EntityHitResult ehr) {
                if (ehr.getEntity() instanceof LivingEntity le) {
                    hitEnt = le;
                }
            }
            Vec3 rayCenter;
            // Spawn-centre priority: the hit entity's feet, then the centre of the hit block, then
            // the point at full ray distance along the look direction when nothing was hit.
            if (hitEnt != null) {
                rayCenter = hitEnt.position();
            } else if (rayHit instanceof BlockHitResult bhr && bhr.getType() == HitResult.Type.BLOCK) {
                rayCenter = Vec3.atCenterOf(bhr.getBlockPos());
            } else {
                rayCenter = pPlayer.getEyePosition().add(pPlayer.getLookAngle().scale(Config.staffRaycastDistance()));
            }
            // 钳制位置到玩家 summonRadius 水平距离内
            Vec3 playerFeet = pPlayer.position();
            Vec3 delta = rayCenter.subtract(playerFeet);
            double hDist = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
            Vec3 dirCenter;
            // Only horizontal distance is limited. Example: with summonRadius 10 and a centre 20
            // blocks away horizontally, scale is 0.5, so the x and z offsets are halved and the
            // vertical offset is scaled by the same factor, which is at most 1 here.
            if (hDist > Config.summonRadius()) {
                double scale = Config.summonRadius() / hDist;
                dirCenter = playerFeet.add(
                    delta.x * scale,
                    delta.y * Math.max(0.0, Math.min(1.0, scale)),
                    delta.z * scale
                );
            } else {
                dirCenter = rayCenter;
            }

            // 在方向中心附近随机选择可召唤点
            Vec3 targetPos = pickRandomSummonPosTowardDir(pLevel, pPlayer, dirCenter, Config.summonRadius());

            // 召唤物（捕获数据由 entry.captureEntry 携带，恢复 equipment + villager 数据）
            Entity first = summonPet(pLevel, targetPos, pPlayer, summonItem, abilityItem1, abilityItem2, abilityItem3, perCost, effectiveType, totalCost, entry.captureEntry());
            // Credit, cooldown, sound and message follow only when at least one entity spawned.
            // Otherwise nothing is charged, yet the method still falls through to the success
            // result.
            if (first != null) {
                // 扣除额度：创造免费模式跳过
                if (!isCreativeFree) {
                    addPlayerCredit(pPlayer, -totalCost);
                }
                // 冷却：创造免费珠进入最小冷却；普通召唤按额度计算
                int cooldownTicks = isCreativeFree
                    ? Config.minCooldownTicks()
                    : Math.max(Config.minCooldownTicks(), totalCost * Config.cooldownTicksPerCredit());
                // Cooldown is the larger of the minimum and totalCost times the ticks per credit;
                // with 20 ticks per credit, a 12-credit summon gives 240 ticks. The total is also
                // saved so the on-cooldown message can turn the remaining fraction back into
                // seconds.
                pPlayer.getCooldowns().addCooldown(stack.getItem(), cooldownTicks);
                // Integer division truncates, so 250 ticks shows as 12 seconds.
                int cooldownSeconds = cooldownTicks / 20;
                // 记录真实总冷却 tick 数
                pPlayer.getPersistentData().putInt(TAG_STAFF_LAST_CD_TOTAL_TICKS, cooldownTicks);

                pLevel.playSound(
                    null,
                    pPlayer.getX(),
                    pPlayer.getY(),
                    pPlayer.getZ(),
                    SoundEvents.AMETHYST_CLUSTER_PLACE,
                    SoundSource.PLAYERS,
                    1.0F,
                    0.8F
                );

                String costInfo;
                if (isCreativeFree) {
                    costInfo = "§a【创造免费珠·0 额度】";
                } else {
                    // 蠹虫/小史莱姆显示群组总消耗
                    if (effectiveType == EntityType.SILVERFISH || effectiveType == WCryptidcoveMod.SMALLSLIME.get()) {
                        // Silverfish and small slimes report the group total; other types report
                        // the count times the per-entity cost, for example 3 × 4.
                        costInfo = "共消耗 " + totalCost + " 点额度（召唤" + spawnCount + "只，总额度 " + totalCost + " 点）";
                    } else {
                        costInfo = "共消耗 " + totalCost + " 点额度（" + spawnCount + "只×" + perCost + "点/只）";
                    }
                }
                pPlayer.displayClientMessage(
                    Component.literal(
                        "召唤成功！" + costInfo
                        + (isCreativeFree ? "" : "，剩余额度 " + getPlayerCredit(pPlayer) + " 点")
                        + "；法杖冷却 " + cooldownSeconds + " 秒"
                        + (isCreativeFree ? "（创造免费珠·最小冷却）" : "（每额度 1 秒）")
                    ),
                    true
                );
            }
        }

        // sidedSuccess gives success on the client and consume on the server; the early checks
        // above return fail instead.
        return InteractionResultHolder.sidedSuccess(stack, pLevel.isClientSide());
    }

    /**
     * 在 dirCenter 附近、玩家 XZ 水平半径 maxPlayerRadius 范围内，
     * 随机选取一个安全的召唤位置（避免同一方向连续召唤时目标点重合）。
     * 优先随机采样（半径 4 格、高度偏移采样），后备再退化到贴近玩家。
     */
    private Vec3 pickRandomSummonPosTowardDir(Level pLevel, Player pPlayer, Vec3 dirCenter, double maxPlayerRadius) {
        // Takes 36 random samples within 4 blocks of dirCenter and tries six heights for each.
        // oyBase is a random int from -3 to 3, and the inner loop adds 0, 0, +1, -1, +2, -2
        // because -dy/2 truncates toward zero; base 1 therefore tries y+1, y+1, y+2, y, y+3, y-1.
        // A candidate whose block centre lies outside maxPlayerRadius horizontally from the player
        // is skipped before the safety test.
        Vec3 playerPos = pPlayer.position();
        RandomSource rnd = pLevel.getRandom();
        double aroundR = 4.0;

        // 随机采样 aroundR=4 格内的安全位置，包括不同高度偏移
        for (int i = 0; i < 36; i++) {
            double angle = rnd.nextDouble() * Math.PI * 2.0;
            double dist = rnd.nextDouble() * aroundR;
            double ox = Math.cos(angle) * dist;
            double oz = Math.sin(angle) * dist;
            // 在 dirCenter.y 上下 -3~+3 的范围随机选高度
            double cy = dirCenter.y();
            int oyBase = (int) Math.round(rnd.nextDouble() * 6 - 3);
            for (int dy = 0; dy < 6; dy++) {
                int oy = oyBase + (dy % 2 == 0 ? dy / 2 : -dy / 2);
                BlockPos bp = BlockPos.containing(dirCenter.x + ox, cy + oy, dirCenter.z + oz);
                // 水平距离钳制到 maxPlayerRadius
                double dx = (bp.getX() + 0.5) - playerPos.x;
                double dz = (bp.getZ() + 0.5) - playerPos.z;
                if (dx * dx + dz * dz > maxPlayerRadius * maxPlayerRadius) continue;
                if (isSummonPosSafe(pLevel, bp)) {
                    return new Vec3(bp.getX() + 0.5, bp.getY(), bp.getZ() + 0.5);
                }
            }
        }

        // 后备：在玩家周围 1~2 格环形查找
        for (int r = 1; r <= 2; r++) {
            for (int a = 0; a < 8; a++) {
                double angle = (a / 8.0) * Math.PI * 2.0;
                BlockPos bp = BlockPos.containing(
                    playerPos.x + Math.cos(angle) * r, playerPos.y, playerPos.z + Math.sin(angle) * r
                );
                if (isSummonPosSafe(pLevel, bp)) {
                    return new Vec3(bp.getX() + 0.5, bp.getY(), bp.getZ() + 0.5);
                }
            }
        }
        return playerPos.add(0.5, 0, 0.5);
    }

    /**
     * 对玩家视线方向做实体射线检测，返回最近的命中实体。
     */
    private static LivingEntity findRaycastEntity(Level pLevel, Player pPlayer, double distance) {
        // Starts at RideSkillEventHandler.getRiderEyePosition. The search box is the player's box
        // swept along the view and grown by 1, and each candidate's box is grown by 0.3 before the
        // eye-to-end segment is clipped against it. The closest hit within range wins; because of
        // <=, a later entity at equal distance replaces an earlier one. No block test is made
        // here.
        Vec3 eyePos = RideSkillEventHandler.getRiderEyePosition(pPlayer);
        Vec3 lookVec = pPlayer.getViewVector(1.0F);
        Vec3 endPos = eyePos.add(lookVec.scale(distance));
        AABB aabb = pPlayer.getBoundingBox().expandTowards(lookVec.scale(distance)).inflate(1.0);
        double bestDistSqr = distance * distance;
        LivingEntity best = null;
        for (LivingEntity e : pLevel.getEntitiesOfClass(LivingEntity.class, aabb,
                le -> le != pPlayer && le.isAlive())) {
            var hitPoint = e.getBoundingBox().inflate(0.3).clip(eyePos, endPos).orElse(null);
            if (hitPoint == null) continue;
            double d = eyePos.distanceToSqr(hitPoint);
            if (d <= bestDistSqr) { bestDistSqr = d; best = e; }
        }
        return best;
    }

    private static boolean isSummonPosSafe(Level level, BlockPos bp) {
        // A spot passes when it is above the lowest build layer, the block below has a sturdy top
        // face, the spot and the block above it do not block motion, and neither of the two holds
        // lava; water and air are accepted.
        if (level == null || bp == null) return false;
        // 脚下必须是实心方块（不能在空气上生成）
        if (bp.getY() < level.getMinBuildHeight() + 1) return false;
        BlockPos below = bp.below();
        BlockState bsBelow = level.getBlockState(below);
        if (!bsBelow.isFaceSturdy(level, below, net.minecraft.core.Direction.UP)) return false;
        // 落脚点和上方1格不能是实心/岩浆（允许水和空气）
        BlockState bs1 = level.getBlockState(bp);
        BlockState bs2 = level.getBlockState(bp.above());
        if (bs1.blocksMotion() || bs2.blocksMotion()) return false;
        if (bs1.getFluidState().is(net.minecraft.tags.FluidTags.LAVA) ||
            bs2.getFluidState().is(net.minecraft.tags.FluidTags.LAVA)) return false;
        return true;
    }

    /**
     * Uses the same start point as findRaycastEntity and clips block colliders only, with fluids
     * ignored, so a look across water passes through it to what lies below.
     */
    private HitResult raycast(Level pLevel, Player pPlayer, double distance) {
        Vec3 eyePos = RideSkillEventHandler.getRiderEyePosition(pPlayer);
        Vec3 lookVec = pPlayer.getLookAngle();
        Vec3 endVec = eyePos.add(lookVec.scale(distance));

        return pLevel.clip(new ClipContext(
            eyePos,
            endVec,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            pPlayer
        ));
    }

    /**
     * Draws 15 ENCHANT particles evenly spaced from 1/15 of the configured distance out to its
     * full length, each with a slight upward speed. The line starts at getEyePosition rather than
     * the helper the server-side rays use.
     */
    private void spawnRayParticles(Level pLevel, Player pPlayer) {
        // 客户端：从玩家眼睛到视线方向生成粒子线
        Vec3 eyePos = pPlayer.getEyePosition();
        Vec3 lookVec = pPlayer.getLookAngle();
        
        // 视线上生成粒子
        int steps = 15; // 粒子数量
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            Vec3 pos = eyePos.add(lookVec.scale(Config.staffRaycastDistance() * t));
            pLevel.addParticle(
                net.minecraft.core.particles.ParticleTypes.ENCHANT,
                pos.x(),
                pos.y(),
                pos.z(),
                0,
                0.01,
                0
            );
        }
    }

    /** @return 成功召唤返回第一只实体，失败返回 null */
    private Entity summonPet(Level pLevel, Vec3 pos, Player pPlayer, ItemStack summonItem, ItemStack abilityItem1, ItemStack abilityItem2, ItemStack abilityItem3, int appliedCostPer, EntityType<?> entityType, int groupTotalCost, @Nullable CompoundTag captureEntry) {
        // Only a ServerLevel spawns anything. Each loop pass creates, positions, buffs and tags
        // one entity before adding it to the world, so all of its data is in place when it joins.
        // A type that fails to create is skipped, and the first entity added is returned; if none
        // is added, the result is null.
        if (pLevel instanceof ServerLevel serverLevel) {
            // 蜜蜂召唤3只，蠹虫召唤3只，其他1只
            int spawnCount;
            // Same spawn-count rule as in use; totalCost and the HP cap check there rely on it
            // matching.
            if (entityType == EntityType.BEE || entityType == EntityType.SILVERFISH) {
                spawnCount = 3;
            } else {
                spawnCount = 1;
            }

            Entity firstSpawned = null;

            for (int i = 0; i < spawnCount; i++) {
                Entity entity = entityType.create(serverLevel);
                if (entity == null) continue;

                // 史莱姆/岩浆怪：先设为最小体型
                if (entity instanceof Slime slime) {
                    // Slimes and magma cubes start at size 1, so applyAttributeBuffs sees a size
                    // mismatch and performs its single resize.
                    slime.setSize(1, true);
                }
                if (entity instanceof net.minecraft.world.entity.monster.MagmaCube magmaCube) {
                    magmaCube.setSize(1, true);
                }

                // 猪灵/疣猪兽：阻止转化
                if (entity instanceof net.minecraft.world.entity.monster.piglin.AbstractPiglin piglin) {
                    // The timer field is found by walking up the class chain until a class
                    // declares it, then set to 0. If no class declares it, or access fails, the
                    // entity keeps its timer unchanged.
                    piglin.setAggressive(true);
                    // 反射清除 timeInOverworld（离开下界的计时）
                    try {
                        Class<?> cls = piglin.getClass();
                        while (cls != null) {
                            try {
                                java.lang.reflect.Field f = cls.getDeclaredField("timeInOverworld");
                                f.setAccessible(true);
                                f.setInt(piglin, 0);
                                break;
                            } catch (NoSuchFieldException ignored) {
                                cls = cls.getSuperclass();
                            }
                        }
                    } catch (Throwable ignored) {}
                }
                if (entity instanceof net.minecraft.world.entity.monster.hoglin.Hoglin hoglin) {
                    hoglin.setAggressive(true);
                    // 反射清除 timeInOverworld（离开下界的计时）
                    try {
                        Class<?> cls = hoglin.getClass();
                        while (cls != null) {
                            try {
                                java.lang.reflect.Field f = cls.getDeclaredField("timeInOverworld");
                                f.setAccessible(true);
                                f.setInt(hoglin, 0);
                                break;
                            } catch (NoSuchFieldException ignored) {
                                cls = cls.getSuperclass();
                            }
                        }
                    } catch (Throwable ignored) {}
                }

                // 多只召唤时环形排布
                if (spawnCount > 1) {
                    // Several spawns are spread on a 0.8-block circle around pos. With 3 entities
                    // the angles are 0, 120 and 240 degrees, and the yaws are the player's yaw
                    // plus 0, 20 and 40 degrees.
                    double angle = (i * 2.0 * Math.PI) / spawnCount;
                    double radius = 0.8;
                    entity.absMoveTo(
                        pos.x() + Math.cos(angle) * radius,
                        pos.y(),
                        pos.z() + Math.sin(angle) * radius,
                        pPlayer.getYRot() + (float)(i * 20),
                        0.0F
                    );
                } else {
                    entity.absMoveTo(pos.x(), pos.y(), pos.z(), pPlayer.getYRot(), 0.0F);
                }

                // 记录召唤前的基础最大生命值
                if (entity instanceof LivingEntity lePre) {
                    // Saves the unbuffed base max health under StaffBaseMaxHp before any material
                    // changes it.
                    AttributeInstance maxHpAttr = lePre.getAttribute(
                        Attributes.MAX_HEALTH);
                    if (maxHpAttr != null) {
                        lePre.getPersistentData().putDouble("StaffBaseMaxHp", maxHpAttr.getBaseValue());
                    }
                }
                // 清除残留的爆炸/击退能力数据
                if (entity instanceof LivingEntity leClear) {
                    // These keys are cleared before buffs and abilities run, so their values come
                    // only from this summon's materials.
                    var pdClear = leClear.getPersistentData();
                    pdClear.remove("StaffExpRadiusPlus");
                    pdClear.remove("StaffExpDamageMul");
                    pdClear.remove("StaffKnockbackExtra");
                    pdClear.remove("StaffKnockbackReverse");
                }

                // 应用材料属性
                applyAttributeBuffs(entity, abilityItem1, summonItem, pPlayer);
                // Each slot's buffs apply on top of the previous slot's, so multipliers compound:
                // max health 20 with two ×1.5 slots becomes 30, then 45. The first call also does
                // the slime resize and may add the small slime core bonus.
                applyAttributeBuffs(entity, abilityItem2, summonItem, pPlayer);
                applyAttributeBuffs(entity, abilityItem3, summonItem, pPlayer);

                // 捕获数据召唤：解析 equipment 并直接装备到实体上
                if (captureEntry != null && captureEntry.contains("equipment") && entity instanceof LivingEntity le) {
                    // Equipment comes from the capture entry's equipment compound, keyed by each
                    // slot's name, and is parsed with the level's registries. A slot whose item
                    // fails to parse or is empty is left as it was; parsed gear gets a zero drop
                    // chance.
                    CompoundTag equip = captureEntry.getCompound("equipment");
                    try {
                        net.minecraft.core.HolderLookup.Provider registries = pLevel.registryAccess();
                        for (EquipmentSlot slot : EquipmentSlot.values()) {
                            String slotKey = slot.getName();
                            if (equip.contains(slotKey)) {
                                try {
                                    CompoundTag itemTag = equip.getCompound(slotKey);
                                    ItemStack parsed = ItemStack.parse(
                                        registries, itemTag).orElse(ItemStack.EMPTY);
                                    if (parsed != null && !parsed.isEmpty()) {
                                        le.setItemSlot(slot, parsed);
                                        // 掉落概率归零
                                        if (le instanceof Mob mob) {
                                            mob.setDropChance(slot, 0.0F);
                                        }
                                    }
                                } catch (Throwable ignored) {}
                            }
                        }
                    } catch (Throwable ignored) {}
                }
                // 恢复村民专属数据
                if (captureEntry != null && entity instanceof LivingEntity leVd) {
                    // Every non-null capture entry, which means every bead summon, is passed to
                    // BindingBeadItem.applyVillagerData.
                    BindingBeadItem.applyVillagerData(leVd, captureEntry);
                }
                // 应用能力类
                applyAbilities(entity, abilityItem1);
                applyAbilities(entity, abilityItem2);
                applyAbilities(entity, abilityItem3);

                // 确保 StaffDamageMultiplier / StaffDamageAdd 存在
                {
                    // Written only when no buff stored a value, so an unbuffed summon still
                    // carries a multiplier of 1.0 and a bonus of 0.0.
                    CompoundTag pd0 = entity.getPersistentData();
                    if (!pd0.contains(TAG_STAFF_DMG_MUL)) pd0.putFloat(TAG_STAFF_DMG_MUL, 1.0F);
                    if (!pd0.contains(TAG_STAFF_DMG_ADD)) pd0.putFloat(TAG_STAFF_DMG_ADD, 0.0F);
                }

                // 设置召唤标签
                var pd = entity.getPersistentData();
                // Tags are set after buffs and equipment: the summoned flag, the UUID added to
                // StaffSummonedEntityHandler's set, the owner UUID, the lifespan counter and the
                // last teleport tick.
                pd.putBoolean(TAG_STAFF_SUMMONED, true);
                StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.add(entity.getUUID());
                pd.putUUID(TAG_STAFF_OWNER, pPlayer.getUUID());
            pd.putInt(TAG_STAFF_LIFESPAN, 0);
            // 把上次瞬移 tick 设为远早于当前的值
            pd.putInt(TAG_STAFF_LAST_TP_TICK, -1000);
                // 记录实际额度消耗；蠹虫按群组总额度均分，余数计入第一只
                if (entityType == EntityType.SILVERFISH) {
                    // Example: a 10-credit silverfish group of 3 records 4 on the first entity and
                    // 3 on the others, so the recorded costs add up to the charged total. A small
                    // slime records the whole group cost on its single entity; every other type
                    // records the per-entity cost.
                    int perBase = groupTotalCost / spawnCount;
                    int rem = groupTotalCost % spawnCount;
                    pd.putInt(TAG_STAFF_APPLIED_COST, i == 0 ? perBase + rem : perBase);
                } else {
                    pd.putInt(TAG_STAFF_APPLIED_COST, (entityType == WCryptidcoveMod.SMALLSLIME.get()) ? groupTotalCost : appliedCostPer);
                }

                // 史莱姆/岩浆怪：标记不造成伤害
                if (entityType == EntityType.SLIME ||
                    entityType == EntityType.MAGMA_CUBE) {
                    pd.putBoolean(TAG_STAFF_NO_DAMAGE, true);
                }

                // Small slimes take their owner through their own setter. Other mobs are marked
                // persistent so they do not despawn, and their AI is switched on.
                if (entity instanceof SmallSlimeEntity cryptidPet) {
                    cryptidPet.setOwnerUUID(pPlayer.getUUID());
                } else if (entity instanceof Mob mob) {
                    mob.setPersistenceRequired();
                    // 确保 AI 正常启用
                    mob.setNoAi(false);
                }
                
                // Default weapons come after the captured equipment and only fill an empty hand,
                // so captured gear is not replaced.
                equipIfNeeded(entity, summonItem);
                
                // 加入玩家召唤队伍
                net.minecraft.world.scores.Scoreboard scoreboard = pLevel.getScoreboard();
                // The team name is "sp_" plus the first 14 hex digits of the owner's UUID with the
                // dashes removed, 17 characters in all. The team is created once, with friendly
                // fire off and friendly invisibles visible. The owner joins by name and each
                // summon by its UUID string, so owner and summons share one team.
                String teamName = "sp_" + pPlayer.getUUID().toString().replace("-", "").substring(0, 14);
                net.minecraft.world.scores.PlayerTeam team = scoreboard.getPlayerTeam(teamName);
                if (team == null) {
                    team = scoreboard.addPlayerTeam(teamName);
                    team.setAllowFriendlyFire(false);
                    team.setSeeFriendlyInvisibles(true);
                }
                scoreboard.addPlayerToTeam(pPlayer.getName().getString(), team);
                scoreboard.addPlayerToTeam(entity.getStringUUID(), team);

                // Added last, so the entity enters the world fully configured and tagged.
                serverLevel.addFreshEntity(entity);
                if (firstSpawned == null) firstSpawned = entity;
            }
            return firstSpawned;
        }
        return null;
    }
    
    /**
     * 根据生物类型配备默认装备（不覆盖已有装备）
     */
    private void equipIfNeeded(Entity entity, ItemStack summonItem) {
        // Drowned and evokers are finished inside their own branches, and any class not listed
        // returns at the final else, where the only change is Zoglin aggression. A weapon branch
        // sets nothing when the main hand is already filled.
        if (!(entity instanceof Mob mob)) return;
        
        // 根据生物类型发放对应装备
        ItemStack weapon = ItemStack.EMPTY;

        if (entity instanceof Drowned drowned) {
            // 溺尸：给三叉戟
            if (drowned.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
                weapon = new ItemStack(Items.TRIDENT);
                drowned.setItemSlot(EquipmentSlot.MAINHAND, weapon);
                drowned.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
            }
            mob.setPersistenceRequired();
            return;
        } else if (entity instanceof Skeleton) {
            // 骷髅：给弓
            if (mob.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
                weapon = new ItemStack(Items.BOW);
            }
        } else if (entity instanceof ZombifiedPiglin) {
            // 僵尸猪灵：给金剑
            if (mob.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
                weapon = new ItemStack(Items.GOLDEN_SWORD);
            }
        } else if (entity instanceof Pillager) {
            // 掠夺者：给十字弓
            if (mob.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
                weapon = new ItemStack(Items.CROSSBOW);
            }
        } else if (entity instanceof Vindicator) {
            // 卫道士：给铁斧
            if (mob.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
                weapon = new ItemStack(Items.IRON_AXE);
            }
        } else if (entity instanceof WitherSkeleton) {
            // 凋灵骷髅：给石剑
            if (mob.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
                weapon = new ItemStack(Items.STONE_SWORD);
            }
        } else if (entity instanceof Stray) {
            // 流浪者：给弓
            if (mob.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
                weapon = new ItemStack(Items.BOW);
            }
        } else if (entity instanceof Evoker evoker) {
            // 唤魔者：副手图腾
            if (evoker.getItemBySlot(EquipmentSlot.OFFHAND).isEmpty()) {
                ItemStack totem = new ItemStack(Items.TOTEM_OF_UNDYING);
                evoker.setItemSlot(EquipmentSlot.OFFHAND, totem);
                evoker.setDropChance(EquipmentSlot.OFFHAND, 0.0F);
            }
            mob.setPersistenceRequired();
            return;
        } else {
            // 僵尸疣猪兽：设置为攻击性
            if (entity instanceof net.minecraft.world.entity.monster.Zoglin) {
                mob.setAggressive(true);
            }
            return;
        }
        
        // 只给武器，不复制装备
        if (!weapon.isEmpty()) {
            // Reached only from the weapon branches; the weapon gets a zero drop chance and the
            // mob is kept from despawning.
            mob.setItemSlot(EquipmentSlot.MAINHAND, weapon);
            mob.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
            mob.setPersistenceRequired();
        }
    }

    /**
     * 通过召唤物识别召唤对象。
     * 优先识别绑定珠（NBT "entity" 字段），再识别核心材料（小史莱姆）。
     */
    private SummonEntry resolveSummonEntry(ItemStack summonItem, @Nullable Player player) {
        // 0) 绑定珠数据
        if (BindingBeadItem.hasBinding(summonItem)) {
            // The bead path needs an entity id that parses and names a registered type; otherwise
            // resolution falls through to the core check. Cost is the bead's cost clamped to [1,
            // Config.maxCredit()], or 1 when absent. A creative-free bead gets 1 here, and use
            // later zeroes the total. The display name falls back to the raw id.
            CompoundTag bead = BindingBeadItem.getBindingData(summonItem);
            if (bead != null && bead.contains("entity")) {
                String entityKeyStr = bead.getString("entity");
                boolean creativeFree = bead.getBoolean("CreativeFree");
                int cost;
                if (creativeFree) {
                    cost = 1;
                } else {
                    cost = bead.contains("cost") ? Math.max(1, Math.min(Config.maxCredit(), bead.getInt("cost"))) : 1;
                }
                String displayName = bead.contains("name") ? bead.getString("name") : entityKeyStr;
                net.minecraft.resources.ResourceLocation entityKey = net.minecraft.resources.ResourceLocation.tryParse(entityKeyStr);
                EntityType<?> type = null;
                if (entityKey != null) {
                    type = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getOptional(entityKey).orElse(null);
                }
                if (type != null) {
                    // 把整个珠子 NBT 副本当作 captureEntry，供装备与村民数据恢复使用
                    CompoundTag entryForSummon = bead.copy();
                    return new SummonEntry(type, 1, cost, displayName, entryForSummon);
                }
            }
        }

        // 1) 是否是核心材料中的小史莱姆 small_slime
        if (CoreMaterialRegistry.matchesCoreType(summonItem, "small_slime")) {
            // A small slime core summons one small slime at a base cost of 5.
            return new SummonEntry(WCryptidcoveMod.SMALLSLIME.get(), 1, 5);
        }

        return null;
    }

    /**
     * 读取珠子 NBT slimeSize 尺寸，未设置/无效 → -1
     */
    private static int resolveBeadSlimeSize(ItemStack summonItem) {
        // Example: a slimeSize of 4 returns 4, while 0 or a negative value returns -1 so that the
        // staff's default size applies.
        if (summonItem == null || summonItem.isEmpty()) return -1;
        if (!BindingBeadItem.hasBinding(summonItem)) return -1;
        CompoundTag beadData = BindingBeadItem.getBindingData(summonItem);
        if (beadData != null && beadData.contains("slimeSize")) {
            int size = beadData.getInt("slimeSize");
            return (size < 1) ? -1 : size; // 1 及以上 → 使用指定体型
        }
        return -1;
    }

    /**
     * Called once per ability slot for each new entity. Each call folds one material's values into
     * the entity's current base values, so the three calls compound.
     */
    private void applyAttributeBuffs(Entity entity, ItemStack attrItem, ItemStack summonItem, @Nullable Player owner) {
        if (!(entity instanceof LivingEntity living)) return;

        // 先读取材料属性
        double healthMul = 1.0;
        double healthAdd = 0.0;
        double dmgMul = 1.0;
        double dmgAdd = 0.0;
        double speedMul = 1.0;
        double speedAdd = 0.0;
        double attackSpeedMul = 1.0;
        double armorAdd = 0.0;
        double armorToughnessAdd = 0.0;
        boolean armorZero = false;
        double kbResistanceAdd = 0.0;

        // An empty or unregistered item leaves every factor neutral (×1 and +0), but the slime
        // sizing, the core HP bonus and the default damage tags below still run.
        AbilityMaterial am = AbilityMaterialRegistry.get(attrItem);
        if (am != null) {
            AbilityMaterial.Attributes a = am.attributes;
            healthMul *= a.healthMul;
            healthAdd += a.healthAdd;
            dmgMul *= a.dmgMul;
            dmgAdd += a.dmgAdd;
            speedMul *= a.speedMul;
            speedAdd += a.speedAdd;
            attackSpeedMul *= a.attackSpeedMul;
            armorAdd += a.armorAdd;
            armorToughnessAdd += a.armorToughnessAdd;
            kbResistanceAdd += a.kbResistanceAdd;
            if (a.armorZero) armorZero = true;
        }

        // 史莱姆/岩浆怪：按体型尺寸生成（岩浆怪也是 Slime，只按岩浆怪处理）。
        // setSize 会重置生命/速度/伤害，所以只在体型未到位时（首次施加）设置，
        // 珠子未指定体型时的配置 HP 倍率也只在此时乘一次。
        if (living instanceof Slime slime) {
            // Size is the bead's slimeSize when set; otherwise 3 when slot 0 holds a slime ball
            // (for slimes) or magma cream (for magma cubes), else 2. summonPet starts at size 1,
            // so the first call resizes, and only without a bead size does it multiply health by
            // the config factor. Later calls already see the target size and skip this; a bead
            // size of 1 never resizes.
            boolean magma = living instanceof net.minecraft.world.entity.monster.MagmaCube;
            int beadSlimeSize = resolveBeadSlimeSize(summonItem);
            // 珠子设定；默认：史莱姆球 / 岩浆膏 → 3，其他 → 2
            int size = beadSlimeSize >= 1 ? beadSlimeSize : (summonItem.is(magma ? Items.MAGMA_CREAM : Items.SLIME_BALL) ? 3 : 2);
            if (slime.getSize() != size) {
                slime.setSize(size, false);
                if (beadSlimeSize < 1) healthMul *= magma ? Config.magmaCubeHpMul() : Config.slimeHpMul();
            }
        }


        // ===== MAX_HEALTH =====
        AttributeInstance maxHealth = living.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            // The new base is max(1, base × healthMul + healthAdd), and the entity is then healed
            // to full. Example: base 20, ×1.5, +4 gives 34.
            double base = maxHealth.getBaseValue();
            maxHealth.setBaseValue(Math.max(1.0, base * healthMul + healthAdd));
            living.setHealth(living.getMaxHealth());
        }

        // 小史莱姆核：主人背包（前 36 格）中有核心腰带，且腰带前 6 格中有小史莱姆核时，
        // 召唤物 HP 上限额外加上主人最大生命值的 20%（至少 1）。
        // 标记一次性，避免多次施加时重复叠加。
        if (owner != null
            && !living.getPersistentData().getBoolean(TAG_SMALL_SLIME_CORE_HP_APPLIED)) {
            // Scans the first 36 inventory slots, which are the hotbar and main inventory, for any
            // CoreBeltItem, then the belt's stored core slots for a small slime core. The bonus is
            // max(1, 20% of the owner's current max health): 20 gives 4 and 3 gives 1. The flag is
            // set only once a core is found, so until then each later call checks again.
            boolean hasBeltInInventory = false;
            for (int i = 0; i < 36; i++) {
                ItemStack s = owner.getInventory().getItem(i);
                if (s == null || s.isEmpty()) continue;
                if (s.getItem() instanceof CoreBeltItem) {
                    hasBeltInInventory = true;
                    break;
                }
            }
            if (hasBeltInInventory) {
                SimpleContainer cores =
                    CoreBeltMenu.loadFromAttachment(owner);
                boolean hasSmallSlimeCore = false;
                for (int i = 0; i < CoreBeltMenu.CORE_SLOTS; i++) {
                    ItemStack cs = cores.getItem(i);
                    if (cs == null || cs.isEmpty()) continue;
                    if (CoreMaterialRegistry.matchesCoreType(cs, "small_slime")) {
                        hasSmallSlimeCore = true;
                        break;
                    }
                }
                if (hasSmallSlimeCore) {
                    // 主人当前 MAX_HEALTH × 20% 加到召唤物基础 HP 上
                    AttributeInstance playerMaxHp =
                        owner.getAttribute(Attributes.MAX_HEALTH);
                    if (playerMaxHp != null) {
                        double addHp = Math.max(1.0, playerMaxHp.getValue() * 0.20);
                        AttributeInstance summonMaxHp =
                            living.getAttribute(Attributes.MAX_HEALTH);
                        if (summonMaxHp != null) {
                            summonMaxHp.setBaseValue(summonMaxHp.getBaseValue() + addHp);
                            living.setHealth(living.getMaxHealth());
                        }
                    }
                    living.getPersistentData().putBoolean(TAG_SMALL_SLIME_CORE_HP_APPLIED, true);
                }
            }
        }

        // ===== ATTACK_DAMAGE =====
        AttributeInstance dmg = living.getAttribute(Attributes.ATTACK_DAMAGE);
        if (dmg != null) {
            double base = dmg.getBaseValue();
            // A base of zero or below is only multiplied and never gets the flat bonus, so an
            // entity with no melee value stays at 0. Example: base 3, ×1.5, +2 gives 6.5.
            double newBase = base > 0 ? base * dmgMul + dmgAdd : (base * dmgMul);
            dmg.setBaseValue(newBase);
        }
        // 伤害倍率/加成同时写入 NBT；多次施加时乘算/加算累积
        CompoundTag buffPd = living.getPersistentData();
        if (am != null) {
            // The stored copies accumulate across calls: two ×1.5 slots leave 2.25, and bonuses of
            // +1 and +2 leave 3.
            float oldMul = buffPd.contains(TAG_STAFF_DMG_MUL) ? buffPd.getFloat(TAG_STAFF_DMG_MUL) : 1.0F;
            float oldAdd = buffPd.getFloat(TAG_STAFF_DMG_ADD);
            buffPd.putFloat(TAG_STAFF_DMG_MUL, (float)(oldMul * dmgMul));
            buffPd.putFloat(TAG_STAFF_DMG_ADD, (float)(oldAdd + dmgAdd));
        } else {
            // 确保存在默认值
            if (!buffPd.contains(TAG_STAFF_DMG_MUL)) buffPd.putFloat(TAG_STAFF_DMG_MUL, 1.0F);
            if (!buffPd.contains(TAG_STAFF_DMG_ADD)) buffPd.putFloat(TAG_STAFF_DMG_ADD, 0.0F);
        }

        // ===== MOVEMENT_SPEED =====
        AttributeInstance speed = living.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            double base = speed.getBaseValue();
            // Speed has a floor of 0.08, so a material cannot freeze the summon.
            speed.setBaseValue(Math.max(0.08, base * speedMul + speedAdd));
        }

        // ===== ATTACK_SPEED =====
        AttributeInstance attackSpeed = living.getAttribute(Attributes.ATTACK_SPEED);
        if (attackSpeed != null) {
            double base = attackSpeed.getBaseValue();
            // Attack speed is only multiplied, with a floor of 0.1.
            attackSpeed.setBaseValue(Math.max(0.1, base * attackSpeedMul));
        }

        // ===== ARMOR =====
        AttributeInstance armor = living.getAttribute(Attributes.ARMOR);
        if (armor != null) {
            double v = armor.getBaseValue() + armorAdd;
            // armorZero overrides any armor addition, and the result never drops below 0.
            if (armorZero) v = 0;
            armor.setBaseValue(Math.max(0, v));
        }

        // ===== ARMOR_TOUGHNESS =====
        AttributeInstance armorTough = living.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (armorTough != null) {
            double base = armorTough.getBaseValue();
            armorTough.setBaseValue(Math.max(0, base + armorToughnessAdd));
        }

        // ===== KNOCKBACK_RESISTANCE =====
        AttributeInstance kbResist = living.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (kbResist != null) {
            double base = kbResist.getBaseValue();
            // Knockback resistance is capped at 1.0 from above only.
            kbResist.setBaseValue(Math.min(1.0, base + kbResistanceAdd));
        }

        // 应用能力类
        applyAbilities(entity, attrItem);
    }

    private void applyAbilities(Entity entity, ItemStack abilityItem) {
        // For a living entity, each of the material's ability ids is passed to
        // StaffAbilityRepository.apply. Potion ids are looked up in the effect registry, and
        // unknown ones are skipped. A negative duration becomes -1, which MobEffectInstance treats
        // as infinite; amplifier, ambient and visible are passed through unchanged.
        if (abilityItem.isEmpty()) return;
        AbilityMaterial am = AbilityMaterialRegistry.get(abilityItem);
        if (am == null) return;

        for (String abilityId : am.abilities) {
            if (entity instanceof LivingEntity living) {
                StaffAbilityRepository.apply(living, abilityId);
            }
        }

        // 药水效果类
        for (AbilityMaterial.PotionEffect pe : am.potions) {
            net.minecraft.world.effect.MobEffect effect =
                net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.get(pe.effect);
            if (effect != null) {
                int dur = pe.duration < 0 ? -1 : pe.duration;
                if (entity instanceof LivingEntity living) {
                    living.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.core.Holder.direct(effect),
                        dur, pe.amplifier, pe.ambient, pe.visible
                    ));
                }
            }
        }
    }

    /** 注册一个新的能力动作 */
    public static void registerAbility(String id, StaffAbilityRepository.AbilityHandler handler) {
        // Wraps the single handler in an immutable one-element list for the repository.
        StaffAbilityRepository.register(id, List.of(handler));
    }

    /** 注册一个按 tick 执行的能力 */
    public static void registerTickAbility(String id, StaffAbilityRepository.AbilityTickHandler handler) {
        StaffAbilityRepository.registerTick(id, handler);
    }

    @Override
    public boolean canAttackBlock(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer) {
        // Returning false stops the held staff from breaking blocks.
        return false; // 不挖掘方块
    }

    @Override
    public boolean canBeDepleted() {
        // false means the stack has no durability to wear down.
        return false; // 不因耐久用尽而摧毁
    }

    /**
     * No controllers are registered, so GeckoLib plays no animations for this item.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 不需要动画
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void appendHoverText(ItemStack pStack, TooltipContext pContext,
                                List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // Adds four fixed control-hint lines after the default tooltip; they are literal text, not
        // translation keys.
        super.appendHoverText(pStack, pContext, pTooltipComponents, pIsAdvanced);
        pTooltipComponents.add(Component.literal("§5【右键】§r 在身边 10 格内召唤召唤物（消耗额度）"));
        pTooltipComponents.add(Component.literal("§5【按 C】§r 打开法杖界面，配置召唤材料与 3 个能力槽"));
        pTooltipComponents.add(Component.literal("§5【按 X】§r 切换召唤物是否可攻击其他玩家阵营"));
        pTooltipComponents.add(Component.literal("§5【潜行 + N】§r 进入 HUD 编辑模式，用鼠标拖拽调整屏幕右上角额度 / 冷却 HUD 的位置"));
    }

    /** 查询实体类型的默认 MAX_HEALTH 基础值（用于 HP 总量累加时的单体估算） */
    @SuppressWarnings("unchecked")
    private static double getEntityBaseMaxHealth(EntityType<?> type) {
        // The unchecked cast lets any type be looked up. A type with no default attributes (a null
        // supplier), or any failure, gives 20. The value is the unbuffed default, used by use as a
        // per-entity estimate against the HP cap.
        try {
            net.minecraft.world.entity.ai.attributes.AttributeSupplier supplier =
                net.minecraft.world.entity.ai.attributes.DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) type);
            if (supplier == null) return 20.0;
            return supplier.getValue(Attributes.MAX_HEALTH);
        } catch (Throwable t) {
            return 20.0;
        }
    }
}
