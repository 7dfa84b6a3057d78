package com.zenvenia.live.text;

/**
 * Joins elements with a separator inside a prefix and suffix. Example: separator ",", prefix "[",
 * suffix "]" with "a", "b" gives "[a,b]".
 */
public final class TextJoiner {
    private final String prefix;
    private final String separator;
    private final String suffix;
    private String emptyValue;
    private StringBuilder builder;

    /**
     * The first call writes the prefix; every later call writes the separator before the element.
     * An empty element still adds a separator: "a,,b".
     */
    private StringBuilder ensureBuilder() {
        if (builder != null) {
            builder.append(separator);
        } else {
            builder = new StringBuilder().append(prefix);
        }
        return builder;
    }

    /**
     * 构造一个只包含分隔符的join，首字符和结尾字符为空
     *
     * @param separator 分隔符，例如 ','
     */
    public TextJoiner(CharSequence separator) {
        this(separator, "", "");
    }

    /**
     * 构造一个空的包含分隔符，首字符和结尾字符的join
     *
     * @param separator 分隔符，例如 ','
     * @param prefix    首字符，例如 '['
     * @param suffix    结尾字符，例如 ']'
     */
    public TextJoiner(CharSequence separator, CharSequence prefix, CharSequence suffix) {
        this.prefix = prefix.toString();
        this.separator = separator.toString();
        this.suffix = suffix.toString();
        // Returned while nothing has been appended, e.g. "[]".
        this.emptyValue = this.prefix + this.suffix;
    }

    /**
     * Append a new CharSequence element to the {@code TextJoiner}. The new element is separated by the delimiter used to
     * construct it.
     *
     * @param cs the CharSequence to append
     * @return this {@code TextJoiner}
     */
    public TextJoiner append(CharSequence cs) {
        ensureBuilder().append(cs);
        return this;
    }

    @Override
    public String toString() {
        if (builder == null) {
            return emptyValue;
        } else {
            if (suffix.equals("")) {
                return builder.toString();
            } else {
                int initialLength = builder.length();
                // The suffix is appended only for this result and then cut off again. Repeated
                // toString calls and later appends therefore never see it.
                String result = builder.append(suffix).toString();
                builder.setLength(initialLength);
                return result;
            }
        }
    }
}
