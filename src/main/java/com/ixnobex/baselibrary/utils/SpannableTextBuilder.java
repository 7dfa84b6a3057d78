package com.ixnobex.baselibrary.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The util help you to read and parse some strings to text styles.<br>
 * Call the build() method to create a spannable result.
 */
public class SpannableTextBuilder {
    /**
     * Holds the source pattern, for example "ab{cd}e", where "{{" or "[[" stands for one literal
     * '{' or '['. It is returned unchanged by toString and used as the fallback result.
     */
    private final CharSequence text;
    private char currentChar;
    private int position;
    //a separator in pattern is like {};separated text will show as its showingStyle.
    private List<SeparatorStyle> separators;
    private SeparatorStyle curlyStyle;
    private SeparatorStyle bracketStyle;
    private SeparatorStyle plainStyle;

    /**
     * the head node of a span.
     */
    private SpanNode head;
    private CharSequence result;

    /**
     * build a SpannableTextBuilder for the given pattern,
     * with "{}" ({@link #curlyStyle}) and "[]" ({@link #bracketStyle}) as separators.
     *
     */
    public SpannableTextBuilder(CharSequence text) {
        // Null text throws here. Empty text leaves currentChar at MIN_VALUE, so build yields an
        // empty result.
        this.currentChar = text.length() > 0 ? text.charAt(0) : Character.MIN_VALUE;
        this.text = text;
        separators = new ArrayList<SeparatorStyle>();
        curlyStyle = new SeparatorStyle();
        curlyStyle.setSeparator("{}");
        bracketStyle = new SeparatorStyle();
        bracketStyle.setSeparator("[]");
        plainStyle = new SeparatorStyle();
        separators.add(curlyStyle);
        separators.add(bracketStyle);
        result = null;
    }

    /**
     * checks whether the separators(@see curlyStyle、bracketStyle) match in the source text.
     *
     * @return
     */
    private boolean isBalanced() {
        if (text == null)
            return false;
        Stack<Character> stack = new Stack<Character>();
        for (int i = 0; i < this.text.length(); i++) {
            char c = text.charAt(i);
            if ((c == curlyStyle.startChar || c == bracketStyle.startChar)
                    && i + 1 < text.length() && text.charAt(i + 1) == c)
                i++;
            else if (c == curlyStyle.startChar || c == bracketStyle.startChar)
                stack.push(c);
            else if (c == curlyStyle.endChar || c == bracketStyle.endChar) {
                if (stack.isEmpty())
                    return false;
                char left = stack.pop();
                if (left == curlyStyle.startChar || left == bracketStyle.startChar) {
                    continue;
                }
                return false;
            }
        }
        return stack.isEmpty();
    }

    private void advance() {
        ++position;
        currentChar = position == this.text.length() ? Character.MIN_VALUE
                : text.charAt(position);
    }

    private void parseAll() {
        SpanNode prev = null;
        // Each node links itself to the previous one in its constructor, so only the first one has
        // to be kept as head.
        while ((prev = parseNext(prev)) != null)
            if (head == null)
                head = prev;
    }

    private SeparatedSpanNode readSeparated(SpanNode parent, char end, List<CharacterStyle> spans) {
        StringBuilder sb = new StringBuilder();
        // Entered with currentChar on the start separator. It skips that separator, collects up to
        // the end char, then consumes the end char. Another kind of separator inside is kept as
        // content, so "{a[b]}" styles "a[b]".
        advance();
        while (currentChar != end && currentChar != Character.MIN_VALUE) {
            sb.append(currentChar);
            advance();
        }
        if (currentChar == Character.MIN_VALUE)
            throw new IllegalArgumentException("Missing closing separator");
        advance();
        // Empty content such as "{}" throws, and build turns that into the unstyled fallback.
        if (sb.length() == 0)
            throw new IllegalStateException(
                    "Disallow empty content between separators,for example {}");
        return new SeparatedSpanNode(parent, sb.toString(), spans);
    }

    /**
     * True only when currentChar matches no separator's start char. End chars count as plain here.
     */
    private boolean isCurrentNotSeparator() {
        int len = 0;
        for (SeparatorStyle s : separators) {
            if (currentChar != s.startChar)
                len++;
        }
        return len >= separators.size();
    }

    private EscapedCharNode readEscape(SpanNode parent, char escaped) {
        // Consumes both characters of the doubled start char, while the node stands for one output
        // character.
        advance();//escape ‘{’ or ’}
        advance();//escape the next char '{' or '}'
        return new EscapedCharNode(parent, escaped);
    }

