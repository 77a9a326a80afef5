package app.media.util;

import android.os.Build;

/** The device's API level, read by GameHelper's trace sections. */
public final class BuildInfo {

    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
