/*
 * Checks the guide book given on first login. One copy is handed out with an action bar message,
 * older copies marked as this mod's are replaced in place with their counts kept, another mod's
 * book is left alone, a second login gives nothing, and without Patchouli no book appears.
 * Minecraft.SHOWN only grows, so its size is taken first and only later entries are read.
 */
package com.w.cryptidcove.event;

import static org.junit.jupiter.api.Assertions.*;

import com.w.cryptidcove.Play;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import org.junit.jupiter.api.Test;

class GuideBookTest {
    private static final String GIVEN = "[action bar] 你获得了一本「神秘生物湾教程手册」！";

    @Test
    void aNewPlayerGetsTheBookOnceAndOldCopiesAreReplaced() {
        int shown = Minecraft.SHOWN.size();
        Play play = new Play();
        assertTrue(Minecraft.SHOWN.subList(shown, Minecraft.SHOWN.size()).contains(GIVEN));
        String s = play.run("player");
        assertTrue(s.contains("slot 0: 1 patchouli:guide_book (Cryptid Cove)") && !s.contains("slot 1:"), s);

        ServerPlayer p = play.player();
        // Slot 3 carries the mod's marker key; slot 4 names another mod's book through
        // patchouli:book.
        p.getInventory().setItem(3, oldBook(2, "wcryptidcovemod:is_cryptid_cove_book", ""));
        p.getInventory().setItem(4, oldBook(1, "patchouli:book", "othermod:guide"));
        // The carried stack's data holds only an unrelated key, so its custom name is the only
        // thing marking it as this mod's book.
        ItemStack carried = oldBook(3, "other", "");
        carried.set(DataComponents.CUSTOM_NAME, Component.literal("神秘生物湾手册"));
        p.containerMenu.setCarried(carried);
        s = play.run("tick 60", "player");
        assertTrue(s.contains("slot 3: 2 patchouli:guide_book (Cryptid Cove)"), s);
        assertTrue(s.contains("slot 4: 1 patchouli:guide_book (item.patchouli.guide_book)"), "another mod's book stays: " + s);
        // The replacement keeps the count of 3 and takes the Cryptid Cove name.
        assertEquals("3 Cryptid Cove", p.containerMenu.getCarried().getCount() + " " + p.containerMenu.getCarried().getHoverName().getString());

        // Clears the replaced copies so that after rejoin the only book is the one in slot 0.
        p.getInventory().setItem(3, ItemStack.EMPTY);
        p.getInventory().setItem(4, ItemStack.EMPTY);
        p.containerMenu.setCarried(ItemStack.EMPTY);
        s = play.run("rejoin", "tick", "player", "use");
        assertTrue(s.contains("slot 0: 1 patchouli:guide_book (Cryptid Cove)") && s.contains("[patchouli] book opened"), "the kept book still opens: " + s);
        assertFalse(s.contains("slot 1:") || s.contains(GIVEN), "no second book on a second login: " + s);

        // Setting the patchouli property to false starts a world without Patchouli; it is cleared
        // in finally so later tests load it.
        System.setProperty("patchouli", "false");
        try {
            shown = Minecraft.SHOWN.size();
            s = new Play().run("tick 60", "player");
        } finally {
            System.clearProperty("patchouli");
        }
        assertFalse(s.contains("patchouli:guide_book") || Minecraft.SHOWN.subList(shown, Minecraft.SHOWN.size()).contains(GIVEN), s);
    }

    /**
     * Builds a Patchouli guide book stack of the given count whose custom data holds a single
     * string entry.
     */
    private static ItemStack oldBook(int count, String key, String value) {
        ItemStack book = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("patchouli:guide_book")), count);
        CompoundTag tag = new CompoundTag();
        tag.putString(key, value);
        book.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return book;
    }
}
