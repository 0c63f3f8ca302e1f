/*
 * Shows one category of songs as a page in a vertical RecyclerView, with a divider under each row.
 * The category comes from pageIndex, which setPageIndex must set before onCreateView so the
 * DatabaseHelper query uses it. Resuming clears the playing file and rebinds the rows. Pausing
 * pauses the shared player.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone.MainActivity_Christiantone;
import com.joshbrian.christian.ringtone.christianringtones.christiansoundringtone.R;

import java.util.List;

public class RingtoneListFragment extends Fragment {
    public RecyclerView recyclerView;
    public RingtoneAdapter adapter;
    int pageIndex=0;
    DatabaseHelper repository;
    List<String> songNames;
    private void setupAdapter(){
        // The activity (getActivity()) must be attached, since the repository and adapter are built from it.
        repository = new DatabaseHelper(getActivity());
        // Categories are queried as text, so page index 2 queries category "2".
        songNames = repository.getSongNamesByCategory(""+this.pageIndex);

        adapter = new RingtoneAdapter((MainActivity_Christiantone) requireActivity(),repository.getSongItemsByCategory(""+this.pageIndex));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recycler_list_view, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        setupAdapter();
        recyclerView.setAdapter(adapter);

        int dividerColor = Color.rgb(204, 204, 204);
        float dividerWidth = 1f;
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(dividerColor, dividerWidth);
        recyclerView.addItemDecoration(dividerItemDecoration);

        return v;
    }

    public void setPageIndex(int index) {
        // Categories start at 1, so tab 0 maps to category 1.
        pageIndex = 1 + index;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty file name matches no header during binding, so every row shows as idle after
        // returning.
        RingtoneAdapter.currentPlayingFile="";
        adapter.notifyDataSetChanged();
        Log.d("Log", ""+pageIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than stops, so the player keeps its position.
        MainActivity_Christiantone.mediaPlayer.pause();
    }
}
