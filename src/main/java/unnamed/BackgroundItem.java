package unnamed;

import android.graphics.Bitmap;

/**
 * One tile of the frames grid: a frame, given by its index into FrameData, or a native ad with
 * its bitmap and title.
 */
public final class BackgroundItem {

    private final boolean isAd;

    private final Bitmap bitmap;

    private final int backgroundId;

    private String title;

    public BackgroundItem(boolean isAd, Bitmap bitmap) {
        this.isAd = isAd;
        this.bitmap = bitmap;
        this.backgroundId = -1;
    }

    public BackgroundItem(int index) {
        this.isAd = false;
        this.bitmap = null;
        this.backgroundId = index;
    }

    public final boolean isAd() {
        return isAd;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The frame's drawable id.
     */
    public final Integer getImage() {
        return FrameData.Companion.getBackgrounds()[backgroundId];
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getBackgroundId() {
        return backgroundId;
    }
}
