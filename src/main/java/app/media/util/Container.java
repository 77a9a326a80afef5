/*
 * Lists the four box types used to locate a track's protection data; a type read with
 * Mp4Reader.readInt compares against them directly.
 */
package app.media.util;

/** MP4 box types, each its four ASCII characters as a big-endian int. */
public final class Container {

    public static final int ORIGINAL_FORMAT_TYPE = 0x66726d61; // frma
    public static final int SCHEME_TYPE = 0x7363686d; // schm
    public static final int SCHEME_INFO_TYPE = 0x73636869; // schi
    public static final int TRACK_ENCRYPTION_TYPE = 0x74656e63; // tenc
}
