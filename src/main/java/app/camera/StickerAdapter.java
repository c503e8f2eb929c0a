/*
 * RecyclerView adapter that shows sticker drawables, loading each into its row through Glide. Each
 * row gets a StickerViewHolder that handles its own click. The holder casts its listener to
 * StickerFragment and, through that fragment's StickerListener, adds the clicked sticker and hides
 * the panel. OnStickerClickListener declares no methods, so that cast is what links a click to the
 * fragment.
 */
package app.camera;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import renmevex.makeupmirror.mirror.R;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public ArrayList<Drawable> drawables;
    public OnStickerClickListener listener;
    public Context context;
    
    public StickerAdapter(final Context context, final ArrayList<Drawable> drawables, final OnStickerClickListener listener) {
        // The empty list made here is replaced at once by the given list, which is shared with the
        // caller rather than copied.
        this.drawables = new ArrayList<Drawable>();
        this.drawables = drawables;
        this.listener = listener;
        this.context = context;
    }
    
    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return this.drawables.size();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // attachToRoot is false because RecyclerView adds item views itself.
        return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_sticker_list_item, viewGroup, false), this.listener);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder() only makes StickerViewHolder instances.
        Glide.with(this.context).load(this.drawables.get(position)).into(((StickerViewHolder)holder).imageView);
    }
    
    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView imageView;
        public OnStickerClickListener listener;
        
        public StickerViewHolder(final View view, final OnStickerClickListener listener) {
            super(view);
            // Caches the sticker_image view once per holder, so binding does not search the row
            // again.
            this.imageView = (ImageView)view.findViewById(R.id.sticker_image);
            this.listener = listener;
            view.setOnClickListener(this);
        }
        
        @Override
        public void onClick(final View view) {
            // With a null listener a click does nothing.
            if (this.listener != null) {
                Log.d("StickerAdapter", "onClick: clicked.");
                final int position = this.getAdapterPosition();
                // Adds the clicked sticker and closes the sticker panel
                final StickerFragment fragment = (StickerFragment)this.listener;
                // The index from getAdapterPosition() goes into the fragment's drawables, the same list this
                // adapter shows when StickerFragment builds it.
                fragment.listener.addSticker(fragment.drawables.get(position));
                // Hides the panel right after adding, so one tap picks one sticker.
                fragment.listener.hideStickerPanel();
            }
        }
    }
    
    /**
     * Marker type with no methods; StickerFragment implements it and passes itself in as the click
     * listener.
     */
    public interface OnStickerClickListener
    {
    }
}
