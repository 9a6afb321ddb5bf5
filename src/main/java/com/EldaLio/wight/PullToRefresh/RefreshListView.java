/*
 * A list with two hidden tip rows. A pull-down gesture shows the header, and a release past its
 * height starts a refresh. Coming to rest at the last row shows the footer and starts a load-more.
 * The state field moves from PULL to RELEASE while dragging and to REFRESHING on release. It only
 * returns to PULL in hideHeaderView(). The loadingMore flag stays set until hideFooterView() is
 * called. A caller that never calls these two methods gets no further refreshes or load-mores.
 */
package com.EldaLio.wight.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header (refresh) and a footer shown when the last row is reached
 * (load more). The caller hides both again when its data arrives.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    private TextView headerView;
    private TextView footerView;
    private int headerHeight;
    private int footerHeight;
    private int state = STATE_PULL;
    private boolean loadingMore = false;
    /**
     * -1 means no gesture is recorded; a MOVE with no recorded DOWN takes its own y as the start.
     */
    private float downY = -1;
    private OnRefreshListener mOnRefreshListener;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = createTipView(context, "下拉刷新");
        // This height is known now because createTipView() measured the view before it was added.
        headerHeight = headerView.getMeasuredHeight();
        // A negative top padding equal to the view's own height hides the row.
        headerView.setPadding(0, -headerHeight, 0, 0);
        // Passing false makes the tip row unselectable.
        addHeaderView(headerView, null, false);
        footerView = createTipView(context, "正在加载...");
        footerHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerHeight, 0, 0);
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    private TextView createTipView(Context context, String text) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // An UNSPECIFIED measure gives the natural text height without waiting for layout.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY == -1) downY = ev.getY();
                // While refreshing, a move falls through to the normal list scrolling.
                if (state == STATE_REFRESHING) break;
                // Halving makes the header follow the finger at half speed; for example, a 200 px
                // drag gives dy 100.
                int dy = (int) ((ev.getY() - downY) / 2);
                if (dy > 0 && getFirstVisiblePosition() == 0) {
                    int paddingTop = -headerHeight + dy;
                    headerView.setPadding(0, paddingTop, 0, 0);
                    // With a 60 px header and dy 100, paddingTop is 40, so the header is fully out
                    // and release would refresh. Dropping back to 0 or below returns to PULL.
                    if (paddingTop > 0 && state == STATE_PULL) {
                        state = STATE_RELEASE;
                        headerView.setText("释放刷新");
                    } else if (paddingTop <= 0 && state == STATE_RELEASE) {
                        state = STATE_PULL;
                        headerView.setText("下拉刷新");
                    }
                    // Consumes the move, so the list does not scroll while the header is being
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // Only a release in RELEASE starts a refresh. The header stays shown at zero
                // padding until hideHeaderView() is called.
                if (state == STATE_RELEASE) {
                    state = STATE_REFRESHING;
                    headerView.setPadding(0, 0, 0, 0);
                    headerView.setText("正在刷新...");
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onDownPullRefresh();
                    }
                } else if (state == STATE_PULL) {
                    // A release that was not far enough pulls the header out of sight again.
                    headerView.setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
            // getCount() includes the header and footer, so this fires when the footer row is
            // visible. The check is skipped while a load-more or a refresh is already running.
            if (getLastVisiblePosition() == getCount() - 1 && !loadingMore && state != STATE_REFRESHING) {
                loadingMore = true;
                footerView.setPadding(0, 0, 0, 0);
                // Scrolls so that the revealed footer comes into view.
                setSelection(getCount() - 1);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onLoadingMore();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Hides the header and returns to PULL, so the next pull can refresh again.
     */
    public void hideHeaderView() {
        headerView.setPadding(0, -headerHeight, 0, 0);
        headerView.setText("下拉刷新");
        state = STATE_PULL;
    }

    /**
     * Clearing loadingMore allows the next load-more.
     */
    public void hideFooterView() {
        footerView.setPadding(0, -footerHeight, 0, 0);
        loadingMore = false;
    }
}
