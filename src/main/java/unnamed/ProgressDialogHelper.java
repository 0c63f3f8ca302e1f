/*
 * Shows a single shared, non-cancelable spinner dialog and later dismisses it. The dialog lives in
 * a static field and is reused while it exists. dismissProgress clears the field, so the next
 * showProgress builds a new dialog for the context it is given.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone.R;

public class ProgressDialogHelper {
    private static Dialog progressDialog;

    public static void showProgress(Context context) {
        // An existing dialog keeps the context it was built with, and a context passed in later is
        // ignored until the dialog is dismissed.
        if (progressDialog == null) {
            progressDialog = new Dialog(context, R.style.AppTheme);

            ProgressBar progressBar;
            progressBar = new ProgressBar(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            progressDialog.addContentView(progressBar,layoutParams);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog=null;
        }
    }
}
