/*
 * Shows one codex entry's material in a client screen that returns to the screen that opened it.
 * init() rebuilds a list of pre-styled text rows from the entry and its material, sizes the
 * content area to the window, and wires buttons that hand the entry's icon stack to JeiBridge for
 * recipe or use lookups. render() draws a window of those rows starting at the scroll index, plus
 * a scrollbar, the enlarged icon and a timed error notice, and mouseScrolled() moves that index
 * one row per notch. render() also records whether the mouse is over the icon, which keyPressed()
 * reads so R and U act as shortcuts for the two JEI buttons.
 */
package com.w.cryptidcove.client.screen;

import com.w.cryptidcove.ability.AbilityMaterial;
import com.w.cryptidcove.compat.JeiBridge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import org.lwjgl.glfw.GLFW;

/**
 * Detail screen for one material: big item icon + name, then a
 * scrollable list of the material's attributes, abilities, potions and every
 * item that yields it. Two buttons drive JEI directly from the material:
 * "Show Recipe" (what makes it) and "Show Uses" (where it's used).
 * Does not pause the game.
 */
@OnlyIn(Dist.CLIENT)
public class MaterialDetailScreen extends Screen {

    /**
     * Every translation key used here is this prefix plus a suffix such as "cost" or
     * "section.items".
     */
    private static final String PREFIX = "screen.wcryptidcovemod.material_codex.";

    private final Screen parent;
    private final MaterialCodexEntry entry;
    /**
     * Pre-built rows, one per lineHeight() pixels, rebuilt in full by buildBody() on every init(),
     * so wrapped text follows the current width.
     */
    private final List<Component> body = new ArrayList<>();
    /**
     * Index of the first row drawn, kept within 0..maxScroll().
     */
    private int scroll = 0;
    /**
     * Placeholders that init() replaces before the first render.
     */
    private int contentTop = 70;
    private int contentBottom = 100;
    private Button recipeButton;
    private Button usesButton;
    /**
     * Error text from a failed JEI call, drawn only while the clock is before noticeUntil; it is
     * never cleared, just ignored once expired.
     */
    private Component notice = null;
    private long noticeUntil = 0L;

