package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads item drawables for SelectorStateDrawable, vector and animated ones included.
 */
class DrawableLoader {
    private static final DrawableLoader INSTANCE = new DrawableLoader();

    static DrawableLoader getInstance() {
        return INSTANCE;
    }

    Drawable load(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
