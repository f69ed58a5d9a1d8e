package cn.ralmero.hsf.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Asks for the next page when the list is scrolled down to its end. It attaches itself to the
 * RecyclerView it is built for, in place of the one built for that list before.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

  /** The page listener of each list, held weakly: the list itself keeps its listener. */
  private static final Map<RecyclerView, WeakReference<EndlessScrollListener>> listeners = new WeakHashMap<>();

  private boolean hasMore;
  private boolean loadOnce;
  private LoadMoreListener loadMoreListener;

  /**
   * Does nothing unless hasMore. With loadOnce it detaches itself after asking once, as the next
   * page builds a new listener.
   */
  public EndlessScrollListener(Context context, RecyclerView recyclerView, boolean hasMore, boolean loadOnce) {
    this.hasMore = hasMore;
    this.loadOnce = loadOnce;
    WeakReference<EndlessScrollListener> earlier = listeners.put(recyclerView, new WeakReference<>(this));
    if (earlier != null) {
      recyclerView.removeOnScrollListener(earlier.get());
    }
    recyclerView.addOnScrollListener(this);
  }

  public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if (hasMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
      if (loadOnce) {
        recyclerView.removeOnScrollListener(this);
      }
      loadMoreListener.onLoadMore();
    }
  }

  public interface LoadMoreListener {
    void onLoadMore();
  }
}
