/*
 * Container screen for CoreBeltMenu drawn with flat fills instead of a texture: a grey panel, a
 * darker square behind each menu slot, then the usual slot contents and hovered-item tooltip.
 */
package com.w.cryptidcove.client.screen;

import com.w.cryptidcove.menu.CoreBeltMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * 核心腰带界面：6 个核心槽与玩家背包（无贴图，纯色绘制）。
 */
public class CoreBeltScreen extends AbstractContainerScreen<CoreBeltMenu> {

    public CoreBeltScreen(CoreBeltMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        for (Slot slot : menu.slots) {
            // Each square runs from one pixel before the slot to 17 past it, an 18-pixel frame
            // round the 16-pixel item; a slot at x 8 fills from leftPos+7 to leftPos+25.
            g.fill(leftPos + slot.x - 1, topPos + slot.y - 1, leftPos + slot.x + 17, topPos + slot.y + 17, 0xFF8B8B8B);
        }
    }
}