    public MaterialDetailScreen(Screen parent, MaterialCodexEntry entry) {
        super(Component.literal(entry.displayName));
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    protected void init() {
        // The body must exist before the scroll clamp below, since maxScroll() counts its rows.
        buildBody();

        contentTop = 74;
        // Example: a 240-pixel-tall window gives rows from 74 to 184, room for 11 rows, leaving
        // the bottom 56 pixels for the notice and buttons.
        contentBottom = height - 56;
        // A resize can shrink the maximum scroll below the current one.
        scroll = Math.min(scroll, maxScroll());

        int btnW = 130;
        int cx = width / 2;             // center of the entire screen

        // JEI buttons — active only if JEI is loaded AND this material has an icon.
        recipeButton = Button.builder(Component.translatable(PREFIX + "show_recipe"),
                        b -> openJei(true))
                .bounds(cx - btnW - 4, height - 48, btnW, 20).build();
        usesButton = Button.builder(Component.translatable(PREFIX + "show_uses"),
                        b -> openJei(false))
                .bounds(cx + 4, height - 48, btnW, 20).build();

        // Buttons are disabled when the icon is empty even with JEI present, but the tooltip
        // explaining why is only added when JEI is missing.
        boolean jeiUsable = JeiBridge.isJeiLoaded() && !entry.icon.isEmpty();
        recipeButton.active = jeiUsable;
        usesButton.active = jeiUsable;
        if (!JeiBridge.isJeiLoaded()) {
            Component tip = Component.translatable(PREFIX + "jei_missing");
            recipeButton.setTooltip(Tooltip.create(tip));
            usesButton.setTooltip(Tooltip.create(tip));
        }
        addRenderableWidget(recipeButton);
        addRenderableWidget(usesButton);

        addRenderableWidget(Button.builder(Component.translatable("gui.back"), b -> onClose())
                .bounds(cx - 50, height - 24, 100, 20).build());
    }

    /**
     * Asks for recipes when recipes is true, otherwise uses. A false result sets a red notice for
     * 3 seconds saying JEI is missing or, if it is loaded, that the lookup failed; success leaves
     * any earlier notice until it expires.
     */
    private void openJei(boolean recipes) {
        ItemStack stack = entry.icon;
        if (stack.isEmpty()) return;
        boolean ok = recipes ? JeiBridge.showRecipes(stack) : JeiBridge.showUses(stack);
        if (!ok) {
            notice = Component.translatable(JeiBridge.isJeiLoaded()
                    ? PREFIX + "jei_failed" : PREFIX + "jei_missing").withStyle(ChatFormatting.RED);
            noticeUntil = System.currentTimeMillis() + 3000;
        }
    }

    /**
     * Fills body in display order: id, cost, attributes, abilities, potions, then items and tags.
     * Attributes, abilities and items always get a heading, with a gray none row when empty; the
     * cost rows are skipped at zero and the whole potion section is skipped when there are none.
     */
    private void buildBody() {
        body.clear();
        AbilityMaterial m = entry.material;
        body.add(Component.literal(m.id.toString()).withStyle(ChatFormatting.DARK_GRAY));
        body.add(Component.empty());

        if (m.cost != 0) {
            body.add(Component.translatable(PREFIX + "cost", m.cost).withStyle(ChatFormatting.GOLD));
            body.add(Component.empty());
        }

        body.add(Component.translatable(PREFIX + "section.attributes").withStyle(ChatFormatting.YELLOW));
        List<Component> attrs = entry.attributeLines();
        if (attrs.isEmpty()) {
            body.add(Component.translatable(PREFIX + "none").withStyle(ChatFormatting.GRAY));
        } else {
            for (Component c : attrs) body.add(Component.literal(" • ").append(c).withStyle(ChatFormatting.WHITE));
        }
        body.add(Component.empty());

        body.add(Component.translatable(PREFIX + "section.abilities").withStyle(ChatFormatting.AQUA));
        if (m.abilities.isEmpty()) {
            body.add(Component.translatable(PREFIX + "none").withStyle(ChatFormatting.GRAY));
        } else {
            for (String abilityId : m.abilities) {
                String name = MaterialCodexEntry.abilityDisplayName(abilityId);
                // An unregistered ability id is still listed, in dark red, followed by a wrapped
                // note naming the raw id.
                boolean registered = MaterialCodexEntry.abilityRegistered(abilityId);
                Component line = Component.literal(" • " + name)
                        .withStyle(registered ? ChatFormatting.WHITE : ChatFormatting.DARK_RED);
                body.add(line);
                String desc = MaterialCodexEntry.abilityDescription(abilityId);
                // Skip the description when absent or when it would only repeat the name.
                if (desc != null && !desc.equals(name)) {
                    // contentMaxWidth() reads width, so wrapping is only correct once the screen
                    // is sized, as it is inside init().
                    addWrappedLine(desc, ChatFormatting.GRAY, contentMaxWidth());
                }
                if (!registered) {
                    addWrappedLine(Component.translatable(PREFIX + "ability_unregistered", abilityId).getString(),
                            ChatFormatting.DARK_RED, contentMaxWidth());
                }
            }
        }
        body.add(Component.empty());

        if (!m.potions.isEmpty()) {
            body.add(Component.translatable(PREFIX + "section.potions").withStyle(ChatFormatting.LIGHT_PURPLE));
            for (AbilityMaterial.PotionEffect p : m.potions) {
                // When the lookup yields null, the raw effect id is shown instead.
                MobEffect effect = BuiltInRegistries.MOB_EFFECT.get(p.effect);
                Component name = effect != null ? Component.translatable(effect.getDescriptionId())
                        : Component.literal(p.effect.toString());
                // Durations are ticks, 20 per second, truncated: 610 gives "30s" and anything
                // below 20 gives "0s"; negative means infinite.
                String dur = p.duration < 0 ? Component.translatable(PREFIX + "infinite").getString()
                        : (p.duration / 20) + "s";
                body.add(Component.literal(" • ").append(name)
                        .append(Component.literal(" " + roman(p.amplifier + 1) + " (" + dur + ")")));
            }
            body.add(Component.empty());
        }

        body.add(Component.translatable(PREFIX + "section.items").withStyle(ChatFormatting.GREEN));
        // The none row appears only when there are neither item stacks nor tags.
        if (entry.allStacks.isEmpty() && m.tags.isEmpty()) {
            body.add(Component.translatable(PREFIX + "none").withStyle(ChatFormatting.GRAY));
        } else {
            for (ItemStack s : entry.allStacks) {
                ResourceLocation rl = BuiltInRegistries.ITEM.getKey(s.getItem());
                body.add(Component.literal(" • ").append(s.getHoverName())
                        .append(Component.literal(" (" + rl + ")").withStyle(ChatFormatting.DARK_GRAY)));
            }
            for (ResourceLocation tag : m.tags) {
                body.add(Component.literal(" • #" + tag).withStyle(ChatFormatting.DARK_AQUA));
            }
        }
    }

    /**
     * Numerals cover only 1 to 5; any other value, including 0 or negatives, is printed as a plain
     * number, so 6 gives "6".
     */
    private static String roman(int n) {
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(n);
        };
    }

