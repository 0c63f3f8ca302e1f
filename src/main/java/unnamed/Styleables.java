package unnamed;

import androidx.appcompat.R;

/**
 * Attribute sets read from drawable XML.
 */
class Styleables {
    /**
     * The attributes of a {@code <selector>} root and of its {@code <item>} children.
     */
    static class StateList {
        static final int[] StateListDrawable = R.styleable.StateListDrawable;
        static final int StateListDrawable_android_visible = R.styleable.StateListDrawable_android_visible;
        static final int StateListDrawable_android_variablePadding = R.styleable.StateListDrawable_android_variablePadding;
        static final int StateListDrawable_android_constantSize = R.styleable.StateListDrawable_android_constantSize;
        static final int StateListDrawable_android_enterFadeDuration = R.styleable.StateListDrawable_android_enterFadeDuration;
        static final int StateListDrawable_android_exitFadeDuration = R.styleable.StateListDrawable_android_exitFadeDuration;
        static final int StateListDrawable_android_dither = R.styleable.StateListDrawable_android_dither;
        static final int[] StateListDrawableItem = R.styleable.StateListDrawableItem;
        static final int StateListDrawableItem_android_drawable = R.styleable.StateListDrawableItem_android_drawable;
    }
}