    /**
     * get next char, if @see {@link Character#MIN_VALUE}, means there is no more chars.
     *
     * @return
     */
    private char peekNext() {
        // On the last character this returns MIN_VALUE, which never equals a start char, so no
        // escape is read there.
        if (position < text.length() - 1)
            return text.charAt(position + 1);
        return Character.MIN_VALUE;
    }

    private PlainTextNode readPlain(SpanNode parent) {
        int start = position;
        while (this.isCurrentNotSeparator() && currentChar != Character.MIN_VALUE) {
            advance();
        }

        // The length is the number of characters consumed, from start up to the next start char or
        // the end.
        return new PlainTextNode(parent, position - start, plainStyle.getSpans());
    }

    /**
     * next node :a plain text,a {@link #readSeparated(SpanNode, char, List) separated text},
     * or a escaped char.
     *
     * @param parent backref to next node.
     * @return
     */
    private SpanNode parseNext(SpanNode parent) {
        if (currentChar == Character.MIN_VALUE)
            return null;
        if (separators != null) {
            for (SeparatorStyle pair : separators) {
                if (currentChar == pair.startChar) {
                    char next = this.peekNext();
                    //escape the separator
                    if (next == pair.startChar)
                        return readEscape(parent, next);
                    else
                        return readSeparated(parent, pair.endChar, pair.getSpans());
                }
            }
        }
        return readPlain(parent);
    }

    /**
     * create a spannable string.
     *
     * @return the styled text, or the source text itself if the pattern can't be parsed
     */
    public CharSequence build() {
        // The result is cached: the text is parsed and styled once, and later calls return the
        // same object, so style changes after the first build have no effect. Any parse error,
        // unbalanced separators included, is printed, and the source text is returned and cached
        // instead.
        try {
            if (result == null) {
                if (!this.isBalanced()) {
                    throw new IllegalStateException(
                            "the separators don't match in the pattern!");
                }
                parseAll();
                SpannableStringBuilder sp = new SpannableStringBuilder(text);
                SpanNode node = head;
                // Nodes must be applied in list order, because each getStart is measured in the
                // builder after earlier nodes have removed their separators. For "ab{cd}e", the
                // plain node has length 2. The separated node then replaces "{cd}" at 2..6 with
                // "cd" and styles 2..4, and the next node starts at 4.
                while (node != null) {
                    node.apply(sp);
                    node = node.next;
                }
                result = sp;

            }
        } catch (Exception e) {
            e.printStackTrace();
            result = this.text;
        }
        return result;

    }

    /**
     * special span character style config.
     *
     */
    public static class SeparatorStyle {
        private char startChar;
        private char endChar;
        /**
         * customed spans.
         */
        private List<CharacterStyle> spans = new ArrayList<CharacterStyle>();
        private ForegroundColorSpan colorSpan;
        private AbsoluteSizeSpan sizeSpan;

        public SeparatorStyle addSpan(CharacterStyle span) {
            if (span != null && !spans.contains(span))
                spans.add(span);
            return this;
        }

        /**
         * painter for type of span.
         *
         * @return all spans to show the separated text;not null.
         */
        public List<CharacterStyle> getSpans() {
            // Returns the live list shared by every node of this style. It is read during parsing,
            // so styles must be set before build.
            if (spans == null) {
                return new ArrayList<CharacterStyle>();
            }
            // Folds the current color and size spans into the list. The contains check means
            // calling this again with the same spans adds nothing.
            addSpan(colorSpan);
            addSpan(sizeSpan);
            return spans;
        }

        public char getStartChar() {
            return startChar;
        }

        public char getEndChar() {
            return endChar;
        }

        /**
         * set color for type of ForegroundColorSpan.
         */
        public SeparatorStyle setColor(int color) {
            colorSpan = new ForegroundColorSpan(color);
            return this;
        }

        /**
         * @param separator a string like "{}" or "["
         * @return
         */
        public SeparatorStyle setSeparator(String separator) {
            if (TextUtils.isEmpty(separator)) {
                throw new IllegalArgumentException("separator must not be empty!");
            }
            // One character becomes both the start and the end char, two characters set start and
            // end, and anything longer is rejected.
            if (separator.length() > 2) {
                throw new IllegalArgumentException("separator‘s length must not be more than 3 charactors!");
            }
            startChar = separator.charAt(0);
            if (separator.length() == 2) {
                endChar = separator.charAt(1);
            } else {
                endChar = separator.charAt(0);
            }
            return this;

        }

