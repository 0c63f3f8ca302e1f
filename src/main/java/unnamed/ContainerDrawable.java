package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Holds a list of child drawables in a shared ContainerState and shows one of them, the selected
 * child, which it draws, sizes and passes its state to.
 */
abstract class ContainerDrawable extends Drawable {
    private ContainerState containerState;
    private Drawable current;
    /**
     * -1 means no child is selected, and current is null whenever it is.
     */
    private int currentIndex = -1;
    /**
     * 0xFF is fully opaque. Alpha and the filter are kept here so that a child selected later gets
     * them too.
     */
    private int alpha = 0xFF;
    private ColorFilter colorFilter;
    /**
     * This makes mutate copy the state only once; after that the state belongs to this drawable
     * alone.
     */
    private boolean mutated;

    void setConstantState(@NonNull ContainerState state) {
        containerState = state;
        // The selected index is kept, now pointing at the new state's child.
        int index = currentIndex;
        // The index is cleared first so that selectDrawable does not return early on the unchanged
        // index, and takes the child from the new state.
        currentIndex = -1;
        current = null;
        selectDrawable(index);
    }

    /**
     * A copy of the current state for mutate; its children are new drawables.
     */
    @NonNull
    abstract ContainerState newConstantState();

    /**
     * Shows the child at index; an index outside the children shows none. Returns whether the
     * selection changed.
     */
    boolean selectDrawable(int index) {
        // Selecting the same index again reapplies nothing and does not invalidate.
        if (index == currentIndex) {
            return false;
        }
        if (index >= 0 && index < containerState.childCount) {
            current = containerState.children[index];
            currentIndex = index;
            // The new child takes this container's visibility, state, bounds, alpha and filter,
            // since these may have changed while another child was showing.
            current.setVisible(isVisible(), true);
            current.setState(getState());
            current.setBounds(getBounds());
            current.setAlpha(alpha);
            current.setColorFilter(colorFilter);
        } else {
            // Any index out of range, negative ones included, clears the selection and still
            // counts as a change.
            current = null;
            currentIndex = -1;
        }
        invalidateSelf();
        return true;
    }

    void setTargetDensity(Resources res) {
        // Only the resources are recorded; children that already exist are not rebuilt.
        containerState.resources = res;
    }

    /**
     * The selected child, or this container when none is selected.
     */
    @NonNull
    @Override
    public Drawable getCurrent() {
        return current != null ? current : this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (current != null) {
            current.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (current != null) {
            current.setBounds(bounds);
        }
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Returns true only if the selected child's appearance changed; with no selection it is
        // always false.
        return current != null && current.setState(state);
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize(true);
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize(false);
    }

    /**
     * With constantSize the largest child's size, else the selected child's (-1 with none).
     */
    private int intrinsicSize(boolean width) {
        if (containerState.constantSize) {
            // Starting at -1 gives "no intrinsic size" when there are no children. For example,
            // child widths 24 and 48 give 48.
            int size = -1;
            for (int i = 0; i < containerState.childCount; i++) {
                Drawable child = containerState.children[i];
                size = Math.max(size, width ? child.getIntrinsicWidth() : child.getIntrinsicHeight());
            }
            return size;
        }
        return current == null ? -1 : width ? current.getIntrinsicWidth() : current.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (current != null) {
            current.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        if (current != null) {
            current.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // With no child selected nothing is drawn, so the drawable counts as transparent.
        return current != null ? current.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public ConstantState getConstantState() {
        return containerState;
    }

    /**
     * Moves this drawable onto its own copy of the state, with mutated children.
     */
    @NonNull
    @Override
    public Drawable mutate() {
        // Drawable's own mutate returns this; the flag keeps a second call from copying the state
        // again.
        if (!mutated && super.mutate() == this) {
            ContainerState copy = newConstantState();
            for (int i = 0; i < copy.childCount; i++) {
                // The copy's children are new drawables; mutating them stops them sharing state
                // with the children of the original.
                copy.children[i].mutate();
            }
            // The same index is then selected again, now on the copy.
            setConstantState(copy);
            mutated = true;
        }
        return this;
    }

    /**
     * The children and the settings read from XML, shared by the drawables made from it.
     */
    abstract static class ContainerState extends ConstantState {
        Resources resources;
        Drawable[] children;
        int childCount;
        int changingConfigurations;
        boolean variablePadding, constantSize, dither;
        int enterFadeDuration, exitFadeDuration;

        /**
         * With orig, copies its settings and makes a new drawable of each of its children.
         */
        ContainerState(ContainerState orig, ContainerDrawable owner, Resources res) {
            resources = res;
            if (orig == null) {
                // A fresh state has room for 10 children and a childCount of 0.
                children = new Drawable[10];
                return;
            }
            if (res == null) {
                // When no resources are given, the original's resources are kept.
                resources = orig.resources;
            }
            changingConfigurations = orig.changingConfigurations;
            variablePadding = orig.variablePadding;
            constantSize = orig.constantSize;
            dither = orig.dither;
            enterFadeDuration = orig.enterFadeDuration;
            exitFadeDuration = orig.exitFadeDuration;
            children = new Drawable[orig.children.length];
            childCount = orig.childCount;
            for (int i = 0; i < childCount; i++) {
                ConstantState childState = orig.children[i].getConstantState();
                // A child that has no constant state cannot be copied, so the same object is
                // shared with the original.
                children[i] = childState == null ? orig.children[i]
                        : resources != null ? childState.newDrawable(resources) : childState.newDrawable();
            }
        }

        /**
         * Appends a child, growing the array when it is full, and returns its index.
         */
        final int addChild(Drawable child) {
            if (childCount == children.length) {
                // The array grows by 10 each time it fills, for example from 10 to 20.
                ensureCapacity(childCount, childCount + 10);
            }
            // Children are added hidden; selectDrawable makes the chosen one visible.
            child.setVisible(false, true);
            // This collects the configuration changes of all children together.
            changingConfigurations |= child.getChangingConfigurations();
            children[childCount] = child;
            // Returns the index the child was stored at, then counts it.
            return childCount++;
        }

        /**
         * Grows the children array to capacity, keeping the first count entries.
         */
        public void ensureCapacity(int count, int capacity) {
            Drawable[] grown = new Drawable[capacity];
            // count must not exceed the old length or the new capacity, or arraycopy throws.
            System.arraycopy(children, 0, grown, 0, count);
            children = grown;
        }

        final int getCapacity() {
            return children.length;
        }

        final int getChildCount() {
            return childCount;
        }

        /**
         * Copies what a subclass's state still shares with the state it was copied from.
         */
        abstract void mutateState();

        @Override
        public int getChangingConfigurations() {
            return changingConfigurations;
        }
    }
}
