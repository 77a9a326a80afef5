/*
 * Static helper that keeps game progress and settings, drives the game's audio and offers
 * stateless media and text utilities. All progress and settings live in one private
 * SharedPreferences file, with per-mode and per-stage keys built by appending the int arguments to
 * a fixed prefix. getMaxStage reads the unlock flags that setCheckUnlock writes and raises the
 * stored maximum from them. Music, tick and effect players sit in public static MediaPlayer fields
 * with saved positions and playing flags, so play, pause and stop calls from any screen act on the
 * same players. The rest are MP4 box walkers over an Mp4Reader, MIME splitting, a cached Custom
 * Tabs package lookup, a MurmurHash3, a word splitter and checks that throw standard exceptions.
 */
package app.media.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import com.renrevia.MagicCatsGame.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the state in the public static fields lives as long as the process
 * and is shared by every caller.
 */
public final class GameHelper {

    /**
     * Process-wide Context held in a static field; the annotation silences lint's warning about
     * keeping a Context statically.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    // Music Player
    public static MediaPlayer homeMusic;
    /**
     * Player for the in-game looping track, replaced with a new instance on each playPlayMusic
     * call.
     */
    public static MediaPlayer playMusic;
    public static MediaPlayer ambientMusic;
    /**
     * The single tick player is kept between calls so that the next playTickSound or stopTickSound
     * can release it.
     */
    public static MediaPlayer tickPlayer;
    /**
     * Set true when a music player starts and false when pause or stop succeeds; the pause methods
     * use it to skip players that were never started or are already paused.
     */
    public static boolean homeMusicPlaying;
    public static boolean playMusicPlaying;
    /**
     * Offsets in milliseconds, captured on pause and used by the next play call to seek back; stop
     * leaves them as they are, so music resumes from the last pause point.
     */
    public static int homeMusicPosition;
    public static int playMusicPosition;
    /**
     * Written only by getCustomTabsPackage.
     */
    public static String customTabsPackage;


