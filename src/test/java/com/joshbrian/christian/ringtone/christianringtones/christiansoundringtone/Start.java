package com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start here, outside the test suite (README): Robolectric stands in for the phone. It
 * opens the activity on a tall screen, prints the tab titles and the rows shown, and saves a
 * screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class Start {
    @Test
    public void start() throws Exception {
        // The host's media player accepts the raw files as one-second tones.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity_Christiantone activity = Robolectric.buildActivity(MainActivity_Christiantone.class).setup().get();
        // Robolectric's main looper is paused, so posted work such as tab setup and list layout
        // runs only once it is idled; without this the strip and list can be read before they are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();

        // The tab row is the first child of the tabs view, and each tab is read as a TextView.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            System.out.println("[tab] " + ((TextView) strip.getChildAt(i)).getText());
        }
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // getChildCount counts only rows laid out on screen, so the 2000dp tall screen decides how
        // many rows print.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.header_title);
            System.out.println("[row " + (i + 1) + "] " + title.getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if target does
        // not exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
