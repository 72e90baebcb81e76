package app.ui.fragments

import android.widget.Toast
import app.net.ApiClient
import app.net.ApiObserver
import app.util.helper.AppHelper
import com.norletor.gridpost.moudle.BaseModel
import com.norletor.gridpost.moudle.PayStatusModel

/**
 * On success it shows the server message and chains a VIP status request; the dialog stays up
 * until that request finishes.
 */
class PayStatusCallback(val fragment: OpenVipFragment) : ApiObserver<BaseModel>() {

    override fun showMessage(message: String, code: Int) {
        AppHelper.showToast(context, message, Toast.LENGTH_SHORT)
        OpenVipFragment.hideLoading(fragment)
    }

    override fun onSuccess(model: BaseModel?) {
        model as PayStatusModel
        fragment.showToast(model.message)
        val disposable =
            ApiClient.getService().getVipStatus(AppHelper.getToken())
        AppHelper.subscribeRx(disposable, VipStatusCallback(this))
    }
}
