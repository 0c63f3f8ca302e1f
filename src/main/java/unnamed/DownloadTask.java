/*
 * Fetches an audio file into a folder named after the app on external storage, then uses it on the
 * UI thread. The file comes over HTTP from baseUrl when one is given; otherwise a bundled raw
 * resource is copied. onPreExecute shows a progress dialog, doInBackground returns "Success" or
 * "fail", and onPostExecute hands that to onDownloadFinished, which dismisses the dialog. On
 * success the file is shared, or it is registered with MediaStore and set as a default sound or
 * offered for a contact. localFile is the state the two phases share, so onDownloadFinished relies
 * on doInBackground having assigned it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone.MainActivity_Christiantone;
import com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Extends the raw AsyncTask type, so the Object-typed overrides further down convert between
 * Object and String and forward to the String-typed methods.
 */
public class DownloadTask extends AsyncTask
{

    Context context;
    /**
     * Assigned in doInBackground on the worker thread and read later in onDownloadFinished on the
     * UI thread.
     */
    File localFile;
    String fileName;
    String title;
    String baseUrl;
    /**
     * Either a RingtoneManager type constant, or one of the two values onDownloadFinished treats
     * specially: 100 to assign the sound to a contact and 101 to share the file.
     */
    int ringtoneType;


    public DownloadTask(String fileName, String title,String baseUrl, int ringtoneType, Context context)
    {
        this.fileName = fileName;
        this.title = title;
        this.baseUrl = baseUrl;
        this.context = context;
        this.ringtoneType = ringtoneType;
    }

