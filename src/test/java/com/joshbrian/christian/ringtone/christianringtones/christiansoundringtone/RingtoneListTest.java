/*
 * Robolectric tests of the ringtone list on the started activity: the stored songs shown once, the
 * action row that a tap on a row opens and closes, and play and stop through the shared static
 * MediaPlayer. Each test taps through ActivityTest's click, which lets the main looper run a
 * second after every tap, then checks the row views, the adapter's item count and the shadow
 * player's state.
 */
package com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.DatabaseHelper;

public class RingtoneListTest extends ActivityTest {

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.header_title)).getText().toString();
    }

    @Test
    public void startShowsTabAndStoredSongsOnce() {
        // The tab layout's first child is the strip that holds one TextView per page title, and
        // the pager has a single page.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Ringtones", ((TextView) strip.getChildAt(0)).getText().toString());
        // The child count matches the 31 stored songs only because every row is laid out at once.
        assertEquals(31, list.getChildCount());
        assertEquals("Christianringtone 1", title(0));
        assertEquals("Christianringtone 31", title(30));
        // A divider under every row but the last.
        assertEquals(1, list.getLayoutManager().getBottomDecorationHeight(row(29)));
        assertEquals(0, list.getLayoutManager().getBottomDecorationHeight(row(30)));

        // A second start must not add the default songs again, since onCreate fills the table only
        // when category "1" is empty, so the count stays 31.
        Robolectric.buildActivity(MainActivity_Christiantone.class).setup();
        assertEquals(31, new DatabaseHelper(activity).getSongNamesByCategory("1").size());
    }

    @Test
    public void tappingRowsOpensOneActionRowAtATime() {
        // Tapping the first header inserts an action row right after it, so the count goes from 31
        // to 32 and position 1 holds the song's name in txt.
        click(0, R.id.relativeFull);
        assertEquals(32, list.getAdapter().getItemCount());
        assertEquals("Christianringtone 1", ((TextView) row(1).findViewById(R.id.txt)).getText().toString());

        // Position 2 is now the second song's header; tapping it closes the first action row and
        // opens one under itself, so the count stays 32, with the header at 1, its action row at 2
        // and the third song at 3.
        click(2, R.id.relativeFull);
        assertEquals(32, list.getAdapter().getItemCount());
        assertEquals("Christianringtone 2", title(1));
        assertEquals("Christianringtone 2", ((TextView) row(2).findViewById(R.id.txt)).getText().toString());
        assertEquals("Christianringtone 3", title(3));

        // Tapping the header of the open row again closes it and the list is back to 31.
        click(1, R.id.relativeFull);
        assertEquals(31, list.getAdapter().getItemCount());
        assertEquals(31, list.getChildCount());
    }

    /**
     * A playing row shows the animating equalizer in place of the more image and a pause icon on
     * the play button; an idle row shows the reverse.
     */
    private void assertPlaying(int position, boolean playing) {
        View row = row(position);
        EqualizerView equalizer = row.findViewById(R.id.equalizer_view);
        assertEquals(playing ? View.VISIBLE : View.GONE, equalizer.getVisibility());
        assertEquals(playing, equalizer.isAnimating());
        assertEquals(playing ? View.GONE : View.VISIBLE, row.findViewById(R.id.moreImg).getVisibility());
        ImageView play = row.findViewById(R.id.btn_play);
        assertEquals(playing ? R.drawable.ic_pause : R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playButtonPlaysTheSongAndStopsIt() {
        // Row 1 is the second song, so the player reads the raw resource christian_ringtone2
        // through an android.resource URI.
        click(1, R.id.btn_play);
        MediaPlayer player = MainActivity_Christiantone.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.christian_ringtone2),
                shadowOf(player).getDataSource());
        assertPlaying(1, true);
        assertPlaying(0, false);

        // A second tap on the same row stops the song instead of restarting it.
        click(1, R.id.btn_play);
        assertFalse(player.isPlaying());
        assertPlaying(1, false);
    }

    @Test
    public void playingRowResetsOnAnotherSongCompletionFocusAndReturn() {
        click(0, R.id.btn_play);
        // The player is captured here because starting another row ends it and puts a new one in
        // the static field.
        MediaPlayer first = MainActivity_Christiantone.mediaPlayer;
        click(4, R.id.btn_play);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertPlaying(0, false);
        assertPlaying(4, true);

        // The ten-second tone ends.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        // The media info provider gives every source a length of 10000 ms, so idling ten seconds
        // plays the tone to its end and the row resets.
        assertFalse(MainActivity_Christiantone.mediaPlayer.isPlaying());
        assertPlaying(4, false);

        click(2, R.id.btn_play);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The focus listener is taken from the last focus request and told that focus is lost; the
        // row must go back to idle.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(View.GONE, row(2).findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.moreImg).getVisibility());

        click(3, R.id.btn_play);
        // Pausing the screen stops the song, and after the resume row 3 still shows idle.
        controller.pause();
        assertFalse(MainActivity_Christiantone.mediaPlayer.isPlaying());
        controller.resume();
        settle();
        assertPlaying(3, false);
    }
}
