/*
 * A zoom listener for SimpleCamera2 that reads its camera field once, at construction.
 */
package app.camera.mirror.listener;

import renmevex.makeupmirror.mirror.simplecamera.SimpleCamera2;

public class ZoomSeekListener2 extends ZoomSeekListener
{
    public ZoomSeekListener2(final SimpleCamera2 activity) {
        super(activity.camera);
    }
}
