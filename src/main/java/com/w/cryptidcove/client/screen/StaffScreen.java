/*
 * Container screen for StaffMenu drawn with flat fills, with two section labels and a PVP toggle
 * button in the top-right corner. Clicking the button only sends a TogglePvpModePacket; the label
 * is recomputed from the client level's global PVP state every container tick, so it shows
 * whatever the server settled on rather than assuming the click took effect.
 */
package com.w.cryptidcove.client.screen;

import com.w.cryptidcove.item.AmethystStaffItem;
import com.w.cryptidcove.menu.StaffMenu;
import com.w.cryptidcove.network.TogglePvpModePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 法杖界面：召唤物槽、3 个能力槽、玩家背包，以及切换全局 PVP 的按钮（无贴图，纯色绘制）。
 */
public class StaffScreen extends AbstractContainerScreen<StaffMenu> {

    /**
     * Kept so containerTick can relabel it; it stays null until init runs.
     */
    private Button pvpButton;

    public StaffScreen(StaffMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        // super.init runs first because it sets leftPos and topPos; the button starts 54 pixels in
        // from the right edge and is 50 wide, leaving a 4-pixel margin, and sits 4 pixels below
        // the top.
        super.init();
        // PVP 按钮：由服务端决定是否允许切换（主机 / OP）
        pvpButton = addRenderableWidget(Button.builder(pvpLabel(),
                        b -> PacketDistributor.sendToServer(new TogglePvpModePacket()))
                .bounds(leftPos + imageWidth - 54, topPos + 4, 50, 12)
                .build());
    }

    private Component pvpLabel() {
        // With no client or level yet, the label shows PVP as off.
        boolean on = minecraft != null && minecraft.level != null && AmethystStaffItem.isGlobalPvpEnabled(minecraft.level);
        return Component.literal("PVP: " + (on ? "开" : "关"));
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (pvpButton != null) pvpButton.setMessage(pvpLabel());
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
            g.fill(leftPos + slot.x - 1, topPos + slot.y - 1, leftPos + slot.x + 17, topPos + slot.y + 17, 0xFF8B8B8B);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        super.renderLabels(g, mouseX, mouseY);
        // These coordinates are relative to the panel's top-left corner, so the labels move with
        // the panel.
        g.drawString(font, "召唤物", 38, 24, 0x404040, false);
        g.drawString(font, "能力", 80, 24, 0x404040, false);
    }
}
