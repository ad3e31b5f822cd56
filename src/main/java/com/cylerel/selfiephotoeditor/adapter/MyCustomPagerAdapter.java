/*
 * Shows one swipeable page for each file name in the list, loading that image from the selfieCam
 * folder under the shared Pictures directory. The pager asks getCount for the number of pages,
 * builds a page in instantiateItem when a position comes into range and removes it in destroyItem.
 * The page view itself serves as the key object the pager tracks, which is why isViewFromObject
 * compares by identity. The name list is held by reference, not copied.
 */
package com.cylerel.selfiephotoeditor.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cylerel.selfiephotoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class MyCustomPagerAdapter extends PagerAdapter {
Context context;
LayoutInflater layoutInflater;
ArrayList<String> alImageName;

    public MyCustomPagerAdapter(Context context, ArrayList<String> alImageName) {
        this.context = context;
        this.alImageName = alImageName;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return alImageName.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself, so a page matches its key only when
        // they are the same instance.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly below;
        // without that addView the page would stay blank.
        View itemView = layoutInflater.inflate(R.layout.gallery_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);

        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "selfieCam");
        // Each entry is a bare file name joined with "/", so "a.jpg" resolves to
        // Pictures/selfieCam/a.jpg.
        Uri uri = Uri.fromFile(new File(folder + "/" + alImageName.get(position)));
        Glide.with(context).load(uri).into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
