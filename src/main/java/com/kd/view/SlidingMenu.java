package com.kd.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A side menu that lies behind the screen's content, on the left. Opening it slides the content
 * to the right by the view's width less the behind offset, uncovering the menu; the content strip
 * still in view closes it again on a tap. Unless the touch mode is TOUCHMODE_NONE, the user can
 * also drag the content open or closed from anywhere on it.
 */
public class SlidingMenu extends FrameLayout {
    /** setTouchModeAbove: the menu opens only from code. Any other mode lets a drag open it. */
    private static final int TOUCHMODE_NONE = 2;

    private static final int ANIMATION_MS = 250;

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final int touchSlop;
    private final int minFlingVelocity;

    private int touchModeAbove;
    private int behindOffset;
    private boolean menuShowing;

    private boolean canDrag;
    private boolean dragging;
    private float downX, downY, lastX;
    private VelocityTracker velocityTracker;

    public SlidingMenu(Context context) {
        super(context);
        menuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        menuFrame.setVisibility(INVISIBLE);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /** Puts the view shown behind the content. */
    public void setMenu(View menu) {
        menuFrame.removeAllViews();
        menuFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the view that slides above the menu. */
    private void setContent(View content) {
        contentFrame.removeAllViews();
        contentFrame.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the activity's current content (below the action bar; the one slide style the app
     * uses) into this view and puts this view in its place. Call it after setContentView. The
     * moved view gets the theme's window background when it has none, so the menu does not show
     * through it.
     */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        if (content != null) {
            parent.removeView(content);
            if (content.getBackground() == null && background != 0) {
                content.setBackgroundResource(background);
            }
            setContent(content);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The side the menu is on: the app passes 0, the left, the only side this menu has. */
    public void setMode(int mode) {
    }

    /** Whether a drag may open the menu: TOUCHMODE_NONE, or anywhere on the content. */
    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /** How many pixels of the content stay in view while the menu is open. */
    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        requestLayout();
        moveContent(false);
    }

    /** A drag that starts on this view (e.g. a pager) is left to it. */
    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        menuShowing = true;
        moveContent(true);
    }

    private void showContent() {
        menuShowing = false;
        moveContent(true);
    }

    /** How far the content moves to the right when the menu is open. */
    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void moveContent(boolean animate) {
        float target = menuShowing ? menuWidth() : 0;
        contentFrame.animate().cancel();
        if (menuShowing) {
            menuFrame.setVisibility(VISIBLE);
        }
        if (animate && getWidth() > 0) {
            contentFrame.animate().translationX(target).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    menuFrame.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
                }
            });
        } else {
            contentFrame.setTranslationX(target);
            menuFrame.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The menu is as wide as the part of the screen the content uncovers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = (LayoutParams) menuFrame.getLayoutParams();
        lp.width = Math.max(0, width - behindOffset);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        moveContent(false);
    }

    private boolean inIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.isShown() && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    /** Whether a touch at x (in this view) lies on the strip of content still in view. */
    private boolean onContent(float x) {
        float left = contentFrame.getTranslationX();
        return x >= left && x < left + getWidth();
    }

    /** Whether a drag starting at this event may move the content. */
    private boolean allowDrag(MotionEvent ev) {
        if (menuShowing) {
            return onContent(ev.getX());
        }
        return touchModeAbove != TOUCHMODE_NONE && !inIgnoredView(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                canDrag = allowDrag(ev);
                // With the menu open, a touch on the content strip belongs to the menu: it closes it.
                return menuShowing && canDrag;
            case MotionEvent.ACTION_MOVE:
                maybeStartDrag(ev);
                return dragging;
            default:
                return dragging;
        }
    }

    /**
     * Starts a drag once the finger has moved past the touch slop, mostly sideways. With the menu
     * closed, only a move to the right counts, so content that scrolls sideways keeps the other
     * direction.
     */
    private void maybeStartDrag(MotionEvent ev) {
        if (!canDrag || dragging) {
            return;
        }
        float dx = ev.getX() - downX;
        float dy = Math.abs(ev.getY() - downY);
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > dy) {
            if (menuShowing || dx > 0) {
                startDrag(ev);
            } else {
                canDrag = false;
            }
        } else if (dy > touchSlop && !menuShowing) {
            canDrag = false;
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        contentFrame.animate().cancel();
        menuFrame.setVisibility(VISIBLE);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                maybeStartDrag(ev);
                if (dragging) {
                    float x = contentFrame.getTranslationX() + ev.getX() - lastX;
                    contentFrame.setTranslationX(Math.max(0, Math.min(menuWidth(), x)));
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    float shown = contentFrame.getTranslationX();
                    // A fling decides by its direction, a slow drag by how far it got.
                    if (Math.abs(velocity) > minFlingVelocity) {
                        menuShowing = velocity > 0;
                    } else {
                        menuShowing = shown > menuWidth() / 2f;
                    }
                    moveContent(true);
                } else if (menuShowing) {
                    showContent();
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveContent(true);
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void endTouch() {
        dragging = false;
        canDrag = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
