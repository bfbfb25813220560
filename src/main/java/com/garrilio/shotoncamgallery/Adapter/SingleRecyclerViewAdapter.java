/*
 * Backs a font picker list: onCreateViewHolder inflates one CheckedTextView row per font,
 * onBindViewHolder fills its name and typeface from the fonts array, and each holder's click
 * writes the shared selected_position and forwards it to the listener. The check mark follows
 * selected_position only when rows are bound again, so a click alone does not move it until
 * selectedItem redraws the list.
 */
package com.garrilio.shotoncamgallery.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.garrilio.shotoncamgallery.R;

/**
 * Lists font file names, each row in its own typeface from assets/fonts. A tap marks that row as
 * picked and tells the listener.
 */
public class SingleRecyclerViewAdapter extends RecyclerView.Adapter<SingleRecyclerViewAdapter.ItemViewHolder> {

    Context context;
    String[] fonts;
    /**
     * Row positions start at 0, so -1 matches no row and nothing is checked until the first tap.
     */
    int selected_position = -1;
    SingleClickListener clickListener;

    public SingleRecyclerViewAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.font_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.font_name.setText(fonts[position]);
        // The asset path is the stored name under fonts/, so "Roboto-Bold.ttf" loads
        // "fonts/Roboto-Bold.ttf"; each name in the array must be a file there.
        holder.font_name.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[position]));
        // Set both ways on every bind because holders are reused, and a reused row would otherwise
        // keep the mark of the row it showed before.
        holder.font_name.setChecked(position == selected_position);
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    public void setOnItemClickListener(SingleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Redraws the rows so that only the picked one shows its mark. */
    public void selectedItem() {
        notifyDataSetChanged();
    }

    public interface SingleClickListener {
        void onItemClickListener(int pos, View view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CheckedTextView font_name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            font_name = itemView.findViewById(R.id.font_name);
            // The whole row, not just the text, takes the tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Read at click time, so the position matches the current data even if rows have
            // shifted since the bind.
            selected_position = getAdapterPosition();
            if (clickListener != null) {
                clickListener.onItemClickListener(selected_position, view);
            }
        }
    }
}
