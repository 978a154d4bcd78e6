package com.w.cryptidcove.summon;

import com.w.cryptidcove.Config;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Summon Level + XP system — read-only accessor over the summon level config.
 *
 * <p>All level / XP / HP-cap tunables live inside {@link com.w.cryptidcove.Config#SUMMON_LEVEL}.
 * This class exposes static helpers that read those values; mutations go through
 * {@link #set} / {@link #addXp}.
 *
 * <p>Persistent fields stored on the player:
 * <ul>
 *   <li>{@code StaffSummonLevel} — current level (≥ configured initial level)</li>
 *   <li>{@code StaffSummonXp} — XP into current level</li>
 *   <li>{@code StaffCreditRegenPartial} — sub-tick leftover credits</li>
 *   <li>{@code StaffCreditRegenLastTick} — last regen tick timestamp</li>
 *   <li>{@code StaffHpUsage} — HP currently used by active summons</li>
 * </ul>
 *
 * <p>Tier formula:
 * <pre>
 *   tier = min( ((level - levelMin) / tierSize), 4 )
 * </pre>
 * Regen step bonus in {@link #getRegenPerSecond} = {@code (level-1) / 3.0 * REGEN_BONUS_PER_STEP}.
 * Max credit = {@code BASE_MAX + (L - levelMin) * CREDIT_PER_LEVEL}.
 *
 * <p>XP-to-next uses linear interpolation between tier endpoints
 * {@code (TIER{n}_XP_START, TIER{n}_XP_END)}.
 *
 * <p>Summon entity HP cap per level:
 * <pre>
 *   cap(level) = BASE_SUMMON_HP_CAP + Σ TIER{n}_HP_PER_LV × (levels crossed)
 * </pre>
 *
 * <p>Upper bound from {@code MAX_SUMMON_LEVEL} — when {@link #addXp} is called for a player
 * already at that cap, the XP is dropped instead of accumulating.
 */
public final class SummonLevel {

    public static final String TAG_LEVEL              = "StaffSummonLevel";
    public static final String TAG_XP                 = "StaffSummonXp";
    public static final String TAG_REGEN_PARTIAL      = "StaffCreditRegenPartial";
    public static final String TAG_REGEN_LAST_TICK    = "StaffCreditRegenLastTick";
    public static final String TAG_HP_USAGE           = "StaffHpUsage";

    /** Fallback minimum level. */
    static final int LEVEL_MIN_FALLBACK = 1;
    /** Internal step granularity: every {@value} levels add a regen bonus step. */
    static final int REGEN_STEP_LEVELS = 3;

    private SummonLevel() {}

    // ─── Config pulls ────────────────────────────────────────────
    static int levelMin()        { return Config.SUMMON_LEVEL.initialLevel.getAsInt(); }
    static int baseMaxCredit()   { return Config.SUMMON_LEVEL.baseCredit.getAsInt(); }
    static int creditPerLv()     { return Config.SUMMON_LEVEL.creditPerLevel.getAsInt(); }
    static double regenBase()    { return Config.SUMMON_LEVEL.baseRegenPerSec.getAsDouble(); }
    static double regenBonus()   { return Config.SUMMON_LEVEL.regenBonusPerStep.getAsDouble(); }
    static int tierSize()        { return Config.SUMMON_LEVEL.tierSize.getAsInt(); }

    static int getTier(int level) {
        // Tier size is clamped to at least 1 to avoid dividing by zero. With min 1 and size 10,
        // level 25 gives offset 24, which is tier 2. Levels past tier 4 stay at tier 4.
        int ts = Math.max(1, tierSize());
        int offset = level - levelMin();
        return Math.min(offset / ts, 4);
    }

    /** First level (inclusive) belonging to {@code tier}. */
    static int tierStartLevel(int tier) {
        // With min 1 and size 10, tier 2 covers levels 21 to 30.
        return levelMin() + tier * tierSize();
    }

    /** Last level (inclusive) belonging to {@code tier}. */
    static int tierEndLevel(int tier) {
        return tierStartLevel(tier) + tierSize() - 1;
    }

    /**
     * Tier index 0..4 maps to the config's tier1..tier5. Any index of 4 or more uses tier5.
     */
    static int tierHpPerLv(int tier) {
        return switch (tier) {
            case 0 -> Config.SUMMON_LEVEL.tier1HpPerLv.getAsInt();
            case 1 -> Config.SUMMON_LEVEL.tier2HpPerLv.getAsInt();
            case 2 -> Config.SUMMON_LEVEL.tier3HpPerLv.getAsInt();
            case 3 -> Config.SUMMON_LEVEL.tier4HpPerLv.getAsInt();
            default -> Config.SUMMON_LEVEL.tier5HpPerLv.getAsInt();
        };
    }

    static int tierXpStart(int tier) {
        return switch (tier) {
            case 0 -> Config.SUMMON_LEVEL.tier1XpStart.getAsInt();
            case 1 -> Config.SUMMON_LEVEL.tier2XpStart.getAsInt();
            case 2 -> Config.SUMMON_LEVEL.tier3XpStart.getAsInt();
            case 3 -> Config.SUMMON_LEVEL.tier4XpStart.getAsInt();
            default -> Config.SUMMON_LEVEL.tier5XpStart.getAsInt();
        };
    }

    static int tierXpEnd(int tier) {
        return switch (tier) {
            case 0 -> Config.SUMMON_LEVEL.tier1XpEnd.getAsInt();
            case 1 -> Config.SUMMON_LEVEL.tier2XpEnd.getAsInt();
            case 2 -> Config.SUMMON_LEVEL.tier3XpEnd.getAsInt();
            case 3 -> Config.SUMMON_LEVEL.tier4XpEnd.getAsInt();
            default -> Config.SUMMON_LEVEL.tier5XpEnd.getAsInt();
        };
    }

    /** XP required to advance from {@code level} to {@code level+1}. Linear interpolation within tier. */
    public static int xpToNext(int level) {
        int lv = Math.max(levelMin(), level);
        int tier = getTier(lv);
        int tStart = tierStartLevel(tier);
        int tEnd = tierEndLevel(tier);
        int xpStart = tierXpStart(tier);
        int xpEnd = tierXpEnd(tier);
        int steps = tEnd - tStart;
        // A tier of a single level has no span to interpolate across, so the cost is flat at the
        // tier's start XP.
        if (steps <= 0) return xpStart;
        // With levels 1 to 10 costing 100 to 190, level 5 has progress 4/9, so the cost is 100 +
        // round(90 × 4/9) = 140.
        double progress = (double)(lv - tStart) / steps;
        long cost = xpStart + Math.round((xpEnd - xpStart) * progress);
        // The result is at least 1, so every level-up in addXp consumes some XP.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(1L, cost));
    }

    // ─── Core getters ────────────────────────────────────────────
    public static int getLevel(Player player) {
        int min = levelMin();
        if (player == null) return min;
        CompoundTag pd = player.getPersistentData();
        // A missing tag reads as the minimum, and stored values below it are lifted. Nothing
        // clamps to the maximum here.
        if (!pd.contains(TAG_LEVEL)) return min;
        return Math.max(min, pd.getInt(TAG_LEVEL));
    }

    public static int getXp(Player player) {
        if (player == null) return 0;
        // A missing tag reads as 0, and negative stored XP is reported as 0.
        return Math.max(0, player.getPersistentData().getInt(TAG_XP));
    }

    public static double getHpUsage(Player player) {
        if (player == null) return 0.0;
        CompoundTag pd = player.getPersistentData();
        return pd.contains(TAG_HP_USAGE) ? pd.getDouble(TAG_HP_USAGE) : 0.0;
    }

    public static int getXpToNext(Player player) {
        return xpToNext(getLevel(player));
    }

    public static int getMaxCredit(int level) {
        int lv = Math.max(levelMin(), level);
        // The sum is computed in long so a large level or per-level credit cannot overflow int.
        // Base 100, 5 per level, min 1 and level 11 give 150.
        long max = baseMaxCredit() + (long)(lv - levelMin()) * creditPerLv();
        return (int) Math.min(Integer.MAX_VALUE, max);
    }

    public static int getMaxCredit(Player player) {
        return getMaxCredit(getLevel(player));
    }

    public static double getRegenPerSecond(int level) {
        int lv = Math.max(levelMin(), level);
        // Steps are counted from level 1 regardless of the configured minimum, and they are
        // fractional. Level 7 gives 2 bonus steps and level 8 gives 2.33.
        return regenBase() + ((lv - 1) / (double) REGEN_STEP_LEVELS) * regenBonus();
    }

    public static double getRegenPerSecond(Player player) {
        return getRegenPerSecond(getLevel(player));
    }

    // ─── Summon HP cap ───────────────────────────────────────────
    /** Sum of {@code BASE_SUMMON_HP_CAP + tier{n}_hp_per_lv × levels-crossed}. */
    public static int getSummonHpCap(int level) {
        int lv = Math.max(levelMin(), level);
        int cap = Config.SUMMON_LEVEL.baseSummonHpCap.getAsInt();
        // Each level above the minimum adds the HP of the tier it falls in. With min 1 and size
        // 10, level 12 adds tier1's value 9 times (levels 2 to 10) and tier2's twice. At the
        // minimum level the cap is the base alone.
        for (int l = levelMin() + 1; l <= lv; l++) {
            int tier = getTier(l);
            cap += tierHpPerLv(tier);
        }
        return cap;
    }

    public static int getSummonHpCap(Player player) {
        return getSummonHpCap(getLevel(player));
    }

    /**
     * @deprecated replaced by {@link #getSummonHpCap(int)} (HP-cap based).
     */
    @Deprecated
    public static int getSummonLimit(int level) { return getSummonHpCap(level); }

    @Deprecated
    public static int getSummonLimit(Player player) { return getSummonHpCap(player); }

    // ─── Mutators ────────────────────────────────────────────────
    public static void set(Player player, int level, int xp) {
        if (player == null) return;
        CompoundTag pd = player.getPersistentData();
        int min = levelMin();
        int max = Config.SUMMON_LEVEL.maxSummonLevel.getAsInt();
        // Level is clamped to [min, max]. XP is not checked against the level's threshold.
        pd.putInt(TAG_LEVEL, Math.max(min, Math.min(max, level)));
        pd.putInt(TAG_XP, Math.max(0, xp));
    }

    /**
     * Adds {@code amount} XP, levels up as needed (handles multi-level gains,
     * bounded by {@code MAX_SUMMON_LEVEL}). Returns the number of levels gained.
     */
    public static int addXp(Player player, int amount) {
        // Zero or negative amounts change nothing.
        if (player == null || amount <= 0) return 0;
        CompoundTag pd = player.getPersistentData();
        int min = levelMin();
        int maxLv = Config.SUMMON_LEVEL.maxSummonLevel.getAsInt();
        int level = Math.max(min, pd.contains(TAG_LEVEL) ? pd.getInt(TAG_LEVEL) : min);
        // At the cap, new XP is discarded and the stored XP is left as it is.
        if (level >= maxLv) {
            // Already at cap — drop the XP, don't accumulate
            return 0;
        }
        // The sum is in long so that stored XP plus the amount cannot overflow int.
        long xp = (long) Math.max(0, pd.getInt(TAG_XP)) + amount;
        int gained = 0;
        while (level < maxLv) {
            int need = xpToNext(level);
            if (need <= 0 || xp < need) break;
            xp -= need;
            level++;
            gained++;
            // This bounds the loop at 10,000 level-ups in a single call.
            if (gained > 10_000) break;   // safety
        }
        pd.putInt(TAG_LEVEL, level);
        // When the loop stops at maxLv, the remaining XP is still stored, clamped to the int
        // range.
        pd.putInt(TAG_XP, (int) Math.min(Integer.MAX_VALUE, xp));
        return gained;
    }
}
