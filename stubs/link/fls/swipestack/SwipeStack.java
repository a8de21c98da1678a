// Stand-in for SwipeStack (link.fls.swipestack), a card-stack view library no registry here serves.
// A ViewGroup that shows the adapter's views as a stack with position 0 on top; only the top card
// is attached, filling the stack. A horizontal drag beyond a third of the width, or a fling, swipes
// the top card left or right: the listener hears the card's position, the next card is shown, and
// onStackEmpty follows the last. Taps still reach the card's own views: only a horizontal drag
// beyond the touch slop is intercepted.
package link.fls.swipestack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Swiping here moves the card at once, with no fly-out animation: a dragged or called swipe
 * removes the top card and builds the next in the same call, unlike SwipeStack, which animates the
 * card out of view before moving on.
 */
public class SwipeStack extends ViewGroup {

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }

    Adapter adapter;
    SwipeStackListener listener;
    int topPosition = 0;
    View topView;

    int touchSlop;
    int flingVelocity;
    float downX;
    float downY;
    boolean dragging = false;
    VelocityTracker tracker;

    public SwipeStack(Context context) {
        this(context, null);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        flingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
    }

    /**
     * No DataSetObserver is registered on the adapter in this stub, so notifyDataSetChanged leaves
     * the shown card as it is, unlike SwipeStack, which observes its adapter and refreshes the
     * stack.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        topPosition = 0;
        showTop();
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    public void swipeTopViewToLeft() {
        swipeTop(false);
    }

    public void swipeTopViewToRight() {
        swipeTop(true);
    }

    // The one swipe path: the listener hears the position before the next card's view is made.
    void swipeTop(boolean right) {
        if (topView == null) {
            return;
        }
        int position = topPosition;
        removeView(topView);
        topView = null;
        topPosition++;
        if (listener != null) {
            if (right) {
                listener.onViewSwipedToRight(position);
            } else {
                listener.onViewSwipedToLeft(position);
            }
        }
        showTop();
        if (topView == null && listener != null) {
            listener.onStackEmpty();
        }
    }

    void showTop() {
        if (topView != null) {
            removeView(topView);
            topView = null;
        }
        if (adapter != null && topPosition < adapter.getCount()) {
            topView = adapter.getView(topPosition, null, this);
            addView(topView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(getPaddingLeft(), getPaddingTop(),
                    r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topView == null) {
            return false;
        }
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTracking();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topView == null) {
            return false;
        }
        track(ev);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                if (dragging) {
                    topView.setTranslationX(dx);
                    topView.setRotation(dx / Math.max(1, getWidth()) * 20f);
                }
                return true;
            case MotionEvent.ACTION_UP:
                tracker.computeCurrentVelocity(1000);
                float vx = tracker.getXVelocity();
                endTracking();
                topView.setTranslationX(0f);
                topView.setRotation(0f);
                if (dragging) {
                    dragging = false;
                    boolean far = Math.abs(dx) > getWidth() / 3f;
                    boolean fling = Math.abs(vx) > flingVelocity && vx * dx > 0;
                    if (far || fling) {
                        swipeTop(dx > 0);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTracking();
                topView.setTranslationX(0f);
                topView.setRotation(0f);
                dragging = false;
                return true;
        }
        return true;
    }

    // A drag counts once it runs horizontally beyond the touch slop.
    void startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void track(MotionEvent ev) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tracker.clear();
        }
        tracker.addMovement(ev);
    }

    void endTracking() {
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }
    }
}
