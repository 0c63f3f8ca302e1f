/*
 * A ContextWrapper with its own Theme and LayoutInflater, so views inflated through it resolve
 * attributes against that theme. The theme is built lazily: a new theme from this wrapper's
 * resources copies the base context's theme, then the style themeResId is applied over it.
 * Resources come from the base context unless an override configuration is present on API 17 or
 * later. getTheme, setTheme and getSystemService all route through these cached fields.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import androidx.appcompat.R;

public class ThemeContextWrapper extends ContextWrapper {

    private LayoutInflater layoutInflater;
    private Configuration overrideConfiguration;
    private Resources overrideResources;
    private int themeResId;
    private Resources.Theme theme;

    /**
     * With no base context, a base must be attached through attachBaseContext before any resource,
     * theme or service call.
     */
    public ThemeContextWrapper() {
        super(null);
    }

    public ThemeContextWrapper(Context base, int themeResId) {
        super(base);
        this.themeResId = themeResId;
    }

    public ThemeContextWrapper(Context base, Resources.Theme theme) {
        super(base);
        this.theme = theme;
    }

    /**
     * make sure that the resources are loaded if necessary.
     *
     */
    private Resources createResourcesIfNeeded() {
        // Resources are resolved once and cached in overrideResources.
        if (overrideResources == null) {
            if (overrideConfiguration == null) {
                overrideResources = super.getResources();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final Context resContext = createConfigurationContext(overrideConfiguration);
                overrideResources = resContext.getResources();
            }
        }
        return overrideResources;
    }

    /**
     * Make sure that the theme has been setup if necessary.
     */
    private void applyThemeIfNeeded() {

        // first is true only on the first call, when the theme is built and seeded from the base
        // theme. Attributes missing from themeResId then fall back to the base theme.
        final boolean first = theme == null;

        if (first) {
            theme = getResources().newTheme();

            Resources.Theme baseTheme = getBaseContext().getTheme();
            if (baseTheme != null) {
                theme.setTo(baseTheme);
            }
        }

        // Runs on every call, so each new themeResId is layered onto the existing theme.
        onApplyThemeResource(theme, themeResId, first);
    }

    /**
     * Gets the resource ID of the theme that will be used within this wrapper.
     *
     * @return The theme resource id;
     */
    public int getThemeResId() {
        return themeResId;
    }

    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        // force set to true lets the style replace values already in the theme.
        theme.applyStyle(resid, true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public Resources getResources() {
        return createResourcesIfNeeded();
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (layoutInflater == null) {
                // cloneInContext(this) binds the inflater to this wrapper, so inflation uses its
                // theme; one instance is created and reused.
                layoutInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return layoutInflater;
        }
        // Every other service comes straight from the base context.
        return getBaseContext().getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        // Return the theme if it has already been created
        if (theme != null) {
            return theme;
        }

        // No theme resource set yet
        if (themeResId == 0) {
            // ...set it to the default theme
            themeResId = R.style.Theme_AppCompat_Light;
        }

        applyThemeIfNeeded();
        return theme;
    }

    @Override
    public void setTheme(int resid) {
        // Applies only a changed id. The new style goes on top of the existing theme rather than a
        // fresh one, so values from an earlier style that it does not set remain.
        if (this.themeResId != resid) {
            this.themeResId = resid;
            applyThemeIfNeeded();
        }
    }

}
