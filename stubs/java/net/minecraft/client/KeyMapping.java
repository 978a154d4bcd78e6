// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    /** Every mapping made, by name, in creation order. */
    public static final java.util.Map<String, KeyMapping> ALL = new java.util.LinkedHashMap<>();
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.getOrCreate(keyCode);
        ALL.put(name, this);
    }

    public String getName() { return name; }

    public String getCategory() { return category; }

    public InputConstants.Key getKey() { return key; }

    public boolean isDown() { return isDown; }

    /** Takes one queued click, if any. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keyCode, int scanCode) {
        return key == InputConstants.getKey(keyCode, scanCode);
    }

    /** Queues a click on every mapping bound to the key. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : ALL.values()) if (m.key == key) m.clickCount++;
    }

    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping m : ALL.values()) if (m.key == key) m.isDown = down;
    }

    public static void releaseAll() {
        for (KeyMapping m : ALL.values()) m.isDown = false;
    }

    /** Every mapping down again if its key is still held (as when a screen closes). */
    public static void setAll() {
        for (KeyMapping m : ALL.values()) m.isDown = org.lwjgl.glfw.GLFW.HELD.contains(m.key.getValue());
    }
}
