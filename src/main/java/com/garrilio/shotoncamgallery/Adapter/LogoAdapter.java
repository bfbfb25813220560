/*
 * Shows a list of bitmaps in a RecyclerView, one image per row. Each holder is inflated from
 * logolistitem, and the bitmap at the bound position is set into its ImageView. The adapter keeps
 * the caller's list reference, so the caller must call a notify method after changing that list.
 */
package com.garrilio.shotoncamgallery.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrilio.shotoncamgallery.R;

import java.util.ArrayList;

public class LogoAdapter extends RecyclerView.Adapter<LogoAdapter.ItemViewHolder> {
    
    Context mcontext;
    LayoutInflater inflator;
    ArrayList<Bitmap> logo_list;

    public LogoAdapter(Context mcontext, ArrayList<Bitmap> logo_list) {
        this.mcontext = mcontext;
        // The inflater is built once from the constructor's context and reused for every holder.
        this.inflator = LayoutInflater.from(this.mcontext);
        this.logo_list = logo_list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflator.inflate(R.layout.logolistitem, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Bitmap bitmap=logo_list.get(position);
        holder.icon_logo.setImageBitmap(bitmap);
    }


    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size, so an empty list shows no rows.
        return logo_list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView icon_logo;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon_logo = itemView.findViewById(R.id.icon_logo);

        }
    }
}
