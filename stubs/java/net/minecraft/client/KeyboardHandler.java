// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import org.lwjgl.glfw.GLFW;

/** Where the keyboard's key and character events arrive: action GLFW_PRESS or GLFW_RELEASE. */
public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    /**
     * The window handle is ignored here, unlike the game, which drops key events coming from any
     * window but its own.
     */
    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        InputConstants.Key k = InputConstants.getKey(key, scanCode);
        if (action == GLFW.GLFW_RELEASE) {
            GLFW.HELD.remove(key);
            KeyMapping.set(k, false);
            if (minecraft.screen != null) minecraft.screen.keyReleased(key, scanCode, modifiers);
            return;
        }
        GLFW.HELD.add(key);
        if (minecraft.screen != null) {
            minecraft.screen.keyPressed(key, scanCode, modifiers);
        } else {
            KeyMapping.set(k, true);
            if (action == GLFW.GLFW_PRESS) KeyMapping.click(k);
            if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_F5) minecraft.options.setCameraType(minecraft.options.getCameraType().cycle());
        }
    }

    public void charTyped(long window, int codePoint, int modifiers) {
        if (minecraft.screen == null) return;
        for (char c : Character.toChars(codePoint)) minecraft.screen.charTyped(c, modifiers);
    }
}
