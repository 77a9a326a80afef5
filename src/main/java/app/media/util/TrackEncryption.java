/*
 * Carries the three values read from a tenc box in final fields; keyId holds the array passed in,
 * not a copy.
 */
package app.media.util;

/** A track's encryption, as GameHelper.findTrackEncryption reads it from a 'tenc' box. */
public final class TrackEncryption {

    public final boolean isEncrypted;
    public final int ivSize;
    public final byte[] keyId;

    public TrackEncryption(boolean isEncrypted, int ivSize, byte[] keyId) {
        this.isEncrypted = isEncrypted;
        this.ivSize = ivSize;
        this.keyId = keyId;
    }
}
