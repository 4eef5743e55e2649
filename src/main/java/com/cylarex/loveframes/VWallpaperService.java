/*
 * Runs a live wallpaper whose engine redraws about every 500 ms through a Handler message loop:
 * message 0 calls drawFrame, and each frame that locks a canvas posts the next message. Each
 * visible frame fills the screen blue, warps the image saved as icon.jpeg through a 1x1 bitmap
 * mesh scaled from a 1080x1920 layout, then paints the chosen background resource over the whole
 * screen. The background index comes from the "bg" preference in "LoveFrames"; a change reloads
 * the bitmap and makes the next frame rebuild the mesh. Screen size lives in static fields, set
 * when a surface is created and read through the Companion accessors.
 */
package com.cylarex.loveframes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.FileHelper;
import unnamed.FrameData;

/**
 * this is the main wallpaper service
 */
public final class VWallpaperService extends WallpaperService {

    /**
     * Bitmap shared by every engine of this service; loadBackground recycles the previous one
     * before replacing it, and drawFrame skips all image drawing while it is null.
     */
    public Bitmap background;

    public static final Companion Companion = new Companion(null);

    /**
     * Static, so every engine and the Companion see the same size; 0 means not yet measured, which
     * lets onSurfaceCreated fill it in.
     */
    public static int screenHeight;

    public static int screenWidth;

    public static final int readScreenHeight() {
        return screenHeight;
    }

    public static final int readScreenWidth() {
        return screenWidth;
    }

    public static final void writeScreenHeight(int height) {
        VWallpaperService.screenHeight = height;
    }

    public static final void writeScreenWidth(int width) {
        VWallpaperService.screenWidth = width;
    }

    public final Bitmap getBackground() {
        return background;
    }

    public final void setBackground(final Bitmap bitmap) {
        background = bitmap;
    }

    /**
     * One wallpaper instance; it listens to preference changes so a new "bg" value takes effect
     * without recreating the engine.
     */
    public final class WallpaperEngine extends Engine  implements SharedPreferences.OnSharedPreferenceChangeListener{
        public int backgroundIndex;

        public final long frameDelay;

        /**
         * When true, the next visible frame rebuilds mesh, meshSource and meshDest from the
         * current screen size and backgroundIndex.
         */
        public boolean meshInit;

        public RectF meshSource;

        public Bitmap texture;

        /**
         * Interleaved x,y vertex coordinates in screen pixels; drawBitmapMesh with a 1x1 grid
         * reads the first 8 entries, that is 2x2 vertices.
         */
        public float[] mesh;

        /**
         * Reference layout size the mesh points are expressed in; drawFrame divides by these when
         * scaling to the screen.
         */
        public final float meshWidth;

        public final float meshHeight;

        public FrameData meshData;

        public Context context;

        public Paint paint;

        /**
         * Drives the frame loop: only message 0 draws, and drawFrame re-posts it, so removing
         * message 0 stops the loop.
         */
        public final Handler handler;

        public boolean visible;

        public final RectF meshDest;


        public WallpaperEngine() {
            super();
            meshInit=true;
            meshSource=(
                    new RectF());
            meshDest=(
                    new RectF());
            handler=(
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            Intrinsics.checkNotNullParameter(msg, "msg");
                            super.handleMessage(msg);
                            if (msg.what == 0)
                                try {
                                    drawFrame();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                        }
                    });
            frameDelay=(500L);
            mesh=(
                    new float[8]);
            meshWidth = 1080.0F;
            meshHeight = 1920.0F;
            meshData= (
                    new FrameData());
            context =(
                    getApplicationContext());
            Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
        }

