/*
 * Holds load-more state for a BaseQuickAdapter. startLoadMore marks Loading, refreshes the footer
 * row and posts a LoadMoreRunnable that calls the listener, and RetryClickListener restarts it.
 */
package loadmore.helper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import loadmore.status.LoadMoreStatus
import loadmore.status.LoadMoreViewSwitcher

internal open class LoadMoreHelper {
    var adapter: BaseQuickAdapter<*, *>? = null
    var listener: OnLoadMoreListener? = null
    var viewSwitcher: LoadMoreViewSwitcher? = null
    var status: LoadMoreStatus? = null
    var loadMoreEnabled: Boolean = false
    var loadingBlocked: Boolean = false

    fun getDataCount(): Int {
        return adapter!!.data.size
    }

    fun startLoadMore() {
        // A second call while Loading is ignored, so the listener fires once per load.
        if (status == LoadMoreStatus.Loading) {
            return
        }

        status = LoadMoreStatus.Loading
        // With 10 data items, the footer row refreshed here is position 10.
        adapter!!.notifyItemChanged(getDataCount())
        status = LoadMoreStatus.Loading

        // the listener is notified through the view's message queue
        adapter!!.recyclerViewOrNull?.post(LoadMoreRunnable(this))

    }
}
