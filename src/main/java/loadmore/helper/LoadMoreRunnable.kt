/*
 * Calls the helper's listener when run, and does nothing if it is null.
 */
package loadmore.helper

internal class LoadMoreRunnable(private val helper: LoadMoreHelper) : Runnable {
    override fun run() {
        helper.listener?.onLoadMore()
    }
}
