/*
 * Adapts a list of image files to a ListView, where each row is an ImageView that Glide fills from
 * the file at that position.
 */
package app.mirror.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import renmevex.makeupmirror.mirror.MyCollectionActivity;

/**
 * One row a photo file, loaded by Glide.
 */
public class GalleryAdapter extends ArrayAdapter<File>
{
    public final MyCollectionActivity activity;

    public GalleryAdapter(final MyCollectionActivity activity, final ArrayList<File> files) {
        super(activity, 0, files);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled row is reused as it is. A new row spans the full width and keeps the photo's
        // aspect ratio through adjustViewBounds.
        ImageView imageView = (ImageView)convertView;
        if (imageView == null) {
            imageView = new ImageView(this.activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
        }
        // Glide loads asynchronously into the view and replaces any load still pending for the
        // file that view showed before.
        Glide.with(this.activity).load(getItem(position)).into(imageView);
        return imageView;
    }
}
