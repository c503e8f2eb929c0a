/*
 * Shows a captured photo: the JPEG bytes passed under the "photo" extra are decoded to a bitmap
 * and set on the result image view.
 */
package renmevex.makeupmirror.mirror.simplecamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import renmevex.makeupmirror.mirror.R;

public class MirrorView extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        setContentView(R.layout.activity_mirrorview);
        byte byt[];
        // Needs the intent to carry extras holding a "photo" byte array, as SimpleCamera2 supplies
        // after each capture.
        byt=getIntent().getExtras().getByteArray("photo");
        Bitmap bmp= BitmapFactory.decodeByteArray(byt,0,byt.length);
        ImageView iv=(ImageView)findViewById(R.id.photoResultView);
        iv.setImageBitmap(bmp);
    }



}
