/*
 * Positions, draws and drags the staff HUD's three info blocks: credit, summon HP and level with
 * an XP bar. Each block centre is a fraction of the scaled screen size, held in static fields.
 * load and save exchange those fields with a JSON file. renderBlocks turns the fractions into
 * pixels each frame. beginDrag, dragTo and endDrag must be called in that order to move a block,
 * and endDrag saves the result. computeRects repeats renderBlocks' size math so hit tests match
 * what is drawn.
 */
package com.w.cryptidcove.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.w.cryptidcove.client.screen.StaffHudEditScreen;
import com.w.cryptidcove.event.SummonLevelEventHandler;
import com.w.cryptidcove.item.AmethystStaffItem;
import com.w.cryptidcove.summon.SummonLevel;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.loading.FMLPaths;

/**
 * 魔杖 HUD 三个方块（召唤额度 credit、召唤生命值 hp、级别/经验 level）的位置持久化 + 拖拽编辑。
 *
 * <p>布局以**相对坐标**（百分比）保存到 {@code config/wcryptidcovemod/hud_layout.json}，
 * 渲染时按当前屏幕尺寸乘出实际像素。
 *
 * <p>默认位置：
 * <ul>
 *   <li>credit  →  (50%, 3%)</li>
 *   <li>hp      →  (50%, 10%)</li>
 *   <li>level   →  (50%, 15%)</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public final class StaffHudLayout {

    private StaffHudLayout() {}

    private static final Gson GSON = new Gson();
    /**
     * The layout file sits in the loader's config directory, in a mod subfolder.
     */
    private static final Path FILE = FMLPaths.CONFIGDIR.get()
            .resolve("wcryptidcovemod").resolve("hud_layout.json");

    // 0..1 范围的相对坐标；(cx, cy) 是方块中心点
    private static float creditCx = 0.5f, creditCy = 0.03f;
    private static float hpCx     = 0.5f, hpCy     = 0.10f;
    private static float levelCx  = 0.5f, levelCy  = 0.15f;

    // ── 持久化 ──

    public static void load() {
        try {
            // With no file yet, the compiled-in defaults stay in effect.
            if (!Files.exists(FILE)) return;
            String json = Files.readString(FILE);
            JsonObject root = GSON.fromJson(json, JsonObject.class);
            // Gson returns null for empty input, so an empty file also keeps the defaults.
            if (root == null) return;
            JsonObject c = root.has("credit") ? root.getAsJsonObject("credit") : null;
            if (c != null) {
                // A missing block or key keeps its current value. Loaded values are not clamped to
                // 0..1 here, unlike in dragTo.
                creditCx = c.has("cx") ? c.get("cx").getAsFloat() : creditCx;
                creditCy = c.has("cy") ? c.get("cy").getAsFloat() : creditCy;
            }
            JsonObject h = root.has("hp") ? root.getAsJsonObject("hp") : null;
            if (h != null) {
                hpCx = h.has("cx") ? h.get("cx").getAsFloat() : hpCx;
                hpCy = h.has("cy") ? h.get("cy").getAsFloat() : hpCy;
            }
            JsonObject l = root.has("level") ? root.getAsJsonObject("level") : null;
            if (l != null) {
                levelCx = l.has("cx") ? l.get("cx").getAsFloat() : levelCx;
                levelCy = l.has("cy") ? l.get("cy").getAsFloat() : levelCy;
            }
        } catch (Throwable ignored) {}
    }

    public static void save() {
        try {
            Path dir = FILE.getParent();
            // The subfolder is created first so the first save does not fail on a missing
            // directory.
            if (dir != null) Files.createDirectories(dir);
            JsonObject root = new JsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("cx", creditCx);
            c.addProperty("cy", creditCy);
            root.add("credit", c);
            JsonObject h = new JsonObject();
            h.addProperty("cx", hpCx);
            h.addProperty("cy", hpCy);
            root.add("hp", h);
            JsonObject l = new JsonObject();
            l.addProperty("cx", levelCx);
            l.addProperty("cy", levelCy);
            root.add("level", l);
            // The whole file is rewritten on every save. A failed write is ignored, and the layout
            // stays only in memory.
            Files.writeString(FILE, GSON.toJson(root));
        } catch (Throwable ignored) {}
    }

    // ── 编辑模式 ──

    public static boolean isEditing() {
        // Edit mode is derived from the open screen, not from a separate flag.
        return Minecraft.getInstance().screen instanceof StaffHudEditScreen;
    }

    public static void toggleEditing() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof StaffHudEditScreen) {
            mc.setScreen(null);
        } else {
            mc.setScreen(new StaffHudEditScreen());
        }
    }

    // ── 拖拽 ──

    private static String dragging = null; // "credit" / "hp" / "level"
    /**
     * The offset runs from the block centre to the press point. It lets a block move with the
     * cursor instead of snapping its centre under it.
     */
    private static float dragOffX = 0, dragOffY = 0;

    /** 鼠标按下开始拖拽——若命中某个方块返回 true（事件被消费） */
    public static boolean beginDrag(double mouseX, double mouseY) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return false;
        // Rects are rebuilt from the current stats, because block widths depend on the text being
        // shown.
        Rects r = computeRects(mc);
        int mx = (int) mouseX, my = (int) mouseY;
        // Tests run in credit, hp, level order, so where blocks overlap, credit wins.
        if (r.credit.contains(mx, my)) {
            dragging = "credit";
            // Example: a block at x=100 with w=80 has centre 140, so a press at 150 gives
            // dragOffX=10.
            dragOffX = mx - (r.credit.x + r.credit.w / 2f);
            dragOffY = my - (r.credit.y + r.credit.h / 2f);
            return true;
        }
        if (r.hp.contains(mx, my)) {
            dragging = "hp";
            dragOffX = mx - (r.hp.x + r.hp.w / 2f);
            dragOffY = my - (r.hp.y + r.hp.h / 2f);
            return true;
        }
        if (r.level.contains(mx, my)) {
            dragging = "level";
            dragOffX = mx - (r.level.x + r.level.w / 2f);
            dragOffY = my - (r.level.y + r.level.h / 2f);
            return true;
        }
        return false;
    }

    /** 鼠标移动——若正在拖拽则更新对应方块的相对位置 */
    public static boolean dragTo(double mouseX, double mouseY) {
        if (dragging == null) return false;
        Minecraft mc = Minecraft.getInstance();
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        if (sw <= 0 || sh <= 0) return false;
        // Example: sw=400, mouseX=230, dragOffX=10 gives 220/400=0.55. Clamping keeps the centre
        // on screen, though half a block can still extend past an edge.
        float nx = clamp((float) ((mouseX - dragOffX) / sw), 0f, 1f);
        float ny = clamp((float) ((mouseY - dragOffY) / sh), 0f, 1f);
        if (dragging.equals("credit")) {
            creditCx = nx; creditCy = ny;
        } else if (dragging.equals("hp")) {
            hpCx = nx; hpCy = ny;
        } else {
            levelCx = nx; levelCy = ny;
        }
        return true;
    }

    public static void endDrag() {
        // Only a drag that actually started triggers a save, so missed clicks never write the
        // file.
        if (dragging != null) {
            dragging = null;
            save();
        }
    }

    // ── 渲染：普通模式（不带高亮边框）──

    public static void render(GuiGraphics g) {
        if (Minecraft.getInstance().screen instanceof StaffHudEditScreen) {
            return; // 编辑屏幕打开时不在 HUD 中绘制
        }
        renderBlocks(g, false);
    }

    /** @param editing true 时绘制高亮边框和拖拽提示 */
    public static void renderBlocks(GuiGraphics g, boolean editing) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;
        // The F1 hidden-GUI mode suppresses the blocks, even in edit mode.
        if (mc.options.hideGui) return;

        boolean holdingStaff = false;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.getItem() instanceof AmethystStaffItem) {
                holdingStaff = true;
                break;
            }
        }
        boolean ridingSummon = player.getVehicle() instanceof LivingEntity;
        // Blocks show while a staff is in either hand, or while riding any living entity.
        if (!holdingStaff && !ridingSummon) return;

        int credit = AmethystStaffItem.getPlayerCredit(player);
        int maxCredit = AmethystStaffItem.getPlayerMaxCredit(player);
        int level = SummonLevel.getLevel(player);
        int xp = SummonLevel.getXp(player);
        int xpNeed = SummonLevel.xpToNext(level);
        double regen = SummonLevel.getRegenPerSecond(level);
        double hpUsage = SummonLevel.getHpUsage(player);
        int hpCap = SummonLevel.getSummonHpCap(level);

        String creditText = "召唤额度: " + credit + " / " + maxCredit
            + "  §a+" + SummonLevelEventHandler.formatRegen(regen) + "/秒";
        String hpText = "召唤生命值: " + String.format("%.0f", hpUsage) + " / " + hpCap + " HP";
        String levelText = "召唤等级: " + level + "  (" + xp + " / " + xpNeed + ")";

        int lineH = mc.font.lineHeight;
        int gap = 2;
        int creditW = mc.font.width(creditText);
        int hpW     = mc.font.width(hpText);
        int levelW  = mc.font.width(levelText);
        // The bar is the level text width plus 8, at least 48 before clamping to 60..160. Example:
        // levelW 100 gives 108, and levelW 20 gives 60.
        int barW    = Math.max(60, Math.min(160, Math.max(levelW, 40) + 8));

        int creditBlockW = creditW + 8;
        int creditBlockH = lineH + 4;
        int hpBlockW = hpW + 8;
        int hpBlockH = lineH + 4;
        int levelBlockW = Math.max(levelW, barW) + 8;
        // Height covers the text row, the gap, the bar and padding. With lineH 9 it is 26, and the
        // bar spans offsets 12 to 15.
        int levelBlockH = lineH + gap + lineH + 1 + 3 + 2;

        // 调整像素位置（基于相对坐标 + 当前屏幕尺寸）
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        // Each centre fraction becomes a top-left pixel by subtracting half the block size.
        // Example: cx 0.5, sw 480 and block width 100 give x=190.
        int creditX = (int) (creditCx * sw - creditBlockW / 2.0);
        int creditY = (int) (creditCy * sh - creditBlockH / 2.0);
        int hpX = (int) (hpCx * sw - hpBlockW / 2.0);
        int hpY = (int) (hpCy * sh - hpBlockH / 2.0);
        int levelX = (int) (levelCx * sw - levelBlockW / 2.0);
        int levelY = (int) (levelCy * sh - levelBlockH / 2.0);

        // credit block
        g.fill(creditX, creditY, creditX + creditBlockW, creditY + creditBlockH, 0x90000000);
        // Text is centred inside a block padded by 4 px per side, over a translucent black fill.
        g.drawString(mc.font, creditText, creditX + (creditBlockW - creditW) / 2, creditY + 2, 0xFFD700, true);

        // hp block
        g.fill(hpX, hpY, hpX + hpBlockW, hpY + hpBlockH, 0x90000000);
        g.drawString(mc.font, hpText, hpX + (hpBlockW - hpW) / 2, hpY + 2, 0x55FF55, true);

        // level block
        g.fill(levelX, levelY, levelX + levelBlockW, levelY + levelBlockH, 0x90000000);
        g.drawString(mc.font, levelText, levelX + (levelBlockW - levelW) / 2, levelY + 2, 0xD98CFF, true);
        int barX = levelX + (levelBlockW - barW) / 2;
        int barY = levelY + lineH + gap + 1;
        // Progress is capped at 1, and an xpNeed of 0 or less leaves the bar empty. Example: 30 of
        // 120 XP on a 100-px bar fills 25 px.
        float progress = xpNeed > 0 ? Math.min(1f, (float) xp / xpNeed) : 0f;
        g.fill(barX, barY, barX + barW, barY + 3, 0xFF3A3A3A);
        // The filled part is drawn over the grey track, so the fill must come after it.
        g.fill(barX, barY, barX + (int) (barW * progress), barY + 3, 0xFFB44DFF);

        if (editing) {
            // 高亮边框 + 拖拽提示
            g.renderOutline(creditX, creditY, creditBlockW, creditBlockH, 0xFFFF5555);
            g.renderOutline(hpX,    hpY,    hpBlockW,    hpBlockH,    0xFFFF5555);
            g.renderOutline(levelX, levelY, levelBlockW, levelBlockH, 0xFFFF5555);
            String hint = "按住左键拖拽方块调整位置 · 按 N 或 Esc 保存并退出";
            int hintW = mc.font.width(hint);
            // The hint is centred but kept 4 px from each edge. If it is wider than the screen
            // minus 8, clamp returns the lower bound and the hint starts at x=4.
            int hx = (int) clamp(sw / 2 - hintW / 2, 4, sw - hintW - 4);
            g.fill(hx - 4, 4, hx + hintW + 4, 4 + lineH + 4, 0xB0000000);
            g.drawString(mc.font, hint, hx, 6, 0xFFFFFF55, true);
        }
    }

    /** 把当前像素坐标算出来方便拖拽命中检测 */
    private record Rect(int x, int y, int w, int h) {
        boolean contains(int mx, int my) {
            // Both far edges count as inside, so a press one pixel right of or below the filled
            // area still hits.
            return mx >= x && mx <= x + w && my >= y && my <= y + h;
        }
    }
    private record Rects(Rect credit, Rect hp, Rect level) {}

    /**
     * Every text string and size rule here must match renderBlocks, or hit boxes drift from the
     * drawn blocks. The only caller checks that the player is present first.
     */
    private static Rects computeRects(Minecraft mc) {
        Player player = mc.player;
        int credit = AmethystStaffItem.getPlayerCredit(player);
        int maxCredit = AmethystStaffItem.getPlayerMaxCredit(player);
        int level = SummonLevel.getLevel(player);
        int xp = SummonLevel.getXp(player);
        int xpNeed = SummonLevel.xpToNext(level);
        double regen = SummonLevel.getRegenPerSecond(level);
        double hpUsage = SummonLevel.getHpUsage(player);
        int hpCap = SummonLevel.getSummonHpCap(level);
        String creditText = "召唤额度: " + credit + " / " + maxCredit
            + "  §a+" + SummonLevelEventHandler.formatRegen(regen) + "/秒";
        String hpText = "召唤生命值: " + String.format("%.0f", hpUsage) + " / " + hpCap + " HP";
        String levelText = "召唤等级: " + level + "  (" + xp + " / " + xpNeed + ")";

        int lineH = mc.font.lineHeight;
        int gap = 2;
        int creditW = mc.font.width(creditText);
        int hpW     = mc.font.width(hpText);
        int levelW  = mc.font.width(levelText);
        int barW    = Math.max(60, Math.min(160, Math.max(levelW, 40) + 8));
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();

        int creditBlockW = creditW + 8;
        int creditBlockH = lineH + 4;
        int hpBlockW = hpW + 8;
        int hpBlockH = lineH + 4;
        int levelBlockW = Math.max(levelW, barW) + 8;
        int levelBlockH = lineH + gap + lineH + 1 + 3 + 2;

        int creditX = (int) (creditCx * sw - creditBlockW / 2.0);
        int creditY = (int) (creditCy * sh - creditBlockH / 2.0);
        int hpX = (int) (hpCx * sw - hpBlockW / 2.0);
        int hpY = (int) (hpCy * sh - hpBlockH / 2.0);
        int levelX = (int) (levelCx * sw - levelBlockW / 2.0);
        int levelY = (int) (levelCy * sh - levelBlockH / 2.0);

        return new Rects(
            new Rect(creditX, creditY, creditBlockW, creditBlockH),
            new Rect(hpX,     hpY,     hpBlockW,     hpBlockH),
            new Rect(levelX,  levelY,  levelBlockW,  levelBlockH)
        );
    }

    private static float clamp(float v, float lo, float hi) {
        // When hi is below lo, the result is lo.
        return Math.max(lo, Math.min(hi, v));
    }
}
