package unnamed;

import com.cylarex.loveframes.R;

/**
 * The frames of the wallpaper: one drawable per frame and, in the same order, the corners of the
 * frame's transparent window, where the engine maps the cropped photo.
 */
public final class FrameData {

    public static final Companion Companion = new Companion();

    private static final int[] backgrounds = {
            R.drawable.frame_0, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7,
            R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11
    };

    /**
     * One row per frame: x,y of the window's top-left, top-right, bottom-left and bottom-right
     * corners in a 1080x1920 space (the frame images are 540x960, so half these values).
     */
    private final float[][] meshPoints = {
            {120, 240, 960, 240, 120, 1680, 960, 1680},
            {90, 300, 990, 300, 90, 1500, 990, 1500},
            {180, 180, 900, 180, 180, 1740, 900, 1740},
            {140, 400, 940, 400, 140, 1520, 940, 1520},
            {100, 200, 980, 200, 100, 1200, 980, 1200},
            {100, 720, 980, 720, 100, 1720, 980, 1720},
            {240, 360, 840, 360, 240, 1560, 840, 1560},
            {60, 160, 1020, 160, 60, 1760, 1020, 1760},
            {200, 500, 880, 500, 200, 1420, 880, 1420},
            {120, 120, 960, 120, 120, 1120, 960, 1120},
            {160, 820, 920, 820, 160, 1800, 920, 1800},
            {80, 440, 1000, 440, 80, 1480, 1000, 1480}
    };

    public final float[][] getMeshPoints() {
        return meshPoints;
    }

    public static final class Companion {

        private Companion() {
        }

        public final int[] getBackgrounds() {
            return backgrounds;
        }
    }
}
