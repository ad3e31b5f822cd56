package com.cylerel.selfiephotoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cylerel.selfiephotoeditor.PreviewActivity;
import com.cylerel.selfiephotoeditor.R;
import com.cylerel.selfiephotoeditor.Util.Constant;

import java.io.File;
import java.util.ArrayList;

public class RecentImageAdaptor extends RecyclerView.Adapter<RecentImageAdaptor.ViewHolder> {

    private LayoutInflater inflater;
    ArrayList<String> arrayImageName;
    Context context;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    public RecentImageAdaptor(Context context, ArrayList<String> arrayImageName) {
        this.context = context;
        this.arrayImageName = arrayImageName;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A single editor is created here and reused by every click; each click commits it.
        sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
    }

    @NonNull
    @Override
    public RecentImageAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.gallery_item_display, viewGroup, false);
        return new RecentImageAdaptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentImageAdaptor.ViewHolder viewHolder, int i) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "selfieCam");
        // The name is joined to the folder with "/", so "a.jpg" becomes Pictures/selfieCam/a.jpg.
        Uri uri = Uri.fromFile(new File(folder + "/" + arrayImageName.get(i)));
        Glide.with(context).load(uri).into(viewHolder.imgGellary);
    }

    @Override
    public int getItemCount() {
        return arrayImageName.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgGellary;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The listener is set once per holder, not on every bind, so it reads the position at
            // click time through getAdapterPosition; a recycled holder therefore opens the image
            // it currently shows.
            imgGellary = itemView.findViewById(R.id.imageView);

            imgGellary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    File folder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), "selfieCam");
                    Uri uri = Uri.fromFile(new File(folder + "/" + arrayImageName.get(getAdapterPosition())));

                    editor.putString("camid", "1");
                    editor.putString("intentScreen", "gallery");
                    // commit writes synchronously, so the values are already stored when
                    // PreviewActivity starts and reads them.
                    editor.commit();
                    Log.d("TAG", "Image Path onClick: " + uri.getPath());
                    Constant.InetentActivity = "gallery";
                    // The adapter's context need not be an Activity, and starting an activity from
                    // any other context needs FLAG_ACTIVITY_NEW_TASK. The "intentScreen" value
                    // travels both as an extra and in the preferences.
                    context.startActivity(new Intent(context, PreviewActivity.class).putExtra("path", uri.getPath()).putExtra("intentScreen", "gallery").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }
    }
}
