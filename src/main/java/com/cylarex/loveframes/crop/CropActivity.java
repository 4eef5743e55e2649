/*
 * Shows the image from the Uri extra "path" in a zoomable view and, on OK, saves what the view
 * currently displays as icon.jpeg, the file the wallpaper engine loads as its texture. The image
 * is decoded in two passes: bounds first, then pixels at a reduced sample size. OK saves on a
 * background thread guarded by the saving flag, then sets RESULT_OK or RESULT_CANCELED and
 * finishes; Cancel finishes with RESULT_CANCELED.
 */
package com.cylarex.loveframes.crop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.impulsive.zoomimageview.ZoomImageView;
import com.cylarex.loveframes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;
import unnamed.BaseActivity;
import unnamed.FileHelper;

public final class CropActivity extends BaseActivity {//<editor-fold defaultstate="collapsed" desc="implementation">
    /**
     * Set while a save thread runs so repeated OK taps start only one save; cleared when that save
     * ends either way.
     */
    public boolean saving;

    @SuppressLint({ "ClickableViewAccessibility"})
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_crop);
        final ZoomImageView image = this.findViewById(R.id.image);

        Uri uri = null;
        Bundle extra=getIntent().getExtras();
        uri = extra==null?null:(Uri)extra.getParcelable("path");
        if (uri == null) {
            // Without a Uri there is nothing to show, and the buttons are never wired.
            this.finish();
        } else {
            InputStream is = null;

            try {
                // first pass reads only the image bounds to pick a sample size
                is = this.getContentResolver().openInputStream(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, new Rect(), options);
                // The bounds pass consumes the stream, so it is closed and opened again for the
                // real decode.
                if (is != null) {
                    is.close();
                }

                is = this.getContentResolver().openInputStream(uri);
                options.inJustDecodeBounds = false;
                if (Math.max(options.outWidth, options.outHeight) > 1000) {
                    // Example: a 4000x3000 image gives 4000/1000 = 4, decoding at about 1000x750;
                    // an 1800-pixel side gives 1 after truncating 1.8.
                    options.inSampleSize = (int)(Math.max(options.outWidth, options.outHeight) / 1000.0F);
                } else {
                    options.inSampleSize = 1;
                }

                Bitmap bitmap = BitmapFactory.decodeStream(is, new Rect(), options);
                // If decoding fails the view stays empty, yet OK still saves whatever the view
                // draws.
                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            this.findViewById(R.id.ok).setOnClickListener(clicked -> onOkClick(this, image, clicked));
            this.findViewById(R.id.cancel).setOnClickListener(clicked -> onCancelClick(this, clicked));
        }

    }

    public static final void onOkClick(final CropActivity activity, final ZoomImageView image, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(image, "$image");
        if (!activity.saving) {
            activity.saving = true;
            (new Thread(() -> saveCroppedImage(image, activity))).start();
        }
    }

    public static final void saveCroppedImage(final ZoomImageView image, final CropActivity activity) {
        Intrinsics.checkNotNullParameter(image, "$image");
        Intrinsics.checkNotNullParameter(activity, "this$0");

        try {
            // Renders the view as displayed, including zoom and pan, into a bitmap of the view's
            // own size; RGB_565 drops alpha, which JPEG does not store.
            Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas=new Canvas(bitmap);
            image.draw(canvas);
            // Same name the wallpaper engine reads in its onCreate, so this overwrites the current
            // texture.
            File file=FileHelper.Companion.getFile(activity,"icon.jpeg");
            file.getParentFile().mkdirs();
            FileOutputStream fileOutputStream=new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            // Failure below returns RESULT_CANCELED.
            activity.setResult(RESULT_OK,new Intent());
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            activity.setResult(RESULT_CANCELED,new Intent());
            activity.finish();
        } finally {
            // Runs on the worker thread after either outcome, so the flag resets when saving fails
            // as well.
            activity.saving = false;
        }

    }

    public static final void onCancelClick(final CropActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }
    //</editor-fold>
}
