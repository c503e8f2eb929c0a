package app.camera;

import android.graphics.drawable.Drawable;

/**
 * StickerFragment casts the result of its getActivity() to this type in onAttach and only logs a mismatch.
 */
public interface StickerListener
{
    boolean isStickerVisible();
    
    void showStickerPanel();
    
    void hideStickerPanel();
    
    void addSticker(final Drawable drawable);
    
    boolean hasStickers();
    
    void removeSticker(final String name);
    
    void clearStickers();
    
    String getSelectedSticker();
    
    void selectSticker(final String name);
    
    void openStickerPicker();
}
