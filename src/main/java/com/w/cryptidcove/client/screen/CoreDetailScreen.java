/*
 * Shows a scrollable detail page for one core material. The page's text is prebuilt as a list of
 * styled lines: the type, then the effect and acquisition paragraphs, then the matching item ids
 * and tag ids. The constructor builds that list once without wrapping, and init rebuilds it with
 * font-based wrapping once a font and line height are set. render recomputes the scroll limits
 * every frame from the screen height. Mouse-wheel input moves the offset one line per notch, and
 * Escape returns to the parent screen.
 */
package com.w.cryptidcove.client.screen;

import com.w.cryptidcove.core.CoreMaterial;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import org.lwjgl.glfw.GLFW;

/**
 * Detail view for a single {@link CoreCodexEntry}. Shows the core type, core
 * effect, acquisition, and matching items and tags. Escape returns the player
 * to the parent screen.
 */
@OnlyIn(Dist.CLIENT)
public class CoreDetailScreen extends Screen {

    private static final String PREFIX = "screen.wcryptidcovemod.material_codex.";
    private static final int SIDE_MARGIN = 16;
    private static final int CONTENT_LEFT = 24;
    private static final int CONTENT_TOP = 68;

    private final Screen parent;
    private final CoreMaterial material;
    private final List<Component> body = new ArrayList<>();

    private int totalLines;
    private int lineHeight;
    private int scrollOffset;
    private int maxScroll;
    /**
     * Fixed wrap width in pixels for the effect and acquisition paragraphs, independent of screen
     * width.
     */
    private final int contentMaxWidth;

    private static final int BOTTOM_MARGIN = 24;

    public CoreDetailScreen(Screen parent, CoreCodexEntry entry) {
        super(Component.translatable(PREFIX + "title"));
        this.parent = parent;
        this.material = entry.material();
        this.contentMaxWidth = 280;
        // Runs before init, while lineHeight is still 0, so paragraphs are added unwrapped here
        // and replaced in init.
        buildBody();
    }

    @Override
    protected void init() {
        int contentWidth = Math.min(400, this.width - SIDE_MARGIN * 2 - 20);
        // Must be set before buildBody, because a positive lineHeight is what switches
        // addWrappedParagraph to font wrapping.
        this.lineHeight = font.lineHeight + 2;
        // Rebuild the body now that the font is available for wrapping
        body.clear();
        buildBody();
    }

    // ─── Text body ──────────────────────────────────────────────

    private void buildBody() {
        // Clearing first keeps repeated calls, such as from the constructor then init or after a
        // resize, from duplicating lines.
        body.clear();
        CoreMaterial m = material;

        body.add(Component.translatable(PREFIX + "section.core_type").withStyle(ChatFormatting.YELLOW));
        String typeName = CoreCodexEntry.coreTypeDisplayName(m.coreType());
        body.add(Component.literal(" • " + typeName).withStyle(ChatFormatting.GOLD));
        body.add(Component.empty());

        body.add(Component.translatable(PREFIX + "section.core_effect").withStyle(ChatFormatting.AQUA));
        String desc = m.description();
        if (desc != null && !desc.isEmpty()) {
            addWrappedParagraph(desc, ChatFormatting.WHITE);
        } else {
            body.add(Component.translatable(PREFIX + "none").withStyle(ChatFormatting.GRAY));
        }
        body.add(Component.empty());

        body.add(Component.translatable(PREFIX + "section.acquisition").withStyle(ChatFormatting.AQUA));
        String acq = m.acquisition();
        if (acq != null && !acq.isEmpty()) {
            addWrappedParagraph(acq, ChatFormatting.GRAY);
        } else {
            body.add(Component.translatable(PREFIX + "none").withStyle(ChatFormatting.GRAY));
        }
        body.add(Component.empty());

        // The item and tag sections are left out entirely when their lists are empty, unlike
        // effect and acquisition, which show the "none" text.
        if (!m.items().isEmpty()) {
            body.add(Component.translatable(PREFIX + "section.match_items").withStyle(ChatFormatting.AQUA));
            for (ResourceLocation rl : m.items()) {
                body.add(Component.literal("  • " + rl.toString()).withStyle(ChatFormatting.GRAY));
            }
            body.add(Component.empty());
        }

        if (!m.tags().isEmpty()) {
            body.add(Component.translatable(PREFIX + "section.match_tags").withStyle(ChatFormatting.AQUA));
            for (ResourceLocation rl : m.tags()) {
                body.add(Component.literal("  • #" + rl.toString()).withStyle(ChatFormatting.GRAY));
            }
            body.add(Component.empty());
        }

    }

