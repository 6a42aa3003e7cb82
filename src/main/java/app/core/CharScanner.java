package app.core;

/**
 * Reads a text a character at a time: advance() puts the next character in ch (eof past the end), and nextToken()
 * skips whitespace and keeps the run of characters up to the next whitespace in token.
 */
public abstract class CharScanner {
    public int pos;
    public char ch;
    public boolean eof;
    public String token;

    public abstract void advance();

    public final void nextToken() {
        while (!eof && Character.isWhitespace(ch)) {
            advance();
        }
        StringBuilder text = new StringBuilder();
        while (!eof && !Character.isWhitespace(ch)) {
            text.append(ch);
            advance();
        }
        token = text.toString();
    }
}
