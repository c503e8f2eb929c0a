package app.camera;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import renmevex.makeupmirror.mirror.R;

/**
 * Shares the caller's list rather than copying it, so changes made there appear here.
 */
public class StickerAdapter extends RecyclerView.d_2<RecyclerView.z>
{
    public ArrayList<Drawable> drawables;
    public OnStickerClickListener listener;
    public Context context;
    
    public StickerAdapter(final Context context, final ArrayList<Drawable> drawables, final OnStickerClickListener listener) {
        this.drawables = new ArrayList<Drawable>();
        this.drawables = drawables;
        this.listener = listener;
        this.context = context;
    }
    
    @Override
    public int a() {
        return this.drawables.size();
    }
    
    @Override
    public RecyclerView.z d(final ViewGroup viewGroup, final int viewType) {
        // With attachToRoot false, RecyclerView adds the item view itself.
        return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_sticker_list_item, viewGroup, false), this.listener);
    }
    
    @Override
    public void c(final RecyclerView.z holder, final int position) {
        final c.b.a.i requestManager = c.b.a.c_2.d(this.context);
        final Drawable obj = this.drawables.get(position);
        final c.b.a.h requestBuilder = requestManager.i();
        requestBuilder.i_2 = obj;
        requestBuilder.l = true;
        requestBuilder.a(c.b.a.q.d_2.g(c.b.a.m.n.j.a));
        // The cast holds because d() only makes StickerViewHolder instances.
        requestBuilder.f(((StickerViewHolder)holder).imageView);
    }
    
    public class StickerViewHolder extends RecyclerView.z implements View.OnClickListener
    {
        public ImageView imageView;
        public OnStickerClickListener listener;
        
        public StickerViewHolder(final View view, final OnStickerClickListener listener) {
            super(view);
            this.imageView = (ImageView)view.findViewById(R.id.sticker_image);
            this.listener = listener;
            view.setOnClickListener(this);
        }
        
        @Override
        public void onClick(final View view) {
            // With a null listener, clicks do nothing.
            if (this.listener != null) {
                Log.d("StickerAdapter", "onClick: clicked.");
                final int position = this.e();
                // Adds the clicked sticker and closes the sticker panel
                final StickerFragment fragment = (StickerFragment)this.listener;
                // The index from e() goes into the fragment's drawables, the same list this
                // adapter shows when StickerFragment builds it.
                fragment.listener.addSticker(fragment.drawables.get(position));
                fragment.listener.hideStickerPanel();
            }
        }
    }
    
    public interface OnStickerClickListener
    {
    }
}
