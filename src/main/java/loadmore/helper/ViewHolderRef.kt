package loadmore.helper

import h.s.e.o_2

/**
 * Open holder for a single nullable task reference, which starts as null.
 */
open class ViewHolderRef {
    var task: o_2? = null
}
