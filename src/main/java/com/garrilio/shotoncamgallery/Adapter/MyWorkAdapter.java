/*
 * Lists saved image files by path, each row showing a Glide-loaded thumbnail and the file name.
 * Tapping the image opens DisplayImageActivity with that path. Tapping the delete icon asks for
 * confirmation, then removes the file, its MediaStore row and its list entry. The path list passed
 * in is shared with the caller and shrinks in place on delete. Each row's listeners capture the
 * path and position from that bind.
 */
package com.garrilio.shotoncamgallery.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilio.shotoncamgallery.GarriLioClass;
import com.garrilio.shotoncamgallery.GarriLioHelper;
import com.garrilio.shotoncamgallery.DisplayImageActivity;
import com.garrilio.shotoncamgallery.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.ItemViewHolder> {

    ArrayList<String> your_Watermark_list = new ArrayList<>();
    Context context;
    Activity activity;
    int selected_position;


    public MyWorkAdapter(Context context, ArrayList<String> your_Watermark_list) {
        this.context = context;
        this.your_Watermark_list = your_Watermark_list;
    }

    @Override
    public int getItemCount() {
        return your_Watermark_list.size();
    }

    @Override
    public MyWorkAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_work_list_item, parent, false);
        return  new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyWorkAdapter.ItemViewHolder holder, final int position) {

        final String path= your_Watermark_list.get(position);
        // The file name is everything after the last slash, so "/sdcard/Pics/a.jpg" gives "a.jpg".
        // A path with no slash gives lastIndexOf -1, so the substring starts at 0 and the whole
        // string is kept.
        final String fileName=path.substring(path.lastIndexOf("/") + 1);

        Uri uri = Uri.fromFile(new File(path));
        // Glide loads from a file Uri and replaces whatever image a recycled holder showed before.
        Glide.with(context).load(uri).into(holder.created_watermark_item);

        holder.txt_name.setText(fileName);

        // Listeners are set again on every bind, so a recycled holder acts on its new row's path
        // instead of the path it showed before.
        holder.image_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DisplayScreen(path);
            }
        });


        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteDialog(path,position);
            }
        });

    }


    private void DisplayScreen(String filepath) {
        // Clears the static GarriLioHelper.ishome flag before the viewer starts.
        GarriLioHelper.ishome=false;
        Intent intent=new Intent(context, DisplayImageActivity.class);
        // The viewer receives the full path under the "filepath" extra key.
        intent.putExtra("filepath",filepath);
        context.startActivity(intent);
    }

    private void deleteDialog(final String filepath, final int pos) {
        new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(R.string.app_name)
                .setMessage("Are you sure ? \n"+
                        "Your want to delete these Image!")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // The list entry is dropped only when deleteTmpFile returns true, so a
                        // file that could not be deleted keeps its row. Removing an entry shifts
                        // the positions of later rows, and notifyDataSetChanged rebinds every row
                        // so their listeners capture the new positions.
                        if (deleteTmpFile(filepath)) {
                            your_Watermark_list.remove(pos);
                            notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton("No", null)
                .create()
                .show();
    }


    /**
     * Removes the file and its MediaStore row, so gallery apps stop listing the image. The success
     * toast is shown whether or not the file existed; a file that stays on disk returns false.
     */
    public boolean deleteTmpFile(String filepath) {
        File fdelete = new File(filepath);
        if (fdelete.exists()) {
            if (!fdelete.delete()) {
                GarriLioClass.ShowErrorToast(context, "Image could not be deleted!");
                return false;
            }
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Removes MediaStore rows whose DATA column equals the exact path string, which is
            // passed as a selection argument rather than concatenated into the query.
            context.getContentResolver().delete(uri, MediaStore.Images.ImageColumns.DATA + " =?", new String[]{filepath});
        }

        GarriLioClass.ShowSuccessToast(context, "Image deleted successfully!");
        return true;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView created_watermark_item,img_delete;
        TextView txt_name;
        RelativeLayout image_layout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The thumbnail ImageView has the id created_video_item in the layout and is stored in
            // created_watermark_item.
            created_watermark_item=itemView.findViewById(R.id.created_video_item);
            img_delete=itemView.findViewById(R.id.img_delete);
            txt_name=itemView.findViewById(R.id.txt_name);
            image_layout = itemView.findViewById(R.id.image_layout);

        }
    }


}
