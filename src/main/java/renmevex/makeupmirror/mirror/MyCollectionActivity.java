/*
 * Binds the loading indicator and the list, then starts LoadImagesTask on the makeupmirror folder
 * of external storage.
 */
package renmevex.makeupmirror.mirror;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import app.gallery.LoadImagesTask;
import app.mirror.gallery.adapter.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the photos that the mirrors save in the makeupmirror folder of external storage.
 */
public class MyCollectionActivity extends AppCompatActivity {
    /**
     * LoadImagesTask receives this activity, so it can reach these public fields.
     */
    public ArrayList<File> imageFiles = new ArrayList<File>();
    public AVLoadingIndicatorView loadingIndicator;
    public GalleryAdapter galleryAdapter;
    public ListView galleryListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.loadingIndicator);
        galleryListView = (ListView) findViewById(R.id.galleryListView);
        // The folder is the one CameraFragment.saveImage writes to, and the views are bound before
        // the task starts.
        new LoadImagesTask(this, new File(Environment.getExternalStorageDirectory(), "makeupmirror")).execute();
    }
}
