// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;

/** The HUD: its layers, drawn in order unless the GUI is hidden. */
public class Gui {
    /** The HUD layers (RegisterGuiLayersEvent's layers go here, in order). */
    public final LayeredDraw layers = new LayeredDraw();
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    public void render(GuiGraphics g, DeltaTracker deltaTracker) {
        if (!minecraft.options.hideGui) layers.render(g, deltaTracker);
    }
}
