package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Base for an action mode. Subclasses supply the menu, title, subtitle, custom view and lifecycle.
 * tag and titleOptional are only stored here.
 */
public abstract class  ActionModeCompat {

    private boolean titleOptional;
    /**
     * Opaque to this class; never read except by getTag.
     */
    private Object tag;

    /**
     * Set a tag object associated with this ActionMode.
     *
     * @param tag Tag to associate with this ActionMode
     *
     * @see #getTag()
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Set whether the title should be shown in the action mode when a subtitle is set.
     *
     * @param titleOptional true if the title should only be displayed when there is room
     * @see #setSubtitle(CharSequence)
     */
    public void setTitleOptional(boolean titleOptional) {
        // Only stored; subclasses decide how it affects rendering.
        this.titleOptional = titleOptional;
    }

    /**
     * Return the Menu shown in this mode
     *
     * @return The Menu shown when this mode is active
     */
    public abstract Menu getMenu();

    /**
     * Set the action mode's subtitle as a resource ID.
     *
     * @param resId Resource ID of the subtitle string to set
     * @see #setSubtitle(CharSequence)
     */
    public abstract void setSubtitleRes(int resId);

    /**
     * Set the action mode's subtitle.
     *
     * @param subtitle Subtitle string to set
     */
    public abstract void setSubtitle(CharSequence subtitle);

    /**
     * Set the action mode's title as a resource ID.
     *
     * @param resId Resource ID of the title to set.
     * @see #setTitle(CharSequence)
     */
    public abstract void setTitleRes(int resId);

    /**
     * Whether the ActionMode view hierarchy takes key events; false by default.
     *
     * @return true to send keys to the ActionMode view hierarchy
     */
    public boolean isUiFocusable() {
        // Subclasses override this to let the mode's views take key events.
        return false;
    }

    /**
     * Return the tag object associated with this ActionMode.
     *
     * @see #setTag(Object)
     *
     * @return The tag object associated with this ActionMode.
     */
    public Object getTag() {
        return tag;
    }

    /**
     * Set the action mode's title.
     *
     * @param title Title string to set
     */
    public abstract void setTitle(CharSequence title);

    /**
     * Invalidate the action mode and refresh menu content.
     */
    public abstract void invalidate();

    /**
     * Finish and close this action mode.
     */
    public abstract void finish();

    /**
     * Retrieve the current title of the ActionMode.
     *
     * @return The title that should be displayed
     */
    public abstract CharSequence getTitle();

    /**
     * Retrieve the current subtitle of the ActionMode.
     *
     * @return The subtitle that should be displayed
     */
    public abstract CharSequence getSubtitle();

    /**
     * Returns whether or not the title is optional.
     */
    public boolean isTitleOptional() {
        return titleOptional;
    }

    /**
     * Set a custom view for this action mode.
     *
     * @param view Custom view to use
     */
    public abstract void setCustomView(View view);

    /**
     * Returns the set custom view
     * @return the set custom view
     */
    public abstract View getCustomView();

    /**
     * Return a MenuInflater for this mode.
     *
     * @return a MenuInflater with this ActionMode's menu context
     */
    public abstract MenuInflater getMenuInflater();

    /**
     * Callbacks for the lifecycle of an action mode.
     */
    public static interface ActionModeCallback {
        /**
         * Every call passes the mode it concerns, so one callback can serve several modes.
         */
        boolean onActionItemClicked(ActionModeCompat mode, MenuItem item);
        boolean onActionModeCreated(ActionModeCompat mode, Menu menu);
        boolean onActionModePrepared(ActionModeCompat mode, Menu menu);
        void onActionModeDestroyed(ActionModeCompat mode);
    }

}
