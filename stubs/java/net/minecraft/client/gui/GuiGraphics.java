// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Draws nothing: records every call, in order, in {@link #drawn} with its screen position (the pose's
 * offset and scale applied). Kinds: "text", "item", "decorations", "tooltip", "fill", "outline".
 */
public class GuiGraphics {
    public record Drawn(String kind, String text, int x, int y, int color) {
        @Override
        public String toString() {
            return kind + " " + x + "," + y + (text.isEmpty() ? "" : " " + text) + (color == 0 ? "" : String.format(" #%08X", color));
        }
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft) { }

    private void add(String kind, String text, int x, int y, int color) {
        drawn.add(new Drawn(kind, text, pose.x(x), pose.y(y), color));
    }

    public PoseStack pose() { return pose; }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        add("text", Font.strip(text), x, y, color);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Font.plain(text), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    /**
     * Only the top-left corner is recorded here, while the game fills the whole rectangle.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        add("fill", "", Math.min(x1, x2), Math.min(y1, y2), color);
    }

    public void renderOutline(int x, int y, int width, int height, int color) { add("outline", "", x, y, color); }

    /** Recorded as "COUNT NAME" of the stack; an empty stack draws nothing. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) add("item", stack.getCount() + " " + stack.getHoverName().getString(), x, y, 0);
    }

    /**
     * Only a count other than one is recorded here; the game also draws the durability bar and
     * cooldown overlay.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (!stack.isEmpty() && stack.getCount() != 1) add("decorations", String.valueOf(stack.getCount()), x, y, 0);
    }

    public void renderTooltip(Font font, Component text, int x, int y) { add("tooltip", text.getString(), x, y, 0); }

    /**
     * Each line is recorded as its own tooltip at one point, while the game draws all lines in a
     * single box.
     */
    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        for (Component c : lines) add("tooltip", c.getString(), x, y, 0);
    }
}
