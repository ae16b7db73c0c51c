// Stand-in for XRecyclerView (customised copy, not served): small working replacement written from this app's calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh (when a LoadingListener is set) and header views. The adapter set on it is wrapped: adapter
 * position 0 is always the refresh header (zero high until pulled), then come the header views,
 * then the adapter's own rows. Changes the adapter reports are passed on with their positions as
 * given, so callers that notify single rows add the header offset themselves.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_HEADER_START = 10002;
    private static final float DRAG_RATE = 2f;

    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    // Each header view added gets a view type of its own, so a replaced header is never bound
    // into the old one's recycled holder.
    private final ArrayList<Integer> mHeaderTypes = new ArrayList<>();
    private int mNextHeaderType = TYPE_HEADER_START;
    private final RefreshHeader mRefreshHeader;
    private WrapAdapter mWrapAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private LoadingListener mLoadingListener;
    private onPullRefreshListener mPullRefreshListener;
    private float mLastY = -1;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new RefreshHeader(context);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Told when the refresh header comes into view (pulled or refresh()) and when it has gone
     * again.
     */
    public interface onPullRefreshListener {
        void onPullRefresh();

        void notPullRefresh();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefresh(onPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * With loading more on, onLoadMore is called each time the list comes to rest on its last
     * row.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * The refresh header here has one spinner look, so the style number changes nothing.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.arrow.setImageResource(resId);
    }

    /**
     * Shows the refresh header as refreshing and calls onRefresh, as a full pull would.
     */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            scrollToPosition(0);
            mRefreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            mRefreshHeader.setVisibleHeight(mRefreshHeader.contentHeight);
            if (mPullRefreshListener != null) {
                mPullRefreshListener.onPullRefresh();
            }
            mLoadingListener.onRefresh();
        }
    }

    /**
     * Folds the header at once, so the done text set first is never seen. XRecyclerView keeps that
     * text up briefly and then slides the header away.
     */
    public void refreshComplete() {
        mRefreshHeader.setState(RefreshHeader.STATE_DONE);
        mRefreshHeader.setVisibleHeight(0);
        mRefreshHeader.setState(RefreshHeader.STATE_NORMAL);
        if (mPullRefreshListener != null) {
            mPullRefreshListener.notPullRefresh();
        }
    }

    /**
     * Replaces all header views with this one.
     */
    public void addSingleHeaderView(View view) {
        mHeaderViews.clear();
        mHeaderTypes.clear();
        mHeaderViews.add(view);
        mHeaderTypes.add(mNextHeaderType++);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeAllHeaderView() {
        mHeaderViews.clear();
        mHeaderTypes.clear();
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    /**
     * A grid given after the adapter lays the refresh header and the header views over the whole row and every
     * other row in one cell; this replaces the grid's own span lookup.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // XRecyclerView's wrapper sets this full-row lookup itself when attached, so headers span
        // the grid whichever is set first. Here, a grid set before the adapter keeps its own
        // lookup and puts each header in a single cell.
        if (mWrapAdapter != null && layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position < mWrapAdapter.offset() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * The adapter that was set, not the wrapper around it.
     */
    @Override
    public Adapter getAdapter() {
        return mWrapAdapter == null ? null : mWrapAdapter.adapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // XRecyclerView also shows a loading footer, skips the call while a load is under way, and
        // loads more only when the rows overflow the screen. This stub has no footer and none of
        // those checks.
        if (state != SCROLL_STATE_IDLE || !loadingMoreEnabled || mLoadingListener == null
                || mWrapAdapter == null || mRefreshHeader.state == RefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        if (layoutManager.getItemCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1) {
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled && mLoadingListener != null
                        && mRefreshHeader.state < RefreshHeader.STATE_REFRESHING) {
                    int before = mRefreshHeader.getVisibleHeight();
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (before == 0 && mRefreshHeader.getVisibleHeight() > 0 && mPullRefreshListener != null) {
                        mPullRefreshListener.onPullRefresh();
                    }
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled && mLoadingListener != null
                        && mRefreshHeader.state < RefreshHeader.STATE_REFRESHING
                        && mRefreshHeader.getVisibleHeight() > 0) {
                    if (mRefreshHeader.releaseAction()) {
                        mLoadingListener.onRefresh();
                    } else if (mPullRefreshListener != null) {
                        mPullRefreshListener.notPullRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    /**
     * Arrow, spinner and status text; its height is how far the list has been pulled.
     */
    private static class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        final ImageView arrow;
        final ProgressBar progress;
        final TextView status;
        final int contentHeight;
        int state = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    context.getResources().getDisplayMetrics());
            setGravity(Gravity.CENTER);
            setOrientation(HORIZONTAL);
            arrow = new ImageView(context);
            progress = new ProgressBar(context);
            progress.setVisibility(GONE);
            status = new TextView(context);
            status.setText("下拉刷新");
            int icon = contentHeight / 2;
            addView(arrow, new LayoutParams(icon, icon));
            addView(progress, new LayoutParams(icon, icon));
            addView(status, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }

        /**
         * Ends a pull: past the full height it starts refreshing (returns true), else it folds
         * away.
         */
        boolean releaseAction() {
            if (getVisibleHeight() > contentHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                setVisibleHeight(contentHeight);
                return true;
            }
            setVisibleHeight(0);
            setState(STATE_NORMAL);
            return false;
        }

        void setState(int newState) {
            state = newState;
            arrow.setVisibility(newState == STATE_REFRESHING || newState == STATE_DONE ? GONE : VISIBLE);
            arrow.setRotation(newState == STATE_RELEASE_TO_REFRESH ? 180 : 0);
            progress.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
            switch (newState) {
                case STATE_RELEASE_TO_REFRESH:
                    status.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    status.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    status.setText("刷新完成");
                    break;
                default:
                    status.setText("下拉刷新");
                    break;
            }
        }
    }

    private static class HeaderHolder extends ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private int offset() {
            return 1 + mHeaderViews.size();
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return mHeaderTypes.get(position - 1);
            }
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position < offset() ? NO_ID : adapter.getItemId(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new HeaderHolder(detached(mRefreshHeader));
            }
            int headerIndex = mHeaderTypes.indexOf(viewType);
            if (headerIndex >= 0) {
                return new HeaderHolder(detached(mHeaderViews.get(headerIndex)));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private View detached(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= offset()) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position >= offset()) {
                adapter.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
