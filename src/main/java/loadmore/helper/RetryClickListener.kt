/*
 * Restarts loading on a click only after Fail or Complete, while Loading, End and a null status
 * ignore clicks.
 */
package loadmore.helper

import android.view.View
import loadmore.status.LoadMoreStatus

internal class RetryClickListener(private val helper: LoadMoreHelper) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (helper.status) {
            LoadMoreStatus.Fail -> helper.startLoadMore()
            LoadMoreStatus.Complete -> helper.startLoadMore()
            else -> {}
        }
    }
}
