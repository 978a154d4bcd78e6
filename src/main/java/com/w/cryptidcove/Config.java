/*
 * Declares the mod's configuration spec. One shared builder is passed through nested settings
 * classes. Each class opens a named section, defines bounded values with comments and translation
 * keys, and closes the section again. Static fields initialize in textual order, so every section
 * registers with the builder before SPEC is built from it. Static accessors below read the current
 * values for the rest of the mod; a few derive a value or match an entity's registry id against a
 * configured id list. Two mod-bus handlers log selected values when the config is loaded or
 * reloaded from disk.
 */
package com.w.cryptidcove;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Subscribes this class to the mod event bus for this mod id, so the static onLoad and
 * onFileChange handlers below receive the config lifecycle events.
 */
@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * Every settings constructor shares this builder. Each one pushes its own section and must pop
     * it again; otherwise later sections would nest inside it in the file.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // =========================== 召唤等级系统（可自定义升级曲线 + 额度上限） ===========================
    //
    // 设计原则：
    //   1) 升级需要的经验 = 分段线性函数，每个分段独立配置"起始XP→结束XP"。
    //   2) 分段独立 → 你可以让前 10 级轻松升、11~20 级陡峭、30 级后爆难等任意曲线。
    public static final SummonLevelSettings SUMMON_LEVEL = new SummonLevelSettings(BUILDER);
    /**
     * Holds the level range, the XP curve, and the credit, regen and HP growth values. Every value
     * here is flagged worldRestart, so edits are meant to apply only after the world is reloaded.
     */
    public static class SummonLevelSettings {

        // ---------- 等级范围 ----------
        public final ModConfigSpec.IntValue initialLevel;
        /**
         * Read together with initialLevel by maxCredit to count how many levels of credit growth
         * exist. Also logged by onLoad.
         */
        public final ModConfigSpec.IntValue maxSummonLevel;

        // ---------- 升级曲线（按"分段"设置：每段覆盖若干等级，按段独立决定 起始→结束 XP 线性增长） ----------
        //
        // 默认分段：
        //   分段 1 (lv 1~10)  : 20  →  50    （入门轻松）
        //   分段 2 (lv11~20)  : 80  → 120    （需要稍微练习）
        //   分段 3 (lv21~30)  : 150 → 200    （陡峭）
        //   分段 4 (lv31~40)  : 250 → 300    （爆难）
        //   分段 5 (lv41~50)  : 350 → 400    （超难）
        //
        // 每段里 XP 都从 fromXp 线性涨到 toXp（最后一级跨段时跳到下一段的 fromXp）。
        //
        // tierSize：每段的"等级跨度"——所有分段统一的长度，单位：级数
        //   例：tierSize = 10 表示每 10 级一个分段，分段 1 = 1~10 级，分段 2 = 11~20 级 ...
        //   max_level = 50、tierSize = 10 时正好 5 段。
        public final ModConfigSpec.IntValue tierSize;

        /**
         * Each tier stores its own start and end requirement. Nothing here requires start to be at
         * most end, or one tier's end to sit below the next tier's start, so any curve shape can
         * be stored.
         */
        public final ModConfigSpec.IntValue tier1XpStart, tier1XpEnd;     // 段 1：lv 1~10
        public final ModConfigSpec.IntValue tier2XpStart, tier2XpEnd;     // 段 2：lv11~20
        public final ModConfigSpec.IntValue tier3XpStart, tier3XpEnd;     // 段 3：lv21~30
        public final ModConfigSpec.IntValue tier4XpStart, tier4XpEnd;     // 段 4：lv31~40
        public final ModConfigSpec.IntValue tier5XpStart, tier5XpEnd;     // 段 5：lv41~50

        // ---------- 召唤额度上限 ----------
        public final ModConfigSpec.IntValue baseCredit;          // lv=1 时的额度
        /**
         * The range allows 0, which makes maxCredit return baseCredit alone whatever the level
         * range.
         */
        public final ModConfigSpec.IntValue creditPerLevel;      // 每升 1 级加多少（等额增长）

        // ---------- 召唤恢复速度（每秒恢复的额度） ----------
        public final ModConfigSpec.DoubleValue baseRegenPerSec;  // lv=1 时每秒回多少
        /**
         * The range allows 0.0, which by the stated formula keeps regen at baseRegenPerSec at
         * every level.
         */
        public final ModConfigSpec.DoubleValue regenBonusPerStep; // 每满 3 级加一档恢复（累加）
        // regen = baseRegenPerSec + floor((level-1)/3) * regenBonusPerStep

        // ---------- 可召唤生物生命值（按级累加，单位：HP 点，1 HP = 0.5 颗爱心） ----------
        public final ModConfigSpec.IntValue baseSummonHpCap;     // lv=1 时的 HP 上限
        /**
         * Per-level HP increments, one per tier. Zero is allowed and flattens growth inside that
         * tier.
         */
        public final ModConfigSpec.IntValue tier1HpPerLv;        // 分段1（lv1~10）每升1级+X HP
        public final ModConfigSpec.IntValue tier2HpPerLv;        // 分段2（lv11~20）每升1级+X HP
        public final ModConfigSpec.IntValue tier3HpPerLv;        // 分段3（lv21~30）每升1级+X HP
        public final ModConfigSpec.IntValue tier4HpPerLv;        // 分段4（lv31~40）每升1级+X HP
        public final ModConfigSpec.IntValue tier5HpPerLv;        // 分段5（lv41~50）每升1级+X HP

        /**
         * The key names and order defined here become the layout of the summon_level_system table
         * in the config file. A renamed key is read as a new entry, so the user's old value under
         * the previous name is not picked up.
         */
        SummonLevelSettings(ModConfigSpec.Builder b) {
            b.push("summon_level_system");
            b.comment(
                    "召唤等级系统：升级曲线、额度上限、恢复速度。修改后重进世界或重启生效。"
            ).translation("config.wcryptidcovemod.summonLevel._header");

            // Bounds 1..1000. maxCredit uses this as the lowest level, and onLoad logs it.
            initialLevel = b
                    .comment("玩家初始召唤等级（首次进入世界时）。默认 1 级。")
                    .translation("config.wcryptidcovemod.summonLevel.initialLevel")
                    .worldRestart()
                    .defineInRange("initialLevel", 1, 1, 1000);

            // Bounds 1..10,000,000. With creditPerLevel at its 100,000 bound, (10,000,000 − 1) ×
            // 100,000 is about 10^12, which is past int range. maxCredit handles that by
            // multiplying in long and clamping the result.
            maxSummonLevel = b
                    .comment("召唤等级上限。玩家升级不会超过此值。默认 50 级。",
                            "设为 0 表示无上限（推荐不要这样）。")
                    .translation("config.wcryptidcovemod.summonLevel.maxLevel")
                    .worldRestart()
                    .defineInRange("maxSummonLevel", 50, 1, 10_000_000);

            // Bounds 1..1000. This single length applies to every tier, so with the default 10,
            // tier 1 covers levels 1–10 and tier 5 begins at 41, as the config text describes.
            tierSize = b
                    .comment("每个分段的等级跨度（所有分段统一）。默认 10 级一段。",
                            "分段 1：1~10 级，分段 2：11~20 级，…… 分段 5：41~50 级（及以后）。")
                    .translation("config.wcryptidcovemod.summonLevel.tierSize")
                    .worldRestart()
                    .defineInRange("tierSize", 10, 1, 1000);

            // Every XP bound accepts 1 up to Integer.MAX_VALUE. A zero-XP level step cannot be
            // stored, while very large requirements can.
            tier1XpStart = b.comment("分段 1（1~10 级）经验需求起始值。1 级→2 级需要这么多经验。默认 20。")
                    .translation("config.wcryptidcovemod.summonLevel.tier1XpStart")
                    .worldRestart().defineInRange("tier1XpStart", 20, 1, Integer.MAX_VALUE);
            tier1XpEnd = b.comment("分段 1（1~10 级）经验需求结束值。9 级→10 级需要这么多经验。默认 50。")
                    .translation("config.wcryptidcovemod.summonLevel.tier1XpEnd")
                    .worldRestart().defineInRange("tier1XpEnd", 50, 1, Integer.MAX_VALUE);

            tier2XpStart = b.comment("分段 2（11~20 级）经验需求起始值。10 级→11 级需要这么多经验。默认 80。")
                    .translation("config.wcryptidcovemod.summonLevel.tier2XpStart")
                    .worldRestart().defineInRange("tier2XpStart", 80, 1, Integer.MAX_VALUE);
            tier2XpEnd = b.comment("分段 2（11~20 级）经验需求结束值。19 级→20 级需要这么多经验。默认 120。")
                    .translation("config.wcryptidcovemod.summonLevel.tier2XpEnd")
                    .worldRestart().defineInRange("tier2XpEnd", 120, 1, Integer.MAX_VALUE);

            tier3XpStart = b.comment("分段 3（21~30 级）经验需求起始值。20 级→21 级需要这么多经验。默认 150。")
                    .translation("config.wcryptidcovemod.summonLevel.tier3XpStart")
                    .worldRestart().defineInRange("tier3XpStart", 150, 1, Integer.MAX_VALUE);
            tier3XpEnd = b.comment("分段 3（21~30 级）经验需求结束值。29 级→30 级需要这么多经验。默认 200。")
                    .translation("config.wcryptidcovemod.summonLevel.tier3XpEnd")
                    .worldRestart().defineInRange("tier3XpEnd", 200, 1, Integer.MAX_VALUE);

            tier4XpStart = b.comment("分段 4（31~40 级）经验需求起始值。30 级→31 级需要这么多经验。默认 250。")
                    .translation("config.wcryptidcovemod.summonLevel.tier4XpStart")
                    .worldRestart().defineInRange("tier4XpStart", 250, 1, Integer.MAX_VALUE);
            tier4XpEnd = b.comment("分段 4（31~40 级）经验需求结束值。39 级→40 级需要这么多经验。默认 300。")
                    .translation("config.wcryptidcovemod.summonLevel.tier4XpEnd")
                    .worldRestart().defineInRange("tier4XpEnd", 300, 1, Integer.MAX_VALUE);

            tier5XpStart = b.comment("分段 5（41~50 级及以后）经验需求起始值。40 级→41 级需要这么多经验。默认 350。")
                    .translation("config.wcryptidcovemod.summonLevel.tier5XpStart")
                    .worldRestart().defineInRange("tier5XpStart", 350, 1, Integer.MAX_VALUE);
            // The defaults climb strictly across all ten XP bounds: 20, 50, 80, 120, 150, 200,
            // 250, 300, 350, 400. Each tier's start therefore sits above the previous tier's end.
            tier5XpEnd = b.comment("分段 5（41~50 级及以后）经验需求结束值。49 级→50 级需要这么多经验。默认 400。")
                    .translation("config.wcryptidcovemod.summonLevel.tier5XpEnd")
                    .worldRestart().defineInRange("tier5XpEnd", 400, 1, Integer.MAX_VALUE);

            // The lower bound of 1 keeps the starting cap positive. defaultCredit returns this
            // value unchanged, and it is the base term in maxCredit.
            baseCredit = b.comment("1 级时的额度上限。默认 2 点。",
                            "maxCredit = baseCredit + (level - 1) * creditPerLevel。")
                    .translation("config.wcryptidcovemod.summonLevel.baseCredit")
                    .worldRestart().defineInRange("baseCredit", 2, 1, 100000);

            // Worked with defaults and the stated formula, a level-10 player gets 2 + (10 − 1) × 2
            // = 20 credit.
            creditPerLevel = b.comment("每升 1 级增加的额度上限。默认 2 点。",
                            "maxCredit = baseCredit + (level - 1) * creditPerLevel。")
                    .translation("config.wcryptidcovemod.summonLevel.creditPerLevel")
                    .worldRestart().defineInRange("creditPerLevel", 2, 0, 100000);

            // Worked with defaults and the stated formula: level 7 gives floor(6 / 3) = 2 steps,
            // so 0.1 + 2 × 0.3 = 0.7 per second. Levels 1 to 3 all stay at 0.1.
            baseRegenPerSec = b.comment("1 级时每秒恢复的召唤额度。默认 0.1 点/秒。",
                            "regen = baseRegenPerSec + floor((level - 1) / 3) * regenBonusPerStep。")
                    .translation("config.wcryptidcovemod.summonLevel.baseRegenPerSec")
                    .worldRestart().defineInRange("baseRegenPerSec", 0.1, 0.0, 1000.0);
            regenBonusPerStep = b.comment("每满 3 级增加的每秒恢复速度。默认 0.3 点/秒。",
                            "regen = baseRegenPerSec + floor((level - 1) / 3) * regenBonusPerStep。")
                    .translation("config.wcryptidcovemod.summonLevel.regenBonusPerStep")
                    .worldRestart().defineInRange("regenBonusPerStep", 0.3, 0.0, 1000.0);

            // The lower bound of 1 keeps the starting HP cap above zero even when every tier
            // increment is 0.
            baseSummonHpCap = b.comment("1 级时的可召唤生命值上限。默认 20 点。")
                    .translation("config.wcryptidcovemod.summonLevel.baseSummonHpCap")
                    .worldRestart().defineInRange("baseSummonHpCap", 20, 1, 100000);

            tier1HpPerLv = b.comment("分段 1（1~10 级）每升 1 级增加的可召唤生命值。默认 10 点/级。")
                    .translation("config.wcryptidcovemod.summonLevel.tier1HpPerLv")
                    .worldRestart().defineInRange("tier1HpPerLv", 10, 0, 100000);
            tier2HpPerLv = b.comment("分段 2（11~20 级）每升 1 级增加的可召唤生命值。默认 20 点/级。")
                    .translation("config.wcryptidcovemod.summonLevel.tier2HpPerLv")
                    .worldRestart().defineInRange("tier2HpPerLv", 20, 0, 100000);
            tier3HpPerLv = b.comment("分段 3（21~30 级）每升 1 级增加的可召唤生命值。默认 30 点/级。")
                    .translation("config.wcryptidcovemod.summonLevel.tier3HpPerLv")
                    .worldRestart().defineInRange("tier3HpPerLv", 30, 0, 100000);
            tier4HpPerLv = b.comment("分段 4（31~40 级）每升 1 级增加的可召唤生命值。默认 40 点/级。")
                    .translation("config.wcryptidcovemod.summonLevel.tier4HpPerLv")
                    .worldRestart().defineInRange("tier4HpPerLv", 40, 0, 100000);
            tier5HpPerLv = b.comment("分段 5（41~50 级及以后）每升 1 级增加的可召唤生命值。默认 40 点/级。")
                    .translation("config.wcryptidcovemod.summonLevel.tier5HpPerLv")
                    .worldRestart().defineInRange("tier5HpPerLv", 49, 0, 100000);

            // Closes summon_level_system. Every push in this file is paired with exactly one pop
            // at the end of its constructor.
            b.pop();
        }
    }

    // =========================== 法杖 ===========================
    public static final StaffSettings STAFF = new StaffSettings(BUILDER);
    /**
     * Unlike the summon level and PVP sections, these values carry no worldRestart flag.
     * onFileChange logs two of them after a reload from disk.
     */
    public static class StaffSettings {
        public final ModConfigSpec.DoubleValue summonRadius;
        public final ModConfigSpec.IntValue summonLifespanTicks;
        public final ModConfigSpec.IntValue cooldownTicksPerCredit;
        public final ModConfigSpec.IntValue minCooldownTicks;
        public final ModConfigSpec.DoubleValue slimeHpMultiplier;
        public final ModConfigSpec.DoubleValue magmaCubeHpMultiplier;
        public final ModConfigSpec.DoubleValue raycastDistance;

        StaffSettings(ModConfigSpec.Builder b) {
            b.push("amethyst_staff");
            summonRadius = b.comment(
                    "法杖召唤生物的生成半径（以玩家为中心，水平方向最大距离）。默认 10 格。")
                    .translation("config.wcryptidcovemod.staff.summonRadius")
                    .defineInRange("summonRadius", 10.0, 1.0, 64.0);

            // The upper bound is 20 × 60 × 60 = 72,000 ticks, one hour. The lower bound is 20
            // ticks, one second.
            summonLifespanTicks = b.comment(
                    "法杖召唤物的最大存活时间（tick，20 tick = 1 秒）。默认 3600 tick = 180 秒 = 3 分钟。")
                    .translation("config.wcryptidcovemod.staff.lifespanTicks")
                    .defineInRange("summonLifespanTicks", 3600, 20, 20 * 60 * 60);

            // Range 0..200. By the stated formula, a 3-credit summon at the default costs 3 × 20 =
            // 60 ticks, three seconds. At 0 the product is always zero, leaving minCooldownTicks
            // as the floor.
            cooldownTicksPerCredit = b.comment(
                    "法杖右键冷却：每 1 点召唤额度对应的冷却 tick 数。",
                    "默认 20 tick = 1 秒。总冷却 = totalCost * cooldownTicksPerCredit。")
                    .translation("config.wcryptidcovemod.staff.cooldownPerCredit")
                    .defineInRange("cooldownTicksPerCredit", 20, 0, 200);

            minCooldownTicks = b.comment(
                    "法杖右键最小冷却 tick（避免极低额度时几乎无冷却）。默认 20 tick = 1 秒。")
                    .translation("config.wcryptidcovemod.staff.minCooldown")
                    .defineInRange("minCooldownTicks", 20, 0, 400);

            // The lower bound of 1.0 means the multiplier cannot be set below the unscaled value.
            // The upper bound is fifty times.
            slimeHpMultiplier = b.comment(
                    "法杖召唤的史莱姆（嘲讽型）基础血量倍率。默认 ×5.0。",
                    "小史莱姆（通过小史莱姆核心召唤）固定血量 50 不受此影响。")
                    .translation("config.wcryptidcovemod.staff.slimeHpMul")
                    .defineInRange("slimeHpMultiplier", 5.0, 1.0, 50.0);

            magmaCubeHpMultiplier = b.comment(
                    "法杖召唤的岩浆怪（嘲讽+火反型）基础血量倍率。默认 ×2.0。")
                    .translation("config.wcryptidcovemod.staff.magmaCubeHpMul")
                    .defineInRange("magmaCubeHpMultiplier", 2.0, 1.0, 50.0);

            // The config text says only client particle effects use this distance. It is a
            // separate value from the command and recall wand settings of the same name.
            raycastDistance = b.comment(
                    "法杖射线的最大距离（仅用于客户端粒子特效显示）。默认 20 格。")
                    .translation("config.wcryptidcovemod.staff.raycastDistance")
                    .defineInRange("raycastDistance", 20.0, 1.0, 128.0);
            b.pop();
        }
    }

    // =========================== 全局 PVP（可在游戏内由主机 / OP 实时切换，此处仅决定初始值） ===========================
    public static final PvpSettings PVP = new PvpSettings(BUILDER);
    /**
     * Only the starting value lives here. The config text says the live switch is toggled in game,
     * so editing this does not flip a world's current state.
     */
    public static class PvpSettings {
        public final ModConfigSpec.BooleanValue defaultGlobalPvpEnabled;

        PvpSettings(ModConfigSpec.Builder b) {
            b.push("global_pvp");
            // Defined with a plain boolean default of false. worldRestart marks it as needing a
            // world reload.
            defaultGlobalPvpEnabled = b.comment(
                            "服务器 / 存档首次加载时，全局 PVP 开关的默认状态。",
                            "true = 所有召唤物可以攻击其他玩家及其召唤物/宠物；",
                            "false = 召唤物只攻击怪物，不攻击其他玩家阵营。",
                            "主机 / OP 可以在游戏中通过法杖 UI 的 PVP 按钮随时切换，",
                            "此值仅决定「首次加载」时的初始状态。修改需要重启游戏/重新开档生效。")
                    .translation("config.wcryptidcovemod.pvp.defaultGlobal")
                    .worldRestart()
                    .define("defaultGlobalPvpEnabled", false);
            b.pop();
        }
    }

    // =========================== 指挥之杖 ===========================
    public static final CommandWandSettings CMD_WAND = new CommandWandSettings(BUILDER);
    /**
     * Cooldowns in this section are capped at 120 × 20 = 2,400 ticks, two minutes. The attack-mark
     * cooldown defaults to 0 ticks.
     */
    public static class CommandWandSettings {
        public final ModConfigSpec.IntValue attackMarkCooldownTicks;   // 攻击标记模式冷却 tick
        public final ModConfigSpec.IntValue singleMoveCooldownTicks;   // 单体移动成功后冷却 tick
        public final ModConfigSpec.IntValue rangeMoveCooldownTicks;    // 范围控制移动成功后冷却 tick
        public final ModConfigSpec.IntValue glowDurationTicks;            // 选中发光效果持续 tick
        public final ModConfigSpec.IntValue rangeRadius;                  // 范围控制模式扫描半径（格）
        public final ModConfigSpec.IntValue moveTargetSpread;             // 多目标移动时围绕目标点散开半径（格）
        public final ModConfigSpec.DoubleValue raycastDistance;           // 射线最大距离

        CommandWandSettings(ModConfigSpec.Builder b) {
            b.push("command_wand");
            attackMarkCooldownTicks = b.comment(
                            "指挥之杖「攻击标记」模式冷却（tick）。默认 0 tick = 0 秒。")
                    .translation("config.wcryptidcovemod.cmdWand.attackCd")
                    .defineInRange("attackMarkCooldownTicks", 0, 0, 120 * 20);

            singleMoveCooldownTicks = b.comment(
                            "指挥之杖「单体移动」成功后冷却（tick）。默认 60 tick = 3 秒。")
                    .translation("config.wcryptidcovemod.cmdWand.singleMoveCd")
                    .defineInRange("singleMoveCooldownTicks", 60, 0, 120 * 20);

            rangeMoveCooldownTicks = b.comment(
                            "指挥之杖「范围控制移动」成功后冷却（tick）。默认 60 tick = 3 秒。")
                    .translation("config.wcryptidcovemod.cmdWand.rangeMoveCd")
                    .defineInRange("rangeMoveCooldownTicks", 60, 0, 120 * 20);

            // The lower bound of 20 ticks keeps the glow for at least one second; the upper bound
            // is 60 × 20 = 1,200 ticks, one minute.
            glowDurationTicks = b.comment(
                            "指挥之杖选中召唤物后的发光效果持续时间（tick）。默认 60 tick = 3 秒。")
                    .translation("config.wcryptidcovemod.cmdWand.glowDuration")
                    .defineInRange("glowDurationTicks", 60, 20, 60 * 20);

            // Scan radius and spread are whole blocks in 1..16, unlike the double-valued raycast
            // distance below.
            rangeRadius = b.comment(
                            "指挥之杖「范围控制」模式：以选中中心召唤物为基准的扫描半径（格）。默认 3 格。")
                    .translation("config.wcryptidcovemod.cmdWand.rangeRadius")
                    .defineInRange("rangeRadius", 3, 1, 16);

            moveTargetSpread = b.comment(
                            "指挥之杖范围移动时，多个召唤物分散到目标点周围的半径（格）。默认 3 格。")
                    .translation("config.wcryptidcovemod.cmdWand.moveSpread")
                    .defineInRange("moveTargetSpread", 3, 1, 16);

            // The default of 64 blocks is more than three times the 20-block defaults of the staff
            // and the recall wand, all inside the shared 1..128 bound.
            raycastDistance = b.comment(
                            "指挥之杖射线最大距离（格）。默认 64 格。")
                    .translation("config.wcryptidcovemod.cmdWand.raycastDistance")
                    .defineInRange("raycastDistance", 64.0, 1.0, 128.0);
            b.pop();
        }
    }

    // =========================== 回收之杖 ===========================
    public static final RecallWandSettings RECALL_WAND = new RecallWandSettings(BUILDER);
    public static class RecallWandSettings {
        public final ModConfigSpec.IntValue cooldownTicks;        // 回收成功后冷却 tick
        public final ModConfigSpec.DoubleValue raycastDistance;   // 射线最大距离

        RecallWandSettings(ModConfigSpec.Builder b) {
            b.push("recall_wand");
            // The upper bound is 120 × 60 = 7,200 ticks, six minutes at 20 ticks per second.
            cooldownTicks = b.comment(
                            "回收之杖成功回收己方召唤物后的冷却（tick）。默认 200 tick = 10 秒。")
                    .translation("config.wcryptidcovemod.recallWand.cooldown")
                    .defineInRange("cooldownTicks", 200, 0, 120 * 60);

            raycastDistance = b.comment(
                            "回收之杖射线最大距离（格）。默认 20 格。")
                    .translation("config.wcryptidcovemod.recallWand.raycastDistance")
                    .defineInRange("raycastDistance", 20.0, 1.0, 128.0);
            b.pop();
        }
    }

    // =========================== 召唤能力（Skills）===========================
    public static final AbilitySettings ABILITY = new AbilitySettings(BUILDER);
    /**
     * Mixes tick intervals, block radii, a zero-based effect amplifier and one duration in
     * seconds, so each caller has to respect the unit of the value it reads.
     */
    public static class AbilitySettings {
        public final ModConfigSpec.IntValue slimeTauntIntervalTicks;     // 嘲讽能力触发间隔
        public final ModConfigSpec.DoubleValue slimeTauntRadius;        // 基础嘲讽范围（格）
        public final ModConfigSpec.IntValue elderFatigueIntervalTicks;    // 远古守卫疲劳触发间隔
        public final ModConfigSpec.DoubleValue elderFatigueRadius;        // 疲劳作用半径
        public final ModConfigSpec.IntValue elderFatigueDurationTicks;    // 疲劳持续时间
        public final ModConfigSpec.IntValue elderFatigueAmplifier;        // 疲劳等级（amplifier，从0计数）
        public final ModConfigSpec.IntValue magmaCubeFirebackSeconds;     // 岩浆怪火反点燃秒数

        AbilitySettings(ModConfigSpec.Builder b) {
            b.push("summon_abilities");

            // The 20-tick floor limits taunting to at most once per second.
            slimeTauntIntervalTicks = b.comment(
                            "嘲讽类（盾牌/粘液块装备的召唤物，或史莱姆/岩浆怪本体）「嘲讽」技能触发间隔（tick）。默认 60 tick = 3 秒。",
                            "嘲讽类物品叠加时，嘲讽半径 +1/每件；三嘲讽判定后再 +1 格。")
                    .translation("config.wcryptidcovemod.ability.slimeTauntInterval")
                    .defineInRange("slimeTauntIntervalTicks", 60, 20, 120 * 20);

            slimeTauntRadius = b.comment(
                            "嘲讽类召唤物「嘲讽」技能基础作用半径（格）。已在代码中按同类叠加，默认 5 格。")
                    .translation("config.wcryptidcovemod.ability.slimeTauntRadius")
                    .defineInRange("slimeTauntRadius", 5.0, 1.0, 32.0);

            // Bounded 40..7,200 ticks, from two seconds to six minutes.
            elderFatigueIntervalTicks = b.comment(
                            "远古守卫者「挖掘疲劳」技能触发间隔（tick）。默认 400 tick = 20 秒。")
                    .translation("config.wcryptidcovemod.ability.elderFatigueInterval")
                    .defineInRange("elderFatigueIntervalTicks", 400, 40, 120 * 60);

            elderFatigueRadius = b.comment(
                            "远古守卫者「挖掘疲劳」技能作用半径（格）。默认 7 格。")
                    .translation("config.wcryptidcovemod.ability.elderFatigueRadius")
                    .defineInRange("elderFatigueRadius", 7.0, 1.0, 64.0);

            elderFatigueDurationTicks = b.comment(
                            "远古守卫者施加的「挖掘疲劳」效果持续时间（tick）。默认 400 tick = 20 秒。")
                    .translation("config.wcryptidcovemod.ability.elderFatigueDuration")
                    .defineInRange("elderFatigueDurationTicks", 400, 20, 120 * 60);

            elderFatigueAmplifier = b.comment(
                            "远古守卫者施加的「挖掘疲劳」效果等级（amplifier，从 0 开始计数）。",
                            "默认 2 = 挖掘疲劳 III。")
                    .translation("config.wcryptidcovemod.ability.elderFatigueAmplifier")
                    .defineInRange("elderFatigueAmplifier", 2, 0, 9);

            // Measured in seconds, unlike the tick-based values beside it. The default of 2
            // seconds equals 40 ticks.
            magmaCubeFirebackSeconds = b.comment(
                            "岩浆怪「火反」能力：攻击者被点燃的秒数。默认 2 秒。")
                    .translation("config.wcryptidcovemod.ability.magmaCubeFireback")
                    .defineInRange("magmaCubeFirebackSeconds", 2, 1, 30);
            b.pop();
        }
    }

    // =========================== 跟随与传送 ===========================
    public static final FollowSettings FOLLOW = new FollowSettings(BUILDER);
    public static class FollowSettings {
        public final ModConfigSpec.DoubleValue teleportDistance;           // 跟随时传送的距离阈值（格）
        public final ModConfigSpec.IntValue teleportCooldownTicks;         // 传送冷却 tick
        public final ModConfigSpec.IntValue regenIntervalTicks;            // 治疗能力回血间隔 tick

        FollowSettings(ModConfigSpec.Builder b) {
            b.push("follow_and_teleport");
            teleportDistance = b.comment(
                            "召唤物与主人距离超过多少格时直接传送跟随（防止距离太远丢失）。默认 40 格。")
                    .translation("config.wcryptidcovemod.follow.teleportDistance")
                    .defineInRange("teleportDistance", 40.0, 5.0, 256.0);

            // Bounded 0..400 ticks, from zero to twenty seconds.
            teleportCooldownTicks = b.comment(
                            "召唤物跟随传送的最小间隔 tick（防止频繁瞬移抖动）。默认 40 tick = 2 秒。")
                    .translation("config.wcryptidcovemod.follow.teleportCd")
                    .defineInRange("teleportCooldownTicks", 40, 0, 20 * 20);

            // Kept in the follow section although it times healing. Bounded 10..600 ticks, from
            // half a second to thirty seconds.
            regenIntervalTicks = b.comment(
                            "召唤物（带生命回复能力时）触发回血的间隔 tick。默认 40 tick = 2 秒。")
                    .translation("config.wcryptidcovemod.follow.regenInterval")
                    .defineInRange("regenIntervalTicks", 40, 10, 30 * 20);
            b.pop();
        }
    }

    // =========================== 骑乘生物分类（Ride Entity Categories）===========================
    // 通过实体ID列表定义各类别，支持自定义生物。
    // 格式："命名空间:实体ID"，例如 "minecraft:slime" 或 "wcryptidcovemod:small_slime"。
    public static final EntityCategorySettings ENTITY_CATEGORY = new EntityCategorySettings(BUILDER);
    /**
     * Each list holds registry id strings. Membership is tested through isEntityInList, which
     * compares ids against the entity type key ignoring case. One type may sit in several lists:
     * by default, frog appears in the aquatic, fast-on-land and high-jump lists.
     */
    public static class EntityCategorySettings {
        public final ModConfigSpec.ConfigValue<List<? extends String>> flyCreatures;
        public final ModConfigSpec.ConfigValue<List<? extends String>> wingedCreatures;
        public final ModConfigSpec.ConfigValue<List<? extends String>> aquaticCreatures;
        public final ModConfigSpec.ConfigValue<List<? extends String>> aquaticFastOnLand;
        public final ModConfigSpec.ConfigValue<List<? extends String>> highJumpCreatures;
        public final ModConfigSpec.ConfigValue<List<? extends String>> slimeLikeCreatures;
        public final ModConfigSpec.ConfigValue<List<? extends String>> climbCreatures;

        EntityCategorySettings(ModConfigSpec.Builder b) {
            b.push("ride_entity_categories");
            b.comment(
                            "骑乘生物类别配置：通过实体 ID 列表定义不同类别的生物，支持添加自定义生物。",
                            "实体 ID 格式：\"modid:entity_id\"，例如 \"minecraft:slime\" 或 \"wcryptidcovemod:small_slime\"。",
                            "修改配置后需要重启游戏生效。")
                    .translation("config.wcryptidcovemod.entityCategory._header");

            // defineListAllowEmpty accepts an empty list. The supplier builds the default list,
            // and the predicate admits only non-blank strings, so numbers and empty entries fail
            // validation.
            flyCreatures = b.comment(
                            "【飞行生物】：骑乘时使用飞行控制模式（空格上升、Ctrl下降）。",
                            "默认：bat, parrot, allay, bee, vex, blaze, wither")
                    .translation("config.wcryptidcovemod.entityCategory.flyCreatures")
                    .defineListAllowEmpty(
                            List.of("flyCreatures"),
                            () -> List.of(
                                    "minecraft:bat", "minecraft:parrot", "minecraft:allay",
                                    "minecraft:bee", "minecraft:vex", "minecraft:blaze",
                                    "minecraft:wither"
                            ),
                            o -> o instanceof String s && !s.isBlank());

            wingedCreatures = b.comment(
                            "【有翅生物】：幻翼和末影龙，特殊飞行控制。",
                            "默认：phantom, ender_dragon")
                    .translation("config.wcryptidcovemod.entityCategory.wingedCreatures")
                    .defineListAllowEmpty(
                            List.of("wingedCreatures"),
                            () -> List.of(
                                    "minecraft:phantom", "minecraft:ender_dragon"
                            ),
                            o -> o instanceof String s && !s.isBlank());

            aquaticCreatures = b.comment(
                            "【水生生物】：骑乘时使用游泳控制模式（三维移动）。",
                            "默认：cod, salmon, tropical_fish, pufferfish, squid, glow_squid, axolotl, frog, turtle, dolphin, drowned, guardian, elder_guardian")
                    .translation("config.wcryptidcovemod.entityCategory.aquaticCreatures")
                    .defineListAllowEmpty(
                            List.of("aquaticCreatures"),
                            () -> List.of(
                                    "minecraft:cod", "minecraft:salmon", "minecraft:tropical_fish",
                                    "minecraft:pufferfish", "minecraft:squid", "minecraft:glow_squid",
                                    "minecraft:axolotl", "minecraft:frog", "minecraft:turtle",
                                    "minecraft:dolphin", "minecraft:drowned", "minecraft:guardian",
                                    "minecraft:elder_guardian"
                            ),
                            o -> o instanceof String s && !s.isBlank());

            // By default this is a subset of aquaticCreatures, matching its description. Nothing
            // here keeps that subset relation if users edit either list.
            aquaticFastOnLand = b.comment(
                            "【水生-陆行快速】：水生生物中在陆地上速度不减慢的类型。",
                            "默认：frog, drowned")
                    .translation("config.wcryptidcovemod.entityCategory.aquaticFastOnLand")
                    .defineListAllowEmpty(
                            List.of("aquaticFastOnLand"),
                            () -> List.of(
                                    "minecraft:frog", "minecraft:drowned"
                            ),
                            o -> o instanceof String s && !s.isBlank());

            highJumpCreatures = b.comment(
                            "【高跳生物】：骑乘时支持高跳（青蛙/旋风人8格，史莱姆5格）。",
                            "默认：frog, breeze, slime, magma_cube, smallslime")
                    .translation("config.wcryptidcovemod.entityCategory.highJumpCreatures")
                    .defineListAllowEmpty(
                            List.of("highJumpCreatures"),
                            () -> List.of(
                                    "minecraft:frog", "minecraft:breeze",
                                    "minecraft:slime", "minecraft:magma_cube",
                                    "wcryptidcovemod:smallslime"
                            ),
                            o -> o instanceof String s && !s.isBlank());

            // Likewise a subset of highJumpCreatures by default, using the same id for the mod's
            // small slime.
            slimeLikeCreatures = b.comment(
                            "【史莱姆类生物】：高跳生物中，方向键移动时跳起5格的类型。",
                            "默认：slime, magma_cube, smallslime")
                    .translation("config.wcryptidcovemod.entityCategory.slimeLikeCreatures")
                    .defineListAllowEmpty(
                            List.of("slimeLikeCreatures"),
                            () -> List.of(
                                    "minecraft:slime", "minecraft:magma_cube", "wcryptidcovemod:smallslime"
                            ),
                            o -> o instanceof String s && !s.isBlank());

            // Mixes the vanilla and mod namespaces. An id that names no registered entity type
            // never equals any entity's key, so it never matches.
            climbCreatures = b.comment(
                            "【爬墙生物】：骑乘时可以爬墙的生物。",
                            "默认：spider, cave_spider, giant_spider")
                    .translation("config.wcryptidcovemod.entityCategory.climbCreatures")
                    .defineListAllowEmpty(
                            List.of("climbCreatures"),
                            () -> List.of(
                                    "minecraft:spider", "minecraft:cave_spider", "wcryptidcovemod:giant_spider"
                            ),
                            o -> o instanceof String s && !s.isBlank());
            b.pop();
        }
    }

    // =========================== 目标过滤（召唤物攻击哪些生物）===========================
    //
    // 本节提供：
    //   - 全局白名单（实体 ID 列表）：绝对不允许攻击
    //   - 全局黑名单（实体 ID 列表）：始终允许攻击（覆盖大类开关）
    //   - 大类开关：友好动物（Animal）/中立生物（NeutralMob）/村民类（AbstractVillager）
    public static final TargetFilterSettings TARGET = new TargetFilterSettings(BUILDER);
    /**
     * Feeds the target checks below. Whitelist ids are reported as never attackable and blacklist
     * ids as always attackable; per the header text, the class toggles are consulted only after
     * both lists.
     */
    public static class TargetFilterSettings {
        public final ModConfigSpec.ConfigValue<List<? extends String>> targetWhitelist;
        public final ModConfigSpec.ConfigValue<List<? extends String>> targetBlacklist;
        public final ModConfigSpec.BooleanValue attackFriendlyAnimals;
        public final ModConfigSpec.BooleanValue attackNeutralMobs;
        public final ModConfigSpec.BooleanValue attackVillagersAndNpcs;
        public final ModConfigSpec.BooleanValue attackOtherPlayersTamablePets;

        TargetFilterSettings(ModConfigSpec.Builder b) {
            b.push("target_filters");
            b.comment(
                    "召唤物攻击目标过滤（黑白名单 + 大类开关）。修改后无需重启，重召唤或下一次目标重选即生效。",
                    "白名单优先级最高 → 黑名单次之 → 最后才是大类开关 / 全局PVP / 原逻辑。"
            ).translation("config.wcryptidcovemod.target._header");

            // The default list keeps the wandering trader and the cat off-limits. An empty list
            // forbids nothing beyond the cases the note says are always spared.
            targetWhitelist = b.comment(
                            "【白名单】绝对不允许召唤物攻击的实体类型 ID 列表（命名空间:id）。",
                            "例：[\"minecraft:villager\", \"minecraft:iron_golem\", \"minecraft:wolf\"]",
                            "注意：玩家、自己的召唤物、自己的驯化宠物这三项永远不攻击，即使不写在白名单里。")
                    .translation("config.wcryptidcovemod.target.whitelist")
                    .defineListAllowEmpty(
                            List.of("targetWhitelist"),
                            () -> List.of("minecraft:wandering_trader", "minecraft:cat"),
                            o -> o instanceof String s && !s.isBlank());

            // Empty by default, so out of the box the class toggles alone decide for any type.
            targetBlacklist = b.comment(
                            "【黑名单】始终允许召唤物攻击的实体类型 ID 列表（覆盖大类开关 attackFriendlyAnimals/attackNeutralMobs/attackVillagersAndNpcs）。",
                            "例：[\"minecraft:zombie_horse\", \"minecraft:mooshroom\"]",
                            "注意：全局PVP关时，其他玩家/他的召唤物/他的宠物这三类即使写进黑名单也不允许打（用 attackOtherPlayersTamablePets 单独控制他人驯化宠物）。")
                    .translation("config.wcryptidcovemod.target.blacklist")
                    .defineListAllowEmpty(
                            List.of("targetBlacklist"),
                            () -> List.of(),
                            o -> o instanceof String s && !s.isBlank());

            attackFriendlyAnimals = b.comment(
                            "是否允许攻击友好动物（Animal 类：牛马猪羊鸡兔等，以及 WaterAnimal 鱼类/鱿鱼/海龟）。",
                            "默认 false：不攻击（保持原行为）。true：召唤物会主动攻击牛、羊、马、猪、鸡、鱼、海豚等，可能会被村民铁傀儡反击。")
                    .translation("config.wcryptidcovemod.target.attackFriendlyAnimals")
                    .define("attackFriendlyAnimals", false);

            attackNeutralMobs = b.comment(
                            "是否允许攻击「未激怒」的中立生物（NeutralMob：末影人、蜘蛛、洞穴蜘蛛、狼、猪灵、僵尸疣猪兽、潜影贝等）。",
                            "默认 false：不主动攻击（保持原行为，被反击后仍会打它）。true：像敌对生物一样直接去打它。")
                    .translation("config.wcryptidcovemod.target.attackNeutralMobs")
                    .define("attackNeutralMobs", false);

            attackVillagersAndNpcs = b.comment(
                            "是否允许攻击村民及 NPC（AbstractVillager / Npc：普通村民、图书管理员牧师、流浪商人等）。",
                            "默认 false：不攻击（保持原行为）。⚠️ 警告：设为 true 后，召唤物会攻击村民导致村庄铁傀儡与你敌对。")
                    .translation("config.wcryptidcovemod.target.attackVillagersAndNpcs")
                    .define("attackVillagersAndNpcs", false);

            // A narrow exception that covers only other players' tamed animals while global PVP is
            // off, as its description states.
            attackOtherPlayersTamablePets = b.comment(
                            "【PVP关时】是否允许攻击「其他玩家」驯化的宠物（TamableAnimal：狼、猫、马、驴、鹦鹉、狐狸等）。",
                            "默认 false：保持原行为（关PVP即使他人驯化宠物也不打）；",
                            "true：他人驯化宠物（非自己的）即使PVP关也视为敌对（注意：这可能与你预期的「PVP关整体和平」冲突）。",
                            "（注：其他玩家本体、其他玩家召唤物这两类是否能打，仍然由全局PVP开关独立控制，不受此配置影响）。")
                    .translation("config.wcryptidcovemod.target.attackOtherPlayersTamablePets")
                    .define("attackOtherPlayersTamablePets", false);

            b.pop();
        }
    }

    /**
     * Built after every settings field above has registered with BUILDER. Static fields initialize
     * in textual order, so a section declared below this line would be missing from SPEC.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    // =========================== 衍生值 ===========================
    public static int defaultCredit() { return SUMMON_LEVEL.baseCredit.getAsInt(); }
    /**
     * Derives the highest credit cap: baseCredit plus one creditPerLevel step for each level above
     * initialLevel. With defaults this is 2 + (50 − 1) × 2 = 100.
     */
    public static int maxCredit() {
        int base = SUMMON_LEVEL.baseCredit.getAsInt();
        int perLv = SUMMON_LEVEL.creditPerLevel.getAsInt();
        int maxLv = SUMMON_LEVEL.maxSummonLevel.getAsInt();
        int minLv = SUMMON_LEVEL.initialLevel.getAsInt();
        // Casting the level span to long makes the multiply 64-bit, so a product such as 9,999,999
        // × 100,000 does not wrap. The clamp then limits it to Integer.MAX_VALUE before it is
        // narrowed back to int.
        long cap = base + (long) (maxLv - minLv) * perLv;
        return (int) Math.min(Integer.MAX_VALUE, cap);
    }

    /**
     * Thin accessors that read the value from the spec on every call rather than keeping a copy,
     * so later calls see what a reload from disk loaded.
     */
    public static double summonRadius() { return STAFF.summonRadius.getAsDouble(); }
    public static int summonLifespanTicks() { return STAFF.summonLifespanTicks.getAsInt(); }
    public static int cooldownTicksPerCredit() { return STAFF.cooldownTicksPerCredit.getAsInt(); }
    public static int minCooldownTicks() { return STAFF.minCooldownTicks.getAsInt(); }
    public static double slimeHpMul() { return STAFF.slimeHpMultiplier.getAsDouble(); }
    public static double magmaCubeHpMul() { return STAFF.magmaCubeHpMultiplier.getAsDouble(); }
    public static double staffRaycastDistance() { return STAFF.raycastDistance.getAsDouble(); }

    /**
     * Reads only the stored initial PVP state; onLoad logs the same value.
     */
    public static boolean defaultGlobalPvpEnabled() { return PVP.defaultGlobalPvpEnabled.getAsBoolean(); }

    // 指挥之杖常量
    public static int cmdWandAttackCdTicks() { return CMD_WAND.attackMarkCooldownTicks.getAsInt(); }
    /**
     * The cooldown and glow accessors return ticks, so divide by 20 for seconds.
     */
    public static int cmdWandSingleMoveCdTicks() { return CMD_WAND.singleMoveCooldownTicks.getAsInt(); }
    public static int cmdWandRangeMoveCdTicks() { return CMD_WAND.rangeMoveCooldownTicks.getAsInt(); }
    public static int cmdWandGlowDurationTicks() { return CMD_WAND.glowDurationTicks.getAsInt(); }
    public static int cmdWandRangeRadius() { return CMD_WAND.rangeRadius.getAsInt(); }
    public static int cmdWandMoveSpread() { return CMD_WAND.moveTargetSpread.getAsInt(); }
    public static double cmdWandRaycastDistance() { return CMD_WAND.raycastDistance.getAsDouble(); }

    // 回收之杖常量
    public static int recallWandCdTicks() { return RECALL_WAND.cooldownTicks.getAsInt(); }
    /**
     * Kept separate from the staff and command wand raycast distances, even though the three share
     * a key name in their own sections.
     */
    public static double recallWandRaycastDistance() { return RECALL_WAND.raycastDistance.getAsDouble(); }

    // 召唤能力常量
    public static int slimeTauntIntervalTicks() { return ABILITY.slimeTauntIntervalTicks.getAsInt(); }
    /**
     * The radii are doubles in blocks, while the intervals and durations beside them are ints in
     * ticks.
     */
    public static double slimeTauntRadius() { return ABILITY.slimeTauntRadius.getAsDouble(); }
    public static int elderFatigueIntervalTicks() { return ABILITY.elderFatigueIntervalTicks.getAsInt(); }
    public static double elderFatigueRadius() { return ABILITY.elderFatigueRadius.getAsDouble(); }
    public static int elderFatigueDurationTicks() { return ABILITY.elderFatigueDurationTicks.getAsInt(); }
    public static int elderFatigueAmplifier() { return ABILITY.elderFatigueAmplifier.getAsInt(); }
    public static int magmaCubeFirebackSeconds() { return ABILITY.magmaCubeFirebackSeconds.getAsInt(); }

    // 跟随与传送常量
    public static double followTeleportDistance() { return FOLLOW.teleportDistance.getAsDouble(); }
    /**
     * Returns ticks, bounded 0..400.
     */
    public static int followTeleportCdTicks() { return FOLLOW.teleportCooldownTicks.getAsInt(); }
    public static int regenIntervalTicks() { return FOLLOW.regenIntervalTicks.getAsInt(); }

    /**
     * Return the configured lists as stored. The element type is a wildcard of String, so callers
     * can read entries but cannot add new ones through this type.
     */
    public static List<? extends String> flyCreatures() { return ENTITY_CATEGORY.flyCreatures.get(); }
    public static List<? extends String> wingedCreatures() { return ENTITY_CATEGORY.wingedCreatures.get(); }
    public static List<? extends String> aquaticCreatures() { return ENTITY_CATEGORY.aquaticCreatures.get(); }
    public static List<? extends String> aquaticFastOnLand() { return ENTITY_CATEGORY.aquaticFastOnLand.get(); }
    public static List<? extends String> highJumpCreatures() { return ENTITY_CATEGORY.highJumpCreatures.get(); }
    public static List<? extends String> slimeLikeCreatures() { return ENTITY_CATEGORY.slimeLikeCreatures.get(); }
    public static List<? extends String> climbCreatures() { return ENTITY_CATEGORY.climbCreatures.get(); }

    /**
     * Returns true when the entity type's registry id equals any list entry, ignoring case. A null
     * entity, a null list or an empty list all return false before the registry lookup. For
     * example, a slime's key renders as minecraft:slime and matches an entry written
     * Minecraft:Slime.
     */
    public static boolean isEntityInList(Entity entity, List<? extends String> idList) {
        if (entity == null || idList == null || idList.isEmpty()) return false;
        // The registry key renders as namespace:path, the same form the config lists use.
        String entityId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
        for (String id : idList) {
            // Null entries are skipped instead of compared.
            if (id != null && id.equalsIgnoreCase(entityId)) {
                return true;
            }
        }
        return false;
    }

    // 目标过滤常量
    public static List<? extends String> targetWhitelist() { return TARGET.targetWhitelist.get(); }
    public static List<? extends String> targetBlacklist() { return TARGET.targetBlacklist.get(); }
    public static boolean attackFriendlyAnimals() { return TARGET.attackFriendlyAnimals.getAsBoolean(); }
    public static boolean attackNeutralMobs() { return TARGET.attackNeutralMobs.getAsBoolean(); }
    public static boolean attackVillagersAndNpcs() { return TARGET.attackVillagersAndNpcs.getAsBoolean(); }
    public static boolean attackOtherPlayersTamablePets() { return TARGET.attackOtherPlayersTamablePets.getAsBoolean(); }

    /** 实体 ID 是否在白名单里（即绝对不允许攻击） */
    public static boolean targetIsAlwaysForbidden(Entity e) {
        // A null entity is never reported as forbidden. Unlike isEntityInList, an empty whitelist
        // needs no early check here, because the loop simply finds no match.
        if (e == null) return false;
        var et = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        String id = et.toString();
        // Reads the whitelist on each call, so edits loaded by a reload apply at the next check.
        for (String s : targetWhitelist()) {
            if (s != null && s.equalsIgnoreCase(id)) return true;
        }
        return false;
    }

    /** 实体 ID 是否在黑名单里（即始终允许攻击，覆盖大类开关） */
    public static boolean targetIsAlwaysAllowed(Entity e) {
        // Uses the same case-insensitive matching against the blacklist. A type listed in both
        // lists is reported by both methods, and the section header text says the whitelist takes
        // precedence.
        if (e == null) return false;
        var et = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        String id = et.toString();
        for (String s : targetBlacklist()) {
            if (s != null && s.equalsIgnoreCase(id)) return true;
        }
        return false;
    }

    /**
     * Runs on the mod bus each time one of this mod's config files is loaded, and logs the config
     * type along with the level range, credit values and initial PVP state.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent.Loading event) {
        WCryptidcoveMod.LOGGER.info(
                "[CryptidCove] Config loaded ({}). Level={}..{}, baseCredit={}, creditPerLv={}, PvP default={}",
                event.getConfig().getType(),
                SUMMON_LEVEL.initialLevel.getAsInt(), SUMMON_LEVEL.maxSummonLevel.getAsInt(),
                SUMMON_LEVEL.baseCredit.getAsInt(),
                SUMMON_LEVEL.creditPerLevel.getAsInt(),
                defaultGlobalPvpEnabled());
    }

    /**
     * Fires when the file is reloaded from disk. The lifespan is logged in whole seconds through
     * integer division, so 3,600 ticks shows as 180 and 30 ticks would show as 1.
     */
    @SubscribeEvent
    static void onFileChange(final ModConfigEvent.Reloading event) {
        WCryptidcoveMod.LOGGER.info(
                "[CryptidCove] Config reloaded from disk. Summon radius={}, Lifespan={}s",
                summonRadius(), summonLifespanTicks()/20);
    }
}
