/*
 * Boots the mod through Play and checks that registries, config, renderers and the console all
 * answer. It expects four core abilities, a non-empty set of core materials, a cap of 50 summon
 * levels and eight entity renderers. It then gives the staff, spawns a zombie and reads the
 * player's data, which starts at summon level 1 with a credit of 2.
 */
package com.w.cryptidcove;

import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.client.gecko.CryptidRenderer;
import com.w.cryptidcove.client.renderer.BeadOnGlassRenderer;
import com.w.cryptidcove.core.CoreAbilityRegistry;
import com.w.cryptidcove.core.CoreMaterialRegistry;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void theModStartsAndAnswersThePlayer() {
        Play play = new Play();
        assertTrue(ModList.get().isLoaded(WCryptidcoveMod.MODID));
        assertEquals(4, CoreAbilityRegistry.getAll().size(), "built-in core abilities are registered once");
        assertFalse(CoreMaterialRegistry.getAll().isEmpty(), "the reload listener loaded the core materials");
        assertEquals(50, Config.SUMMON_LEVEL.maxSummonLevel.getAsInt());
        Minecraft mc = Minecraft.getInstance();
        assertEquals(8, mc.entityRenderers.size(), "every registered entity renderer is built");
        assertInstanceOf(CryptidRenderer.class, mc.entityRenderers.get(WCryptidcoveMod.SMALLSLIME.get()));
        assertInstanceOf(BeadOnGlassRenderer.class, mc.blockEntityRenderers.get(WCryptidcoveMod.BEAD_ON_GLASS_ENTITY.get()));

        assertTrue(play.run("give wcryptidcovemod:amethyst_staff").contains("holding 1 wcryptidcovemod:amethyst_staff"));
        // After five ticks the spawned zombie is listed as entry #1.
        assertTrue(play.run("spawn minecraft:zombie 3 64 3", "tick 5", "list").contains("#1 minecraft:zombie"));
        String player = play.run("player");
        assertTrue(player.contains("StaffSummonLevel:1"), player);
        assertTrue(player.contains("StaffCredit:2"), player);
        // console.run returns false once quit has been run.
        assertFalse(play.console.run("quit"));
    }
}
