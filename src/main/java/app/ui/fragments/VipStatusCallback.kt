/*
 * Stores the VIP status fetched after a pay result and updates the flag that AppUtils.setVInit
 * records. Either outcome dismisses the loading dialog through the fragment held by the
 * PayStatusCallback.
 */
package app.ui.fragments

import android.widget.Toast
import app.net.ApiObserver
import app.util.helper.AppUtils
import com.norletor.gridpost.moudle.BaseModel
import com.norletor.gridpost.moudle.StatusModel

class VipStatusCallback(private val payCallback: PayStatusCallback) :
    ApiObserver<BaseModel>() {
    override fun showMessage(message: String, code: Int) {
        AppUtils.showToast(context, message, Toast.LENGTH_SHORT)
        OpenVipFragment.hideLoading(payCallback.fragment)
    }

    override fun onSuccess(model: BaseModel?) {
        model as StatusModel
        OpenVipFragment.hideLoading(payCallback.fragment)
        AppUtils.saveStatus(model)
        val data = model.data
        if (data != null) {
            // The flag ends as active when that is true, and otherwise enabled overwrites it.
            AppUtils.setVInit(data.active)
            if (!data.active) {
                AppUtils.setVInit(data.enabled)
            }
        }
    }
}
