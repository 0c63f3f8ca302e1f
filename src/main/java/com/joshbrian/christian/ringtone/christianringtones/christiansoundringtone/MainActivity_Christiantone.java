package com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import unnamed.AppConfig;
import unnamed.DatabaseHelper;
import unnamed.DownloadTask;
import unnamed.ProgressDialogHelper;
import unnamed.TabPagerAdapter;

/**
 * The one screen: a tab row over the pager of ringtone lists. It also finishes setting a
 * contact's ringtone, after the contacts permission request and after the contact pick.
 */
public class MainActivity_Christiantone extends AppCompatActivity {
    /**
     * Both permissions are asked for together, and hasContactsPermission needs every one of them
     * granted.
     */
    private static final String[] CONTACTS_PERMISSIONS =
            {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    private static final int CONTACTS_REQUEST = 2;
    /**
     * This is public so the code that opens the contact picker can use it; onActivityResult acts
     * only on a result with this code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    /**
     * The one player of every list row.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DatabaseHelper repository = new DatabaseHelper(this);
        // Seeding runs only while category "1" is empty, so a later start does not add the default
        // songs a second time.
        if (repository.getSongNamesByCategory("1").isEmpty()) {
            repository.populateDefaultSongs();
        }

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                new CharSequence[]{getString(R.string.tab_ringtones)}));
        SlidingTabLayout tabs = findViewById(R.id.tabs);
        // setViewPager reads the pager's adapter, so the adapter has to be set before this call.
        tabs.setViewPager(viewPager);
    }

    /**
     * The shared progress dialog is bound to this screen's window, so it goes when the screen does.
     */
    @Override
    protected void onDestroy() {
        ProgressDialogHelper.dismissProgress();
        super.onDestroy();
    }

    public boolean hasContactsPermission() {
        for (String permission : CONTACTS_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestContactsPermission() {
        ActivityCompat.requestPermissions(this, CONTACTS_PERMISSIONS, CONTACTS_REQUEST);
    }

    /**
     * Once granted, goes on with the song the row kept in AppConfig.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This reads the current grants rather than grantResults, so it does nothing unless both
        // permissions are really held.
        if (requestCode == CONTACTS_REQUEST && hasContactsPermission()) {
            // The song's file name and title come from AppConfig, because the row stored them
            // there before asking for permission.
            new DownloadTask(AppConfig.selectedFileName, AppConfig.selectedTitle, null, 100, this).execute("");
        }
    }

    /**
     * The picked contact gets the tone that DownloadTask registered (AppConfig.selectedRingtoneUri).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no contact URI, leaves the contacts unchanged.
        if (requestCode == PICK_CONTACT_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, AppConfig.selectedRingtoneUri);
            // Only the picked contact's row is updated, since its URI is the target and no
            // selection is given.
            getContentResolver().update(data.getData(), values, null, null);
            Toast.makeText(this, AppConfig.selectedTitle + ": " + getString(R.string.ringi_info_setcontacttoast),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
