// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** Gets one code point with its position and style; false stops the walk. */
    boolean accept(int position, Style style, int codePoint);
}
