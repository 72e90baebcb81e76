/*
 * Handles the pay-status reply. Errors toast and dismiss the fragment's loading dialog, while
 * success toasts the server message and chains a VIP status request through VipStatusCallback.
 */
package app.ui.fragments

import android.widget.Toast
import app.net.ApiClient
import app.net.ApiObserver
import app.util.helper.AppUtils
import com.norletor.gridpost.moudle.BaseModel
import com.norletor.gridpost.moudle.PayStatusModel

class PayStatusCallback(val fragment: OpenVipFragment) : ApiObserver<BaseModel>() {

    override fun showMessage(message: String, code: Int) {
        AppUtils.showToast(context, message, Toast.LENGTH_SHORT)
        OpenVipFragment.hideLoading(fragment)
    }

    override fun onSuccess(model: BaseModel?) {
        model as PayStatusModel
        fragment.showToast(model.message)
        // The loading dialog is left showing here, and VipStatusCallback dismisses it.
        val disposable =
            ApiClient.getApiService().getVipStatus(AppUtils.getToken())
        AppUtils.schedule(disposable, VipStatusCallback(this))
    }
}
