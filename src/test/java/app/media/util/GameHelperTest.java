/*
 * Checks GameHelper under Robolectric: settings, the music and sound-effect players, MP4 box
 * parsing, the MIME helpers, choosing a custom-tabs package, hashing, word splitting and the
 * argument checks. Every media source is given a 1000 ms length, so idling the looper past one
 * second completes a sound. MP4 input is built in memory with box and ints.
 */
package app.media.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.renrevia.MagicCatsGame.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class GameHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs whatever falls due, so media players progress
        // by that many milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void settings() {
        // With nothing unlocked, the stage for 1 is 0; once the flags for 1 and 2 are set under 2,
        // the maximum reported for 2 is 3.
        assertEquals(0, GameHelper.getMaxStage(context, 1));
        GameHelper.setCheckUnlock(context, 2, 1, true);
        GameHelper.setCheckUnlock(context, 2, 2, true);
        assertEquals(3, GameHelper.getMaxStage(context, 2));
        // With no stored choice, sound reads as on.
        assertTrue(GameHelper.isSoundOn(context));
    }

    @Test
    public void homeMusicResumesWherePaused() {
        GameHelper.playHomeMusic(context);
        idle(300);
        GameHelper.pauseHomeMusic();
        assertFalse(GameHelper.homeMusicPlaying);
        idle(300);
        GameHelper.playHomeMusic(context);
        shadowOf(Looper.getMainLooper()).idle();
        // Played for 300 ms, then paused for 300 ms: resuming at 300 rather than 600 shows that
        // pausing keeps the position and paused time is not counted.
        assertEquals(300, GameHelper.homeMusic.getCurrentPosition());
        assertTrue(GameHelper.homeMusic.isPlaying());
    }

    @Test
    public void stopTickSoundStopsOnlyAPlayingTick() {
        GameHelper.playTickSound(context);
        GameHelper.stopTickSound();
        // Stopped while still playing, the tick player is released and reaches END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(GameHelper.tickPlayer).getState());

        GameHelper.playTickSound(context);
        idle(1500);
        GameHelper.stopTickSound();
        // After 1500 ms the 1000 ms tick has completed, and stopping leaves a finished player in
        // PLAYBACK_COMPLETED.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(GameHelper.tickPlayer).getState());
    }

    @Test
    public void soundEffectsReleaseTheirPlayerWhenDone() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every player created, so the test sees each effect's own player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        GameHelper.playSoundEffectA(context, R.raw.title_game);
        GameHelper.playSoundEffectB(context, R.raw.sea_sound);
        GameHelper.playSoundEffectC(context, R.raw.fire);
        idle(1500);
        // Each effect makes exactly one player, and by 1500 ms all three have finished and been
        // released.
        assertEquals(3, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    private static byte[] box(String type, byte[]... contents) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] content : contents) {
            body.write(content);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        // The box header is a four-byte size that counts its own 8 header bytes, followed by the
        // type's four characters.
        data.writeInt(8 + body.size());
        data.writeBytes(type);
        body.writeTo(data);
        return out.toByteArray();
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int value : values) {
            // Each value goes out as four big-endian bytes written straight through to out.
            new DataOutputStream(out).writeInt(value);
        }
        return out.toByteArray();
    }

    @Test
    public void findTrackEncryptionInProtectionSchemeBox() throws IOException {
        byte[] keyId = new byte[16];
        keyId[15] = 7;
        // After the tenc's first int of zeros, 0x108 puts 1 and 8 into its last two bytes. These
        // come back as isEncrypted and an ivSize of 8. The 16-byte key id follows, marked by the 7
        // in its last byte.
        byte[] schi = box("schi", box("tenc", ints(0, 0x108), keyId));
        byte[] sinf = box("sinf", box("frma", ints(1)), box("schm", ints(0, 2, 3)), schi);
        TrackEncryption found = GameHelper.findTrackEncryption(new Mp4Reader(sinf), 0, sinf.length);
        assertTrue(found.isEncrypted);
        assertEquals(8, found.ivSize);
        assertArrayEquals(keyId, found.keyId);

        // A sinf with no frma or schm gives null, even though its first schi holds the tenc; its
        // second schi holds only a free box.
        byte[] later = box("sinf", schi, box("schi", box("free")));
        assertNull(GameHelper.findTrackEncryption(new Mp4Reader(later), 0, later.length));

        // A child header whose size is 0 must throw this exact message instead of being read as a
        // box.
        byte[] bad = box("sinf", ints(0, 0));
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> GameHelper.findTrackEncryption(new Mp4Reader(bad), 0, bad.length));
        assertEquals("childSize should be positive", error.getMessage());
    }

    /** An 'esds' box whose DecoderSpecificInfo has the given length bytes and data. */
    private static byte[] esds(int flags, byte[] length, byte[] info) throws IOException {
        // Only the flags byte, the length bytes and the data vary between calls; the rest of the
        // prefix and the 13 zero bytes stay fixed.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {0, 0, 0, 0, 0x03, 0x7F, 0, 1, (byte) flags, 0, 0, 0, 3, 'u', 'r', 'l', 0x04, 0x7F});
        out.write(new byte[13]);
        out.write(0x05);
        out.write(length);
        out.write(info);
        return box("esds", out.toByteArray());
    }

    @Test
    public void readSampleBytesTakesSevenBitsALengthByte() throws IOException {
        byte[] small = {1, 2, 3, 4, 5};
        // One length byte of 5 returns exactly the 5 data bytes.
        assertArrayEquals(small, GameHelper.readSampleBytes(new Mp4Reader(esds(0xC0, new byte[] {5}, small)), 0));
        byte[] large = new byte[128];
        large[127] = 9;
        // For length bytes 0x81 0x00, the high bit of the first byte says another byte follows,
        // and (0x01 << 7) | 0x00 = 128.
        byte[] esds = esds(0xC0, new byte[] {(byte) 0x81, 0x00}, large);
        assertArrayEquals(large, GameHelper.readSampleBytes(new Mp4Reader(esds), 0));
    }

    @Test
    public void mimeTypes() {
        assertTrue(GameHelper.isVideoMime("video/mp4"));
        assertFalse(GameHelper.isVideoMime("audio/mp4"));
        assertTrue(GameHelper.isAudio("audio/mp4"));
        assertFalse(GameHelper.isAudio(null));
        assertTrue(GameHelper.isAc3OrEac3("audio/eac3"));
        assertFalse(GameHelper.isAc3OrEac3("audio/mp4"));
        // A type without a '/' throws rather than returning false.
        assertThrows(IllegalArgumentException.class, () -> GameHelper.isVideoMime("video"));
        // getMimeTypeType(null) throws, while isAudio(null) above returns false.
        assertThrows(NullPointerException.class, () -> GameHelper.getMimeTypeType(null));
    }

    private static ResolveInfo browser(String packageName, boolean customTabs) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Browser";
        // Registers the package as a handler of a web VIEW intent; with customTabs set, it also
        // gets a service answering the custom-tabs action.
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), info);
        if (customTabs) {
            ComponentName service = new ComponentName(packageName, packageName + ".CustomTabs");
            packageManager.addServiceIfNotPresent(service);
            packageManager.addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        }
        return info;
    }

    private String customTabsPackage() {
        // Clears the cached answer, so each call recomputes it from the package manager's current
        // state.
        GameHelper.customTabsPackage = null;
        return GameHelper.getCustomTabsPackage(context);
    }

    @Test
    public void customTabsPackagePreference() {
        // With no browser registered, there is no package.
        assertNull(customTabsPackage());
        ResolveInfo defaultBrowser = browser("org.example.browser", true);
        assertEquals("org.example.browser", customTabsPackage());
        browser("com.chrome.dev", true);
        browser("com.chrome.beta", true);
        browser("org.example.plain", false);
        // The first browser registered stays chosen even after other custom-tabs browsers and one
        // without a service are added.
        assertEquals("org.example.browser", customTabsPackage());

        // Mutates the already registered ResolveInfo so it carries a filter for a specific host
        // and path. From then on the first browser is no longer chosen, and the beta package wins
        // over the dev one.
        defaultBrowser.filter = new IntentFilter(Intent.ACTION_VIEW);
        defaultBrowser.filter.addDataAuthority("www.example.com", null);
        defaultBrowser.filter.addDataPath("/", 0);
        assertEquals("com.chrome.beta", customTabsPackage());
    }

    @Test
    public void murmurHash3MatchesPublishedValues() {
        // Fixed expected values pin the hash's output, so any change to how it mixes or reads the
        // string's bytes fails here.
        assertEquals(0, GameHelper.murmurHash3(""));
        assertEquals(0xba6bd213, GameHelper.murmurHash3("test"));
        assertEquals(0xc0363e43, GameHelper.murmurHash3("Hello, world!"));
        assertEquals(0x2e4ff723, GameHelper.murmurHash3("The quick brown fox jumps over the lazy dog"));
    }

    @Test
    public void splitWords() {
        // Spaces and punctuation split words, and each CJK character becomes its own word, while
        // Latin runs stay whole.
        assertArrayEquals(new String[] {"Hi", "世", "界", "ok"}, GameHelper.splitWords("Hi, 世界ok", false));
        // With true, an inner apostrophe stays in the word; with false, it splits it.
        assertArrayEquals(new String[] {"don't", "x"}, GameHelper.splitWords("don't x", true));
        assertArrayEquals(new String[] {"don", "t"}, GameHelper.splitWords("don't", false));
        // A null input gives null back, and an empty string gives an empty array.
        assertNull(GameHelper.splitWords(null, false));
        assertEquals(0, GameHelper.splitWords("", false).length);
    }

    @Test
    public void checks() {
        Object value = new Object();
        // The passing forms return their argument unchanged, so callers can use them inline.
        assertSame(value, GameHelper.checkNotNull(value));
        assertSame(value, GameHelper.checkNotNullMessage(value, "m"));
        // A valid index comes back as is; for size 3, both 3 and -1 are out of range below.
        assertEquals(2, GameHelper.checkElementIndex(2, 3));
        assertThrows(NullPointerException.class, () -> GameHelper.checkNotNull(null));
        assertEquals("m", assertThrows(NullPointerException.class,
                () -> GameHelper.checkNotNullMessage(null, "m")).getMessage());
        // The message is built from the class's full name.
        assertEquals("java.lang.String must be set", assertThrows(IllegalStateException.class,
                () -> GameHelper.checkFieldSet(null, String.class)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> GameHelper.checkArgument(false));
        assertThrows(IllegalArgumentException.class, () -> GameHelper.checkArgumentFlag(false));
        assertEquals("7", assertThrows(IllegalArgumentException.class,
                () -> GameHelper.checkArgumentMessage(false, 7)).getMessage());
        assertEquals("8", assertThrows(IllegalArgumentException.class,
                () -> GameHelper.checkArgumentFlagMessage(false, 8)).getMessage());
        assertThrows(IllegalStateException.class, () -> GameHelper.checkState(false));
        assertThrows(IllegalStateException.class, () -> GameHelper.checkStateFlag(false));
        // A null message object becomes the text "null".
        assertEquals("null", assertThrows(IllegalStateException.class,
                () -> GameHelper.checkStateMessage(false, null)).getMessage());
        assertThrows(IndexOutOfBoundsException.class, () -> GameHelper.checkElementIndex(3, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> GameHelper.checkElementIndex(-1, 3));
        // Passing checks return without throwing.
        GameHelper.checkArgument(true);
        GameHelper.checkState(true);
    }
}