    // ── layout (shared by body build and render) ──

    /** Centered content column, clear of the scroll track on the right. */
    private int contentLeft() { return Math.max(12, width / 2 - 150); }
    /**
     * Scroll track x: 154 pixels right of center, but never closer than 10 pixels to the right
     * edge.
     */
    private int trackX() { int cx = width / 2; return Math.min(width - 10, cx + 154); }
    /**
     * Text width between the column's left edge and the track, less an 8-pixel gap, floored at
     * 120. At width 400: left 50, track 354, giving 296; at width 200: left 12, track 190, giving
     * 170.
     */
    private int contentMaxWidth() {
        return Math.max(120, trackX() - contentLeft() - 8);
    }

    /** Wrap a long description line into the body at the given max pixel width, breaking per character. */
    private void addWrappedLine(String text, ChatFormatting style, int maxWidth) {
        if (text == null || text.isEmpty()) return;
        // Every wrapped line is indented a little so it reads as sub-text.
        int indent = font.width("    ");
        int budget = Math.max(20, maxWidth - indent);
        StringBuilder cur = new StringBuilder();
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // An explicit newline flushes the current row even when empty, so a blank line in the
            // text stays a blank row.
            if (ch == '\n') {
                body.add(Component.literal("    ").append(Component.literal(cur.toString()).withStyle(style)));
                cur.setLength(0);
                w = 0;
                continue;
            }
            int cw = font.width(String.valueOf(ch));
            // Breaks before a character that would overflow, but only if the row already has text,
            // so a character wider than the budget still lands on a row of its own rather than
            // leaving an empty one. Example: budget 100 and 6-pixel characters fit 16 (96 pixels);
            // the 17th starts a new row.
            if (w + cw > budget && cur.length() > 0) {
                body.add(Component.literal("    ").append(Component.literal(cur.toString()).withStyle(style)));
                cur.setLength(0);
                w = 0;
            }
            cur.append(ch);
            w += cw;
        }
        // Flush the remainder; text ending in a newline adds no extra row here.
        if (cur.length() > 0) {
            body.add(Component.literal("    ").append(Component.literal(cur.toString()).withStyle(style)));
        }
    }

    /**
     * Fixed row pitch; maxScroll() and render() both divide the content height by it.
     */
    private int lineHeight() { return 10; }

    /**
     * Rows that do not fit: with 11 visible and 30 body rows the maximum is 19; it is 0 whenever
     * everything fits.
     */
    private int maxScroll() {
        int visible = Math.max(1, (contentBottom - contentTop) / lineHeight());
        return Math.max(0, body.size() - visible);
    }

    // ── render ──

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int cx = width / 2;

        g.drawCenteredString(font, title, cx, 12, 0xFFFFFF);

        // Big icon, drawn at double scale; hover state is tracked here for the key shortcuts.
        int[] ib = iconBounds();
        // The hit area is 64 by 64 pixels from y 30, larger than the 32-pixel icon actually drawn.
        mouseHoveringIcon = !entry.icon.isEmpty()
                && mouseX >= ib[0] && mouseX <= ib[2] && mouseY >= ib[1] && mouseY <= ib[3];
        if (!entry.icon.isEmpty()) {
            g.pose().pushPose();
            // Translate then scale by 2: the 16-pixel item covers cx-16 to cx+16 and y 30 to 62;
            // push and pop keep the scale from leaking into later drawing.
            g.pose().translate(cx - 16, 30, 0);
            g.pose().scale(2.0f, 2.0f, 1.0f);
            g.renderItem(entry.icon, 0, 0);
            g.pose().popPose();
        }

        int visible = Math.max(1, (contentBottom - contentTop) / lineHeight());
        int left = contentLeft();
        // Only the visible window starting at scroll is drawn; the break handles a last page
        // shorter than the window.
        for (int i = 0; i < visible; i++) {
            int index = scroll + i;
            if (index >= body.size()) break;
            g.drawString(font, body.get(index), left, contentTop + i * lineHeight(), 0xFFFFFF, false);
        }

        int max = maxScroll();
        if (max > 0) {
            int trackX = Math.min(width - 10, cx + 154);
            int trackH = contentBottom - contentTop;
            g.fill(trackX, contentTop, trackX + 4, contentBottom, 0x40000000);
            // Thumb length is visible rows over total rows of the track, at least 12 pixels, and
            // its top moves linearly as scroll goes from 0 to max. Example: track 110 with 11 of
            // 30 rows visible gives a 40-pixel thumb whose top is at 144 when scroll is 19.
            int thumbH = Math.max(12, trackH * visible / Math.max(1, body.size()));
            int thumbY = contentTop + (trackH - thumbH) * scroll / max;
            g.fill(trackX, thumbY, trackX + 4, thumbY + thumbH, 0xFFAAAAAA);
        }

        if (notice != null && System.currentTimeMillis() < noticeUntil) {
            g.drawCenteredString(font, notice, cx, height - 62, 0xFFFF5555);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each event moves one row whatever its magnitude, wheel up going toward the top;
        // horizontal-only scrolling falls through to the default handling.
        if (scrollY != 0) {
            scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private int[] iconBounds() {
        int cx = width / 2;
        return new int[]{cx - 32, 30, cx + 32, 94};
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // R opens recipes and U opens uses, only while the pointer was over the icon; other keys,
        // or these keys elsewhere, go to the default handler.
        if ((keyCode == GLFW.GLFW_KEY_R || keyCode == GLFW.GLFW_KEY_U)
                && JeiBridge.isJeiLoaded() && !entry.icon.isEmpty()) {
            iconBounds();
            // Hover state comes from the last render() call.
            if (mouseHoveringIcon) {
                openJei(keyCode == GLFW.GLFW_KEY_R);
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Written by render(), read by keyPressed().
     */
    private boolean mouseHoveringIcon = false;

    /**
     * Closing, by Escape or Back, reopens the parent screen; the super call is reached only
     * without a client instance.
     */
    @Override
    public void onClose() {
        if (minecraft != null) minecraft.setScreen(parent);
        else super.onClose();
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
