/*
 * A LinearLayout that draws a tab-strip style indicator beneath its children. It draws a colored
 * bar under the selected child that slides toward the next child as positionOffset grows, a thin
 * underline across the whole bottom edge, and vertical dividers between children. Colors come from
 * customColorizer when one is set, and otherwise from the internal ColorPalette, which cycles
 * through its arrays by position. setScrollPosition and the color setters store state and call
 * invalidate so onDraw repaints with it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone.R;
import com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone.SlidingTabLayout;

public class EqualizerView extends LinearLayout {
    private final Paint underlinePaint;
    private final Paint indicatorPaint;
    private final Paint dividerPaint;
    private final int underlineColor;
    private final int underlineHeight;
    private final int selectedIndicatorHeight;
    private final float dividerHeightRatio;
    private final ColorPalette defaultColorizer = new ColorPalette();
    private int selectedIndex;
    private float positionOffset;

    /**
     * When non-null it replaces defaultColorizer for both indicator and divider colors.
     */
    private SlidingTabLayout.SlidingTabColorizer customColorizer;

    public EqualizerView(Context context) {
        this(context, null);
    }

    EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout skips onDraw by default; without this call none of the indicator, underline
        // or dividers would be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.foregroundColor, outValue, true);
        final int themeForegroundColor = outValue.data;


        //assign some colors based on the theme foreground color and add transparency if necessary
        underlineColor = withAlpha(themeForegroundColor, (byte) 0x26);
        defaultColorizer.setIndicatorColors(0xFF33B5E5);
        defaultColorizer.setDividerColors(withAlpha(themeForegroundColor, (byte) 0x20));


        // Converts dp to pixels: at density 3 this is 6 px, and the indicator below is 24 px.
        underlineHeight = (int) (2 * density);
        underlinePaint = new Paint();
        underlinePaint.setColor(underlineColor);

        selectedIndicatorHeight = (int) (8 * density); //changes the dimensions of the active indicator
        indicatorPaint = new Paint();

        dividerHeightRatio = 0.5f; //fraction of the height used by the vertical separators
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1 * density));
    }

    /**
     * Keeps the red, green and blue of color and replaces its alpha; 0x26 gives alpha 38 of 255.
     */
    private static int withAlpha(int color, byte alpha)
    {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * ratio is the weight of color1. With red 255 against 0 at ratio 0.25, red becomes 63 after
     * truncation. Alpha is dropped, because Color.rgb makes the result opaque.
     */
    private static int blendColors(int color1, int color2, float ratio)
    {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * index is the child the indicator starts from, and positionOffset is the fraction of the way
     * toward index + 1, from 0 to 1.
     */
    public void setScrollPosition(int index, float positionOffset) {
        selectedIndex = index;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public void setCustomColorizer(SlidingTabLayout.SlidingTabColorizer customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // The ratio is clamped to 0..1 before scaling, so at a height of 40 px the dividers are 20
        // px tall.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
        final SlidingTabLayout.SlidingTabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedIndex);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedIndex);

            // The bar moves toward the next child only when the offset is positive and a next
            // child exists; the last child keeps its own bounds.
            if (positionOffset > 0f && selectedIndex < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedIndex + 1);
                if (color != nextColor) {
                    // The blend weights nextColor by the offset, so at 0.5 the bar is halfway
                    // between the two colors.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedIndex + 1);
                // Interpolates the edges linearly. With left at 0, the next left at 100 and an
                // offset of 0.25, the bar starts at 25.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);

            canvas.drawRect(left, height - selectedIndicatorHeight, right, height, indicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - underlineHeight, getWidth(), height, underlinePaint);


        // Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // Draws one divider fewer than there are children, each at a child's right edge, so none
        // follows the last child.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    /**
     * Returns colors by cycling through its arrays; the outer constructor fills both arrays before
     * any draw.
     */
    static class ColorPalette implements SlidingTabLayout.SlidingTabColorizer {

        private int[] indicatorColors;

        private int[] dividerColors;

        private ColorPalette() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            // The position wraps by modulo, so with three colors position 4 uses the entry at
            // index 1.
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
