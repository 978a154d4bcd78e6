// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.util.FormattedCharSequence;

/** Chat text: a literal or translated piece with a style, followed by sibling components. */
public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }

    Style getStyle();

    List<Component> getSiblings();

    /** This component's own text (a translation resolved through {@link net.minecraft.locale.Language}), without siblings. */
    String getOwnText();

    /** A mutable copy with the same text, style and siblings. */
    MutableComponent copy();

    /** The plain text of this component and its siblings. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getOwnText());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    /** The text as styled characters; a sibling's unset style parts come from its parent. */
    default FormattedCharSequence getVisualOrderText() { return visualOrderText(Style.EMPTY); }

    private FormattedCharSequence visualOrderText(Style parent) {
        Style style = getStyle().applyTo(parent);
        List<FormattedCharSequence> parts = new java.util.ArrayList<>();
        parts.add(FormattedCharSequence.forward(getOwnText(), style));
        for (Component c : getSiblings()) parts.add(c.visualOrderText(style));
        return FormattedCharSequence.composite(parts);
    }
}
