/*
 * Reaches allTracksActivity the way a user does: it clicks All tracks on MosconiActivity and
 * builds the list screen from the intent that click started. It checks that the list shows every
 * track with underscores as spaces, and that tapping a row plays and toasts the matching track. It
 * also checks that Stop stops playback and does nothing when pressed again.
 */
package com.wellalor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class allTracksActivityTest {
    @Test
    public void listsTracksPlaysTheTappedOneAndStops() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MosconiActivity main = Robolectric.buildActivity(MosconiActivity.class).setup().get();
        main.findViewById(R.id.allTracks).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        allTracksActivity screen = Robolectric.buildActivity(allTracksActivity.class, intent).setup().get();
        // Set after setup because mp only exists once the screen is created; only calls made from
        // here on are checked.
        shadowOf(screen.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

        ListView list = screen.findViewById(R.id.tracksList);
        assertEquals(screen.filesCorrect.size(), list.getCount());
        for (int i = 0; i < list.getCount(); i++)
            assertEquals(screen.files.get(i).replace('_', ' '), list.getItemAtPosition(i));

        // The click goes through the item click listener, so row 1 must load files.get(1) and
        // toast filesCorrect.get(1).
        shadowOf(list).performItemClick(1);
        assertTrue(screen.mp.isPlaying());
        assertEquals(screen.files.get(1), MosconiActivityTest.loadedTrack(screen));
        assertEquals(screen.filesCorrect.get(1), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.stopaudio1).performClick();
        assertFalse(screen.mp.isPlaying());
        screen.findViewById(R.id.stopaudio1).performClick();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(screen.mp).getState());
    }
}