    private void addWrappedParagraph(String text, ChatFormatting color) {
        // Before init() the font metrics are unknown, so add the text unwrapped
        if (lineHeight <= 0) {
            body.add(Component.literal(text).withStyle(color));
            return;
        }
        // Each wrapped segment is turned back into a plain string and restyled with one colour, so
        // any per-character styling is dropped.
        List<FormattedCharSequence> lines = font.split(Component.literal(text), contentMaxWidth);
        if (lines.isEmpty()) return;
        for (FormattedCharSequence line : lines) {
            StringBuilder sb = new StringBuilder();
            line.accept((pos, style, codePoint) -> { sb.appendCodePoint(codePoint); return true; });
            body.add(Component.literal(sb.toString()).withStyle(color));
        }
    }

    // ─── Render ─────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background (and the panel, through renderBackground) first.
        super.render(g, mouseX, mouseY, partialTick);

        // Title
        g.drawCenteredString(font, this.title, this.width / 2, 12, 0xFFFFFF);

        // Item icon
        int iconX = CONTENT_LEFT;
        // Places the icon row 36 pixels above the body, at y = 32.
        int iconY = CONTENT_TOP - 36;
        if (!material.items().isEmpty()) {
            Item item = BuiltInRegistries.ITEM.get(material.items().get(0));
            g.renderItem(new ItemStack(item), iconX, iconY);
            g.drawString(font, Component.literal(CoreCodexEntry.coreTypeDisplayName(material.coreType())),
                iconX + 20, iconY + 4, 0xFFFFFF, false);
        } else {
            g.drawString(font, Component.literal(CoreCodexEntry.coreTypeDisplayName(material.coreType())),
                iconX, iconY + 4, 0xFFFFFF, false);
        }

        // Divider
        g.fill(CONTENT_LEFT, CONTENT_TOP - 16, this.width - 16, CONTENT_TOP - 15, 0x30FFFFFF);

        // Body with scroll
        lineHeight = font.lineHeight + 2;
        totalLines = body.size();
        // Example with a 9-pixel font: lineHeight 11 on a 240-tall screen gives (240 - 68 - 24) /
        // 11 = 13 visible lines. With 20 body lines, maxScroll is 7.
        int visibleLines = Math.max(1, (height - CONTENT_TOP - BOTTOM_MARGIN) / lineHeight);
        maxScroll = Math.max(0, totalLines - visibleLines);
        // Re-clamps the offset after a resize shrinks maxScroll.
        scrollOffset = Math.min(scrollOffset, maxScroll);

        for (int i = 0; i < visibleLines && (scrollOffset + i) < totalLines; i++) {
            Component line = body.get(scrollOffset + i);
            int y = CONTENT_TOP + i * lineHeight;
            g.drawString(font, line, CONTENT_LEFT, y, 0xFFFFFF, false);
        }

        // Scrollbar
        if (maxScroll > 0) {
            int trackX = width - 10;
            int trackH = visibleLines * lineHeight;
            // Continuing the example: trackH = 143 and thumbH = max(12, 143 * 13 / 20) = 92. At
            // offset 7 the thumb sits at 68 + 51 = 119, level with the track's end.
            int thumbH = Math.max(12, trackH * visibleLines / Math.max(1, totalLines));
            int thumbY = CONTENT_TOP + (trackH - thumbH) * scrollOffset / maxScroll;
            g.fill(trackX, CONTENT_TOP, trackX + 4, CONTENT_TOP + trackH, 0x40000000);
            g.fill(trackX, thumbY, trackX + 4, thumbY + thumbH, 0xFFAAAAAA);
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        int left = 12;
        // The panel starts at y = 24, just above the icon row at 32.
        int top = CONTENT_TOP - 44;
        int right = this.width - SIDE_MARGIN + 4;
        int bottom = this.height - BOTTOM_MARGIN + 4;
        g.fill(left, top, right, bottom, 0x80000000);
    }

    // ─── Input ──────────────────────────────────────────────────

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollY != 0) {
            // Uses only the sign of the delta, so each wheel event moves exactly one line.
            // Scrolling up (positive) lowers the offset, and the result is clamped to
            // 0..maxScroll.
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape is handled before super, so it returns to the parent
        // instead of closing the screen.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Returns to the stored parent screen, which may be null, in which case setScreen
            // closes all screens.
            if (minecraft != null) minecraft.setScreen(parent);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Keeps the game running in singleplayer while the page is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

}
