/*
 * One static monitor: every caller that locks on it shares a single lock.
 */
package app.media.util;

/** The lock that GameHelper.getCachedEntries synchronizes on. */
public final class InitLock {

    public static final Object LOCK = new Object();
}
