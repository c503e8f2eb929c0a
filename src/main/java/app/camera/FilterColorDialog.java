/*
 * Lists twelve filter drawables in a dialog and, on a pick, tints two layouts of the host activity
 * with the matching color, then closes. onCreate builds one map per drawable under the key "card",
 * holding the resource id as text, and a SimpleAdapter binds that text to the cardd view of each
 * row. The click handler turns the row position into a color resource and casts the dialog's
 * context to SimpleCamera2. The dialog must therefore be built with that activity as its context.
 */
package app.camera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import renmevex.makeupmirror.mirror.R;
import renmevex.makeupmirror.mirror.simplecamera.SimpleCamera2;

public class FilterColorDialog extends Dialog
{
    public Context context;
    public int[] filterColors;
    public ListView listView;
    
    public FilterColorDialog(final Context context) {
        super(context);
        // Position i in this array pairs with the color chosen for the same position in the click
        // handler, so reordering one means reordering the other.
        this.filterColors = new int[] { R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12 };
        this.context = context;
    }
    
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.filterslayout);
        final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // The bound 12 matches filterColors' length; a shorter array would throw
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < 12; ++i) {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            // The id is stored as text because SimpleAdapter binds strings; for an ImageView
            // target it parses a numeric string as a resource id.
            hashMap.put("card", Integer.toString(this.filterColors[i]));
            list.add(hashMap);
        }
        final String[] array = { "card" };
        final int[] array2 = { R.id.cardd };
        this.listView = (ListView)this.findViewById(R.id.listview);
        // Each "card" value from list goes into the R.id.cardd view of one listviewitem_layout
        // row.
        final SimpleAdapter adapter = new SimpleAdapter(this.context, list, R.layout.listviewitem_layout, array, array2);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                final int drawableRes = FilterColorDialog.this.filterColors[position];
                // Picks the tint color matching the chosen filter
                int colorRes;
                // Positions 0 to 11 map in order to f1 to f12.
                if (position == 0) {
                    colorRes = R.color.f1;
                }
                else if (position == 1) {
                    colorRes = R.color.f2;
                }
                else if (position == 2) {
                    colorRes = R.color.f3;
                }
                else if (position == 3) {
                    colorRes = R.color.f4;
                }
                else if (position == 4) {
                    colorRes = R.color.f5;
                }
                else if (position == 5) {
                    colorRes = R.color.f6;
                }
                else if (position == 6) {
                    colorRes = R.color.f7;
                }
                else if (position == 7) {
                    colorRes = R.color.f8;
                }
                else if (position == 8) {
                    colorRes = R.color.f9;
                }
                else if (position == 9) {
                    colorRes = R.color.f10;
                }
                else if (position == 10) {
                    colorRes = R.color.f11;
                }
                else if (position == 11) {
                    colorRes = R.color.f12;
                }
                else {
                    // Reached only for a position outside 0 to 11, which the twelve-row list does
                    // not produce.
                    colorRes = R.color.tra;
                }
                // Both layouts of the SimpleCamera2 that opened this dialog get the same color.
                ((SimpleCamera2) FilterColorDialog.this.context).layoutOne.setBackgroundColor(FilterColorDialog.this.context.getResources().getColor(colorRes));
                ((SimpleCamera2) FilterColorDialog.this.context).layoutTwo.setBackgroundColor(FilterColorDialog.this.context.getResources().getColor(colorRes));
                // Dismisses only after both backgrounds are set; the tint stays on the activity
                // after the dialog is gone.
                FilterColorDialog.this.dismiss();
            }
        });
    }
}
