/*
 * CharScanner over an in-memory String that reads one char per advance().
 */
package app.core;

public final class StringScanner extends CharScanner {
    public final String source;

    public StringScanner(String str) {
        // Starting at -1 makes the first advance() read index 0; an empty string hits eof
        // immediately.
        this.pos = -1;
        this.source = str;
        advance();
        nextToken();
    }

    @Override
    public final void advance() {
        int i = this.pos + 1;
        this.pos = i;
        if (i >= this.source.length()) {
            this.ch = 0;
            this.eof = true;
            return;
        }
        this.ch = this.source.charAt(this.pos);
    }
}
