// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package com.mojang.blaze3d.platform;

/** A fixed 427x240 window at gui scale 1, so window pixels and gui coordinates are the same. */
public final class Window {
    private final int width = 427, height = 240;

    public long getWindow() { return 1L; }

    public int getGuiScaledWidth() { return width; }

    public int getGuiScaledHeight() { return height; }
}
