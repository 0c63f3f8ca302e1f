/*
 * Checks the same package's selector drawable, container state, screen metrics, theme wrapper and
 * tab strip against real AppCompat resources, with Robolectric drawing into actual bitmaps.
 * Selector tests inflate a drawable XML through a shared helper and read children back through the
 * container's constant state. The other tests build their objects directly. The screen test
 * changes the global qualifiers with RuntimeEnvironment.setQualifiers, so every lookup after a
 * call sees the screen set last.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

import com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone.SlidingTabLayout;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPartsTest {
    /**
     * Application context shared by every test. The helpers, wrappers and views all take their
     * resources and theme from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parses a drawable XML resource into a new SelectorStateDrawable. The resource must have a
     * root element.
     */
    private SelectorStateDrawable inflate(int xmlId) throws Exception {
        Resources res = context.getResources();
        XmlResourceParser parser = res.getXml(xmlId);
        // Skips the document-start event so the parser rests on the root tag, the position inflate
        // reads from.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        SelectorStateDrawable drawable = new SelectorStateDrawable();
        drawable.inflate(context, res, parser, Xml.asAttributeSet(parser), context.getTheme());
        return drawable;
    }

    /**
     * Reads from the constant state that copies share. The index follows the order of items in the
     * XML.
     */
    private static Drawable child(SelectorStateDrawable drawable, int index) {
        return ((ContainerDrawable.ContainerState) drawable.getConstantState()).children[index];
    }

    @Test
    public void selectorShowsFirstMatchingItemElseWildcard() throws Exception {
        // Items: focused+disabled+pressed, focused+disabled, focused+pressed, unfocused+pressed,
        // focused, and a wildcard; all with a drawable attribute.
        SelectorStateDrawable drawable = inflate(R.drawable.abc_item_background_holo_light);
        assertEquals(6, ((ContainerDrawable.ContainerState) drawable.getConstantState()).getChildCount());
        int focused = android.R.attr.state_focused, pressed = android.R.attr.state_pressed, enabled = android.R.attr.state_enabled;
        int[][] states = {{focused, pressed}, {focused, pressed, enabled}, {pressed, enabled}, {focused, enabled}, {enabled}};
        // A missing state_enabled counts as disabled, so the first state matches item 0. Adding
        // enabled rules out items 0 and 1, leaving item 2. Without focus, item 3 matches. With
        // focus alone, item 4 matches. A set holding only enabled falls through to the wildcard,
        // item 5.
        int[] expected = {0, 2, 3, 4, 5};
        for (int i = 0; i < states.length; i++) {
            drawable.setState(states[i]);
            assertSame("state " + i, child(drawable, expected[i]), drawable.getCurrent());
        }
    }

    @Test
    public void selectorInflatesInlineChildrenAndSizesToTheLargest() throws Exception {
        SelectorStateDrawable drawable = inflate(R.drawable.abc_seekbar_thumb_material);
        // Pressed and enabled pick item 2, whose drawable is declared inline as a bitmap.
        drawable.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
        assertTrue(drawable.getCurrent() instanceof BitmapDrawable);
        assertSame(child(drawable, 2), drawable.getCurrent());
        // The container reports the widest of its four children, not the width of the child
        // currently shown.
        int largest = 0;
        for (int i = 0; i < 4; i++) {
            largest = Math.max(largest, child(drawable, i).getIntrinsicWidth());
        }
        assertEquals(largest, drawable.getIntrinsicWidth());
    }

    @Test
    public void mutateCopiesTheStateSets() throws Exception {
        SelectorStateDrawable original = inflate(R.drawable.abc_btn_borderless_material);
        // A drawable made from the constant state starts out sharing the original's stateSets
        // array.
        SelectorStateDrawable copy = (SelectorStateDrawable) original.getConstantState().newDrawable();
        int[][] shared = ((SelectorStateDrawable.StateListState) original.getConstantState()).stateSets;
        assertSame(shared, ((SelectorStateDrawable.StateListState) copy.getConstantState()).stateSets);

        // After mutate the copy holds a deep copy: new outer and inner arrays with equal contents.
        // Changing the copy's states then leaves the original untouched.
        copy.mutate();
        int[][] own = ((SelectorStateDrawable.StateListState) copy.getConstantState()).stateSets;
        assertNotSame(shared, own);
        assertNotSame(shared[0], own[0]);
        assertArrayEquals(shared[0], own[0]);
    }

    @Test
    public void containerDrawsAndSizesTheSelectedChild() {
        SelectorStateDrawable drawable = new SelectorStateDrawable();
        SelectorStateDrawable.StateListState state = (SelectorStateDrawable.StateListState) drawable.getConstantState();
        // Items are tried in the order they were added, so the empty set added last acts as the
        // wildcard.
        state.addStateDrawable(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.RED));
        state.addStateDrawable(new int[0], new ColorDrawable(Color.BLUE));
        // Bounds are set before the state changes; the assertion shows the newly selected child
        // still gets the container's bounds.
        drawable.setBounds(0, 0, 10, 10);
        drawable.setState(new int[]{android.R.attr.state_pressed});
        assertEquals(new Rect(0, 0, 10, 10), drawable.getCurrent().getBounds());

        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        drawable.setState(new int[0]);
        drawable.draw(new Canvas(bitmap));
        assertEquals(Color.BLUE, bitmap.getPixel(5, 5));
    }

    @Test
    public void screenInfoTiersAndActionBarMetrics() {
        // Wider screens map to higher tiers, from 2 at 320dp up to 5 at 800dp.
        String[] qualifiers = {"w320dp-h570dp", "w411dp-h731dp", "w550dp-h900dp", "w800dp-h1280dp"};
        int[] tiers = {2, 3, 4, 5};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            assertEquals(qualifiers[i], tiers[i], ScreenInfo.of(context).getScreenLayoutTier());
        }

        // Wrapping in an AppCompat theme lets the action-bar attributes resolve.
        Context activityContext = new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light);
        RuntimeEnvironment.setQualifiers("w320dp-h570dp-port-mdpi");
        ScreenInfo phone = ScreenInfo.of(activityContext);
        assertEquals(false, phone.isEmbedTabsEnabled());
        // 56dp, capped at the stacked maximum of 48dp.
        assertEquals(48, phone.getActionBarHeight());
        // At mdpi one dp is one pixel, so 160 is half of the 320dp width.
        assertEquals(180, phone.getStackedTabMaxWidth());
        assertEquals(160, phone.getHalfScreenWidth());

        // A landscape screen 1024dp wide turns on embedded tabs and a 64dp action bar.
        RuntimeEnvironment.setQualifiers("w1024dp-h768dp-land-mdpi");
        ScreenInfo tablet = ScreenInfo.of(activityContext);
        assertEquals(true, tablet.isEmbedTabsEnabled());
        assertEquals(64, tablet.getActionBarHeight());
    }

    /**
     * resolveAttribute with resolveRefs true follows references down to the final color value.
     */
    private static int colorPrimary(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void themeContextWrapperAppliesItsTheme() {
        // A theme id of 0 falls back to Theme.AppCompat.Light, as both assertions show.
        ThemeContextWrapper wrapper = new ThemeContextWrapper(context, 0);
        int light = context.getColor(R.color.primary_material_light);
        assertEquals(light, colorPrimary(wrapper));
        assertEquals(R.style.Theme_AppCompat_Light, wrapper.getThemeResId());

        // An inflater taken from the wrapper gives its views the wrapper as their context, so they
        // use its theme.
        LayoutInflater inflater = (LayoutInflater) wrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.abc_list_menu_item_checkbox, null);
        assertSame(wrapper, view.getContext());

        // Switching to the dark theme changes colorPrimary for later lookups.
        wrapper.setTheme(R.style.Theme_AppCompat);
        assertEquals(context.getColor(R.color.primary_material_dark), colorPrimary(wrapper));
    }

    @Test
    public void tabIndicatorBlendsTowardTheNextTab() {
        // Two children 50px wide fill the 100px strip: tab 0 covers 0..50 and tab 1 covers
        // 50..100.
        EqualizerView strip = new EqualizerView(context);
        strip.addView(new View(context), 50, 20);
        strip.addView(new View(context), 50, 20);
        strip.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 100, 20);
        strip.setCustomColorizer(new SlidingTabLayout.SlidingTabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return position == 0 ? Color.RED : Color.BLUE;
            }

            @Override
            public int getDividerColor(int position) {
                return Color.BLACK;
            }
        });
        // An offset of 0.5 from position 0 puts the left edge at 0 + 0.5 × 50 = 25 and the right
        // edge at 50 + 0.5 × 50 = 75.
        strip.setScrollPosition(0, 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        // Halfway: the indicator spans 25..75 in a blend of red and blue.
        assertEquals(Color.rgb(127, 0, 127), bitmap.getPixel(26, 14));
        // Mixing red and blue equally gives 127 in each of the two channels, half of 255 rounded
        // down.
        assertEquals(Color.rgb(127, 0, 127), bitmap.getPixel(74, 14));
        // At x = 10, outside the indicator span, nothing is drawn and the pixel stays fully
        // transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(10, 15)));

        // A fixed indicator color replaces the custom colorizer. Clearing the bitmap first keeps
        // the earlier pixels from showing through.
        strip.setSelectedIndicatorColors(Color.GREEN);
        bitmap.eraseColor(Color.TRANSPARENT);
        strip.draw(new Canvas(bitmap));
        assertEquals(Color.GREEN, bitmap.getPixel(30, 14));
    }
}
