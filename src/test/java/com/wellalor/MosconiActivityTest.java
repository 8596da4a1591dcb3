/*
 * Robolectric tests that drive MosconiActivity through its real views and check its MediaPlayer
 * through ShadowMediaPlayer. Every data source is given a one-second duration, and the shadow is
 * made to assert on any call that the player's current state forbids, so a missing stop or reset
 * fails a test. A loaded track is identified by matching the player's data source against raw
 * resource URIs built from activity.files; allTracksActivityTest reuses this helper. Completion is
 * reached by idling the main looper past that one-second duration.
 */
package com.wellalor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MosconiActivityTest {
    private ActivityController<MosconiActivity> controller;
    private MosconiActivity activity;

    @Before
    public void setUp() {
        // Host set-up: every data source plays for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup() runs the lifecycle through resume, so activity.mp already exists when its shadow
        // is configured on the next line.
        controller = Robolectric.buildActivity(MosconiActivity.class).setup();
        activity = controller.get();
        // As on a device, a call in a state that forbids it fails.
        shadowOf(activity.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
    }

    /** The raw track that the activity's player has loaded, or null. */
    static String loadedTrack(MosconiActivity activity) {
        // A match needs the activity to load tracks by this exact package-and-raw URI form; null
        // comes back when no name matches, for instance before any track was loaded.
        DataSource loaded = shadowOf(activity.mp).getDataSource();
        for (String name : activity.files) {
            Uri uri = Uri.parse("android.resource://com.wellalor/raw/" + name);
            if (DataSource.toDataSource(activity, uri).equals(loaded)) return name;
        }
        return null;
    }

    private void tapFace() {
        activity.findViewById(R.id.FaceB).performClick();
    }

    @Test
    public void startShowsTheLayoutAndListsTracksAndDrawables() {
        assertEquals("All tracks", ((Button) activity.findViewById(R.id.allTracks)).getText().toString());
        assertEquals("Stop", ((Button) activity.findViewById(R.id.stopaudio1)).getText().toString());
        assertNotNull(activity.findViewById(R.id.adView));
        // Compared as sets, so the order of files is left open: only that these two tracks and
        // nothing else are listed.
        assertEquals(new HashSet<>(Arrays.asList("good_night", "hello_there")), new HashSet<>(activity.files));
        for (int i = 0; i < activity.files.size(); i++) {
            // Each id must appear as lowercase hex with a 0x prefix and no padding, e.g.
            // 2131689472 gives 0x7f0f0000, and each corrected name at the same index as files,
            // e.g. good_night gives good night.
            assertEquals("0x" + Integer.toHexString(activity.filesID.get(i)), activity.fileStringID.get(i));
            assertEquals(activity.files.get(i).replace('_', ' '), activity.filesCorrect.get(i));
        }
        assertEquals(new HashSet<>(Arrays.asList("face_blue", "face_red")), new HashSet<>(activity.filesDrawable));
    }

    @Test
    public void faceTapPlaysARandomTrackToastsItAndChangesTheFace() {
        Set<String> played = new HashSet<>();
        Set<Integer> faces = new HashSet<>();
        ImageButton face = activity.findViewById(R.id.FaceB);
        // With two tracks and two faces picked with equal chance, 40 taps miss one of them only
        // about once in 5.5×10^11 runs.
        for (int i = 0; i < 40; i++) {
            // Each tap comes while the previous track plays: it must be stopped for the new one to load.
            tapFace();
            assertTrue(activity.mp.isPlaying());
            String track = loadedTrack(activity);
            assertEquals(track.replace('_', ' '), ShadowToast.getTextOfLatestToast());
            played.add(track);
            // The face is identified by the resource id that its bitmap was decoded from, as
            // recorded by the shadow bitmap.
            faces.add(shadowOf(((BitmapDrawable) face.getDrawable()).getBitmap()).getCreatedFromResId());
        }
        assertEquals(new HashSet<>(activity.files), played);
        assertEquals(new HashSet<>(activity.filesDrawableID), faces);
    }

    @Test
    public void aTrackThatFailsToLoadIsNotStartedAndTheNextOnePlays() {
        Uri broken = Uri.parse("android.resource://com.wellalor/raw/" + activity.files.get(0));
        // setDataSource now throws this IOException for track 0; clickAudio must catch it and must
        // not start. The second call checks that the player can still load a track under the
        // assert behaviour.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, broken), new IOException("unreadable"));
        activity.clickAudio(0);
        assertFalse(activity.mp.isPlaying());
        activity.clickAudio(1);
        assertTrue(activity.mp.isPlaying());
    }

    @Test
    public void stopStopsAPlayingTrackAndDoesNothingOtherwise() {
        tapFace();
        activity.findViewById(R.id.stopaudio1).performClick();
        assertFalse(activity.mp.isPlaying());
        // IDLE rather than STOPPED means the activity resets after stopping. The second click must
        // not call stop, which IDLE forbids.
        assertEquals(State.IDLE, shadowOf(activity.mp).getState());
        activity.findViewById(R.id.stopaudio1).performClick();
        assertEquals(State.IDLE, shadowOf(activity.mp).getState());
    }

    @Test
    public void aTrackPlayedToItsEndResetsThePlayer() {
        tapFace();
        // Two seconds pass the one-second duration, so playback completes and the completion
        // listener must reset the player; the next tap must load again without an invalid-state
        // error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(State.IDLE, shadowOf(activity.mp).getState());
        tapFace();
        assertTrue(activity.mp.isPlaying());
    }

    @Test
    public void allTracksStopsPlaybackAndOpensTheTrackList() {
        tapFace();
        activity.findViewById(R.id.allTracks).performClick();
        // Playback must stop before the track list opens; getNextStartedActivity takes the intent
        // that the click started.
        assertFalse(activity.mp.isPlaying());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(allTracksActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pauseReleasesAPlayingPlayerForAFreshOneThatStillResets() {
        tapFace();
        MediaPlayer old = activity.mp;
        controller.pause();
        // Pausing must release the playing player (END) and put a new one in mp. After resume, the
        // new player must also reset when its track completes.
        assertEquals(State.END, shadowOf(old).getState());
        assertNotSame(old, activity.mp);
        controller.resume();
        tapFace();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(State.IDLE, shadowOf(activity.mp).getState());
    }
}
