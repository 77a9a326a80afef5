package app.media.util;

/** The element type of GameHelper's cached entries. */
public final class Entry {
}
