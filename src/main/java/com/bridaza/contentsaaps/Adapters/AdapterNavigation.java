/*
 * Shows the drawer's apps as title-and-image rows and sends the user to the store entry of the
 * tapped app. It reuses AdapterMain's ViewHolder and item_layout, so it depends on that layout's
 * ids. It never sets the holder's lock icon.
 */
package com.bridaza.contentsaaps.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridaza.contentsaaps.Models.ItemModel;
import com.bridaza.contentsaaps.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The drawer's apps; a click opens the app's store page.
 */
public class AdapterNavigation extends RecyclerView.Adapter<AdapterMain.ViewHolder> {

    Context context;

    List<ItemModel> list;

    public AdapterNavigation(Context context, List<ItemModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AdapterMain.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so getItemViewType keeps its default.
        return new AdapterMain.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AdapterMain.ViewHolder holder, int position) {
        final ItemModel item = list.get(position);
        holder.textTitle.setText(item.getName());
        Picasso.with(context).load(item.getImage()).into(holder.imageItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a market: URI from the item's package name and fires ACTION_VIEW, so
                // whatever handles that scheme on the device opens it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.getPakageApp())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
