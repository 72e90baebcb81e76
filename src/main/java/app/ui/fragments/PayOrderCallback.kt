package app.ui.fragments

import android.widget.Toast
import app.net.ApiObserver
import app.util.helper.AppUtils
import com.norletor.gridpost.moudle.BaseModel
import com.norletor.gridpost.moudle.PayOrderModel

class PayOrderCallback(val fragment: OpenVipFragment) : ApiObserver<BaseModel>() {

    /**
     * Both the error path and success dismiss the dialog that the pay click opened.
     */
    override fun showMessage(message: String, code: Int) {
        AppUtils.showToast(context, message, Toast.LENGTH_SHORT)
        OpenVipFragment.hideLoading(fragment)
    }

    override fun onSuccess(model: BaseModel?) {
        model as PayOrderModel
        OpenVipFragment.hideLoading(fragment)
        // Kept for the pay-status query that a pay result starts
        model.data?.let {
            fragment.orderNo = it.orderNo ?: ""
            fragment.orderAttach = it.attach ?: ""
        }
        // no action is taken for either pay type
        if (fragment.payType == "1") {
        }

    }
}
