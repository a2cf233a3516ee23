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
 * A side menu that lies behind the screen's content. Opening it slides the content sideways by
 * the view's width less the behind offset, uncovering the menu; the content strip still in view
 * closes it again on a tap. Depending on the touch mode the user can also drag the content open
 * or closed, from anywhere on it or from its edge only.
 */
public class SlidingMenu extends FrameLayout {
    /** attachToActivity: the whole window, action bar included, slides. */
    public static final int SLIDING_WINDOW = 0;
    /** attachToActivity: only the content below the action bar slides. */
    public static final int SLIDING_CONTENT = 1;

    /** setMode: the menu is on the left. */
    public static final int LEFT = 0;
    /** setMode: the menu is on the right. */
    public static final int RIGHT = 1;

    /** setTouchModeAbove: a drag that starts near the content's edge opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** setTouchModeAbove: a drag anywhere on the content opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** setTouchModeAbove: the menu opens only from code. */
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIMATION_MS = 250;

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int marginWidth;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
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
        marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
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
     * Moves the activity's current content (SLIDING_CONTENT) or its whole window (SLIDING_WINDOW)
     * into this view and puts this view in its place. Call it after setContentView. The moved
     * view gets the theme's window background when it has none, so the menu does not show
     * through it.
     */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        }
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

    /** LEFT or RIGHT: the side the menu is on. */
    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
        moveContent(false);
    }

    /** TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE: where a drag may open the menu. */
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

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        menuShowing = true;
        moveContent(true);
    }

    public void showContent() {
        menuShowing = false;
        moveContent(true);
    }

    /** How far the content moves when the menu is open. */
    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    /** Content offset of the open menu: to the right for LEFT, to the left for RIGHT. */
    private int openOffset() {
        return mode == LEFT ? menuWidth() : -menuWidth();
    }

    private void moveContent(boolean animate) {
        float target = menuShowing ? openOffset() : 0;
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
        lp.gravity = mode == LEFT ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT;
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
        if (touchModeAbove == TOUCHMODE_NONE || inIgnoredView(ev)) {
            return false;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN) {
            return mode == LEFT ? ev.getX() <= marginWidth : ev.getX() >= getWidth() - marginWidth;
        }
        return true;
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
     * closed, only a move towards the open side counts, so content that scrolls sideways keeps
     * the other direction.
     */
    private void maybeStartDrag(MotionEvent ev) {
        if (!canDrag || dragging) {
            return;
        }
        float dx = ev.getX() - downX;
        float dy = Math.abs(ev.getY() - downY);
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > dy) {
            if (menuShowing || (mode == LEFT ? dx > 0 : dx < 0)) {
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
                    float open = openOffset();
                    float x = contentFrame.getTranslationX() + ev.getX() - lastX;
                    contentFrame.setTranslationX(Math.max(Math.min(0, open), Math.min(Math.max(0, open), x)));
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity() * (mode == LEFT ? 1 : -1);
                    float shown = Math.abs(contentFrame.getTranslationX());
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
