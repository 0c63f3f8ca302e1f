/*
 * Draws a thin horizontal line under every row of a RecyclerView except the last one. It also
 * reserves the line's height as bottom spacing, so the line sits in its own gap instead of over
 * the next row. getItemOffsets and onDrawOver use the same last-position test. The stroke width
 * given to the constructor is both the gap height and the line thickness.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    /**
     * This is the paint's alpha right after the color is set. Each row's fade scales this base
     * value rather than the alpha left over from the row drawn before it.
     */
    private final int originalAlpha;

    public DividerItemDecoration(int color, float widthPx) {
        paint.setColor(color);
        paint.setStrokeWidth(widthPx);
        originalAlpha = paint.getAlpha();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Comparing the adapter position with the last one (state.getItemCount() - 1) keeps the
        // last row without space; with 5 items, positions 0 to 3 get the gap.
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, (int) paint.getStrokeWidth());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Half the stroke width, so the line is centred in the gap below the row. For example, a 2
        // px stroke gives an offset of 1.
        final int dividerOffset = (int) (paint.getStrokeWidth() / 2f);
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View view = parent.getChildAt(i);
            if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < state.getItemCount() - 1) {
                paint.setAlpha((int) (view.getAlpha() * originalAlpha));
                float y = view.getBottom() + dividerOffset + view.getTranslationY();
                canvas.drawLine(
                        view.getTranslationX() + view.getLeft(),
                        y,
                        view.getTranslationX() + view.getRight(),
                        y,
                        paint);
            }
        }
    }
}
