/*
 * Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which no package registry here
 * serves. Written from its uses in GadgetAdapter and IplaceAdapter.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row with two children: the first is the secondary view (behind), the second the main view (in
 * front, covering it). Dragging the main view sideways, or open(), slides it away from the side
 * where the secondary view sits (its layout_gravity: start or end) far enough to show the whole
 * secondary view; close() slides it back. setLockDrag(true) stops dragging but not open/close.
 */
public class SwipeRevealLayout extends FrameLayout {

    private static final int ANIMATION_DURATION_MS = 200;

    /** Told by the layout when it becomes opened or closed; used by ViewBinderHelper. */
    interface StateChangeListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private final int touchSlop;
    private boolean lockDrag;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;
    private StateChangeListener stateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        setOpened(true, animation);
    }

    public void close(boolean animation) {
        setOpened(false, animation);
    }

    void setStateChangeListener(StateChangeListener listener) {
        stateChangeListener = listener;
    }

    private View getMainView() {
        return getChildCount() < 2 ? null : getChildAt(1);
    }

    /** Where the main view sits when opened: the secondary view's width, away from its side. */
    private float getOpenTranslation() {
        View secondary = getChildAt(0);
        boolean secondaryOnLeft = secondary.getLeft() - getPaddingLeft() <= getWidth() - getPaddingRight() - secondary.getRight();
        return secondaryOnLeft ? secondary.getWidth() : -secondary.getWidth();
    }

    private void setOpened(boolean open, boolean animation) {
        boolean changed = opened != open;
        opened = open;
        View main = getMainView();
        if (main != null) {
            float translation = open ? getOpenTranslation() : 0;
            main.animate().cancel();
            if (animation) {
                main.animate().translationX(translation).setDuration(ANIMATION_DURATION_MS);
            } else {
                main.setTranslationX(translation);
            }
        }
        if (changed && stateChangeListener != null) {
            stateChangeListener.onStateChanged(this, open);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The open position depends on the secondary view's size, known only now.
        View main = getMainView();
        if (main != null && !dragging) {
            main.setTranslationX(opened ? getOpenTranslation() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lockDrag || getMainView() == null) {
            return false;
        }
        trackDrag(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag || getMainView() == null) {
            return super.onTouchEvent(event);
        }
        trackDrag(event);
        return true;
    }

    private void trackDrag(MotionEvent event) {
        View main = getMainView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTranslation = main.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    main.animate().cancel();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    float openTranslation = getOpenTranslation();
                    float translation = downTranslation + dx;
                    translation = Math.max(Math.min(0, openTranslation), Math.min(Math.max(0, openTranslation), translation));
                    main.setTranslationX(translation);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Released past half the way it stays open, otherwise it goes back.
                    setOpened(Math.abs(main.getTranslationX()) > Math.abs(getOpenTranslation()) / 2, true);
                }
                break;
        }
    }
}
