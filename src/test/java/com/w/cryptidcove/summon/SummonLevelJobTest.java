/*
 * Runs one scripted game session through Play and checks summoning levels end to end. It covers XP
 * gains and their chat text, casting with the staff after a core is slotted, and credit
 * regenerating over ticks. It then checks the HUD readout, that the credit survives a rejoin, and
 * that a dragged HUD element is saved to the layout file. Each run call continues from the state
 * the previous ones left, so the steps only pass in this order.
 */
package com.w.cryptidcove.summon;

import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.Play;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

class SummonLevelJobTest {
    @Test
    void levelsRegenHudLayoutAndRejoin() throws Exception {
        Play play = new Play();
        String up = play.run("xp 20", "xp 23");
        assertTrue(up.contains("1 → §b2") && up.contains("2 → §b3 §7(额度上限 6，恢复 0.3/秒)"), up);
        play.run("xp 27", "give wcryptidcovemod:small_slime_core", "slot 1", "give wcryptidcovemod:amethyst_staff",
                "key C", "click 134 180", "click 169 72", "press ESCAPE", "tick 300");
        assertTrue(play.run("use").contains("剩余额度 3 点"));
        // At 0.4 per second, these 100 ticks (five seconds at the game's 20 ticks per second)
        // bring the 3 points left after the cast up to the 5 the HUD is expected to show.
        play.run("tick 100");
        String hud = play.run("screen");
        assertTrue(hud.contains("召唤额度: 5 / 8  +0.4/秒") && hud.contains("召唤生命值: 50 / 50 HP") && hud.contains("召唤等级: 4  (0 / 30)"), hud);

        ServerPlayer p = play.player();
        assertTrue(play.run("rejoin", "player").contains("StaffCredit:5"));
        assertNotSame(p, play.player());

        play.run("hold LEFT_SHIFT", "key N", "release LEFT_SHIFT", "click 160 5", "drag 100 100", "press ESCAPE");
        assertTrue(play.run("screen").contains("text 96,97 召唤额度"));
        Path file = FMLPaths.CONFIGDIR.get().resolve("wcryptidcovemod/hud_layout.json");
        assertTrue(Files.readString(file).contains("\"credit\":{\"cx\":0.358"));
        // The saved layout is removed so that later runs start again from the default layout.
        Files.delete(file);
    }
}
