/*
 * Binds a list of folders to a RecyclerView, where a null entry stands for an ad row. A folder
 * becomes a text row that reports taps to the hosting activity. A null becomes an empty
 * LinearLayout that AdsManager fills with the native ad for that row's ordinal. allFolders keeps
 * the full list given by the constructor or updateData, and folders is what is shown: the filter
 * reads the first and replaces the second. The context must implement VideoFolderClickListener, or
 * a tap fails the cast.
 */
package app.video.player.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvilor.vidsplayer.R;

import app.video.player.core.listener.VideoFolderClickListener;
import app.video.player.core.model.VideoFolder;
import app.video.player.core.util.AdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows folders by name; a null item is an ad row. A tap on a folder is handed to the context,
 * the activity, as a VideoFolderClickListener with the list shown now.
 */
public class VideoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final int TYPE_FOLDER = 0;
    private static final int TYPE_AD = 1;
    private final Context context;
    /**
     * The full list as last supplied. The filter always searches this one, never the narrowed one,
     * so deleting characters from a query widens the results again.
     */
    private List<VideoFolder> allFolders;
    /**
     * The list shown now. It starts as the same object as allFolders and is swapped by
     * publishResults.
     */
    private List<VideoFolder> folders;

    public VideoFolderAdapter(Context context, List<VideoFolder> folders) {
        this.context = context;
        this.allFolders = this.folders = folders;
    }

    public void updateData(List<VideoFolder> folders) {
        this.allFolders = this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return folders.get(position) == null ? TYPE_AD : TYPE_FOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // An ad row gets a bare full-width container. Its content comes from AdsManager at
            // bind time, so a recycled ad holder is refilled for its new row.
            LinearLayout adRow = new LinearLayout(context);
            adRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(adRow) {};
        }
        // The row layout's root must be a TextView, because onBindViewHolder casts itemView to
        // one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_folder, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoFolder folder = folders.get(position);
        if (folder == null) {
            // The ad ordinal counts the nulls before this position, so a slot always gets the same
            // cached ad. In [a, b, c, null, d, e, f, null], position 7 has one null before it and
            // gets row 1.
            int row = 0;
            for (int i = 0; i < position; i++) if (folders.get(i) == null) row++;
            AdsManager.showListAd((ViewGroup) holder.itemView, row);
            return;
        }
        ((TextView) holder.itemView).setText(folder.getFolderName());
        // The position and the folders field are read when the tap happens, not at bind time. The
        // listener therefore gets whatever list is shown then, which may be filtered.
        holder.itemView.setOnClickListener(v -> ((VideoFolderClickListener) context).onVideoClick(folders, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Keeps the folders whose name holds the query, case ignored; an empty query keeps all. One
     * filter, so that its results come back in the order of the queries.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Trimming and lower-casing with Locale.ROOT matches how folder names are lower-cased
            // below, so "MOV" finds "Movies".
            String query = constraint.toString().trim().toLowerCase(Locale.ROOT);
            List<VideoFolder> found = new ArrayList<>();
            for (VideoFolder folder : allFolders) {
                // Null ad slots fail this test, so a filtered result never holds ad rows.
                if (folder != null && folder.getFolderName().toLowerCase(Locale.ROOT).contains(query)) found.add(folder);
            }
            FilterResults results = new FilterResults();
            // An empty query returns allFolders itself, ad slots included, rather than the ad-free
            // found list.
            results.values = query.isEmpty() ? allFolders : found;
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the main thread after performFiltering. Swapping the list here keeps
            // the list RecyclerView reads from changing off that thread.
            folders = (List<VideoFolder>) results.values;
            notifyDataSetChanged();
        }
    };
}
