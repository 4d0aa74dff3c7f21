/*
 * Compiles the expression once at construction, so a malformed pattern throws there.
 */
package text;

import java.util.regex.Pattern;

/**
 * A compiled regular expression.
 */
public final class TextPattern {
    public final Pattern pattern;

    public TextPattern(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }
}
