// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** The HUD: the registered layers, then the action-bar message while it lasts. */
public class Gui {
    /** The HUD layers (RegisterGuiLayersEvent's layers go here, in order). */
    public final LayeredDraw layers = new LayeredDraw();
    private final Minecraft minecraft;
    private Component overlayMessage;
    private int overlayMessageTime;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    /** The action bar: shows the message at once and keeps drawing it above the hotbar. */
    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
        overlayMessageTime = 60;
        Minecraft.show("[action bar] " + message.getString());
    }

    /** Counts down the action-bar message (60 ticks). */
    public void tick() {
        if (overlayMessageTime > 0 && --overlayMessageTime == 0) overlayMessage = null;
    }

    public void render(GuiGraphics g, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui) return;
        layers.render(g, deltaTracker);
        if (overlayMessage != null) g.drawCenteredString(minecraft.font, overlayMessage, g.guiWidth() / 2, g.guiHeight() - 68, 0xFFFFFF);
    }
}
