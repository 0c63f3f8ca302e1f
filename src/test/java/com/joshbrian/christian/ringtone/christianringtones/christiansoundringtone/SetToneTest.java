/*
 * Each test opens a song's action row, taps one action and then checks what the shadows recorded:
 * started intents, alert dialogs, the content resolver's inserts and updates, the default tone of
 * each type and the latest toast. Copied and downloaded files are looked for in the "Christian
 * Ringtones" folder of external storage. The download tests build DownloadTask directly against a
 * local HttpServer or a port with nothing listening. The contact test drives the permission result
 * and the contact picker by hand.
 */
package com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.DownloadTask;

/**
 * The action row under a song: set as ringtone, notification or alarm, share, contact ringtone,
 * and DownloadTask's fetch from a URL.
 */
public class SetToneTest extends ActivityTest {

    /**
     * The file that an action or a download is expected to leave for this file name.
     */
    private File tone(String fileName) {
        return new File(Environment.getExternalStorageDirectory(), "Christian Ringtones/" + fileName);
    }

    /** Opens the song's action row (the header is at this position) and taps one action. */
    private void tapAction(int header, int actionId) {
        // The action row sits right after its header, so the action is tapped at header + 1.
        click(header, R.id.relativeFull);
        click(header + 1, actionId);
    }

