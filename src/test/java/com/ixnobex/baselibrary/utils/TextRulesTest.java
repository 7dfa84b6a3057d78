/*
 * Checks the text helpers on edge inputs, then SpannableTextBuilder, which strips { } and [ ]
 * markers and styles what they enclosed.
 */
package com.ixnobex.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void textChecks() {
        assertTrue(TextCheckUtils.containsChinese("abc中"));
        // The full-width comma is not counted, so CJK punctuation alone gives false.
        assertFalse(TextCheckUtils.containsChinese("abc，"));
        assertTrue(TextCheckUtils.isBlank(null));
        assertTrue(TextCheckUtils.isBlank(" \t"));
        assertFalse(TextCheckUtils.isBlank("\u3000"));
        assertTrue(TextCheckUtils.isEmpty(""));
        assertFalse(TextCheckUtils.isEmpty(" "));
        assertTrue(TextCheckUtils.equalsNullSafe(null, null));
        assertFalse(TextCheckUtils.equalsNullSafe(null, "a"));
        assertTrue(TextCheckUtils.equalsNullSafe("a", "a"));
    }

    @Test
    public void stringPatterns() {
        assertTrue(StringPatternUtils.containsDigit("ab3"));
        assertFalse(StringPatternUtils.containsDigit("abc"));
        // Order matters here: a '|' must come before a '/', and null gives false.
        assertTrue(StringPatternUtils.containsPipeThenSlash("a|b/c"));
        assertFalse(StringPatternUtils.containsPipeThenSlash("a/b|c"));
        assertFalse(StringPatternUtils.containsPipeThenSlash(null));
        assertTrue(StringPatternUtils.containsSlash("1/2"));
        assertFalse(StringPatternUtils.containsSlash(""));
    }

    @Test
    public void spannableTextStylesSeparatedPartsAndFallsBack() {
        SpannableTextBuilder builder = new SpannableTextBuilder("ab{cd}e[xy]");
        builder.getCurlyStyle().setColor(Color.RED);
        builder.setBracketColor(Color.BLUE);
        CharSequence text = builder.build();
        // Removing the markers shifts the text: dropping "{" puts "cd" at 2..4, and dropping "}"
        // and "[" puts "xy" at 5..7.
        assertEquals("abcdexy", text.toString());
        Spanned spanned = (Spanned) text;
        CharacterStyle[] red = spanned.getSpans(2, 4, CharacterStyle.class);
        assertEquals(1, red.length);
        assertEquals(2, spanned.getSpanStart(red[0]));
        assertEquals(4, spanned.getSpanEnd(red[0]));
        // Spans are read as CharacterStyle, and getUnderlying yields the ForegroundColorSpan that
        // carries the color.
        assertEquals(Color.RED, ((ForegroundColorSpan) red[0].getUnderlying()).getForegroundColor());
        CharacterStyle[] blue = spanned.getSpans(5, 7, CharacterStyle.class);
        assertEquals(Color.BLUE, ((ForegroundColorSpan) blue[0].getUnderlying()).getForegroundColor());
        // A second build returns the same CharSequence instance.
        assertSame(text, builder.build());

        SpannableTextBuilder unbalanced = new SpannableTextBuilder("a{b");
        // An unmatched "{" or an empty pair leaves the text exactly as given.
        assertEquals("a{b", unbalanced.build());
        assertEquals("x{}y", new SpannableTextBuilder("x{}y").build());
    }
}
