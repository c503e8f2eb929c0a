/*
 * A brightness listener typed for SimpleCamera2 that adds nothing to BrightnessSeekListener.
 */
package app.camera.mirror.listener;

import renmevex.makeupmirror.mirror.simplecamera.SimpleCamera2;

public class BrightnessSeekListener2 extends BrightnessSeekListener
{
    public BrightnessSeekListener2(final SimpleCamera2 activity) {
        super(activity);
    }
}
