/*
 * A home screen whose four handlers each start one activity: the plain mirror, the filter mirror,
 * the sticker camera and the photo gallery.
 */
package renmevex.makeupmirror.mirror;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import renmevex.makeupmirror.mirror.MyCamerafilter.MainFilterCamera;
import renmevex.makeupmirror.mirror.simplecamera.SimpleCamera;
import renmevex.makeupmirror.mirror.simplecamera.SimpleCamera2;

public class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Each handler takes the clicked View, the signature that a layout's android:onClick requires,
     * and ignores it.
     */
    public void openMirror(View v) {
        startActivity(new Intent(this, SimpleCamera.class));
    }

    public void openFilterMirror(View v) {
        startActivity(new Intent(this, SimpleCamera2.class));
    }

    public void openStickerCamera(View v) {
        startActivity(new Intent(this, MainFilterCamera.class));
    }

    public void openGallery(View v) {
        startActivity(new Intent(this, MyCollectionActivity.class));
    }
}