    /**
     * Opens a named trace section on API 18 and later and does nothing below that; pair each call
     * with endTraceSection on the same thread, because Trace ends the section begun most recently.
     */
    public static void beginTraceSection(String sectionName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The Trace call sits in a separate @TargetApi method, so it is reached only after the
            // version check has passed.
            beginTraceSectionV18(sectionName);
        }
    }

    /**
     * The annotation tells lint that this body needs API 18; callers must check the version first,
     * as beginTraceSection and startTraceSection do.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void beginTraceSectionV18(String sectionName) {
        Trace.beginSection(sectionName);
    }

    /** Calls {@link Trace#endSection()} from JELLY_BEAN_MR2 on, else does nothing. */
    public static void endTraceSection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            endTraceSectionV18();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void endTraceSectionV18() {
        Trace.endSection();
    }


    /** Lazily created empty array returned by {@link #getCachedEntries()}. */
    public static volatile Entry[] cachedEntries;

    /**
     * Double-checked lazy init: the unlocked read skips the lock once the field is set, and the
     * second check under InitLock.LOCK stops two racing threads from both assigning; volatile
     * makes the assigned array visible to other threads.
     */
    public static Entry[] getCachedEntries() {
        if (cachedEntries == null) {
            synchronized (InitLock.LOCK) {
                if (cachedEntries == null) {
                    cachedEntries = new Entry[0];
                }
            }
        }
        // Every call after the first returns the same zero-length array instance.
        return cachedEntries;
    }


    public static void setMemory(Context context, boolean memory) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but it updates the in-memory value first, so
        // isMemoryEnabled sees the new flag at once.
        preferences.edit().putBoolean("memory", memory).apply();
    }
    /**
     * Returns false until setMemory has stored a value.
     */
    public static boolean isMemoryEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("memory", false);
    }


    /**
     *
     * @param context context
     * @param count set number of stage
     */
    public static void setMyStage(Context context, int count) {
        // Writes the mystage key, which getSavedStage reads back.
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("mystage", count).apply();
    }
    /**
     * Returns the stage stored under mystage, or 1 if nothing has been saved yet.
     */
    public static int getSavedStage(Context context) {
        int lastSavedStage = 1;
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        return preferences.getInt("mystage", lastSavedStage);
    }

    /**
     * Overwrites any earlier value under the showAdmob key.
     */
    public static void setShowAdmob(Context context, int time) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("showAdmob", time).apply();
    }

    public static void setTimeOnline(Context context, int count) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("timeOnline", count).apply();
    }

    public static void setFinishSave(Context context, int stage) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("finishSave", stage).apply();
    }


    /**
     * The key is max_stage followed by the decimal typeStyle, so each typeStyle keeps its own
     * maximum; typeStyle 2 uses max_stage2.
     */
    public static void setMaxStage(Context context, int typeStyle, int stageNo) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("max_stage" + typeStyle, stageNo).apply();
    }

    /**
     * Walks the unlock flags upward from stage 1, storing n + 1 as the maximum for each unlocked
     * stage n, and stops at the first locked stage. Example: stages 1 and 2 are unlocked and stage
     * 3 is not, so it writes 2, then 3, and returns 3. If stage 1 is locked, nothing is written
     * and the stored value, or 0, is returned.
     */
    public static int getMaxStage(Context context, int typeStyle) {
        int lastStageNo = 1;
        boolean check = true;
        while (check) {
            if (isCheckUnlock(context, typeStyle, lastStageNo)) {
                lastStageNo++;
                // Each write goes through apply(), and apply updates the in-memory map before the
                // disk write, so the getInt below sees the last value written.
                setMaxStage(context, typeStyle, lastStageNo);
            } else {
                check = false;
            }
        }
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        // Here 0, unlike getSavedStage's default of 1, means no maximum has ever been stored for
        // this typeStyle.
        return preferences.getInt("max_stage" + typeStyle, 0);
    }

    public static boolean isCheckUnlock(Context context, int typeStyle, int stageNo) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        // typeStyle and stageNo are appended with no separator; for example, typeStyle 1 with
        // stage 3 reads the key checkUnLock13.
        return preferences.getBoolean("checkUnLock" + typeStyle + stageNo, false);
    }

    /**
     * Writes the flag that getMaxStage walks; setting a stage to true lets the next getMaxStage
     * call raise the maximum past that stage.
     */
    public static void setCheckUnlock(Context context, int typeStyle, int stageNo, boolean canUnlock) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean("checkUnLock" + typeStyle + stageNo, canUnlock).apply();
    }
    public static void setBestCountScore(Context context, int typeStyle, int stageNo, int score) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("best_count_score" + typeStyle + stageNo, score).apply();
    }

    /**
     * Returns 0 when no best score is stored for that typeStyle and stage.
     */
    public static int getBestCountScore(Context context, int typeStyle, int stageNo){
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        return preferences.getInt("best_count_score" + typeStyle + stageNo, 0);
    }


    public static void setStageRound(Context context, int typeStyle, int stageRound) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("stageRound" + typeStyle, stageRound).apply();
    }

    /**
     * Returns 0 when no round has been stored for the given typeStyle.
     */
    public static int getStageRound(Context context, int typeStyle) {

        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        return preferences.getInt("stageRound" + typeStyle, 0);
    }

    public static void setBeginGame(Context context, boolean isBeginGame) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean("beginGame", isBeginGame).apply();
    }

    public static void setSoundOn(Context context, boolean isSoundOn) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean("soundSwicth", isSoundOn).apply();
    }
    /**
     * Reads the same soundSwicth key that setSoundOn writes; sound counts as on until it has been
     * set to false.
     */
    public static boolean isSoundOn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("soundSwicth", true);
    }


    public static void setTimeSaveLevel(Context context, int typeStyle, int stageNo, int saveLevel) {
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("timeSavelevel" + typeStyle + stageNo, saveLevel).apply();
    }
    /**
     * Returns 0 when no value is stored for that typeStyle and stage.
     */
    public static int getTimeSaveLevel(Context context, int typeStyle, int stageNo){
        SharedPreferences preferences = context.getSharedPreferences("com.renrevia.MagicCatsGame",
                Context.MODE_PRIVATE);
        return preferences.getInt("timeSavelevel" + typeStyle + stageNo, 0);
    }


    /**
     * Releases any earlier tick player before creating a new one, so at most one tick player is
     * held in tickPlayer. The completion listener does nothing, so a finished player stays
     * allocated until the next playTickSound call.
     */
    public static void playTickSound(final Context context){
        if (GameHelper.tickPlayer != null) {
            GameHelper.tickPlayer.release();
        }
        // MediaPlayer.create returns null when the resource cannot be prepared; in that case the
        // setVolume call below throws NullPointerException.
        GameHelper.tickPlayer = MediaPlayer.create(context, R.raw.ticktocktime );
        GameHelper.tickPlayer.setVolume(1f, 1f);

        GameHelper.tickPlayer.setOnCompletionListener(mp -> {
        });
        GameHelper.tickPlayer.start();
    }

    public static void stopTickSound(){
        try{
            // Stops and releases the player only while it is still playing; the field keeps its
            // reference either way.
            if(tickPlayer!= null && tickPlayer.isPlaying()) {
                tickPlayer.stop();
                tickPlayer.reset();
                tickPlayer.release();
            }
        }catch (Exception exception){
            // On any exception the player is still released before the stack trace is logged.
            tickPlayer.release();
            exception.printStackTrace();
        }
    }

    /**
     * Each call creates its own player, which releases itself in the completion listener, so
     * overlapping calls play at the same time.
     */
    public static void playSoundEffectC(final Context context, int music){
        final MediaPlayer soundPlayer = MediaPlayer.create(context, music);
        soundPlayer.setVolume(1f, 1f);

        soundPlayer.setOnCompletionListener(mp -> {
            mp.release();
        });

        soundPlayer.start();
    }

    /**
     * Same steps as playSoundEffectC.
     */
    public static void playSoundEffectB(final Context context, int music){
        final MediaPlayer soundPlayer = MediaPlayer.create(context, music);
        soundPlayer.setVolume(1f, 1f);

        soundPlayer.setOnCompletionListener(mp -> {
            mp.release();
        });

        soundPlayer.start();
    }

    /**
     * Same steps as playSoundEffectC.
     */
    public static void playSoundEffectA(final Context context, int music){
        final MediaPlayer soundPlayer = MediaPlayer.create(context, music);
        soundPlayer.setVolume(1f, 1f);

        soundPlayer.setOnCompletionListener(mp -> {
            mp.release();
        });

        soundPlayer.start();
    }

    /**
     * Replaces homeMusic with a fresh looping player and resumes it at homeMusicPosition, the
     * offset saved by pauseHomeMusic; an offset of 0 starts from the beginning.
     */
    public static void playHomeMusic(final Context context){
        if (GameHelper.homeMusic != null) {
            GameHelper.homeMusic.release();
        }
        GameHelper.homeMusic = MediaPlayer.create(context, R.raw.background_home );
        GameHelper.homeMusic.setVolume(1f, 1f);
        homeMusic.setLooping(true);

        // seekTo runs before start, so playback begins at the saved offset rather than at the
        // start.
        homeMusic.seekTo(homeMusicPosition);
        homeMusic.start();
        GameHelper.homeMusicPlaying = true;
    }
    public static void pauseHomeMusic(){

        try {
            // isPlaying is checked as well as the flag, so pause is called only on a player that
            // is actually running.
            if(homeMusic != null && GameHelper.homeMusicPlaying) {
                if (homeMusic.isPlaying()) {
                    homeMusic.pause();
                    // The position is read after pausing, so the next playHomeMusic resumes at the
                    // exact point reached.
                    homeMusicPosition = homeMusic.getCurrentPosition();
                    homeMusicPlaying = false;
                }
            }
        }catch (Exception e){
            homeMusic.release();
            e.printStackTrace();
        }
    }
    /**
     * Stops and releases the home player only while it is playing; homeMusicPosition is not
     * cleared, so a later playHomeMusic seeks to the last paused offset.
     */
    public static void stopHomeMusic(){
        try {
            if (homeMusic != null) {
                if (homeMusic.isPlaying()) {
                    homeMusic.stop();
                    homeMusic.release();
                    homeMusicPlaying = false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Same flow as playHomeMusic, but for the in-game track, using playMusic and
     * playMusicPosition.
     */
    public static void playPlayMusic(final Context context){
        if (GameHelper.playMusic != null) {
            GameHelper.playMusic.release();
        }
        GameHelper.playMusic = MediaPlayer.create(context, R.raw.background_play );
        GameHelper.playMusic.setVolume(1f, 1f);
        playMusic.setLooping(true);

        playMusic.seekTo(playMusicPosition);
        playMusic.start();
        GameHelper.playMusicPlaying = true;
    }
    /**
     * Same flow as pauseHomeMusic, applied to playMusic and playMusicPosition.
     */
    public static void pausePlayMusic(){

        try {
            if(playMusic != null && GameHelper.playMusicPlaying) {
                if (playMusic.isPlaying()) {
                    playMusic.pause();
                    playMusicPosition = playMusic.getCurrentPosition();
                    playMusicPlaying = false;
                }
            }
        }catch (Exception e){
            playMusic.release();
            e.printStackTrace();
        }
    }


    /**
     * Exact, case-sensitive match against the two literals; null returns false because equals is
     * called on the literal.
     */
    public static boolean isAc3OrEac3(String mimeType) {
        return "audio/ac3".equals(mimeType)
                || "audio/eac3".equals(mimeType);
    }

    /** Returns whether the given MIME type is video. */
    public static boolean isVideoMime(String mimeType) {
        // null gives false, and a string with no '/' makes getMimeTypeTypeNullable throw
        // IllegalArgumentException.
        return "video".equals(getMimeTypeTypeNullable(mimeType));
    }

    /**
     * Walks the child boxes of the box at position, which is size bytes long; each child starts
     * with a 4-byte size and a 4-byte type. Returns the TrackEncryption built from a track
     * encryption box nested in a scheme info child, or null if none is found. Example: for a
     * parent at 100 with size 60, the first child is read at 108 and the walk stops once the next
     * child offset reaches 160.
     */
    public static TrackEncryption findTrackEncryption(Mp4Reader reader, int position, int size) {
        TrackEncryption trackEncryption = null;
        int childSize;
        // children start after the 8-byte header of the parent box
        for (int childPosition = position + 8; childPosition - position < size; childPosition += childSize) {
            reader.setPosition(childPosition);
            childSize = reader.readInt();
            // A zero or negative size would stop childPosition from moving forward, so it is
            // rejected with IllegalArgumentException.
            checkArgumentMessage(childSize > 0, "childSize should be positive");
            int childType = reader.readInt();

            // These reads only advance the reader; each iteration repositions it with setPosition,
            // so they do not change the result.
            if (childType == Container.ORIGINAL_FORMAT_TYPE) {
                reader.readInt();
            } else if (childType == Container.SCHEME_TYPE) {
                reader.skipBytes(4);
                reader.readInt();
                reader.readInt();
            } else if (childType == Container.SCHEME_INFO_TYPE) {
                // Reset for each scheme info child, so when there are several of them only the
                // last one decides the result.
                trackEncryption = null;
                int schemePosition = childPosition + 8;
                while (schemePosition - childPosition < childSize) {
                    reader.setPosition(schemePosition);
                    int schemeSize = reader.readInt();
                    checkArgumentMessage(schemeSize > 0, "schemeSize should be positive");
                    if (reader.readInt() == Container.TRACK_ENCRYPTION_TYPE) {
                        // Skips the 4-byte version and flags field of the nested box.
                        reader.skipBytes(4);

                        int encryptionInfo = reader.readInt();
                        // Everything above the low byte must equal 1 for the track to count as
                        // encrypted, and the low byte is the IV size. Example: 0x00000108 gives
                        // isEncrypted true and ivSize 8.
                        boolean isEncrypted = (encryptionInfo >> 8) == 1;
                        int ivSize = encryptionInfo & 0xFF;

                        byte[] keyId = new byte[16];
                        // Copies the 16-byte key id straight from the reader's backing array and
                        // then advances position by hand, because this read bypasses readInt.
                        System.arraycopy(reader.data, reader.position, keyId, 0, 16);
                        reader.position += 16;

                        trackEncryption = new TrackEncryption(isEncrypted, ivSize, keyId);
                        // break leaves only the nested scan; the outer loop goes on walking the
                        // remaining children.
                        break;
                    }
                    schemePosition += schemeSize;
                }
            }
        }

        return trackEncryption;
    }

    /**
     * Skips a fixed sequence of descriptor fields, starting past the 8-byte box header and the
     * 4-byte version and flags. It then returns a copy of the bytes of the final length-prefixed
     * field it reaches. The flag bits read below decide which optional fields are present and must
     * be skipped.
     */
    public static byte[] readSampleBytes(Mp4Reader mp4Reader, int position) {
        mp4Reader.setPosition(position + 8 + 4);
        // A one-byte tag precedes each variable-length size; it is skipped here and again at the
        // later skipBytes(1) calls.
        mp4Reader.skipBytes(1);
        // skip a variable-length size field
        while (mp4Reader.readUnsignedByte() > 127) {
        }
        mp4Reader.skipBytes(2);
        // Bit 0x80 adds a 2-byte field, bit 0x40 adds a field whose 16-bit length is read first,
        // and bit 0x20 adds another 2-byte field. They are skipped in that order; for example,
        // flags 0xC0 skip 2 bytes and then a length-prefixed block.
        int flags = mp4Reader.readUnsignedByte();
        if ((flags & 0x80) != 0) {
            mp4Reader.skipBytes(2);
        }
        if ((flags & 0x40) != 0) {
            mp4Reader.skipBytes(mp4Reader.readUnsignedShort());
        }
        if ((flags & 0x20) != 0) {
            mp4Reader.skipBytes(2);
        }
        mp4Reader.skipBytes(1);
        // skip a variable-length size field
        while (mp4Reader.readUnsignedByte() > 127) {
        }
        mp4Reader.skipBytes(13);
        mp4Reader.skipBytes(1);
        // A first byte of 127 or less is the whole length, so 0x05 gives 5. A byte above 127 means
        // another length byte follows; each byte carries 7 bits, so 0x81 0x00 gives 128.
        int bytes = mp4Reader.readUnsignedByte();
        int length = bytes & 0x7F;
        while (bytes > 127) {
            bytes = mp4Reader.readUnsignedByte();
            length = (length << 7) | (bytes & 0x7F);
        }

        // Written as length <= data.length - position so the check itself cannot overflow; a
        // negative length, which a long run of length bytes can produce, also fails here.
        checkArgumentMessage(length >= 0 && mp4Reader.position >= 0
                        && length <= mp4Reader.data.length - mp4Reader.position,
                "length exceeds available data");
        // arraycopy gives the caller its own array, so later changes to the reader's data do not
        // reach it.
        byte[] iv = new byte[length];
        System.arraycopy(mp4Reader.data, mp4Reader.position, iv, 0, length);
        mp4Reader.position += length;

        return iv;
    }


    /**
     * Returns the part before the first '/': audio/mp4 gives audio, /x gives an empty string, and
     * a string with no '/' throws IllegalArgumentException. A null argument throws
     * NullPointerException from indexOf.
     */
    public static String getMimeTypeType(String mimeType) {
        int indexOfEndOfType = mimeType.indexOf('/');
        if (indexOfEndOfType == -1) {
            throw new IllegalArgumentException("Invalid mime type: " + mimeType);
        }
        return mimeType.substring(0, indexOfEndOfType);
    }
    /**
     * Same as getMimeTypeType, except that null returns null; this lets isVideoMime and isAudio
     * answer false for null.
     */
    public static String getMimeTypeTypeNullable(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int indexOfEndOfType = mimeType.indexOf('/');
        if (indexOfEndOfType == -1) {
            throw new IllegalArgumentException("Invalid mime type: " + mimeType);
        }
        return mimeType.substring(0, indexOfEndOfType);
    }

    /**
     * Returns the package of a browser supporting Custom Tabs, or null if there is none.
     * The result is cached in {@link #customTabsPackage}.
     */
    public static String getCustomTabsPackage(Context context) {
        // Only a non-null result returns early; if the last lookup found no package, the whole
        // query runs again.
        if (customTabsPackage != null) {
            return customTabsPackage;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        // The default handler's package is kept only so it can be preferred when several packages
        // qualify.
        ResolveInfo defaultViewHandlerInfo = packageManager.resolveActivity(activityIntent, 0);
        String defaultViewHandlerPackage = null;
        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackage = defaultViewHandlerInfo.activityInfo.packageName;
        }
        List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(activityIntent, 0);
        List<String> packagesSupportingCustomTabs = new ArrayList<>();
        // A package counts only if it also resolves a service for the Custom Tabs action; the
        // resolved activities are checked one at a time.
        for (ResolveInfo info : resolvedActivities) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }
        if (packagesSupportingCustomTabs.isEmpty()) {
            customTabsPackage = null;
        } else if (packagesSupportingCustomTabs.size() == 1) {
            customTabsPackage = packagesSupportingCustomTabs.get(0);
        } else {
            // With several candidates, the default handler wins only if it is among them and no
            // resolved handler declares both data authorities and paths. Otherwise the fixed name
            // list below picks the first of those names that is present.
            if (!TextUtils.isEmpty(defaultViewHandlerPackage)) {
                // an app with its own handler for specific hosts and paths is not a plain browser
                boolean hasSpecializedHandler = false;
                try {
                    List<ResolveInfo> handlers = context.getPackageManager()
                            .queryIntentActivities(activityIntent, PackageManager.GET_RESOLVED_FILTER);
                    if (handlers != null && handlers.size() != 0) {
                        for (ResolveInfo handler : handlers) {
                            IntentFilter filter = handler.filter;
                            // Handlers that lack a filter, authorities, paths or activity info are
                            // skipped; the first handler that has all of them sets the flag.
                            if (filter == null || filter.countDataAuthorities() == 0
                                    || filter.countDataPaths() == 0 || handler.activityInfo == null) {
                                continue;
                            }
                            hasSpecializedHandler = true;
                            break;
                        }
                    }
                } catch (RuntimeException e) {
                    // A failure here leaves the flag false, so the default handler can still be
                    // chosen.
                    Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
                }
                if (!hasSpecializedHandler && packagesSupportingCustomTabs.contains(defaultViewHandlerPackage)) {
                    customTabsPackage = defaultViewHandlerPackage;
                    return customTabsPackage;
                }
            }
            // If none of these names is present, customTabsPackage stays null, as it was on entry,
            // and null is returned.
            if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                customTabsPackage = "com.android.chrome";
            } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                customTabsPackage = "com.chrome.beta";
            } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                customTabsPackage = "com.chrome.dev";
            } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                customTabsPackage = "com.google.android.apps.chrome";
            }
        }
        return customTabsPackage;
    }

    /** 32-bit MurmurHash3 (seed 0) of the UTF-8 bytes of the given text. */
    public static int murmurHash3(String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this fallback to the default
            // charset is not expected to run.
            bytes = text.getBytes();
        }
        int length = bytes.length;
        // The length is rounded down to a multiple of 4: 6 bytes give roundedEnd 4, which means
        // one full block and a 2-byte tail.
        int roundedEnd = length & ~3;
        int hash = 0;
        for (int offset = 0; offset < roundedEnd; offset += 4) {
            // Builds each block little-endian and multiplies it by the first MurmurHash3 constant;
            // the top byte needs no mask because its sign-extended bits shift out past bit 31.
            int block = (bytes[offset] & 0xff | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16
                    | bytes[offset + 3] << 24) * -862048943;
            // The block is rotated left by 15, multiplied by the second constant and XORed into
            // hash. hash is then rotated left by 13, multiplied by 5 and given the fixed offset;
            // int overflow wraps, as the algorithm expects.
            int mixed = hash ^ (block << 15 | block >>> 17) * 461845907;
            hash = (mixed >>> 19 | mixed << 13) * 5 - 430675100;
        }
        int tail = 0;
        // The 1 to 3 leftover bytes are packed little-endian as the cases fall through, then mixed
        // once like a block but without the rotate-13 step.
        switch (length & 3) {
            case 3:
                tail = (bytes[roundedEnd + 2] & 0xff) << 16;
                // fall through
            case 2:
                tail |= (bytes[roundedEnd + 1] & 0xff) << 8;
                // fall through
            case 1:
                tail = (bytes[roundedEnd] & 0xff | tail) * -862048943;
                hash ^= (tail >>> 17 | tail << 15) * 461845907;
                break;
            default:
                break;
        }
        // Finalization XORs in the byte length, then the shift-and-multiply rounds spread every
        // input bit over the whole result; >>> keeps these shifts unsigned.
        hash ^= length;
        hash = (hash ^ hash >>> 16) * -2048144789;
        hash = (hash ^ hash >>> 13) * -1028477387;
        return hash ^ hash >>> 16;
    }

    /**
     * Splits text into words and single CJK characters and drops every other character; null input
     * returns null and empty input returns an empty array. With override true, an apostrophe joins
     * a word: "don't 日本" gives don't, 日, 本, while false gives don, t, 日, 本.
     */
    public static String[] splitWords(String input, boolean override) {
        if (input == null) {
            return null;
        }
        ArrayList<String> parts = new ArrayList<>();
        char[] inputChars = input.toCharArray();
        int inputLength = input.length();
        boolean isWord = false;
        int start = 0;
        int i = 0;
        while (i < inputLength) {
            // Walks by code point and advances by charCount, so a surrogate pair is read as one
            // character while start and i remain char indexes into inputChars.
            int codePoint = Character.codePointAt(inputChars, i);
            int count = Character.charCount(codePoint);
            boolean isCJK = false;
            if (Character.isLetter(codePoint)) {
                Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(codePoint);
                // Only letters can count as CJK here; a non-letter in one of these blocks is
                // handled like any other character below.
                isCJK = Character.UnicodeBlock.BOPOMOFO == unicodeBlock ||
                        Character.UnicodeBlock.BOPOMOFO_EXTENDED == unicodeBlock ||
                        Character.UnicodeBlock.CJK_COMPATIBILITY == unicodeBlock ||
                        Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == unicodeBlock ||
                        Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT == unicodeBlock ||
                        Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == unicodeBlock ||
                        Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == unicodeBlock ||
                        Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B == unicodeBlock ||
                        Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS == unicodeBlock ||
                        Character.UnicodeBlock.HANGUL_JAMO == unicodeBlock ||
                        Character.UnicodeBlock.HANGUL_SYLLABLES == unicodeBlock ||
                        Character.UnicodeBlock.HIRAGANA == unicodeBlock ||
                        Character.UnicodeBlock.KATAKANA == unicodeBlock ||
                        Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS == unicodeBlock;
                if (!isCJK) {
                    // Two more fixed code-point ranges outside the listed blocks also count as
                    // CJK.
                    isCJK = (codePoint >= 65382 && codePoint <= 65437) || (codePoint >= 65441 && codePoint <= 65500);
                }
            }
            if (!isCJK) {
                // Letters, digits and combining marks extend the current word, so a base letter
                // followed by a combining mark stays in one word.
                if (Character.isLetterOrDigit(codePoint) || Character.getType(codePoint) == Character.NON_SPACING_MARK ||
                        Character.getType(codePoint) == Character.COMBINING_SPACING_MARK) {
                    if (!isWord) {
                        start = i;
                    }
                    isWord = true;
                } else if (override && Character.charCount(codePoint) == 1 && Character.toChars(codePoint)[0] == '\'') {
                    if (!isWord) {
                        start = i;
                    }
                    isWord = true;
                } else if (isWord) {
                    // Any other character closes an open word, and the character itself is
                    // dropped.
                    parts.add(new String(inputChars, start, i - start));
                    isWord = false;
                }
            } else {
                // A CJK character ends any open word and then becomes an element on its own.
                if (isWord) {
                    parts.add(new String(inputChars, start, i - start));
                }
                parts.add(new String(inputChars, i, count));
                isWord = false;
            }
            i += count;
        }
        // Adds a word that runs up to the end of the input.
        if (isWord) {
            parts.add(new String(inputChars, start, i - start));
        }
        return parts.toArray(new String[parts.size()]);
    }


    public static boolean isAudio(String mimeType) {
        // Same null handling as isVideoMime: null gives false and a string without '/' throws.
        return "audio".equals(getMimeTypeTypeNullable(mimeType));
    }


    /**
     * Same as beginTraceSection; pair it with endTraceSectionCompat.
     */
    public static  void startTraceSection(String label) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            beginTraceSectionV18(label);
        }
    }

    /** Calls {@link Trace#endSection()} from JELLY_BEAN_MR2 on, else does nothing. */
    public static void endTraceSectionCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            endTraceSectionV18();
        }
    }


    /**
     * Checks that the argument is non-null.
     *
     * @return {@code reference} if it is non-null
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Checks that the argument is non-null, with a customized failure message.
     *
     * @return {@code reference} if it is non-null
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNullMessage(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * Ensures that the given field is set.
     *
     * @param fieldRef field to be checked.
     * @param clazz the {@link Class} of the field.
     * @throws IllegalStateException if the field is null.
     */
    public static <T> void checkFieldSet(T fieldRef, Class<T> clazz) {
        if(fieldRef == null){
            // getCanonicalName returns null for local and anonymous classes, so in that case the
            // message reads "null must be set".
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }
    /**
     * Ensures the truth of an expression.
     *
     * @param expression a boolean expression
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
    /**
     * Ensures the truth of an expression.
     *
     * @param expression a boolean expression
     * @param errorMessage the exception message to use if the check fails; will
     *     be converted to a string using {@link String#valueOf(Object)}
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgumentMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensures the truth of an expression involving state.
     *
     * @param expression a boolean expression
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
    /**
     * Ensures the truth of an expression involving state.
     *
     * @param expression a boolean expression
     * @param errorMessage the exception message to use if the check fails; will
     *     be converted to a string using {@link String#valueOf(Object)}
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkStateMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensures the truth of an expression involving state.
     *
     * @param expression a boolean expression
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkStateFlag(boolean expression) {
        if (!expression) {
            // Same check and exception as checkState.
            throw new IllegalStateException();
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the
     * calling method.
     *
     * @param expression a boolean expression
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgumentFlag(boolean expression) {
        if (!expression){
            // Same check and exception as checkArgument.
            throw new IllegalArgumentException();
        }
    }
    /**
     * Ensures the truth of an expression involving one or more parameters to the
     * calling method
     *
     * @param expression a boolean expression
     * @param errorMessage the exception message to use if the check fails; will
     *     be converted to a string using {@link String#valueOf(Object)}
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgumentFlagMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            // Same check and message handling as checkArgumentMessage.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensures that an index is non-negative and less than the given size.
     *
     * @param index       a list index
     * @param size the list size
     * @return the index if it is valid
     * @throws IndexOutOfBoundsException if the index is out of range
     */
    public static int checkElementIndex(int index, int size) {
        // Valid indexes run from 0 to size - 1, so a size of 0 rejects every index.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
        // Example: with size 3, index 3 throws and index 2 is returned unchanged.
        return index;
    }

}
