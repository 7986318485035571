package app.util;

/**
 * Starts a StringBuilder with the given text, for building paths, urls and keys.
 */
public class PathBuilder {
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
