/*
 * Moves a cursor through a byte array: each read consumes bytes at position and advances it, while
 * setPosition and skipBytes move it without reading.
 */
package app.media.util;

/** Reads MP4 box data from a byte array; numbers are big-endian. */
public final class Mp4Reader {

    public final byte[] data;
    public int position;

    public Mp4Reader(byte[] data) {
        this.data = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        // Masking turns the signed byte into 0..255, so -1 becomes 255.
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Java evaluates the left read first, so it supplies the high byte: bytes 01 08 give 264.
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readInt() {
        // A top bit of 1 gives a negative int, so bytes FF FF FF FF read as -1.
        return readUnsignedShort() << 16 | readUnsignedShort();
    }
}
