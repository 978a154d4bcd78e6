/*
 * toPinyinKey gives each Han character's syllable followed by a space, then the initials and a
 * trailing space; other characters are dropped, and null gives an empty key.
 */
package com.w.cryptidcove.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PinyinHelperTest {
    @Test
    void keyHoldsTheSyllablesThenTheInitials() {
        assertEquals("tie ding td ", PinyinHelper.toPinyinKey("铁锭"));
        assertEquals("tie ding td ", PinyinHelper.toPinyinKey("铁锭 x2"), "non-Han characters are dropped");
        assertEquals("", PinyinHelper.toPinyinKey("iron"));
        assertEquals("", PinyinHelper.toPinyinKey(null));
    }
}
