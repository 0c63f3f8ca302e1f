package com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app's activity as the phone would, on a screen tall enough to show every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public abstract class ActivityTest {
    ActivityController<MainActivity_Christiantone> controller;
    MainActivity_Christiantone activity;
    RecyclerView list;

    @Before
    public void startActivity() {
        // Every data source reports a duration of 10000 ms, which is ten seconds, and a
        // preparation delay of 0. The completion test relies on this length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The player is static: each test starts with a fresh one, as the app does.
        MainActivity_Christiantone.mediaPlayer = new MediaPlayer();
        // DownloadTask's background work runs at once; its result still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(MainActivity_Christiantone.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
        settle();
    }

    void settle() {
        // This runs main-looper work due within one second, which is enough for posted UI updates
        // but well short of a tone's ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row view at this list position. */
    View row(int position) {
        // Returns null for a position that is not laid out; the tall screen qualifier keeps every
        // row laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(int position, int viewId) {
        row(position).findViewById(viewId).performClick();
        settle();
    }
}
