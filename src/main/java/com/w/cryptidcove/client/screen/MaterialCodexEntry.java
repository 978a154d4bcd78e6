package com.w.cryptidcove.client.screen;

import com.w.cryptidcove.ability.AbilityMaterial;
import com.w.cryptidcove.ability.StaffAbilityRepository;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Immutable view of one {@link AbilityMaterial} entry in the Material Codex: the
 * resolved item stack list, a display icon, prettified name, and a pre-lowercased
 * search key (name, id, item ids, linked abilities and pinyin of the names).
 *
 * Built when the codex screen initializes; the icon and stack list are frozen here
 * so registries are not resolved every frame.
 */
public final class MaterialCodexEntry {
    public final AbilityMaterial material;
    /** First available item's ItemStack, or ItemStack.EMPTY for placeholders. */
    public final ItemStack icon;
    /** All resolved item stacks, in declaration order (explicit items first, then tag-resolved items). */
    public final List<ItemStack> allStacks;
    /** Prettified, human-readable name (vanilla display name of the icon, or id tail). */
    public final String displayName;
    /** Search key — lowercased concatenation of display name, id, pinyin, item ids and linked abilities. */
    private final String searchKey;

    private MaterialCodexEntry(AbilityMaterial material, ItemStack icon,
                               List<ItemStack> allStacks, String displayName, String searchKey) {
        this.material = material;
        this.icon = icon;
        this.allStacks = allStacks;
        this.displayName = displayName;
        this.searchKey = searchKey;
    }

    public static MaterialCodexEntry of(AbilityMaterial m) {
        List<ItemStack> stacks = new ArrayList<>();
        // Dedupes across both passes, so an item that is listed explicitly and also in a tag
        // appears once, at its explicit position. Insertion order is kept, so explicit items
        // always come before tag items and win the icon slot.
        Set<Item> seen = new LinkedHashSet<>();
        // 1) Explicit items, in declaration order.
        for (ResourceLocation rl : m.items) {
            Item item = BuiltInRegistries.ITEM.get(rl);
            // Air is never kept, so it can't become the icon or a listed stack.
            if (item != null && item != Items.AIR && seen.add(item)) {
                stacks.add(new ItemStack(item));
            }
        }
        // 2) Tag-resolved items — best-effort; makes tag-declared materials still show
        // a useful icon instead of the placeholder "?".
        for (ResourceLocation rl : m.tags) {
            // The try sits inside the loop, so one failing tag skips only itself and the remaining
            // tags still resolve.
            try {
                BuiltInRegistries.ITEM.getTag(ItemTags.create(rl)).ifPresent(holders ->
                        holders.forEach(h -> {
                            Item tagItem = h.value();
                            if (tagItem != Items.AIR && seen.add(tagItem)) {
                                stacks.add(new ItemStack(tagItem));
                            }
                        }));
            } catch (Exception ignored) {
                // Unresolvable tag — skip quietly.
            }
        }
        // The icon is the first resolved stack. If nothing resolved, it stays empty and the grid
        // draws "?" instead.
        ItemStack icon = stacks.isEmpty() ? ItemStack.EMPTY : stacks.get(0);
        // With no icon there is no item name to borrow, so the id is prettified.
        String name = icon.isEmpty() ? prettifyId(m.id) : icon.getHoverName().getString();

        // Search key: displayed name + id + pinyin + item ids. Linked abilities (ids,
        // localized names and their pinyin) are also indexed so an ability name
        // routes back to the materials that link it.
        StringBuilder key = new StringBuilder();
        key.append(name).append(' ').append(m.id).append(' ');
        key.append(PinyinHelper.toPinyinKey(name));
        for (ItemStack s : stacks) {
            ResourceLocation rl = BuiltInRegistries.ITEM.getKey(s.getItem());
            if (rl != null) key.append(rl.getPath()).append(' ');
        }
        for (String abilityId : m.abilities) {
            String abilityName = abilityDisplayName(abilityId);
            key.append(abilityId).append(' ').append(abilityName).append(' ')
                    .append(PinyinHelper.toPinyinKey(abilityName));
        }
        // Lowercased with Locale.ROOT, matching how the screen lowercases the query, so case
        // folding doesn't depend on the client locale.
        return new MaterialCodexEntry(m, icon, stacks, name, key.toString().toLowerCase(Locale.ROOT));
    }

