// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package com.mojang.blaze3d.vertex;

/** Keeps only a 2D offset and scale per level, so drawn positions can be mapped to the screen. */
public class PoseStack {
    private final java.util.ArrayDeque<float[]> stack = new java.util.ArrayDeque<>();
    private float[] top = {0, 0, 1, 1};

    public void pushPose() {
        stack.push(top);
        top = top.clone();
    }

    public void popPose() { top = stack.pop(); }

    public void translate(float x, float y, float z) {
        top[0] += x * top[2];
        top[1] += y * top[3];
    }

    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }

    public void scale(float x, float y, float z) {
        top[2] *= x;
        top[3] *= y;
    }

    /** The screen x of a point drawn at x under this pose. */
    public int x(float x) { return Math.round(top[0] + x * top[2]); }

    public int y(float y) { return Math.round(top[1] + y * top[3]); }
}