    /**
     * Only the exact string "Success" counts as success; any other result shows the download error
     * toast. doInBackground returns one of its two fixed strings on every path, so result is never
     * null here.
     */
    protected void onDownloadFinished(String result)
    {
        //finish progress
        ProgressDialogHelper.dismissProgress();


        if (result.equals("Success"))
        {
            // 101 shares the file instead of setting it as a ringtone
            if(ringtoneType == 101)
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile cannot build the content URI for localFile.
                Uri uri = FileProvider.getUriForFile(context,
                        "com.example.christian.ringtone.christianringtones.christiansoundringtone", localFile);
                // Lets whichever app the user picks from the chooser open the content URI without
                // holding storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(intent, "Share audio File"));

            }else
            {
                //    set the new ringtone
                ContentResolver resolver = context.getContentResolver();
                // Describes the file for its MediaStore row: path, title, type, size, and the app
                // name as artist.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, localFile
                        .getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, title);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.MediaColumns.SIZE, localFile.length());
                values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));

                // Sets the flag matching the type and shows a toast. Any other value falls to
                // default, including 100, which is marked as a ringtone with no toast; 101 never
                // reaches this switch.
                switch (ringtoneType)
                {
                    case RingtoneManager.TYPE_RINGTONE:
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        Toast.makeText(context, title + context.getString(R.string.ringi_info_setringtoast), Toast.LENGTH_SHORT).show();
                        break;

                    case RingtoneManager.TYPE_NOTIFICATION:
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        Toast.makeText(context, title + context.getString(R.string.ringi_info_setnotifitoast), Toast.LENGTH_SHORT).show();
                        break;

                    case RingtoneManager.TYPE_ALARM:
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        Toast.makeText(context, title + context.getString(R.string.ringi_info_setalarmtoast), Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        values.put(MediaStore.Audio.Media.IS_RINGTONE,true);
                        break;

                }


                // Looks up an existing row for the same path, so a repeated choice updates that
                // row instead of inserting a second one.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(localFile.getAbsolutePath());
                String[] projection = { MediaStore.Audio.Media._ID };
                String selection = MediaStore.Audio.Media.DATA + "=?";

                // Query the Media Store
                Cursor c = resolver.query(uri, projection, selection,
                        new String[]{localFile.getAbsolutePath()}, null);

                if (c != null && c.getCount() > 0)
                {
                    // Set the default cursor to the first
                    // and only row
                    c.moveToFirst();

                    // Fetch the _ID from the cursor
                    // and append it to contentUri
                    long id = c.getLong(0);
                    try
                    {
                        resolver.update(uri, values, MediaStore.Audio.Media.DATA + "=?",
                        new String[]{localFile.getAbsolutePath()});
                    }catch (Exception ignored)
                    {
                    }


                    // Turns the table URI into the row URI; an _ID of 42, for example, appends
                    // "/42".
                    uri = ContentUris.withAppendedId(uri, id);
                    c.close();
                }else
                {
                    // No matching row: insert returns the new row's URI, or null if the insert did
                    // not happen.
                    if (c != null) c.close();
                    //insert the new values to the resolver
                    uri = resolver.insert(uri, values);
                }

                // A null URI means there is no row to point at, so nothing further is set.
                if (uri == null)
                {

                }else
                {
                    // 100 assigns the ringtone to a contact picked by the user
                    if(ringtoneType == 100)
                    {
                        try
                        {
                            // The URI is stored in the static AppConfig field before the contact
                            // picker starts, because the pick result comes back to the activity
                            // later and separately from this task. The cast requires context to be
                            // MainActivity_Christiantone; any failure is swallowed by the catch.
                            AppConfig.selectedRingtoneUri = uri.toString();
                            ((MainActivity_Christiantone)context).startActivityForResult(new Intent(Intent.ACTION_PICK,
                                            ContactsContract.Contacts.CONTENT_URI),
                                    MainActivity_Christiantone.PICK_CONTACT_REQUEST);

                        }catch(Throwable t)
                        {
                        }
                    }else
                    {
                        // ringtoneType decides which system default is replaced: ringtone,
                        // notification or alarm.
                        RingtoneManager.setActualDefaultRingtoneUri(
                                context,
                                ringtoneType,
                                uri
                        );
                    }

                }
            }
        } else
        {
            Toast.makeText(context,
                    context.getString(R.string.dwld_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Left empty; nothing in this class calls publishProgress.
     */
    protected void onProgressValues(String... progress)
    {

    }

    /**
     * Resolves localFile, reuses it if present, and otherwise fills it from the network or from a
     * raw resource.
     */
    protected String doInBackground(String... sUrl) {
        try
        {
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name));
            // The return value of mkdir is ignored, so a folder that already exists is fine.
            folder.mkdir();
            localFile = new File(folder, fileName);
            //check if the file already exist
            if(localFile.exists())
            {
                // An existing file is reused as is, with no size check. A second request for the
                // same song skips the download.
                return "Success";
            }

            if(baseUrl != null)
            {
                // baseUrl must end with its own separator. With "base/" and "my song.mp3", the
                // request goes to "base/my%20song.mp3".
                String url = baseUrl + fileName;
                //replace the space with a valid url encoding
                String finalUrl = url.replace(" ", "%20");

                URL fileUrl = new URL(finalUrl);
                HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
                connection.setRequestMethod("GET");
                // A plain GET with no request body.
                connection.setDoOutput(false);
                connection.connect();

                FileOutputStream fileOutput = new FileOutputStream(localFile);
                InputStream inputStream = connection.getInputStream();
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, len);
                }
                fileOutput.close();
                return "Success";
            }


            // no base url: copy the bundled raw resource instead
            AssetFileDescriptor in = null;
            try
            {
                 in = context.getContentResolver().openAssetFileDescriptor(Uri.parse
                         ("android.resource://" + context.getPackageName() + "/raw/" + fileName.substring(0, fileName.lastIndexOf('.'))), "r");
            }catch (FileNotFoundException fileEx)
            {
                // No such raw resource: fail before localFile has been created.
                return "fail";
            }


            byte[] buffer = new byte[1024];
            int read;
            FileInputStream inputStream = in.createInputStream();
            FileOutputStream output = new FileOutputStream(localFile);
            // Unlike the HTTP loop, this one stops only on -1.
            while((read = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            output.close();
            in.close();

            return "Success";
        } catch (IOException e) {
            // Any IOException, from the network or from file writes, becomes "fail", and the
            // partial file goes, so a retry fetches it again.
            Log.d("Error....", e.toString());
            localFile.delete();
        }
        return "fail";
    }

    /**
     * AsyncTask.execute delivers an Object array. copyOf retypes it as String[], which throws
     * ArrayStoreException if any argument is not a String.
     */
    @Override
    protected Object doInBackground(Object[] sUrl) {
        return doInBackground(java.util.Arrays.copyOf(sUrl, sUrl.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {

        // The cast holds because the String overload only ever returns "Success" or "fail".
        onDownloadFinished((String)result);

    }

    /**
     * Runs on the UI thread before doInBackground; the matching dismiss is the first step of
     * onDownloadFinished.
     */
    @Override
    protected void onPreExecute() {
        // display the progressdialog
        ProgressDialogHelper.showProgress(context);
    }

    @Override
    protected void onProgressUpdate(Object[] progress)
    {
        // Forwards progress to onProgressValues, which does nothing.
        onProgressValues((String[])progress);
    }
}