        public final void drawFrame() {
            final SurfaceHolder sh = getSurfaceHolder();
            Canvas c = new Canvas();

            try {
                // lockCanvas returns null when the surface cannot be drawn on; then nothing is
                // drawn and no next frame is scheduled, which ends the loop.
                c = sh.lockCanvas();
                if (c != null) {
                    // Only the height is refreshed each frame; the width keeps the value set in
                    // onSurfaceCreated.
                    Companion.setScreenHeight(c.getHeight());
                    if (this.visible) {
                        // The mesh is built from the screen size and backgroundIndex at the first
                        // visible frame, and again after the background changes.
                        if (this.meshInit) {
                            this.meshInit=false;
                            this.mesh =new float[this.meshData.getMeshPoints()[this.backgroundIndex].length];
                            int i = 0;
                            int count;
                            float v=0;
                            // even entries are x coordinates, odd entries are y coordinates
                            for(count = this.meshData.getMeshPoints()[this.backgroundIndex].length; i < count; ++i) {
                                if (i%2==0) {
                                    // Example: on a 1440x2560 screen a point (540, 960) becomes
                                    // (540*1440/1080, 960*2560/1920) = (720, 1280).
                                    v= this.meshData.getMeshPoints()[this.backgroundIndex][i] * VWallpaperService.Companion.getScreenWidth() / this.meshWidth;
                                }else{
                                    v= this.meshData.getMeshPoints()[this.backgroundIndex][i] * VWallpaperService.Companion.getScreenHeight() / this.meshHeight;
                                }
                                this.mesh [i] = v;
                            }

                            // Rectangle from the first vertex's x and y, the second vertex's x and
                            // the third vertex's y; in a 1x1 grid the vertices run top-left,
                            // top-right, bottom-left, bottom-right.
                            this.meshSource.set(this.mesh[0], this.mesh[1], this.mesh[2], this.mesh[5]);
                            // The destination is the whole screen, so the background is stretched
                            // to fit whatever its own aspect ratio is.
                            this.meshDest.set(0.0F, 0.0F, VWallpaperService.Companion.getScreenWidth(), VWallpaperService.Companion.getScreenHeight());
                        }

                        c.save();
                        c.drawColor(Color.BLUE);
                        if (VWallpaperService.this.getBackground() != null) {
                            if (this.texture != null) {
                                // The texture is drawn first and the background second, so the
                                // background paints over the warped texture wherever its pixels
                                // are opaque.
                                c.drawBitmapMesh(this.texture, 1, 1, this.mesh, 0, null, 0, null);
                            }

                            c.drawBitmap(VWallpaperService.this.getBackground(), null, this.meshDest, null);
                        }

                        c.restore();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    try {
                        // The next frame is scheduled only after a successful post, so a failed
                        // unlock also stops the loop.
                        sh.unlockCanvasAndPost(c);
                        this.handler.sendEmptyMessageDelayed(0, this.frameDelay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }

        /**
         * Replaces the shared background with the resource picked by the backgroundIndex field;
         * the index argument is only logged, and both callers pass backgroundIndex after setting
         * it.
         */
        public final void loadBackground(int index) {
            System.out.println("bg " + index);
            if (VWallpaperService.this.getBackground() != null) {
                try {
                    // The reference is cleared right after recycling so no frame draws the
                    // recycled bitmap.
                    VWallpaperService.this.getBackground().recycle();
                    VWallpaperService.this.setBackground(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An index outside getBackgrounds() throws here, after the old bitmap has already been
            // released.
            VWallpaperService.this.setBackground(
                    BitmapFactory.decodeResource(VWallpaperService.this.getResources(), FrameData.Companion.getBackgrounds()[this.backgroundIndex]));
            System.gc();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
            super.onCreate(surfaceHolder);

            SharedPreferences sharedPreferences;
            // Same file and "bg" key the listener watches; this registration is paired with the
            // unregister in onDestroy.
            sharedPreferences=getSharedPreferences("LoveFrames", Context.MODE_PRIVATE);
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);

            // Defaults to the first background when "bg" has never been stored.
            backgroundIndex=sharedPreferences.getInt("bg",0);

            paint = new Paint();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3.0F);
            paint.setColor(Color.parseColor("#0f00ff"));
            paint.setAlpha(150);

            // At this point mesh is the zero-filled array from the constructor, so this rectangle
            // stays empty until drawFrame rebuilds it.
            this.meshSource = new RectF(this.mesh[0], this.mesh[1], this.mesh[2], this.mesh[5]);
            File file=
                    FileHelper.Companion.getFile(
                            context,
                            "icon.jpeg"
                    );
            // The texture is read only here, so a newly saved icon.jpeg shows up after the engine
            // is created again.
            file.getParentFile().mkdirs();
            if (file.exists()) {
                texture =
                        BitmapFactory.decodeFile(file.getAbsolutePath());
            }



            loadBackground(backgroundIndex);
        }

        @Override
        public void onDestroy() {
            // Drops pending frame messages so the loop ends with the engine.
            this.handler.removeMessages(0);
            getSharedPreferences("LoveFrames", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
            System.gc();
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
            Intrinsics.checkNotNullParameter(key, "key");
            if (Intrinsics.areEqual(key, "bg")){
                backgroundIndex = sharedPreferences.getInt("bg",0);
                // Forces the next visible frame to rescale the mesh points for the new index.
                this.meshInit = true;
                this.loadBackground(backgroundIndex);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Canvas c = null;

            super.onSurfaceCreated(holder);

            try {
                c = holder.lockCanvas();
                // The size is captured only while either value is 0, so later surfaces keep the
                // first width.
                if (Companion.getScreenHeight() == 0 || Companion.getScreenWidth() == 0) {
                    Companion.setScreenHeight(c.getHeight());
                    Companion.setScreenWidth(c.getWidth());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    try {

                        holder.unlockCanvasAndPost(c);
                        // Starts the frame loop; if lockCanvas failed, c stays null and no message
                        // is sent.
                        this.handler.sendEmptyMessage(0);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

            }

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            this.visible = visible;
            if (visible) {
                this.handler.sendEmptyMessage(0);
            } else {
                // Clearing every message stops the loop while hidden; becoming visible restarts it
                // with an immediate message.
                this.handler.removeCallbacksAndMessages(null);
            }

            System.gc();
        }
    }

    /**
     * Instance-style accessors over the static screen size fields.
     */
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getScreenHeight() {
            return VWallpaperService.readScreenHeight();
        }

        public final int getScreenWidth() {
            return VWallpaperService.readScreenWidth();
        }

        public final void setScreenHeight(int height) {
            VWallpaperService.writeScreenHeight(height);
        }

        public final void setScreenWidth(int width) {
            VWallpaperService.writeScreenWidth(width);
        }
    }

    @Override
    public Engine onCreateEngine() {
        // Each call returns a new engine, while the background and screen size stay shared across
        // engines.
        return new WallpaperEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
