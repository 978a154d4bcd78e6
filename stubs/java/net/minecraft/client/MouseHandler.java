// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

/** Where the mouse's moves and button events arrive, in window pixels (the same as gui coordinates here). */
public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos, ypos;
    private int heldButton = -1;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double xpos() { return xpos; }

    public double ypos() { return ypos; }

    public void onMove(long window, double x, double y) {
        double dx = x - xpos, dy = y - ypos;
        xpos = x;
        ypos = y;
        if (minecraft.screen == null) return;
        if (heldButton != -1) minecraft.screen.mouseDragged(x, y, heldButton, dx, dy);
    }

    public void onPress(long window, int button, int action, int modifiers) {
        if (action == GLFW.GLFW_PRESS) {
            heldButton = button;
            if (minecraft.screen != null) minecraft.screen.mouseClicked(xpos, ypos, button);
        } else {
            heldButton = -1;
            if (minecraft.screen != null) minecraft.screen.mouseReleased(xpos, ypos, button);
        }
    }

    /** A wheel turn goes to the open screen at the mouse's place. */
    public void onScroll(long window, double xOffset, double yOffset) {
        if (minecraft.screen != null) minecraft.screen.mouseScrolled(xpos, ypos, xOffset, yOffset);
    }
}
