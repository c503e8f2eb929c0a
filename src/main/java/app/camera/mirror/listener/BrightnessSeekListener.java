package app.camera.mirror.listener;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.SeekBar;

import renmevex.makeupmirror.mirror.simplecamera.SimpleCamera;

/**
 * The brightness bar runs from 0 to 255, the range of Settings.System.SCREEN_BRIGHTNESS, and sets
 * the window's screen brightness to the same share of full.
 */
public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{
    public final Activity activity;

    public BrightnessSeekListener(final SimpleCamera activity) {
        this((Activity)activity);
    }

    public BrightnessSeekListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        final WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.screenBrightness = progress / 255.0f;
        this.activity.getWindow().setAttributes(attributes);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
