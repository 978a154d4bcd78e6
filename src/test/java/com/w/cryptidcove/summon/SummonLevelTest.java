/*
 * Checks SummonLevel's level-curve functions against worked values. It also adds XP to the player
 * from a fresh Play, covering a gain that spans several levels, negative amounts and the level
 * cap.
 */
package com.w.cryptidcove.summon;

import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.Play;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;

/** The level curve, credit, regen and HP cap with the default settings (levels 1-50, tiers of 10). */
class SummonLevelTest {
    @Test
    void tiersSplitEveryTenLevelsFromTheFirst() {
        assertEquals(0, SummonLevel.getTier(10));
        assertEquals(1, SummonLevel.getTier(11));
        assertEquals(4, SummonLevel.getTier(50));
        assertEquals(4, SummonLevel.getTier(500), "levels past the fifth tier stay in it");
    }

    @Test
    void xpToNextInterpolatesWithinATier() {
        assertEquals(20, SummonLevel.xpToNext(1));
        // In the first tier the cost goes from 20 at level 1 to 50 at level 10, so level 9 costs
        // 20 + 30 × 8 / 9 ≈ 46.7; the expected 47 shows the result is rounded, not truncated.
        assertEquals(47, SummonLevel.xpToNext(9));
        assertEquals(50, SummonLevel.xpToNext(10));
        // Level 11 starts the next tier, so its cost jumps well above level 10's 50 instead of
        // continuing the first tier's slope.
        assertEquals(80, SummonLevel.xpToNext(11));
        assertEquals(20, SummonLevel.xpToNext(-5), "levels below the first cost as the first");
    }

    @Test
    void creditRegenAndHpCapGrowWithTheLevel() {
        assertEquals(2, SummonLevel.getMaxCredit(1));
        assertEquals(100, SummonLevel.getMaxCredit(50));
        assertEquals(2, SummonLevel.getMaxCredit(0));
        assertEquals(0.1, SummonLevel.getRegenPerSecond(1), 1e-9);
        assertEquals(0.4, SummonLevel.getRegenPerSecond(4), 1e-9);
        assertEquals(0.8, SummonLevel.getRegenPerSecond(8), 1e-9);
        assertEquals(20, SummonLevel.getSummonHpCap(1));
        assertEquals(110, SummonLevel.getSummonHpCap(10));
        assertEquals(150, SummonLevel.getSummonHpCap(12));
    }

    @Test
    void addXpGainsSeveralLevelsAndStopsAtTheCap() {
        Player p = new Play().player();
        // 20 pays for level 1→2 and 23 for 2→3, and the remaining 5 stays as XP at level 3, so two
        // levels gained is the return value.
        assertEquals(2, SummonLevel.addXp(p, 20 + 23 + 5));
        assertEquals(3, SummonLevel.getLevel(p));
        assertEquals(5, SummonLevel.getXp(p));
        // A negative amount leaves level and XP unchanged and counts as no levels gained.
        assertEquals(0, SummonLevel.addXp(p, -7));

        SummonLevel.set(p, 60, 9);
        assertEquals(50, SummonLevel.getLevel(p), "set clamps to the maximum level");
        assertEquals(0, SummonLevel.addXp(p, 1000));
        // Level 50 is the top, so the 1000 added XP is discarded and the XP of 9 given to set
        // stays as it was.
        assertEquals(9, SummonLevel.getXp(p), "XP at the cap is dropped");
    }
}
