package es.zenmefen.iPlaceCloud.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Player view whose video can be zoomed with two fingers, from its normal size up to MAX_SCALE.
 * The video surface is scaled about its centre; a TextureView surface (surface_type
 * "texture_view") follows the scale on every Android version.
 */
public class ZoomableExoPlayerView extends PlayerView {

    private static final float MAX_SCALE = 4.0f;

    private float scale = 1.0f;
    private ScaleGestureDetector scaleGestureDetector;

    public ZoomableExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1.0f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                View surface = getVideoSurfaceView();
                if (surface != null) {
                    surface.setScaleX(scale);
                    surface.setScaleY(scale);
                }
                return true;
            }
        });
    }

    /**
     * Every touch is kept, so the second finger of a pinch also reaches the detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }
}
