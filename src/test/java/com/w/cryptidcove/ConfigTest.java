/*
 * Checks Config three ways: the top credit figure, matching entities against id lists, and the
 * console's config command, which sets values through the config spec and prints refusals. The
 * last test changes shared static config, so a finally block puts baseCredit back to 2 for the
 * tests that run after it.
 */
package com.w.cryptidcove;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void maxCreditIsTheCreditAtTheHighestLevel() {
        // The expected 100 is written as 2 + 49 * 2: a credit of 2 at level 1 plus 2 for each of
        // the 49 levels above it, up to the cap of 50.
        assertEquals(2 + 49 * 2, Config.maxCredit());
    }

    @Test
    void entityListsMatchTheRegistryIdIgnoringCase() {
        Zombie zombie = EntityType.ZOMBIE.create(new Play().player().level());
        assertTrue(Config.isEntityInList(zombie, List.of("minecraft:skeleton", "Minecraft:Zombie")));
        // A match needs the full namespaced id; case is ignored, but the bare path alone fails.
        assertFalse(Config.isEntityInList(zombie, List.of("zombie")), "the id needs its namespace");
        assertFalse(Config.isEntityInList(zombie, Arrays.asList((String) null)));
        assertFalse(Config.isEntityInList(zombie, List.of()));
        assertFalse(Config.isEntityInList(null, List.of("minecraft:zombie")));
    }

    @Test
    void theConsoleSetsAValueThroughTheSpecAndRefusesAWrongPathOrValue() {
        Play play = new Play();
        try {
            String s = play.run("config summon_level_system.baseCredit 10", "give wcryptidcovemod:amethyst_staff", "screen");
            assertTrue(s.contains("summon_level_system.baseCredit = 10") && s.contains("召唤额度: 2 / 10"), s);
            s = play.run("config summon_level_system.credit 5", "config summon_level_system.baseCredit 0", "config summon_level_system.baseCredit x");
            // The unknown path is reported once, and both 0 and x are refused, so "bad value"
            // appears twice and the split yields three pieces.
            assertTrue(s.contains("unknown config path") && s.split("bad value").length == 3, s);
            assertEquals(10, Config.SUMMON_LEVEL.baseCredit.getAsInt());
        } finally {
            Config.SUMMON_LEVEL.baseCredit.set(2);
        }
    }
}
