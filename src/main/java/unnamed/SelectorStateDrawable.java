/*
 * Each child drawable is paired with the view states it requires or excludes, and the first child
 * whose set matches the current state is shown. inflate reads the selector's own attributes, then
 * parseItems reads each item, taking its drawable from a resource id or a nested tag.
 * parseStateSet turns the item's attributes into its state set. Drawables created from the same
 * StateListState share its state sets until mutate copies them. onStateChange runs after
 * construction, theme application and inflation, so a child is selected at once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.res.TypedArrayUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A state list drawable that loads item drawables through ResourceManagerInternal and keeps one
 * state set for each child.
 */
@SuppressLint("RestrictedAPI")
class SelectorStateDrawable extends ContainerDrawable {
    /**
     * The same object as the container's constant state, kept with its own type so the state sets
     * can be reached; setConstantState updates it.
     */
    private StateListState state;
    /**
     * Set once mutate has copied the state sets, so later mutate calls copy nothing.
     */
    private boolean mutated;

    SelectorStateDrawable() {
        this(null, null);
    }

    /**
     * A null state leaves the constant state unset.
     */
    SelectorStateDrawable(@Nullable StateListState state) {
        if (state != null) {
            setConstantState(state);
        }
    }

    SelectorStateDrawable(StateListState orig, @Nullable Resources res) {
        setConstantState(new StateListState(orig, this, res));
        onStateChange(getState());
    }

