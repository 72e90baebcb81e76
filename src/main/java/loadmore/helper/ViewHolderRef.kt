/*
 * Holds one untyped task reference, null until something assigns it.
 */
package loadmore.helper

open class ViewHolderRef {
    var task: Any? = null
}
