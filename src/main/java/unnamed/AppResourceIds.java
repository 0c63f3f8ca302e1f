/*
 * Fixed integer identifiers for a layout, three drawables and one styleable attribute array,
 * grouped into nested classes so callers refer to each by name.
 */
package unnamed;

public final class AppResourceIds {

    public static final class LayoutIds
    {
        public static final int view_equalizer =
                2131427403;
    }

    public static final class DrawableIds
    {
        public static final int music_bar1 =
                2131230891;

        public static final int music_bar2 =
                2131230892;

        public static final int music_bar3 =
                2131230893;
    }

    public static final class EqualizerViewStyleable
    {
        public static final int[] EqualizerView = {2130903081, 2130903276};

        /**
         * Index into the EqualizerView array above: 0 picks its first entry and 1 its second, the
         * order a TypedArray read of those attributes follows.
         */
        public static final int EqualizerView_animDuration =
                0;

        public static final int EqualizerView_foregroundColor =
                1;
    }
}
