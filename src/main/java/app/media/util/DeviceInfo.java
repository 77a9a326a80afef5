package app.media.util;

/** The same API level as {@link BuildInfo#SDK_INT}, under the name the compat trace calls read. */
public final class DeviceInfo {

    public static final int SDK_INT = BuildInfo.SDK_INT;
}
