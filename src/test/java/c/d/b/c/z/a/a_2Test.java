/*
 * Checks a_2.a on the application context twice, once with an empty attribute set and once with a
 * materialThemeOverlay attribute, then checks it again on its own result.
 */
package c.d.b.c.z.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renmevex.makeupmirror.mirror.R;

@RunWith(RobolectricTestRunner.class)
public class a_2Test {
    @Test
    public void wrapsInTheOverlayOnlyWhenOneIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        // An attribute set with no attributes must give back the very same context object.
        assertSame(context, a_2.a(context, Robolectric.buildAttributeSet().build(), 0, 0));

        AttributeSet overlay = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context wrapped = a_2.a(context, overlay, 0, 0);
        // The overlay style named in the attribute must become the theme resource of the returned
        // ContextThemeWrapper.
        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        // Passing the wrapped context in again must not wrap it a second time.
        assertSame(wrapped, a_2.a(wrapped, overlay, 0, 0));
    }
}
