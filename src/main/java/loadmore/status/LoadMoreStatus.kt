/*
 * Four load-more states, each of which shows exactly one footer view.
 */
package loadmore.status

enum class LoadMoreStatus {
    Complete, Loading, Fail, End
}
