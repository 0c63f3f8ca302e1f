/*
 * Wraps a Context and answers questions about screen size and the action bar from its resources,
 * configuration and AppCompat attributes. Instances come only from of(), and each call reads
 * current values rather than caching them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.ViewConfiguration;

import androidx.appcompat.R;

public class ScreenInfo {

    private Context context;


    private ScreenInfo(Context context){
        this.context = context;

    }

    public static ScreenInfo of(Context context){
        return new ScreenInfo(context);
    }


    /**
     * Picks a size tier from the current screen configuration
     * @return int the tier of the screen, from 2 (smallest) to 5 (largest)
     */
    public int getScreenLayoutTier()
    {
        Configuration configuration = context.getResources().getConfiguration();

        final int screenWidthDp = configuration.screenWidthDp;
        final int screenHeightDp = configuration.screenHeightDp;

        // When screenWidthDp is at most 600, the two later clauses always hold, so this test
        // hinges on the first two. For example, a width of 700 skips it and returns 5.
        if (configuration.smallestScreenWidthDp <= 600 && screenWidthDp <= 600
                && (screenWidthDp <= 960 || screenHeightDp <= 720)
                && (screenWidthDp <= 720 || screenHeightDp <= 960))
        {
            // A width under 500 always satisfies the 640 clause; the last clause can still fail. A
            // width of 490 with a height of 800 returns 4, a width of 400 returns 3, and a width
            // of 320 returns 2.
            if((screenWidthDp < 500)
                    && (screenWidthDp <= 640 || screenHeightDp <= 480)
                    && (screenWidthDp <= 480 || screenHeightDp <= 640))
            {
                //Medium screen or really small screen
                if(screenWidthDp >= 360)
                {
                    return 3;
                }
                return 2;
            }
            return 4;
        }
        //Very large tablets or laptops
        return 5;

    }

    public boolean hasNoPermanentMenuKey() {
        // True on KitKat and later whatever the hardware; earlier, true only when the device has
        // no permanent menu key.
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || !ViewConfiguration.get(context).hasPermanentMenuKey();

    }

    public int getHalfScreenWidth() {
        // Uses integer division, so a width of 1081 px gives 540.
        return context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public boolean isEmbedTabsEnabled() {
        return context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
    }

    /**
     * Reads the height from the theme's actionBarStyle, defaulting to 0 when it is unset, and caps
     * it only when tabs are not embedded. The TypedArray must be recycled once read, which happens
     * before the return.
     */
    public int getActionBarHeight() {
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.ActionBar,
                R.attr.actionBarStyle, 0);
        int height = a.getLayoutDimension(R.styleable.ActionBar_height, 0);

        final Resources r = context.getResources();

        if (!isEmbedTabsEnabled()) {
            // Without embedded tabs, cap the height at the stacked maximum
            height = Math.min(height, r.getDimensionPixelSize(
                    R.dimen.abc_action_bar_stacked_max_height));
        }

        a.recycle();
        return height;
    }

    public boolean isLegacyTargetSdk() {

        // True only for apps whose target SDK predates ICE_CREAM_SANDWICH.
        return context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public int getStackedTabMaxWidth() {
        return context.getResources().getDimensionPixelSize(
                R.dimen.abc_action_bar_stacked_tab_max_width);
    }
}
