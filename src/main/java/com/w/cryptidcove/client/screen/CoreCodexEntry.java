/*
 * Wraps one CoreMaterial as a codex row, with an icon taken from its first listed item and a
 * display name resolved once at construction. The name comes from a translated core-type key when
 * one exists, and otherwise from the last dot-separated segment of the material id's path.
 * matchesSearch filters rows by substring, and coreTypeDisplayName is reused by the detail screen.
 */
package com.w.cryptidcove.client.screen;

import com.w.cryptidcove.core.CoreMaterial;

import java.util.Locale;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * One row in the material codex. Captures the {@link CoreMaterial} along with a
 * representative icon {@link ItemStack} and a precomputed display name.
 */
public record CoreCodexEntry(CoreMaterial material, ItemStack icon, String displayName) {

    public static CoreCodexEntry of(CoreMaterial mat) {
        ItemStack icon = pickIcon(mat);
        String name = resolveDisplayName(mat);
        return new CoreCodexEntry(mat, icon, name);
    }

    /**
     * Case-insensitive substring match against display name, material id,
     * core type, or the Latin-letter pinyin key of the display name. An empty
     * query always matches.
     */
    public boolean matchesSearch(String query) {
        // The query must be non-null. An empty query matches every row.
        if (query.isEmpty()) return true;
        String lc = query.toLowerCase(Locale.ROOT);

        if (displayName.toLowerCase(Locale.ROOT).contains(lc)) return true;
        if (material.id().toString().toLowerCase(Locale.ROOT).contains(lc)) return true;
        if (material.coreType().toLowerCase(Locale.ROOT).contains(lc)) return true;

        // The pinyin key is not lowercased here, so it matches only when PinyinHelper already
        // returns lowercase text.
        String key = PinyinHelper.toPinyinKey(displayName);
        return key.contains(lc);
    }

    private static ItemStack pickIcon(CoreMaterial mat) {
        if (!mat.items().isEmpty()) {
            // The item registry returns air for unknown ids, so an unresolved first item gives an
            // empty icon. Later items in the list are not tried.
            Item item = BuiltInRegistries.ITEM.get(mat.items().get(0));
            if (item != Items.AIR) {
                return new ItemStack(item);
            }
        }
        return ItemStack.EMPTY;
    }

    private static String resolveDisplayName(CoreMaterial mat) {
        String langKey = coreTypeLangKey(mat.coreType());
        if (I18n.exists(langKey)) return I18n.get(langKey);
        String path = mat.id().getPath();
        int lastDot = path.lastIndexOf('.');
        // Keeps only the text after the last dot, e.g. path "cores.fire" becomes "fire". A path
        // ending in a dot falls back to the raw core type.
        if (lastDot >= 0) path = path.substring(lastDot + 1);
        return path.isEmpty() ? mat.coreType() : path;
    }

    private static String coreTypeLangKey(String coreType) {
        // "mymod:fire" maps to "core_type.mymod.fire"; an unqualified "fire" maps to
        // "core_type.wcryptidcovemod.fire".
        int sep = coreType.indexOf(':');
        if (sep >= 0) {
            return "core_type." + coreType.substring(0, sep) + "." + coreType.substring(sep + 1);
        }
        return "core_type.wcryptidcovemod." + coreType;
    }

    public static String coreTypeDisplayName(String coreType) {
        String langKey = coreTypeLangKey(coreType);
        if (I18n.exists(langKey)) return I18n.get(langKey);
        return coreType;
    }
}
