/*
 * Fragment for the sticker picker. It inflates a view with a close icon and a three-column
 * RecyclerView, fills drawables from the stickers array resource, and hands itself to
 * StickerAdapter as the click listener. The hosting activity becomes its StickerListener in
 * onAttach. Both the close icon here and sticker clicks in the adapter call hideStickerPanel on
 * that listener.
 */
package app.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import renmevex.makeupmirror.mirror.R;

public class StickerFragment extends Fragment implements StickerAdapter.OnStickerClickListener, View.OnClickListener
{
    public StickerAdapter adapter;
    public ArrayList<Drawable> drawables;
    public StickerListener listener;
    public RecyclerView recyclerView;
    
    public StickerFragment() {
        // The list belongs to the fragment instance, so it lasts across view re-creation along
        // with adapter.
        this.drawables = new ArrayList<Drawable>();
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_view_stickers, viewGroup, false);
        inflate.findViewById(R.id.init_sticker_icon).setOnClickListener(this);
        this.recyclerView = (RecyclerView)inflate.findViewById(R.id.recycler_view);
        // Built only once per fragment instance. A later onCreateView sets the existing adapter on
        // the new RecyclerView and does not load drawables again, so they are not duplicated.
        if (this.adapter == null) {
            // Each array item is read as a drawable reference; recycle() afterwards releases the
            // TypedArray.
            final TypedArray stickers = this.getResources().obtainTypedArray(R.array.stickers);
            for (int i = 0; i < stickers.length(); ++i) {
                this.drawables.add(stickers.getDrawable(i));
            }
            stickers.recycle();
            this.adapter = new StickerAdapter(this.getActivity(), this.drawables, this);
        }
        // A new layout manager is made each time, because each inflated RecyclerView needs its
        // own.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
        this.recyclerView.setAdapter(this.adapter);
        return inflate;
    }
    
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // If the activity does not implement StickerListener, the error is only logged and
            // listener keeps its earlier value, null on a new fragment.
            this.listener = (StickerListener)this.getActivity();
        }
        catch (ClassCastException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("onAttach: ClassCastException: ");
            sb.append(ex.getMessage());
            Log.e("ViewStickersFragment", sb.toString());
        }
    }
    
    @Override
    public void onClick(final View view) {
        // Only the close icon has this fragment as its click listener, but the id is still
        // checked.
        if (view.getId() == R.id.init_sticker_icon) {
            this.listener.hideStickerPanel();
        }
    }
}