        /**
         * @see AbsoluteSizeSpan
         */
        public SeparatorStyle setTextSize(int size, boolean dip) {
            sizeSpan = new AbsoluteSizeSpan(size, dip);
            return this;
        }

    }

    /**
     * Span Node.
     *
     */
    private static abstract class SpanNode {
        private final SpanNode parent;
        private SpanNode next;

        protected SpanNode(SpanNode parent) {
            this.parent = parent;
            if (parent != null)
                parent.next = this;
        }

        /**
         * @return start position this node will applied for.
         */
        final int getStart() {
            // The start is the summed output length of all earlier nodes, found by recursing back
            // through every parent.
            return parent == null ? 0 : parent.getStart() + parent.getLength();
        }

        /**
         * painter
         *
         * @param context
         */
        abstract void apply(SpannableStringBuilder context);

        abstract int getLength();
    }

    /**
     * special span node to represent the plain text which isn't
     * a separator-mathced text.
     *
     */
    private static class PlainTextNode extends SpanNode {
        private final int flags;
        private final int length;
        private final List<CharacterStyle> spans;
        private int color;

        PlainTextNode(SpanNode parent, int length, List<CharacterStyle> span) {
            this(parent, length, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        PlainTextNode(SpanNode parent, int length, List<CharacterStyle> span, int flags) {
            super(parent);
            this.length = length;
            this.spans = span;
            this.flags = flags;
        }

        @Override
        void apply(SpannableStringBuilder context) {
            int st = getStart();
            int ed = st + length;
            if (spans != null) {
                for (CharacterStyle span : spans) {
                    if (span instanceof ClickableSpan) {
                        context.setSpan(span, st, ed, flags);
                    } else {
                        context.setSpan(CharacterStyle.wrap(span), st, ed, flags);
                    }
                }
            }
            if (color != 0)
                context.setSpan(new ForegroundColorSpan(color), st, ed, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        @Override
        int getLength() {
            return length;
        }

    }

    /**
     * Escapes a single separator specified by pattern, eg. '{{'.
     *
     */
    private static class EscapedCharNode extends SpanNode {

        private char escapedChar;

        EscapedCharNode(SpanNode parent, char ch) {
            super(parent);
            escapedChar = ch;
        }

        @Override
        void apply(SpannableStringBuilder context) {
            int pos = getStart();
            // Replaces the two pattern characters at pos with the single escaped one.
            context.replace(pos, pos + 2, String.valueOf(escapedChar));
        }

        @Override
        int getLength() {
            return 1;
        }

    }

    /**
     * special span node to represent the text between two separators.
     *
     */
    private static class SeparatedSpanNode extends SpanNode {
        private final String text;
        private final List<CharacterStyle> spans;
        private final int flags;

        SeparatedSpanNode(SpanNode parent, String text, List<CharacterStyle> span) {
            this(parent, text, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        SeparatedSpanNode(SpanNode parent, String text, List<CharacterStyle> span, int flags) {
            super(parent);
            this.text = text;
            this.spans = span;
            this.flags = flags;
        }

        @Override
        void apply(SpannableStringBuilder context) {
            int st = getStart();
            // The end covers the content plus both separators, which are still present in the
            // builder at this point.
            int ed = st + this.text.length() + 2;//append 2 separator chars.
            context.replace(st, ed, text);
            if (spans != null) {
                for (CharacterStyle span : spans) {
                    // Clickable and image spans are set as they are so they keep their type, since
                    // a wrapped span is not found by lookups for those classes. Setting one such
                    // instance on several sections leaves it only on the last, because setting an
                    // attached span again moves it. Other spans are wrapped so each section gets
                    // its own instance.
                    if (span instanceof ClickableSpan || span instanceof ImageSpan) {
                        context.setSpan(span, st, ed - 2, flags);
                    } else {
                        context.setSpan(CharacterStyle.wrap(span), st, ed - 2, flags);
                    }
                }
            }
        }

        @Override
        int getLength() {

            // This is the output length without the separators, which later nodes' start positions
            // depend on.
            return text.length();
        }

    }

    /**
     * @return {@link #curlyStyle}
     */
    public SeparatorStyle getCurlyStyle() {
        return curlyStyle;
    }

    /**
     * @return the style of the text outside any separator
     */
    public SeparatorStyle selectAll() {
        return plainStyle;
    }

    /**
     * @return {@link #bracketStyle}
     */
    public SeparatorStyle getBracketStyle() {
        return bracketStyle;
    }

    /**
     * set color for {@link #bracketStyle}
     *
     * @param color
     */
    public SpannableTextBuilder setBracketColor(int color) {
        bracketStyle.setColor(color);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
