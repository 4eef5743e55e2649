package com.impulsive.zoomimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for com.impulsive.zoomimageview's zoomable image view: a plain ImageView that a layout
 * can hold (no zoom or pan gestures).
 */
public class ZoomImageView extends ImageView {
    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