    private void parseItems(Context context ,Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {

        final StateListState state = this.state;

        int type;
        int depth;
        // Items are direct children of the selector tag, one level below it.
        final int innerDepth = parser.getDepth() + 1;

        // Stops at the end of the document or at the end tag that closes the selector, whose depth
        // is below innerDepth.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && ((depth = parser.getDepth()) >= innerDepth
                || type != XmlPullParser.END_TAG)) {
            Drawable drawable = null;
            int[] states = null;
            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            // Tags deeper than the items, and tags not named item, are skipped.
            if (depth > innerDepth || !parser.getName().equals("item")) {
                continue;
            }

            TypedArray a = TypedArrayUtils.obtainAttributes(r, theme, attrs,
                    R.styleable.StateListDrawableItem);
            // -1 is returned when the attribute is missing, so the check below loads a drawable
            // only for a real resource id.
            int drawableResource = a.getResourceId(R.styleable.StateListDrawableItem_android_drawable,-1);

            if(drawableResource > 0)
                drawable = ResourceManagerInternal.get().getDrawable(context,drawableResource);

            a.recycle();

            // State attributes are read from the same item tag as the drawable attribute.
            states = parseStateSet(attrs);

            if (drawable == null) {
                // Without a drawable attribute, the first non-text event after the item must open
                // a nested drawable tag, which createFromXmlInner then consumes; anything else
                // throws.
                while ((type = parser.next()) == XmlPullParser.TEXT) {
                }
                if (type != XmlPullParser.START_TAG) {
                    throw new XmlPullParserException(
                            parser.getPositionDescription() +
                                    ": <item> tag requires a 'drawable' attribute or "
                                    + "child tag defining a drawable");
                }
                // The theme is passed only from Lollipop on, where that overload exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    drawable = Drawable.createFromXmlInner(r, parser, attrs, theme);
                else
                    drawable = Drawable.createFromXmlInner(r, parser, attrs);
            }
            // Children are added in document order, which is also the order in which matching
            // tries them.
            state.addStateDrawable(states, drawable);
        }
    }

    private void readAttributes(TypedArray a) {
        final StateListState state = this.state;

        // TypedArray.getChangingConfigurations exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            state.changingConfigurations |= a.getChangingConfigurations();

        // Each attribute falls back to the value already held in the state, so missing attributes
        // keep earlier values.
        state.variablePadding = a.getBoolean(
                R.styleable.StateListDrawable_android_variablePadding, state.variablePadding);

        state.constantSize = a.getBoolean(
                R.styleable.StateListDrawable_android_constantSize, state.constantSize);

        state.enterFadeDuration = a.getInt(
                R.styleable.StateListDrawable_android_enterFadeDuration, state.enterFadeDuration);

        state.exitFadeDuration = a.getInt(
                R.styleable.StateListDrawable_android_exitFadeDuration, state.exitFadeDuration);

        state.dither = a.getBoolean(
                R.styleable.StateListDrawable_android_dither, state.dither);
    }

    @Override
    void setConstantState(@NonNull ContainerState state) {
        super.setConstantState(state);
        // Only a StateListState updates the typed field; other container states go to the
        // superclass alone.
        if (state instanceof StateListState) {
            this.state = (StateListState) state;
        }
    }

    /**
     * A state attribute set to true becomes its positive id and one set to false becomes its
     * negative id. For example, state_pressed="true" and state_enabled="false" give {pressed,
     * -enabled}. Attributes without a resource id, as well as id and drawable, are skipped, and
     * the array is trimmed to the i entries written.
     */
    int[] parseStateSet(AttributeSet attrs) {
        final int count = attrs.getAttributeCount();
        final int[] states = new int[count];
        int i = 0;
        for (int j = 0; j < count; j++) {
            final int stateResId = attrs.getAttributeNameResource(j);
            if (stateResId == 0) continue;
            if (stateResId == android.R.attr.id || stateResId == android.R.attr.drawable) {
                continue;
            }
            if (attrs.getAttributeBooleanValue(j, false)) {
                states[i++] = stateResId;
            } else {
                states[i++] = -stateResId;
            }
        }
        return StateSet.trimStateSet(states, i);
    }

    @Override
    public void applyTheme(@NonNull Resources.Theme theme) {
        super.applyTheme(theme);
        onStateChange(getState());
    }

    /**
     * Built from the current state, so the new state starts by sharing its state-set array.
     */
    StateListState createState() {
        return new StateListState(state, this, null);
    }

    public void inflate(Context context ,Resources r, XmlPullParser parser, AttributeSet attrs,
                        Resources.Theme theme) throws XmlPullParserException, IOException {
        TypedArray a = TypedArrayUtils.obtainAttributes(r, theme, attrs,
                R.styleable.StateListDrawable);

        // The second argument restarts any visibility animation.
        setVisible(
                a.getBoolean(R.styleable.StateListDrawable_android_visible, true), true);

        readAttributes(a);
        setTargetDensity(r);
        a.recycle();

        this.parseItems(context, r, parser, attrs, theme);

        onStateChange(getState());
    }

    @NonNull
    @Override
    ContainerState newConstantState() {
        return createState();
    }

    @Override
    public boolean isStateful() {
        // Always stateful, so the view keeps reporting state changes even when no child is
        // stateful.
        return true;
    }

    @Override
    @NonNull
    public Drawable mutate() {
        if (!mutated && super.mutate() == this) {
            // Copy the state sets so this drawable no longer shares them
            state.mutateState();
            mutated = true;
        }
        return this;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        final boolean changed = super.onStateChange(stateSet);

        // Falls back to the first child whose set matches the wildcard, such as an item with no
        // state attributes. If nothing matches, idx stays -1 and is passed to selectDrawable
        // unchanged.
        int idx = state.indexOfStateSet(stateSet);
        if (idx < 0) {
            idx = state.indexOfStateSet(StateSet.WILD_CARD);
        }

        // Reports a change if either the selection or the superclass's own state handling changed.
        return selectDrawable(idx) || changed;
    }

    static class StateListState extends ContainerState {
        /**
         * Indexed like the children: stateSets[i] belongs to child i.
         */
        int[][] stateSets;

        StateListState(StateListState orig, SelectorStateDrawable owner, Resources res) {
            super(orig, owner, res);

            if (orig != null) {
                // Copies share the state-set arrays until mutateState clones them.
                stateSets = orig.stateSets;
            } else {
                stateSets = new int[getCapacity()][];
            }
        }

        int addStateDrawable(int[] stateSet, Drawable dr) {
            // The state set is stored at the index the new child received, which keeps the two
            // arrays aligned.
            final int pos = addChild(dr);
            stateSets[pos] = stateSet;
            return pos;
        }

        @Override
        void mutateState() {
            // Clone the state array before modifying it.
            final int[][] stateSets = new int[this.stateSets.length][];
            for (int i = stateSets.length - 1; i >= 0; i--) {
                stateSets[i] = this.stateSets[i] != null ? this.stateSets[i].clone() : null;
            }
            this.stateSets = stateSets;
        }

        int indexOfStateSet(int[] stateSet) {
            final int[][] stateSets = this.stateSets;
            // Checks children in order and returns the first match, so when several items match,
            // the earlier one wins.
            final int N = getChildCount();
            for (int i = 0; i < N; i++) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void ensureCapacity(int n, int children) {
            super.ensureCapacity(n, children);
            // Grows the state sets to the new size and keeps the first n entries, so they stay
            // aligned with the resized children.
            int[][] ss = new int[children][];
            System.arraycopy(stateSets, 0, ss, 0, n);
            stateSets = ss;
        }

        @Override
        @NonNull
        public Drawable newDrawable() {
            return new SelectorStateDrawable(this, null);
        }

        @Override
        @NonNull
        public Drawable newDrawable(Resources res) {
            return new SelectorStateDrawable(this, res);
        }
    }
}
