// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field. While focused and editable: typed characters go in at the cursor, Backspace and
 * Delete remove one, Left/Right/Home/End move the cursor. Each change calls the responder with the new value.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private boolean editable = true, bordered = true;
    private int textColor = 0xE0E0E0;
    private Component hint;
    private Consumer<String> responder;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public EditBox(Font font, int width, int height, Component message) { this(font, 0, 0, width, height, message); }

    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursor = Math.min(cursor, length);
            changed();
        }
    }

    public int getMaxLength() { return maxLength; }

    public void setHint(Component hint) { this.hint = hint; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public void setBordered(boolean bordered) { this.bordered = bordered; }

    public void setTextColor(int color) { textColor = color; }

    public int getCursorPosition() { return cursor; }

    public void setCursorPosition(int pos) { cursor = Math.max(0, Math.min(value.length(), pos)); }

    public void moveCursorToEnd(boolean select) { cursor = value.length(); }

    public void moveCursorToStart(boolean select) { cursor = 0; }

    /** Inserts at the cursor, leaving out § and control characters and cutting what passes maxLength. */
    public void insertText(String text) {
        String clean = text.replaceAll("[\\u0000-\\u001f\\u007f§]", "");
        clean = clean.substring(0, Math.min(clean.length(), Math.max(0, maxLength - value.length())));
        String next = value.substring(0, cursor) + clean + value.substring(cursor);
        if (!filter.test(next)) return;
        value = next;
        cursor += clean.length();
        changed();
    }

    /** Deletes count characters after the cursor, or before it when count is negative. */
    public void deleteChars(int count) {
        int from = Math.max(0, Math.min(cursor, cursor + count)), to = Math.min(value.length(), Math.max(cursor, cursor + count));
        if (from == to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (!filter.test(next)) return;
        value = next;
        cursor = from;
        changed();
    }

    private boolean canConsumeInput() { return visible && isFocused() && editable; }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        switch (keyCode) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> setCursorPosition(cursor + 1);
            case 263 -> setCursorPosition(cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput() || c < 32 || c == 127 || c == '§') return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) { cursor = value.length(); }

    /** The value, or the hint in grey while empty and not focused. */
    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (bordered) g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        int tx = bordered ? getX() + 4 : getX(), ty = bordered ? getY() + (height - 8) / 2 : getY();
        if (value.isEmpty() && hint != null && !isFocused()) g.drawString(font, hint, tx, ty, 0xFF707070);
        else g.drawString(font, value, tx, ty, editable ? textColor : 0x707070);
    }
}