    /**
     * Sets the write-settings app op for this app's uid and package: MODE_ERRORED makes a set
     * action ask for the system settings screen, MODE_ALLOWED lets it write the default tone.
     */
    private void setWriteSettings(int mode) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), mode);
    }

    private ContentValues lastInsert() {
        // The newest insert is the media row registered for the tone the action just copied.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        return inserts.get(inserts.size() - 1).getContentValues();
    }

    @Test
    public void withoutWriteSettingsGrantDialogOffersSettings() {
        setWriteSettings(AppOpsManager.MODE_ERRORED);
        tapAction(0, R.id.relativeViewRingtone);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sys_permission), shadowOf(dialog).getTitle().toString());
        // The positive button must open the write-settings screen for this package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Song 1's action row is still open at position 1; the negative button of the alarm dialog
        // starts nothing, and no file is copied.
        click(1, R.id.relativeViewAlaram);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(tone("christian_ringtone1.mp3").exists());
    }

    @Test
    public void ringtoneIsCopiedRegisteredAndMadeDefault() {
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        click(0, R.id.relativeFull);
        // Clicked without settling, so the progress dialog can be seen while the task's result
        // still waits for the main looper.
        row(1).findViewById(R.id.relativeViewRingtone).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File file = tone("christian_ringtone1.mp3");
        assertEquals(4170, file.length());
        ContentValues values = lastInsert();
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // The new default is a row under the media content URI for the file's path, so it starts
        // with that URI plus "/".
        assertTrue(ringtone.toString().startsWith(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()) + "/"));
        assertEquals("Christianringtone 1 is set as your ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationAndAlarmAreFlaggedAndMadeDefaultOfTheirType() {
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        // The header at 1 is the second song, "Christianringtone 2".
        tapAction(1, R.id.relativeViewNotification);
        assertTrue(lastInsert().getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        assertEquals("Christianringtone 2 is set as your notification sound", ShadowToast.getTextOfLatestToast());
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION);

        // Tapping song 2's header closes its action row, which puts song 3's header back at
        // position 2 for the next tapAction.
        click(1, R.id.relativeFull);
        tapAction(2, R.id.relativeViewAlaram);
        assertTrue(lastInsert().getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertEquals("Christianringtone 3 is set as your alarm", ShadowToast.getTextOfLatestToast());
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM);
        // Each action changes only the default of its own type: the notification default stays put
        // and the ringtone default is still unset.
        assertNotEquals(notification, alarm);
        assertEquals(notification, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void shareOpensChooserWithContentUri() {
        tapAction(4, R.id.relativeViewShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.example.christian.ringtone.christianringtones.christiansoundringtone"
                + "/tones/Christian%20Ringtones/christian_ringtone5.mp3", uri.toString());
    }

    @Test
    public void contactGetsTheSongAfterPermissionAndPick() {
        tapAction(0, R.id.relativeViewContact);
        // Without the contacts permission, the contact action asks for reading and writing
        // contacts together.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                request.requestedPermissions);
        // The permission request shows up as a started activity; taking it here leaves only the
        // picker to be found later.
        shadowOf(activity).getNextStartedActivityForResult(); // the system's permission dialog
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With both denied, hasContactsPermission is false, so onRequestPermissionsResult starts
        // no task and no picker opens.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        settle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Once the application holds both permissions, the result runs a DownloadTask for the song
        // kept in AppConfig, and that task opens the picker.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        settle();
        String firstTone = pickContact(7);

        // Closes song 1's action row so that tapAction(1, ...) opens song 2's row and sets a
        // different song for the second contact.
        click(0, R.id.relativeFull);
        tapAction(1, R.id.relativeViewContact);
        String secondTone = pickContact(8);
        assertNotEquals(firstTone, secondTone);

        int updates = shadowOf(activity.getContentResolver()).getUpdateStatements().size();
        // A cancelled pick adds no update, since onActivityResult acts only on RESULT_OK with a
        // contact URI.
        shadowOf(activity).receiveResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), Activity.RESULT_CANCELED, null);
        assertEquals(updates, shadowOf(activity.getContentResolver()).getUpdateStatements().size());
    }

    /** Picks this contact in the picker the task opened; returns the ringtone it was given. */
    private String pickContact(long contactId) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 is PICK_CONTACT_REQUEST, the only code onActivityResult handles.
        assertEquals(1, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + contactId);
        // The returned contact URI is the one onActivityResult updates with
        // AppConfig.selectedRingtoneUri as CUSTOM_RINGTONE.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(activity.getContentResolver()).getUpdateStatements();
        ShadowContentResolver.UpdateStatement update = updates.get(updates.size() - 1);
        assertEquals(contact, update.getUri());
        String tone = update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
        assertEquals(AppConfig.selectedRingtoneUri, tone);
        // The contact's tone must be the media row of the file copied for the selected song.
        String path = tone(AppConfig.selectedFileName).getAbsolutePath();
        assertTrue(tone.startsWith(MediaStore.Audio.Media.getContentUriForPath(path) + "/"));
        return tone;
    }

    @Test
    public void downloadFetchesBaseUrlPlusFileName() throws Exception {
        byte[] body = {1, 2, 3, 4, 5};
        String[] path = new String[1];
        // Port 0 binds a free port; the handler records the raw path the task asked for and sends
        // five bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tones/", exchange -> {
            path[0] = exchange.getRequestURI().getRawPath();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/tones/";
            new DownloadTask("my tone.mp3", "My tone", base, RingtoneManager.TYPE_RINGTONE, activity).execute("");
            settle();
        } finally {
            server.stop(0);
        }
        // The task asks for the base URL plus the file name, with its space sent as %20, and saves
        // the bytes under the name as given.
        assertEquals("/tones/my%20tone.mp3", path[0]);
        assertArrayEquals(body, Files.readAllBytes(tone("my tone.mp3").toPath()));
        assertEquals("My tone is set as your ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadFailureShowsErrorToast() throws Exception {
        int port;
        // The socket is closed at once, so nothing listens on this port and the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new DownloadTask("gone.mp3", "Gone", "http://127.0.0.1:" + port + "/", RingtoneManager.TYPE_RINGTONE, activity).execute("");
        settle();
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
        // The error path still dismisses the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        // With no base URL and a name the task cannot find, it shows the error toast and leaves no
        // file behind.
        new DownloadTask("missing.mp3", "Missing", null, RingtoneManager.TYPE_RINGTONE, activity).execute("");
        settle();
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
        assertFalse(tone("missing.mp3").exists());
    }

    @Test
    public void brokenDownloadIsFetchedWholeOnRetry() throws Exception {
        byte[] body = {1, 2, 3, 4, 5, 6, 7, 8};
        int[] requests = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 means no fixed length, so the body can end early without the headers
            // telling the task.
            exchange.sendResponseHeaders(200, 0);
            if (requests[0]++ == 0) {
                // Half the tone, then the connection drops.
                exchange.getResponseBody().write(body, 0, 4);
                exchange.getResponseBody().flush();
                throw new IOException("connection lost");
            }
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            new DownloadTask("half.mp3", "Half", base, RingtoneManager.TYPE_RINGTONE, activity).execute("");
            settle();
            assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
            // The retry gets all eight bytes; the file must equal the whole body, so nothing of
            // the broken first try is kept or appended to.
            new DownloadTask("half.mp3", "Half", base, RingtoneManager.TYPE_RINGTONE, activity).execute("");
            settle();
        } finally {
            server.stop(0);
        }
        assertArrayEquals(body, Files.readAllBytes(tone("half.mp3").toPath()));
    }

    @Test
    public void progressDialogOfAClosedScreenIsNotReused() {
        // The tasks' background work never runs, so their dialogs stay up.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // Opens a progress dialog on the first screen, then destroys that screen while the dialog
        // is still up.
        tapAction(4, R.id.relativeViewShare);
        controller.pause().stop().destroy();

        ActivityController<MainActivity_Christiantone> next = Robolectric.buildActivity(MainActivity_Christiantone.class).setup();
        new DownloadTask("christian_ringtone5.mp3", "Christianringtone 5", null, 101, next.get()).execute("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The new dialog belongs to the new screen, so a dialog bound to the destroyed screen's
        // window is not shown again.
        assertSame(next.get(), ((ContextWrapper) dialog.getContext()).getBaseContext());
        // Destroying the second screen dismisses its dialog so it does not reach the next test.
        next.pause().stop().destroy();
    }
}
