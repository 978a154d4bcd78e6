// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

/** Translations from the loaded language; a missing key gives the key. */
public class I18n {
    public static String get(String key, Object... args) {
        String pattern = Language.getInstance().getOrDefault(key);
        try {
            return args.length == 0 ? pattern : String.format(pattern, args);
        } catch (java.util.IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }

    public static boolean exists(String key) { return Language.getInstance().getOrDefault(key, null) != null; }
}
