/*
 * Binds one shared list of ItemModel articles and UnifiedNativeAd objects to a RecyclerView,
 * choosing the row layout from each element's class. AdsSettings.natives inserts ad objects into
 * this same list and then calls notifyDataSetChanged. Article rows show a title, an image and a
 * lock icon. Tapping an unlocked row opens the article screen with its name, nid and text as
 * extras. Tapping a locked row first runs AdsSettings.showReward; on reward it unlocks the item in
 * memory and in the DB, then opens it.
 */
package com.bridaza.contentsaaps.Adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridaza.contentsaaps.Activity.Activity2;
import com.bridaza.contentsaaps.Classes.AdsSettings;
import com.bridaza.contentsaaps.DB.DB;
import com.bridaza.contentsaaps.Models.ItemModel;
import com.bridaza.contentsaaps.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The article list: ItemModel rows and, among them, native ad rows.
 */
public class AdapterMain extends RecyclerView.Adapter<AdapterMain.ViewHolder> {

    /**
     * View type for ad rows; articles use 0, and onCreateViewHolder picks item_ad or item_layout
     * from it.
     */
    private static final int TYPE_AD = 1;

    Context context;

    /**
     * Kept by reference, so the adapter sees elements the caller adds later once it is notified.
     */
    List<Object> list;

    public AdapterMain(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the class of the element at this position, so inserting an ad shifts
        // the types of every later row; a notify call is needed for the RecyclerView to see that.
        return list.get(position) instanceof UnifiedNativeAd ? TYPE_AD : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_AD ? R.layout.item_ad : R.layout.item_layout;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Ad rows set only the title from the ad's headline and return early, so imageItem and
        // imageLock are never read for them and ad rows never get a click listener.
        if (list.get(position) instanceof UnifiedNativeAd) {
            holder.textTitle.setText(((UnifiedNativeAd) list.get(position)).getHeadline());
            return;
        }
        // Any element that is not a UnifiedNativeAd is cast to ItemModel here.
        final ItemModel item = (ItemModel) list.get(position);
        holder.textTitle.setText(item.getName());
        Picasso.with(context).load(item.getImage()).into(holder.imageItem);
        // Visibility is set both ways on every bind because holders are recycled; a holder reused
        // from a locked row would otherwise keep its lock.
        holder.imageLock.setVisibility(item.isLock() ? View.VISIBLE : View.GONE);
        // The listener captures this row's item and is replaced on each bind, so a recycled holder
        // never opens the previous row's article.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock is read at click time, not bind time, so an item unlocked since the
                // last bind opens directly.
                if (!item.isLock()) {
                    open(item);
                    return;
                }
                AdsSettings.showReward(context, new Runnable() {
                    @Override
                    public void run() {
                        // The in-memory flag, the DB row (keyed by nid, with lock stored as the
                        // text "false") and the redraw are all updated before the article opens.
                        // The row therefore stays unlocked when the user returns and on later
                        // starts that read the DB.
                        item.setLock(false);
                        ContentValues cv = new ContentValues();
                        cv.put("lock", "false");
                        new DB(context).updateDb(cv, item.getNid());
                        // Rebinds all rows so this row's lock icon is hidden.
                        notifyDataSetChanged();
                        open(item);
                    }
                });
            }
        });
    }

    private void open(ItemModel item) {
        Intent intent = new Intent(context, Activity2.class);
        intent.putExtra("name", item.getName());
        intent.putExtra("nid", item.getNid());
        intent.putExtra("text", item.getText());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shared with AdapterNavigation, which builds it on item_layout; a field stays null when the
     * inflated layout has no view with that id.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textTitle;

        ImageView imageItem;

        ImageView imageLock;

        ViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.textTitle);
            imageItem = itemView.findViewById(R.id.imageItem);
            imageLock = itemView.findViewById(R.id.imageLock);
        }
    }
}
