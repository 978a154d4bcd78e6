/*
 * Drives the material codex screen with console key presses, typing and clicks, reads back what it
 * draws, and checks its entry search in English and by pinyin. The codex keeps its search text
 * across closing and reopening, so tests clear it with backspaces before and after they type.
 * System properties switch off JEI or choose the language, and they are cleared in finally blocks
 * so later Play instances see the defaults.
 */
package com.w.cryptidcove.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.Play;
import com.w.cryptidcove.ability.AbilityMaterial;
import com.w.cryptidcove.core.CoreMaterial;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class MaterialCodexTest {
    /** The codex keeps its search text between openings. */
    private static final String[] CLEAR_SEARCH = java.util.Collections.nCopies(20, "press BACKSPACE").toArray(new String[0]);

    @Test
    void theCodexListsSearchesAndOpensJei() {
        Play play = new Play();
        String s = play.run("key J", "screen");
        assertTrue(s.contains("▶ Ability Materials ◀") && s.contains("Oak Sapling"), s);
        s = play.run("type slime", "screen");
        assertTrue(s.contains("Slimeball") && !s.contains("Oak Sapling"), s);
        assertTrue(play.run("type xyz", "screen").contains("No materials match your search."));
        // "slimexyz" loses its last three letters and is back to "slime"; the click then picks the
        // first listed material to show its details.
        s = play.run("press BACKSPACE", "press BACKSPACE", "press BACKSPACE", "click 55 70", "screen");
        assertTrue(s.contains("Health +10%") && s.contains("Damage +3") && !s.contains("not registered"), s);
        assertTrue(play.run("click 100 200").contains("[jei] recipes view: OUTPUT 1 minecraft:slime_ball"));
        assertTrue(play.run("press ESCAPE").contains("[screen] opened: Material Codex"));
        // The cores tab still filters by "slime", so only the slime core shows.
        s = play.run("click 280 35", "screen");
        assertTrue(s.contains("Small Slime Core") && !s.contains("Tree Ent Core"), s);
        s = play.run("click 55 70", "screen");
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is
        // exactly the number of fills.
        assertEquals(1, s.split("fill 0,0 #80101010", -1).length - 1, "a core's details draw their background once: " + s);

        System.setProperty("jei", "false");
        try {
            s = new Play().run("tick", "key J", "click 100 35", "click 55 70", "click 100 200", "screen");
        } finally {
            System.clearProperty("jei");
        }
        assertTrue(s.contains("tooltip 100,200 JEI is not installed.") && !s.contains("[jei]"), s);
    }

    @Test
    void inChineseTheCodexFindsACoreByItsPinyinAndItsInitials() {
        System.setProperty("language", "zh_cn");
        try {
            Play play = new Play();
            play.run("key J", "click 280 35");
            // "xiao shi" matches through the syllable part of the core name's pinyin key, and
            // "xslm" below matches through its initials part.
            String s = play.run(CLEAR_SEARCH).concat(play.run("type xiao shi", "screen"));
            assertTrue(s.contains("材料图鉴") && s.contains("小史莱姆核心") && !s.contains("树人"), s);
            s = play.run(CLEAR_SEARCH).concat(play.run("type xslm", "screen"));
            assertTrue(s.contains("小史莱姆核心") && !s.contains("树人"), s);
            play.run(CLEAR_SEARCH);
        } finally {
            System.clearProperty("language");
        }
    }

    @Test
    void aMaterialMatchesItsItemsAndItsAbilityNames() {
        AbilityMaterial m = new AbilityMaterial(List.of(ResourceLocation.parse("minecraft:iron_ingot")), List.of(),
                AbilityMaterial.Attributes.EMPTY, List.of(), List.of("iron_wall"), true, 0);
        MaterialCodexEntry e = MaterialCodexEntry.of(m);
        assertTrue(e.matchesSearch(""));
        assertTrue(e.matchesSearch("ingot"));
        // iron_wall is found as "iron wall" through the ability's English name, not its raw id.
        assertTrue(e.matchesSearch("iron wall"), "the ability's English name");
        assertFalse(e.matchesSearch("flint"));
    }

    @Test
    void aCoreMatchesItsNameIdAndTypeInAnyCase() {
        CoreMaterial m = new CoreMaterial(ResourceLocation.parse("wcryptidcovemod:arachnid"), List.of(), List.of(),
                "giant_spider", "", "", List.of(), true);
        CoreCodexEntry e = CoreCodexEntry.of(m);
        // The display name comes from coreType with each word capitalised; the search also reaches
        // the id path and the raw type text, in any case.
        assertEquals("Giant Spider", e.displayName());
        assertTrue(e.matchesSearch("GIANT SP"));
        assertTrue(e.matchesSearch("arachnid"));
        assertTrue(e.matchesSearch("giant_"));
        assertFalse(e.matchesSearch("slime"));
    }
}