    /**
     * The query must already be trimmed and lowercased. An empty query matches every entry.
     */
    public boolean matchesSearch(String queryLower) {
        return queryLower.isEmpty() || searchKey.contains(queryLower);
    }

    // ─── Ability-facing helpers ────────────

    /**
     * Display name of an ability id, in the client language. Uses the
     * {@code ability.<ns>.<path>} translation key; falls back to the raw id when no
     * translation is present.
     */
    public static String abilityDisplayName(String abilityId) {
        String langKey = abilityLangKey(abilityId);
        if (I18n.exists(langKey)) {
            return I18n.get(langKey);
        }
        return abilityId;
    }

    /**
     * Splits at the first colon only. "foo:bar" becomes "ability.foo.bar", while a bare "dash"
     * falls into the default namespace as "ability.wcryptidcovemod.dash".
     */
    private static String abilityLangKey(String abilityId) {
        int sep = abilityId.indexOf(':');
        if (sep >= 0) {
            return "ability." + abilityId.substring(0, sep) + "." + abilityId.substring(sep + 1);
        }
        return "ability.wcryptidcovemod." + abilityId;
    }

    /** True if the ability id is registered client-side. */
    public static boolean abilityRegistered(String abilityId) {
        return StaffAbilityRepository.has(abilityId);
    }

    /** Localized description of an ability, falling back to its display name. */
    public static String abilityDescription(String abilityId) {
        String descKey = abilityLangKey(abilityId) + ".desc";
        if (I18n.exists(descKey)) {
            return I18n.get(descKey);
        }
        return abilityDisplayName(abilityId);
    }

    /**
     * Splits the path on '.', '_' and '/' and capitalizes each piece, so "raw_iron/block" becomes
     * "Raw Iron Block". Empty pieces from doubled separators are skipped. If nothing is left, the
     * full id string is returned.
     */
    private static String prettifyId(ResourceLocation id) {
        String[] parts = id.getPath().split("[._/]");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
        }
        return sb.length() == 0 ? id.toString() : sb.toString();
    }

    /**
     * Builds a list of human-readable attribute lines describing what the
     * material's {@link AbilityMaterial.Attributes} do. Zero-bonus dimensions
     * are hidden so the panel only lists what matters.
     */
    public List<Component> attributeLines() {
        List<Component> out = new ArrayList<>();
        AbilityMaterial.Attributes a = material.attributes;
        addMul(out, "health", a.healthMul);
        addAdd(out, "health", a.healthAdd);
        addMul(out, "damage", a.dmgMul);
        addAdd(out, "damage", a.dmgAdd);
        addMul(out, "speed", a.speedMul);
        addAdd(out, "speed", a.speedAdd);
        addMul(out, "attack_speed", a.attackSpeedMul);
        addAdd(out, "armor", a.armorAdd);
        addAdd(out, "armor_toughness", a.armorToughnessAdd);
        addAdd(out, "kb_resistance", a.kbResistanceAdd);
        if (a.armorZero) {
            out.add(Component.translatable("screen.wcryptidcovemod.material_codex.attr.armor_zero"));
        }
        return out;
    }

    private void addMul(List<Component> out, String attr, double mul) {
        // A multiplier within 1e-6 of 1 counts as no change and is hidden. 1.25 shows "+25%". 0.9
        // shows "-10%", with the minus sign coming from the number itself.
        if (Math.abs(mul - 1.0D) < 1e-6) return;
        double percent = (mul - 1.0D) * 100.0D;
        out.add(Component.translatable("screen.wcryptidcovemod.material_codex.attr." + attr,
                (percent >= 0 ? "+" : "") + trim(percent) + "%"));
    }

    private void addAdd(List<Component> out, String attr, double add) {
        // Near-zero additive bonuses are hidden, and negatives keep their own sign.
        if (Math.abs(add) < 1e-6) return;
        out.add(Component.translatable("screen.wcryptidcovemod.material_codex.attr." + attr,
                (add >= 0 ? "+" : "") + trim(add)));
    }

    private static String trim(double v) {
        // Values within 1e-6 of a whole number print without decimals, so 2.0000001 shows "2".
        // Anything else gets two decimals, so 1.5 shows "1.50", always with a '.' separator thanks
        // to Locale.ROOT.
        if (Math.abs(v - Math.rint(v)) < 1e-6) return String.valueOf((long) Math.rint(v));
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
