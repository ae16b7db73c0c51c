/*
 * Keeps a separate header view pinned over a two-level expandable list, showing the group that
 * owns the first visible row. setHeaderView stores the header and its callback, then installs a
 * header click listener and a scroll listener. On each scroll, getParentItem resolves that group
 * into the shared position field and the callback is told whether the group is expanded. The
 * header is then shown, pushed up or hidden according to the integer view tags of the first two
 * children. A header click toggles that same group and scrolls to it, so it relies on position and
 * mAdapter having been set by an earlier scroll event.
 */
package com.alleno.njch_hospital.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.alleno.njch_hospital.recyclerview.action.ExpandStickyResultAction;
import com.alleno.njch_hospital.recyclerview.action.ExpandStickyScrollAction;

public class ExpandStickyRecyclerView<T> extends RecyclerView {

  private View mHeaderView;//吸顶头部
  private ExpandStickyResultAction<T> headerAction;
  private Context mContext;
  /**
   * Adapter position of the group last resolved by getParentItem; the scroll handler writes it and
   * the click handler reads it.
   */
  private int position;

  /**
   * Rows are told apart by their view tag, an Integer holding one of these values; the scroll
   * logic only compares tags against TYPE_LEVEL_1.
   */
  public static int TYPE_LEVEL_0 = 10;//一级列表类型
  public static int TYPE_LEVEL_1 = 11;//二级列表类型
  private int firstVisibleItemPosition;//列表第一个可见Item的position
  private BaseMultiItemQuickAdapter mAdapter;
  private ExpandStickyScrollAction scrollAction;

  public ExpandStickyRecyclerView(Context context) {
    this(context, null);
  }

  public ExpandStickyRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    // This runs inside construction, before an adapter can be attached, so expandAll and the
    // scroll handler repeat the lookup.
    if (mAdapter == null) {
      mAdapter = (BaseMultiItemQuickAdapter) getAdapter();
    }
  }

  @Override
  public void onDraw(Canvas c) {
    super.onDraw(c);
  }

  public void setHeaderView(View headerView, ExpandStickyResultAction<T> action) {
    setHeaderView(headerView, true, action);
  }

  public void setScrollListener(ExpandStickyScrollAction action) {
    this.scrollAction = action;
  }

  public void setHeaderView(View headerView, boolean focusAble, ExpandStickyResultAction<T> action) {
    this.mHeaderView = headerView;
    this.headerAction = action;

    addOnClickListener(focusAble);
    addOnScrollListener();
  }

  public void expandAll() {
    if (mAdapter == null) {
      mAdapter = (BaseMultiItemQuickAdapter) getAdapter();
    }
    // getItemCount is re-read on every pass, so children inserted by an expansion extend the loop
    // and expandable children among them are reached too.
    for (int i = 0; i < mAdapter.getItemCount(); i++) {
      Object item = mAdapter.getItem(i);
      if (item instanceof AbstractExpandableItem) {
        mAdapter.expandAll(i, true);
      }
    }

  }

  private void addOnClickListener(boolean focusAble) {
    mHeaderView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is installed even when focusAble is false, so the header still takes the
        // click and then ignores it.
        if (!focusAble) {
          return;
        }
        AbstractExpandableItem item = getParentItem();
        if (item.isExpanded()) {
          headerAction.collapse((T) item);
          mAdapter.collapse(position);
        } else {
          headerAction.expand((T) item);
          mAdapter.expand(position);
        }
        // Scrolling to the group's own position puts its row at the top after the list changes
        // size.
        scrollToPosition(position);
      }
    });
  }


  private void addOnScrollListener() {
    addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mAdapter == null) {
          mAdapter = (BaseMultiItemQuickAdapter) getAdapter();
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        View firstView = recyclerView.getChildAt(0);
        View secondView = recyclerView.getChildAt(1);
        // At least two attached children are needed to compare the first row with the one below
        // it.
        if (firstView == null || secondView == null) {
          return;
        }
        // Both tags are cast to int further down, so untagged rows end the update here.
        if (firstView.getTag() == null || secondView.getTag() == null) {
          return;
        }

        AbstractExpandableItem item = getParentItem();
        if (item.isExpanded()) {
          headerAction.expand((T) item);
        } else {
          headerAction.collapse((T) item);
        }
        // The second row is a child row, so the first row still belongs to the current group and
        // the header sits fully at the top.
        if ((int) secondView.getTag() == TYPE_LEVEL_1) {
          mHeaderView.setVisibility(View.VISIBLE);
          mHeaderView.setTranslationY(0);
          if (scrollAction != null) {
            scrollAction.visible();
          }
        } else if ((int) firstView.getTag() == TYPE_LEVEL_1) {
          mHeaderView.setVisibility(View.VISIBLE);
          // The first row is the last child of a group and the next group follows, so the header
          // is pushed up by the overlap; header height 60 and first row bottom 40 give -20, while
          // bottom 70 gives 0.
          float flag = (firstView.getBottom() < mHeaderView.getMeasuredHeight())
                  ? firstView.getBottom() - mHeaderView.getMeasuredHeight() : 0;
          mHeaderView.setTranslationY(flag);

          if (mHeaderView.getTranslationY() < 0 && scrollAction != null) {
            scrollAction.scroll();
          }

        } else {
          // Neither of the top two rows is a child row, so no header is needed.
          mHeaderView.setVisibility(View.GONE);
          if (scrollAction != null) {
            scrollAction.gone();
          }

        }

      }
    });
  }

  /**
   * A first visible row that is expandable is its own group; any other row is mapped to its group
   * through the adapter's getParentPosition.
   */
  private AbstractExpandableItem getParentItem() {
    AbstractExpandableItem item;
    if (mAdapter.getItem(firstVisibleItemPosition) instanceof AbstractExpandableItem) {
      position = firstVisibleItemPosition;
      item = (AbstractExpandableItem) mAdapter.getItem(position);
    } else {
      position = mAdapter.getParentPosition(mAdapter.getItem(firstVisibleItemPosition));
      item = (AbstractExpandableItem) mAdapter.getItem(position);
    }
    return item;
  }

}
