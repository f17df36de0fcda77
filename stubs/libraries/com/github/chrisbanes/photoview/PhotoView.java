/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which no package registry here serves.
 * CloudNotificationDetailDialogFragment only loads an image into it, shows and hides it and sets a
 * click listener, so it is a plain image view with the constructors a layout needs; it does not
 * zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
