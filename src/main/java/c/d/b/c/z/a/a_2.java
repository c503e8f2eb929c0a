/*
 * Static helper that wraps a Context in a ContextThemeWrapper for the materialThemeOverlay
 * attribute. The attribute is read from the given AttributeSet and default style. When an overlay
 * is found and not already applied, the android:theme or app theme attribute from the same
 * AttributeSet is applied on top of it. Arrays a and b hold the attribute ids in the order the
 * index lookups expect.
 */
package c.d.b.c.z.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import renmevex.makeupmirror.mirror.R;

public class a_2
{
    /**
     * Index 0 is android:theme and index 1 the app theme attribute; the getResourceId(0) and
     * getResourceId(1) calls rely on this order.
     */
    public static final int[] a;
    public static final int[] b;

    // Wraps the context in the theme overlay from the attributes, unless there is none or it is already applied.
    public static Context a(final Context context, final AttributeSet attributeSet, final int defStyleAttr, final int defStyleRes) {
        int resourceId = 0;
        // Only index 0 of b, the overlay style, is read; 0 means none, and the input context is
        // then returned unchanged.
        final TypedArray overlayArray = context.obtainStyledAttributes(attributeSet, b, defStyleAttr, defStyleRes);
        int resourceId2 = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        boolean alreadyWrapped;
        // A ContextThemeWrapper whose theme already equals this overlay is returned as is, so wrappers do not stack on
        // repeated calls.
        if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == resourceId2) {
            alreadyWrapped = true;
        }
        else {
            alreadyWrapped = false;
        }
        Context context2 = context;
        if (resourceId2 != 0) {
            context2 = context;
            if (!alreadyWrapped) {
                final ContextThemeWrapper themedContext = new ContextThemeWrapper(context, resourceId2);
                // Read with no defStyleAttr or defStyleRes, so only the AttributeSet and the
                // context's theme supply these values.
                final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, a_2.a);
                int androidThemeId = obtainStyledAttributes.getResourceId(0, 0);
                // resourceId2 is reused for the app theme id; the overlay id it held is already
                // inside themedContext.
                resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
                obtainStyledAttributes.recycle();
                // android:theme wins over the app theme when both are set.
                if (androidThemeId != 0) {
                    resourceId = androidThemeId;
                }
                else {
                    resourceId = resourceId2;
                }
                if (resourceId != 0) {
                    // force true lets this style override values the overlay already set.
                    themedContext.getTheme().applyStyle(resourceId, true);
                }
                context2 = themedContext;
            }
        }
        return context2;
    }

    static {
        a = new int[] { android.R.attr.theme, R.attr.theme };
        b = new int[] { R.attr.materialThemeOverlay };
    }
}
