/*
 * Binds a flat song list to a RecyclerView, where each header row (type 0) is followed by its
 * child rows (type 1). It plays a header's sound from raw resources and turns a child row's
 * buttons into download actions. Tapping a header collapses or expands it by moving child rows
 * between the adapter list and that header's children list. Playback relies on the activity's
 * static mediaPlayer together with currentPlayingFile, focusListener and the completion listener;
 * binding reads these to show the equalizer on the playing row. Two interstitial ads start loading
 * in the constructor and are reloaded after each is dismissed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone.MainActivity_Christiantone;
import com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone.R;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each ad belongs to one child-row action and is reloaded once it is dismissed.
     */
    private InterstitialAd firstInterstitialAd,secondInterstitialAd;
    MainActivity_Christiantone activity;
    /**
     * selectedPositions[i] becomes true when a tap expands the header at position i, and false
     * when that header's children are collapsed. The array is sized once, from the list passed to
     * the constructor.
     */
    boolean[] selectedPositions,headerExpanded;
    /**
     * Static, so it is shared by every adapter instance. Binding and the play button compare it
     * with a header's fileName to decide which row shows the pause state.
     */
    public static String currentPlayingFile;
    Context context;
    private List<SongItem> songs;
    /**
     * Assigned on each play tap that starts a song, before requestFocus uses it.
     */
    AudioManager audioManager;
    /**
     * The focus listener of the song that is playing. Rows are rebound after playback starts, so
     * its header holder is the one that shows that song now.
     */
    AudioFocusListener focusListener;
    DatabaseHelper repository;

    /**
     * Links audio focus changes to the header row showing the playing song, so that a change can
     * reset that row's views.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener{
        /**
         * Replaced during binding whenever the playing song is bound to a different holder.
         */
        HeaderViewHolder headerViewHolder;

        public AudioFocusListener(HeaderViewHolder headerViewHolder) {
            this.headerViewHolder = headerViewHolder;
        }

        /**
         * Any focus change, whether loss or gain, pauses the player and resets this header's
         * playing indicators.
         */
        @Override
        public void onAudioFocusChange(int focusChange) {
            MainActivity_Christiantone.mediaPlayer.pause();
            headerViewHolder.equalizerView.stopBars();
            headerViewHolder.equalizerView.setVisibility(View.GONE);
            headerViewHolder.moreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When a song ends, this gives up focus and rebinds every row. Because the player is no longer
     * playing, every header returns to the play state.
     */
    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            audioManager.abandonAudioFocus(focusListener);
            notifyDataSetChanged();
        }
    }

    /**
     * Negative-button handler that does nothing, so that button only closes the dialog.
     */
    class DismissClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    /**
     * Keeps the caller's list by reference, so expanding and collapsing edit that same list.
     */
    public RingtoneAdapter(MainActivity_Christiantone activity , List<SongItem> songs) {
        this.context = activity;
        this.songs = songs;
        this.selectedPositions = new boolean[songs.size()];
        this.headerExpanded = new boolean[songs.size()];
        this.repository = new DatabaseHelper(context);
        this.activity = activity;

        // Each load method creates its ad, and the matching refresh call then starts loading it.
        this.loadFirstAd(this.context);
        this.refreshFirstAd();
        this.loadSecondAd(this.context);
        this.refreshSecondAd();
    }

    private void loadFirstAd(Context context){
        firstInterstitialAd = new InterstitialAd(this.context,context.getResources().getString(R.string.interstitial_fb1));
        firstInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad as soon as this one closes, so an ad can be ready for the next
                // alarm action.
                refreshFirstAd();
            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void loadSecondAd(Context context){
        secondInterstitialAd = new InterstitialAd(this.context,context.getResources().getString(R.string.interstitial_fb2));
        secondInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad as soon as this one closes, so an ad can be ready for the next
                // notification action.
                refreshSecondAd();
            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Starts a load only when the ad exists and nothing is loaded yet, so repeated calls do not
     * reload an ad that is ready.
     */
    private void refreshFirstAd() {
        if (this.firstInterstitialAd != null && !this.firstInterstitialAd.isAdLoaded()) {
            this.firstInterstitialAd.loadAd();
        }
    }

    private void refreshSecondAd() {
        if (this.secondInterstitialAd != null && !this.secondInterstitialAd.isAdLoaded()) {
            this.secondInterstitialAd.loadAd();
        }
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type selects both the layout in onCreateViewHolder and the branch taken in
        // onBindViewHolder.
        return this.songs.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new HeaderViewHolder(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recycle_header , parent, false));
                break;
            case 1:
                holder = new ItemViewHolder(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recycler_child, parent, false));
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SongItem item = songs.get(position);
        switch (item.type) {
            case 0:
                final SongItem song = item;
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.song = song;
                headerViewHolder.titleView.setText(song.title);
                // Resets the header to its idle look first, because a recycled holder may still
                // show another row's playing state.
                headerViewHolder.equalizerView.stopBars();
                headerViewHolder.equalizerView.setVisibility(View.GONE);
                headerViewHolder.playButton.setImageResource(R.drawable.ic_play);
                headerViewHolder.moreButton.setVisibility(View.VISIBLE);
                // The && means equals is only evaluated while the player is playing.
                if(MainActivity_Christiantone.mediaPlayer.isPlaying() && currentPlayingFile.equals(song.fileName)){
                    headerViewHolder.equalizerView.animateBars();
                    headerViewHolder.equalizerView.setVisibility(View.VISIBLE);
                    headerViewHolder.playButton.setImageResource(R.drawable.ic_pause);
                    headerViewHolder.moreButton.setVisibility(View.GONE);
                    // Redirects the focus listener so that a later focus change resets the views
                    // now bound to the playing song.
                    if (focusListener != null) focusListener.headerViewHolder = headerViewHolder;
                }

                // If children is null, the child rows are in the list and get collapsed. Otherwise
                // every flagged header is collapsed first, and then this header's saved children
                // are inserted after it.
                headerViewHolder.fullLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int pos, childCount;
                        if (song.children == null) {
                            song.children = new ArrayList<>();

                            // The position is found from the song rather than the bound position,
                            // because earlier expands and collapses shift rows. Example: a header
                            // at 4 with children at 5, 6 and 7. The loop removes index 5 three
                            // times, leaving the next header at 5.
                            pos = RingtoneAdapter.this.songs.indexOf(headerViewHolder.song);
                            int removed = 0;
                            // Stops at the end of the list or at the next header, so only this
                            // header's consecutive child rows are moved.
                            while ((RingtoneAdapter.this.songs.size() > pos + 1) && (songs.get(pos + 1).type == 1)) {
                                song.children.add(RingtoneAdapter.this.songs.remove(pos + 1));
                                removed++;
                            }
                            // After the rows are removed, their count is reported as removed from
                            // pos + 1 (notifyItemRangeRemoved).
                            RingtoneAdapter.this.notifyItemRangeRemoved(pos + 1, removed);
                            RingtoneAdapter.this.selectedPositions[pos] = false;
                        } else {
                            // Collapses every header whose flag is set before this one opens.
                            // Removing rows shifts later headers, and j walks the positions as
                            // they are now.
                            for (int j = 0; j < selectedPositions.length; j++) {
                                SongItem item = songs.get(j);
                                if (selectedPositions[j]) {
                                    item.children = new ArrayList<>();

                                    childCount = 0;
                                    while ((RingtoneAdapter.this.songs.size() > j + 1) && (RingtoneAdapter.this.songs.get(j + 1).type == 1)) {
                                        item.children.add(RingtoneAdapter.this.songs.remove(j + 1));
                                        childCount++;
                                    }
                                    RingtoneAdapter.this.notifyItemRangeRemoved(j + 1, childCount);
                                    RingtoneAdapter.this.selectedPositions[j] = false;
                                }
                            }

                            int insertPosition;
                            // Looked up again, because collapsing headers above this one moved it.
                            // Example: this header sits at 9 and an open header at 2 with three
                            // children collapses. The header is now at 6, so its children are
                            // inserted from 7.
                            pos = RingtoneAdapter.this.songs.indexOf(headerViewHolder.song);
                            int startPosition = pos + 1;
                            insertPosition = startPosition;
                            for (SongItem item : song.children) {
                                RingtoneAdapter.this.songs.add(insertPosition, item);
                                insertPosition++;
                            }
                            // The count is insertPosition - startPosition, which is the number of
                            // children inserted (notifyItemRangeInserted).
                            RingtoneAdapter.this.notifyItemRangeInserted(startPosition, insertPosition - pos - 1);
                            // Setting children back to null marks the header as expanded, so the
                            // next tap collapses it.
                            song.children = null;
                            RingtoneAdapter.this.selectedPositions[pos] = true;
                        }
                    }
                });

                headerViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the song that is playing stops it, clears currentPlayingFile
                        // and gives up focus. Any other tap starts this header's song.
                        if (MainActivity_Christiantone.mediaPlayer.isPlaying() && currentPlayingFile.equals(song.fileName)) {
                            currentPlayingFile=null;
                            MainActivity_Christiantone.mediaPlayer.stop();
                            audioManager.abandonAudioFocus(focusListener);
                            headerViewHolder.equalizerView.stopBars();
                            headerViewHolder.equalizerView.setVisibility(View.GONE);
                            headerViewHolder.playButton.setVisibility(View.VISIBLE);
                            headerViewHolder.moreButton.setVisibility(View.VISIBLE);

                            ((ImageView)v).setImageResource(R.drawable.ic_play);
                            notifyDataSetChanged();
                        }
                        else {
                            currentPlayingFile=song.fileName;
                            audioManager = (AudioManager) RingtoneAdapter.this.context.getSystemService(Context.AUDIO_SERVICE);
                            // The previous player is stopped and released before a new one takes
                            // the static field, which the activity and the fragment also use.
                            if(MainActivity_Christiantone.mediaPlayer!=null){
                                MainActivity_Christiantone.mediaPlayer.stop();
                                MainActivity_Christiantone.mediaPlayer.reset();
                                MainActivity_Christiantone.mediaPlayer.release();
                            }
                            // The raw resource name is the file name up to its last dot, so
                            // "bell.mp3" looks up "bell". fileName must contain a dot.
                            // MediaPlayer.create returns a player that is already prepared.
                            MainActivity_Christiantone.mediaPlayer = MediaPlayer.create(context,
                                    context.getResources().getIdentifier(currentPlayingFile.substring(0, currentPlayingFile.lastIndexOf('.')), "raw", context.getPackageName()));

                            // Playback starts only when focus is granted.
                            if (requestFocus()) {
                                MainActivity_Christiantone.mediaPlayer.start();
                            }
                            // Rebinding after the start lets the new song's header bind in the
                            // playing state while the old header returns to idle.
                            notifyDataSetChanged();
                            // Set on the new player, because each play tap creates a fresh one.
                            MainActivity_Christiantone.mediaPlayer.setOnCompletionListener(new RingtoneAdapter.CompletionListener());
                        }
                    }


                    private boolean requestFocus() {
                        // The previous song's listener gives up focus before this one asks.
                        audioManager.abandonAudioFocus(focusListener);
                        // A new listener for each start links focus changes to this header.
                        // Storing it in focusListener lets stopping, completion and the next
                        // request abandon it.
                        focusListener = new AudioFocusListener(headerViewHolder);
                        return audioManager.requestAudioFocus(focusListener,
                                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                    }

                });
                break;
            case 1:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // A child row supplies the file name and title used by all five of its actions.
                itemViewHolder.song = songs.get(position);
                itemViewHolder.nameView.setText(songs.get(position).title);

                itemViewHolder.alarmLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the alarm and notification actions also show an interstitial, and
                        // only one that has finished loading.
                        startSongAction(item.fileName, item.title, RingtoneManager.TYPE_ALARM, context, position - 1);

                        showFirstAd();
                    }
                });

                itemViewHolder.notificationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSongAction(item.fileName, item.title, RingtoneManager.TYPE_NOTIFICATION, context, position - 1);

                        showSecondAd();
                    }
                });

                itemViewHolder.ringtoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSongAction(item.fileName, item.title, RingtoneManager.TYPE_RINGTONE, context, position - 1);
                    }
                });

                itemViewHolder.contactLayout.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // The song is saved in AppConfig before the permission check, so it is
                        // available whichever branch runs. Code 100 marks the contact action for
                        // DownloadTask, and 101 marks sharing, alongside the RingtoneManager types
                        // used above.
                        AppConfig.selectedFileName=item.fileName;
                        AppConfig.selectedTitle=item.title;

                        if(activity.hasContactsPermission())
                            new DownloadTask(item.fileName, item.title, null, 100,context).execute("");
                        else
                            activity.requestContactsPermission();

                    }
                });

                itemViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        new DownloadTask(item.fileName, item.title,null, 101,context).execute("");
                    }
                });
                break;
            default:

        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout alarmLayout,notificationLayout,ringtoneLayout,contactLayout,shareLayout;
        public TextView nameView;
        public SongItem song;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt);
            notificationLayout = itemView.findViewById(R.id.relativeViewNotification);
            alarmLayout = itemView.findViewById(R.id.relativeViewAlaram);
            ringtoneLayout=itemView.findViewById(R.id.relativeViewRingtone);
            contactLayout=itemView.findViewById(R.id.relativeViewContact);
            shareLayout=itemView.findViewById(R.id.relativeViewShare);
        }
    }

    /**
     * song is the item last bound to this holder. The expand handler uses it to find the header's
     * current position.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RelativeLayout fullLayout;
        public ImageView playButton,moreButton;
        EqualizerView equalizerView;
        public SongItem song;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.header_title);
            fullLayout = itemView.findViewById(R.id.relativeFull);
            playButton=itemView.findViewById(R.id.btn_play);
            equalizerView=itemView.findViewById(R.id.equalizer_view);
            moreButton=itemView.findViewById(R.id.moreImg);
        }
    }

    /**
     * On Android 6.0 and later, changing the system sounds requires the write-settings grant.
     * Without it, this shows a dialog that leads to the settings screen and returns without
     * downloading.
     */
    public void startSongAction(String filename, String title, int actionType, Context context, int position){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.sys_permission));
                builder.setMessage(context.getString(R.string.permission_msg));
                builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package: URI opens the settings screen on this app's entry. NEW_TASK
                        // lets the intent start even when the context is not an activity.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                builder.setNegativeButton(context.getResources().getString(R.string.cancel), new RingtoneAdapter.DismissClickListener());
                builder.create().show();
                return;
            }
        }
        // The RingtoneManager type is passed on to DownloadTask.
        new DownloadTask(filename, title,null, actionType,context).execute("");
    }

    /**
     * Shows the ad only once it has finished loading; otherwise the action goes ahead without an
     * ad.
     */
    public void showFirstAd() {
        if (this.firstInterstitialAd != null && this.firstInterstitialAd.isAdLoaded()) {
            this.firstInterstitialAd.show();
        }
    }

    public void showSecondAd() {
        if (this.secondInterstitialAd != null && this.secondInterstitialAd.isAdLoaded()) {
            this.secondInterstitialAd.show();
        }
    }
}
