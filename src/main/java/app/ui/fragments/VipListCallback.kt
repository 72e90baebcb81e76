/*
 * Fills the fragment's VIP list from the package request and preselects the item at selectedIndex.
 * It takes that item's subtitle as the order id and its price for the pay label, and either
 * outcome dismisses the loading dialog.
 */
package app.ui.fragments

import android.widget.Toast
import app.net.ApiObserver
import app.util.helper.AppUtils
import com.norletor.gridpost.moudle.BaseModel
import com.norletor.gridpost.moudle.VipListModel

class VipListCallback(val fragment: OpenVipFragment) : ApiObserver<BaseModel>() {

    override fun showMessage(message: String, code: Int) {
        AppUtils.showToast(context, message, Toast.LENGTH_SHORT)
        AppUtils.showToast(fragment.context, message, 1000)
        OpenVipFragment.hideLoading(fragment)
    }

    override fun onSuccess(model: BaseModel?) {
        model as VipListModel
        OpenVipFragment.hideLoading(fragment)
        val items = model.items
        if (items != null && items.size > 0) {
            fragment.vipAdapter!!.addAll(items)
            // With selectedIndex 2, only three or more items set a selection, so two items leave
            // selectedVipId null.
            if (items.size > fragment.selectedIndex) {
                val vipItem = items[fragment.selectedIndex]
                fragment.selectedVipId = vipItem.subtitle
                fragment.tvPayPrice.text = items[fragment.selectedIndex].price
            }
        }
    }
}
