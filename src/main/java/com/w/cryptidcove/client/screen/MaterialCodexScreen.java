/*
 * Builds codex entries for enabled ability materials and core materials from the client caches,
 * keeps a search-filtered copy of each list, and draws the active tab's filtered list as a
 * scrollable grid of icons with names and tooltips. Grid size, tab hit regions and the search box
 * all come from init, so rendering and input rely on it having run first. The search box
 * responder, tab switches and init all go through applyFilter, which rebuilds the active tab's
 * filtered list and clamps the scroll row. Static fields carry the query, tab and scroll row over
 * to the next instance of this screen. Clicking a cell saves the scroll row and opens a detail
 * screen with this screen as parent.
 */
package com.w.cryptidcove.client.screen;

import com.w.cryptidcove.ability.AbilityMaterial;
import com.w.cryptidcove.ability.ClientAbilityMaterialCache;
import com.w.cryptidcove.core.ClientCoreMaterialCache;
import com.w.cryptidcove.core.CoreMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import org.lwjgl.glfw.GLFW;

/**
 * Full-screen grid of all enabled ability materials from
 * {@link ClientAbilityMaterialCache} and core materials from
 * {@link ClientCoreMaterialCache}, split into two tabs.
 *
 * <ul>
 *   <li>Entries are built once on {@link #init()} from the client-side caches.
 *       No registry re-resolution happens per frame.</li>
 *   <li>Search is case-insensitive and matches against each entry's search key
 *       (id, display name, item ids, pinyin).</li>
 *   <li>Clicking an entry opens {@link MaterialDetailScreen} (ability tab) or
 *       {@link CoreDetailScreen} (core tab) with this screen as parent.</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public class MaterialCodexScreen extends Screen {

    // Tab identification for ability vs core materials.
    private enum Tab { ABILITY, CORE }

    /**
     * Each cell is 40 px wide and 46 px tall: a 16 px icon starts 4 px down, and up to two 9 px
     * name lines start 23 px down.
     */
    private static final int CELL_W = 40;
    private static final int CELL_H = 46;
    private static final int TAB_BUTTON_Y = 28;
    private static final int TOP = 52;           // grid top (below tab buttons)
    private static final int BOTTOM_MARGIN = 16;
    private static final int SIDE_MARGIN = 16;

    /**
     * Selects which all/filtered list pair every per-tab accessor, filter and click handler reads.
     */
    private Tab activeTab = Tab.ABILITY;
    /**
     * The filtered lists keep the order of their all lists. Grid indices from indexAt always refer
     * to the active tab's filtered list.
     */
    private final List<MaterialCodexEntry> abilityAll = new ArrayList<>();
    private final List<MaterialCodexEntry> abilityFiltered = new ArrayList<>();
    private final List<CoreCodexEntry> coreAll = new ArrayList<>();
    private final List<CoreCodexEntry> coreFiltered = new ArrayList<>();
    private EditBox searchBox;

    /**
     * Index of the first visible grid row. applyFilter, init and mouseScrolled keep it between 0
     * and maxScrollRow().
     */
    private int scrollRow = 0;
    /**
     * Set in init from the screen size. The floor of 1 keeps the divisions in totalRows and
     * indexAt from dividing by zero.
     */
    private int columns = 1;
    private int visibleRows = 1;

    // Persist last-view state across open / close within a single session.
    private static String lastQuery = "";
    /**
     * Written only when a cell is clicked or the screen closes, and restored in init after
     * clamping.
     */
    private static int lastScrollRow = 0;
    private static Tab lastTab = Tab.ABILITY;

    // Tab button click regions (computed in init, used in mouseClicked).
    private int tabAbilityLeft, tabAbilityRight;
    private int tabCoreLeft, tabCoreRight;

    public MaterialCodexScreen() {
        super(Component.translatable("screen.wcryptidcovemod.material_codex.title"));
    }

    @Override
    protected void init() {
        // Build entries from the client-side caches.
        abilityAll.clear();
        // The cache's order becomes the grid order, and applyFilter preserves it.
        for (AbilityMaterial m : ClientAbilityMaterialCache.enabledSorted()) {
            abilityAll.add(MaterialCodexEntry.of(m));
        }
        coreAll.clear();
        for (CoreMaterial m : ClientCoreMaterialCache.getEnabled()) {
            coreAll.add(CoreCodexEntry.of(m));
        }

        // Restore last-used tab.
        activeTab = lastTab;

        // For example, a width of 427 gives gridW 395 and 9 columns (395 / 40). A height of 240
        // gives (240 - 52 - 16) / 46 = 3 visible rows.
        int gridW = width - SIDE_MARGIN * 2;
        columns = Math.max(1, gridW / CELL_W);
        visibleRows = Math.max(1, (height - TOP - BOTTOM_MARGIN) / CELL_H);

        int boxW = Math.min(220, width - SIDE_MARGIN * 2);
        searchBox = new EditBox(font, (width - boxW) / 2, 5, boxW, 18,
                Component.translatable("screen.wcryptidcovemod.material_codex.search"));
        searchBox.setHint(Component.translatable("screen.wcryptidcovemod.material_codex.search"));
        searchBox.setMaxLength(64);
        // The restored text is set before the responder is attached, so restoring it does not
        // reset scrollRow to 0.
        searchBox.setValue(lastQuery);
        // Each edit stores the query for the next instance, jumps back to the top and refilters.
        searchBox.setResponder(s -> {
            lastQuery = s;
            scrollRow = 0;
            applyFilter();
        });
        addRenderableWidget(searchBox);
        setInitialFocus(searchBox);

        // Compute tab button geometry so rendering + click hit-testing share the same source of truth.
        int tabAbilityW = font.width("\u25B6 " + Component.translatable("screen.wcryptidcovemod.material_codex.tab.ability").getString() + " \u25C0") + 16;
        int tabCoreW = font.width("\u25B6 " + Component.translatable("screen.wcryptidcovemod.material_codex.tab.core").getString() + " \u25C0") + 16;
        int totalTabW = tabAbilityW + tabCoreW + 8;
        int tabStartX = (width - totalTabW) / 2;
        tabAbilityLeft = tabStartX;
        tabAbilityRight = tabStartX + tabAbilityW;
        tabCoreLeft = tabStartX + tabAbilityW + 8;
        tabCoreRight = tabCoreLeft + tabCoreW;

        // Filtering runs after the search box exists so the restored query applies. The saved row
        // is then clamped to the new maximum, so a saved row of 5 becomes 2 when only 2 rows can
        // scroll.
        applyFilter();
        scrollRow = Math.min(lastScrollRow, maxScrollRow());
    }

    /**
     * Keeps the current query but applies it to the other tab's list, and starts that tab at the
     * top.
     */
    private void switchTab(Tab tab) {
        if (activeTab != tab) {
            activeTab = tab;
            lastTab = tab;
            scrollRow = 0;
            applyFilter();
        }
    }

    // ------- per-tab accessors -------

    private int currentTotalEntries() {
        // All per-tab accessors take an index into the active tab's filtered list.
        return activeTab == Tab.ABILITY ? abilityFiltered.size() : coreFiltered.size();
    }

    private ItemStack currentIcon(int index) {
        if (activeTab == Tab.ABILITY) return abilityFiltered.get(index).icon;
        return coreFiltered.get(index).icon();
    }

    private String currentDisplayName(int index) {
        if (activeTab == Tab.ABILITY) return abilityFiltered.get(index).displayName;
        return coreFiltered.get(index).displayName();
    }

    private String currentIdForTooltip(int index) {
        if (activeTab == Tab.ABILITY) return abilityFiltered.get(index).material.id.toString();
        return coreFiltered.get(index).material().id().toString();
    }

    private void applyFilter() {
        if (activeTab == Tab.ABILITY) {
            // The query is trimmed and lowercased with Locale.ROOT to match the lowercased search
            // key. An empty query keeps every entry. Only the active tab's filtered list is
            // rebuilt here; switchTab refreshes the other one.
            String q = searchBox == null ? "" : searchBox.getValue().trim().toLowerCase(Locale.ROOT);
            abilityFiltered.clear();
            for (MaterialCodexEntry e : abilityAll) {
                if (e.matchesSearch(q)) abilityFiltered.add(e);
            }
        } else {
            String q = searchBox == null ? "" : searchBox.getValue().trim().toLowerCase(Locale.ROOT);
            coreFiltered.clear();
            for (CoreCodexEntry e : coreAll) {
                if (e.matchesSearch(q)) coreFiltered.add(e);
            }
        }
        // Clamps the scroll row because fewer matches can shrink the number of rows that are able
        // to scroll.
        scrollRow = Math.min(scrollRow, maxScrollRow());
    }

    // ------- geometry helpers -------

    private int totalRows() {
        // Ceiling division: 19 entries across 9 columns gives (19 + 8) / 9 = 3 rows.
        return (currentTotalEntries() + columns - 1) / columns;
    }

    private int maxScrollRow() {
        // Zero when every row fits. For example, 5 rows with 3 visible allows rows 0 to 2 at the
        // top.
        return Math.max(0, totalRows() - visibleRows);
    }

    /** X-offset of the first grid column (centered horizontally). */
    private int gridLeft() {
        // The grid is centred on the full width, so its left edge can sit past SIDE_MARGIN by up
        // to one cell.
        return (width - columns * CELL_W) / 2;
    }

    private int indexAt(double mouseX, double mouseY) {
        int left = gridLeft();
        // Rejects points outside the visible grid box before converting the position to a row and
        // column.
        if (mouseX < left || mouseX >= left + columns * CELL_W) return -1;
        if (mouseY < TOP || mouseY >= TOP + visibleRows * CELL_H) return -1;
        int col = (int) ((mouseX - left) / CELL_W);
        int row = (int) ((mouseY - TOP) / CELL_H);
        // The scroll offset is added to the row. With scrollRow 1, row 0, col 2 and 9 columns, the
        // index is 11. Empty cells in the last partial row return -1.
        int index = (scrollRow + row) * columns + col;
        return index >= 0 && index < currentTotalEntries() ? index : -1;
    }

    // ------- rendering -------

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 48, 0xFFFFFF);

        // Render tab buttons (Ability / Core).
        renderTabButton(g, mouseX, mouseY, Tab.ABILITY, tabAbilityLeft, tabAbilityRight,
                TAB_BUTTON_Y, "screen.wcryptidcovemod.material_codex.tab.ability");
        renderTabButton(g, mouseX, mouseY, Tab.CORE, tabCoreLeft, tabCoreRight,
                TAB_BUTTON_Y, "screen.wcryptidcovemod.material_codex.tab.core");

        // The empty-cache message takes priority over the no-results message, which only shows
        // when a search filtered everything out.
        boolean hasEntries = (activeTab == Tab.ABILITY && !abilityAll.isEmpty())
                || (activeTab == Tab.CORE && !coreAll.isEmpty());
        if (!hasEntries) {
            g.drawCenteredString(font,
                    Component.translatable("screen.wcryptidcovemod.material_codex.empty"),
                    width / 2, TOP + 20, 0xFFAAAAAA);
            return;
        }
        if (currentTotalEntries() == 0) {
            g.drawCenteredString(font,
                    Component.translatable("screen.wcryptidcovemod.material_codex.no_results"),
                    width / 2, TOP + 20, 0xFFAAAAAA);
            return;
        }

        // The hovered cell is computed once, then used both for the highlight and for the tooltip.
        int hovered = indexAt(mouseX, mouseY);
        int left = gridLeft();
        for (int row = 0; row < visibleRows; row++) {
            for (int col = 0; col < columns; col++) {
                int index = (scrollRow + row) * columns + col;
                // This only ends the current row. Later rows have even larger indices, so they
                // draw nothing.
                if (index >= currentTotalEntries()) break;
                int x = left + col * CELL_W;
                int y = TOP + row * CELL_H;
                if (index == hovered) {
                    g.fill(x + 1, y + 1, x + CELL_W - 1, y + CELL_H - 1, 0x60FFFFFF);
                }
                ItemStack icon = currentIcon(index);
                // Centres the 16 px item in a 40 px cell: (40 - 16) / 2 = 12.
                int iconX = x + (CELL_W - 16) / 2;
                if (!icon.isEmpty()) {
                    g.renderItem(icon, iconX, y + 4);
                    g.renderItemDecorations(font, icon, iconX, y + 4);
                } else {
                    // Shown for entries whose icon stack is empty, meaning no item resolved.
                    g.drawCenteredString(font, "?", x + CELL_W / 2, y + 8, 0xFF888888);
                }
                // The name wraps to 38 px, and anything beyond the second wrapped line is not
                // drawn.
                List<FormattedCharSequence> lines = font.split(
                        Component.literal(currentDisplayName(index)), CELL_W - 2);
                int maxLines = Math.min(2, lines.size());
                for (int i = 0; i < maxLines; i++) {
                    FormattedCharSequence line = lines.get(i);
                    int lw = font.width(line);
                    g.drawString(font, line, x + (CELL_W - lw) / 2, y + 23 + i * 9, 0xFFDDDDDD, false);
                }
            }
        }
        renderScrollbar(g);

        // Drawn after the grid and scrollbar so the tooltip appears on top.
        if (hovered >= 0) {
            List<Component> tip = new ArrayList<>();
            tip.add(Component.literal(currentDisplayName(hovered)));
            tip.add(Component.literal(currentIdForTooltip(hovered)).withStyle(ChatFormatting.DARK_GRAY));
            g.renderComponentTooltip(font, tip, mouseX, mouseY);
        }
    }

    private void renderTabButton(GuiGraphics g, int mouseX, int mouseY,
                                 Tab tab, int left, int right, int y, String langKey) {
        boolean active = activeTab == tab;
        // The bottom edge at y + 16 is inclusive, matching the hit test in mouseClicked.
        boolean hovered = mouseX >= left && mouseX <= right && mouseY >= y && mouseY <= y + 16;
        int bg = active ? 0xAA333333 : (hovered ? 0x60333333 : 0x40333333);
        g.fill(left, y, right, y + 16, bg);
        int border = active ? 0xFFAAAAAA : 0x40AAAAAA;
        g.fill(left, y, right, y + 1, border);
        g.fill(left, y + 15, right, y + 16, border);
        g.fill(left, y, left + 1, y + 16, border);
        g.fill(right - 1, y, right, y + 16, border);
        // Only the active tab draws the arrow markers, and init already reserved their width.
        String text = (active ? "\u25B6 " : "") + Component.translatable(langKey).getString() + (active ? " \u25C0" : "");
        int textColor = active ? 0xFFFFD700 : (hovered ? 0xFFFFFF : 0xFFAAAAAA);
        g.drawCenteredString(font, text, (left + right) / 2, y + 4, textColor);
    }

    private void renderScrollbar(GuiGraphics g) {
        int max = maxScrollRow();
        if (max <= 0) return;
        // The track sits 4 px to the right of the last column and spans the visible rows.
        int trackX = gridLeft() + columns * CELL_W + 4;
        int trackTop = TOP;
        int trackH = visibleRows * CELL_H;
        g.fill(trackX, trackTop, trackX + 4, trackTop + trackH, 0x40000000);
        // The thumb height is proportional to the share of rows that are visible, with a minimum
        // of 12 px. With a 138 px track, 3 visible rows and 6 total rows, the thumb is 69 px.
        int thumbH = Math.max(12, trackH * visibleRows / Math.max(1, totalRows()));
        // The thumb moves linearly, so it sits at the top at row 0 and at the bottom at max.
        int thumbY = trackTop + (trackH - thumbH) * scrollRow / max;
        g.fill(trackX, thumbY, trackX + 4, thumbY + thumbH, 0xFFAAAAAA);
    }

    // ------- input -------

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // 1) Tab button hit testing.
            if (mouseY >= TAB_BUTTON_Y && mouseY <= TAB_BUTTON_Y + 16) {
                if (mouseX >= tabAbilityLeft && mouseX <= tabAbilityRight) {
                    switchTab(Tab.ABILITY);
                    return true;
                }
                if (mouseX >= tabCoreLeft && mouseX <= tabCoreRight) {
                    switchTab(Tab.CORE);
                    return true;
                }
            }
            // 2) Grid cell hit testing.
            int index = indexAt(mouseX, mouseY);
            if (index >= 0) {
                // Remember the scroll row before opening the detail screen.
                lastScrollRow = scrollRow;
                if (activeTab == Tab.ABILITY) {
                    MaterialCodexEntry entry = abilityFiltered.get(index);
                    if (minecraft != null) {
                        minecraft.setScreen(new MaterialDetailScreen(this, entry));
                    }
                } else {
                    CoreCodexEntry entry = coreFiltered.get(index);
                    if (minecraft != null) {
                        minecraft.setScreen(new CoreDetailScreen(this, entry));
                    }
                }
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollY != 0) {
            // Using the sign makes each wheel event move exactly one row whatever its size.
            // Scrolling up (positive) moves toward row 0.
            scrollRow = Math.max(0, Math.min(maxScrollRow(), scrollRow - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Let the focused search box handle keys first; ESC (256) always reaches the screen.
        if (searchBox != null && searchBox.isFocused() && keyCode != GLFW.GLFW_KEY_ESCAPE
                && searchBox.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // Closing with Escape also keeps the scroll position for the next time the screen opens.
        lastScrollRow = scrollRow;
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the codex is open.
        return false;
    }
}
