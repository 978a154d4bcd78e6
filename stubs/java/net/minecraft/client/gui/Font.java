// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Every character is 6 pixels wide, lines are 9 high; a § and the code after it take no width. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /** The text without § formatting codes. */
    public static String strip(String s) {
        return s == null ? "" : s.replaceAll("§.?", "");
    }

    public static String plain(FormattedCharSequence seq) {
        StringBuilder sb = new StringBuilder();
        seq.accept((pos, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });
        return sb.toString();
    }

    public int width(String text) {
        String s = strip(text);
        return s.codePointCount(0, s.length()) * CHAR_WIDTH;
    }

    public int width(FormattedCharSequence text) { return width(plain(text)); }

    /** Wraps the text to lines no wider than maxWidth: at the last space if the line has one, else at a character; newlines break too. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String para : strip(text.getString()).split("\n", -1)) {
            String rest = para;
            while (rest.length() > perLine) {
                int cut = rest.lastIndexOf(' ', perLine);
                if (cut <= 0) cut = perLine;
                out.add(sequence(rest.substring(0, cut)));
                rest = rest.substring(cut).stripLeading();
            }
            out.add(sequence(rest));
        }
        return out;
    }

    static FormattedCharSequence sequence(String s) {
        return sink -> {
            for (int i = 0; i < s.length(); ) {
                int cp = s.codePointAt(i);
                if (!sink.accept(i, Style.EMPTY, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }
}
