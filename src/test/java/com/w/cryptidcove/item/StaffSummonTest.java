/*
 * Runs one scenario for the amethyst staff. A use with an empty summon slot is refused. Four
 * hotbar items are then clicked into the staff's slots, and a small slime is summoned within the
 * summon budget, with stats and abilities taken from those items.
 */
package com.w.cryptidcove.item;

import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.Play;
import com.w.cryptidcove.menu.StaffMenu;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.SimpleContainer;
import org.junit.jupiter.api.Test;

class StaffSummonTest {
    @Test
    void staffUiSlotsThenSummonASmallSlime() {
        Play play = new Play();
        play.run("slot 1", "give wcryptidcovemod:small_slime_core", "slot 2", "give slime_ball", "slot 3", "give cobblestone",
                "slot 4", "give flint", "slot 0", "give wcryptidcovemod:amethyst_staff");
        // Using the staff before any slot is filled shows the prompt and creates no slime.
        String empty = play.run("use", "list");
        assertTrue(empty.contains("请先在法杖UI的「召唤物」槽放入召唤物材料") && !empty.contains("smallslime"), empty);

        // Each pair of clicks picks up a stack from hotbar slots 1 to 4 (x 155 to 209, 18 apart)
        // and drops it into staff slots at x 173, 209, 227 and 245.
        String ui = play.run("key C", "click 155 183", "click 173 75", "click 173 183", "click 209 75",
                "click 191 183", "click 227 75", "click 209 183", "click 245 75", "press ESCAPE");
        assertTrue(ui.contains("opened: Amethyst Staff") && ui.contains("closed: Amethyst Staff"), ui);
        // loadFromStaff reads back, in slot order, what closing the screen saved.
        SimpleContainer slots = StaffMenu.loadFromStaff(play.player().getMainHandItem(), play.player().registryAccess());
        assertEquals("small_slime_core slime_ball cobblestone flint", slots.getItems().stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).reduce((a, b) -> a + " " + b).orElse(""));

        play.run("xp 2000", "look 8 64 0");
        // The summon needs 5 points while only 2 are available, so it is refused.
        assertTrue(play.run("use").contains("召唤额度不足！需要 5 点（本次召唤1只，当前额度 2 点）"));
        play.run("tick 400");
        // After 400 ticks the first use spends 5 points and starts a 5-second cooldown, the second
        // does nothing, and 45 credit remains.
        String used = play.run("use", "use", "player");
        assertTrue(used.contains("共消耗 5 点额度") && used.contains("法杖冷却 5 秒") && used.contains("nothing happens")
                && used.contains("StaffCredit:45"), used);

        String list = play.run("list");
        // Captures the slime's x and z; the ability items show as a flat damage add of 3.0 and the
        // active abilities hardstone and sever.
        Matcher m = Pattern.compile("smallslime \\((\\S+), \\S+, (\\S+)\\) hp 55.0/55.0 owner=#0 .*StaffDamageMultiplier:1.0f,StaffDamageAdd:3.0f.*"
                + "StaffActiveAbilities:\\[\"hardstone\",\"sever\"]").matcher(list);
        // A split length of 2 means "smallslime" appears exactly once, so there is only one slime.
        assertTrue(m.find() && list.split("smallslime").length == 2, list);
        // The slime lands within 5 blocks of the aimed block's centre (8.5, 0.5).
        assertTrue(Math.hypot(Double.parseDouble(m.group(1)) - 8.5, Double.parseDouble(m.group(2)) - 0.5) < 5, list);
    }
}
