/*
 * Lets the player move the staff HUD blocks: mouse presses, drags and releases go to
 * StaffHudLayout's drag methods, the blocks are drawn in edit mode over the live world each frame,
 * and closing by Esc, the toggle key or any other route ends a drag and saves the layout.
 */
package com.w.cryptidcove.client.screen;

import com.w.cryptidcove.client.StaffHudLayout;
import com.w.cryptidcove.client.StaffKeyBindings;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import org.lwjgl.glfw.GLFW;

/**
 * HUD 布局编辑：拖拽三个方块调整位置，松开鼠标即保存；N 或 Esc 保存并退出。
 * Key mappings are not polled while a screen is open, so N is handled here.
 * Does not pause the game.
 */
@OnlyIn(Dist.CLIENT)
public class StaffHudEditScreen extends Screen {

    public StaffHudEditScreen() {
        super(Component.literal("Staff HUD"));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No background, so the world stays visible behind the blocks.
        StaffHudLayout.renderBlocks(g, true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click that beginDrag reports as hitting a block is consumed; anything else
        // falls back to Screen's handling.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && StaffHudLayout.beginDrag(mouseX, mouseY)) return true;
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags of any button go to the layout first; when dragTo does not take them, Screen
        // handles them.
        if (StaffHudLayout.dragTo(mouseX, mouseY)) return true;
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        StaffHudLayout.endDrag();
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // matches checks the key currently bound to the toggle, so a rebound key still closes the
        // screen; both keys go through onClose and so both save.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || StaffKeyBindings.toggleHudEdit.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // A drag still held when the screen closes is ended before the layout is saved.
        StaffHudLayout.endDrag();
        StaffHudLayout.save();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
