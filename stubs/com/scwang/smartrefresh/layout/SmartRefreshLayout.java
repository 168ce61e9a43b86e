// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.SmartRefreshLayout: a layout
// around one content view. Pulling the content down past the header starts a refresh, pulling it
// up past the footer (when its content can't scroll further) loads more; both call the listeners
// the screen set, and the finish calls end them.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.ClassicsView;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the real layout, which also implements nested scrolling, this stub reacts only to the
 * touch events it intercepts or receives.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int mTouchSlop;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mState = IDLE;
    /** Counts started refreshes and loads, so a delayed finish ends only the one it was meant for. */
    private int mSerial;
    private boolean mNoMoreData;
    /** How far the content is pulled: positive down (refresh), negative up (load more). */
    private float mOffset;
    private float mDownY;
    private int mDragDirection;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        addView(footer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.onState(mNoMoreData ? ClassicsView.STATE_NO_MORE : ClassicsView.STATE_PULL);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != IDLE || mRefreshListener == null) {
            return false;
        }
        mState = REFRESHING;
        mSerial++;
        setNoMoreData(false);
        show(mHeader, ClassicsView.STATE_BUSY);
        animateTo(mHeader == null ? 0 : mHeader.getMeasuredHeight());
        mRefreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != IDLE || mLoadMoreListener == null || mNoMoreData) {
            return false;
        }
        mState = LOADING;
        mSerial++;
        show(mFooter, ClassicsView.STATE_BUSY);
        animateTo(mFooter == null ? 0 : -mFooter.getMeasuredHeight());
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Ends the refresh at once. The real no-argument finishRefresh delays the finish so the
        // header stays shown for a short minimum time after the refresh began.
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        final int serial = mSerial;
        later(delayed, new Runnable() {
            @Override
            public void run() {
                if (serial == mSerial && mState == REFRESHING) {
                    mState = IDLE;
                    show(mHeader, success ? ClassicsView.STATE_DONE : ClassicsView.STATE_FAILED);
                    animateTo(0);
                }
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // Ends the load at once. The real no-argument finishLoadMore delays the finish so the
        // footer stays shown for a short minimum time after loading began.
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        final int serial = mSerial;
        later(delayed, new Runnable() {
            @Override
            public void run() {
                if (noMoreData) {
                    setNoMoreData(true);
                }
                if (serial == mSerial && mState == LOADING) {
                    mState = IDLE;
                    if (!mNoMoreData) {
                        show(mFooter, success ? ClassicsView.STATE_DONE : ClassicsView.STATE_FAILED);
                    }
                    animateTo(0);
                }
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        show(mFooter, noMoreData ? ClassicsView.STATE_NO_MORE : ClassicsView.STATE_PULL);
        return this;
    }

    private void later(int delayed, Runnable action) {
        if (delayed <= 0) {
            action.run();
        } else {
            postDelayed(action, delayed);
        }
    }

    private static void show(ClassicsView view, int state) {
        if (view != null) {
            view.onState(state);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /** True when the view or one of its shown descendants can still scroll that way (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 1 to pull down for a refresh, -1 to pull up for more, 0 when the move starts neither. */
    private int dragDirection(float dy) {
        View content = getContent();
        if (mState != IDLE || content == null) {
            return 0;
        }
        if (dy > mTouchSlop && mRefreshListener != null && !canScroll(content, -1)) {
            return 1;
        }
        if (dy < -mTouchSlop && mLoadMoreListener != null && !mNoMoreData && !canScroll(content, 1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragDirection == 0) {
            mDragDirection = dragDirection(ev.getY() - mDownY);
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragDirection == 0) {
                    mDragDirection = dragDirection(dy);
                }
                if (mDragDirection != 0) {
                    ClassicsView spinner = mDragDirection > 0 ? mHeader : mFooter;
                    // The content follows the finger at half its travel with no upper limit. The
                    // real layout damps the pull more and more once it passes the header or footer
                    // height.
                    setOffset(mDragDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                    show(spinner, reached() ? ClassicsView.STATE_RELEASE : ClassicsView.STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0 && reached() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mDragDirection > 0) {
                        autoRefresh();
                    } else {
                        autoLoadMore();
                    }
                } else if (mState == IDLE) {
                    animateTo(0);
                }
                mDragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private boolean reached() {
        ClassicsView spinner = mOffset > 0 ? mHeader : mFooter;
        int threshold = spinner == null ? 0 : spinner.getMeasuredHeight();
        return Math.abs(mOffset) >= Math.max(threshold, mTouchSlop);
    }

    private void animateTo(float offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, offset);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        for (ClassicsView spinner : new ClassicsView[]{mHeader, mFooter}) {
            if (spinner != null && spinner.getSpinnerStyle() == SpinnerStyle.Translate) {
                spinner.setTranslationY(offset);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width += content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height += content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int spinnerWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int spinnerHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View spinner : new View[]{mHeader, mFooter}) {
            if (spinner != null) {
                spinner.measure(spinnerWidth, spinnerHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View content = getContent();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            content.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + content.getMeasuredWidth(), top + lp.topMargin + content.getMeasuredHeight());
        }
        if (mHeader != null) {
            // A header or footer that does not move with the content waits behind it.
            int headerTop = mHeader.getSpinnerStyle() == SpinnerStyle.Translate ? top - mHeader.getMeasuredHeight() : top;
            mHeader.layout(left, headerTop, left + mHeader.getMeasuredWidth(), headerTop + mHeader.getMeasuredHeight());
        }
        if (mFooter != null) {
            int footerTop = mFooter.getSpinnerStyle() == SpinnerStyle.Translate ? bottom : bottom - mFooter.getMeasuredHeight();
            mFooter.layout(left, footerTop, left + mFooter.getMeasuredWidth(), footerTop + mFooter.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
