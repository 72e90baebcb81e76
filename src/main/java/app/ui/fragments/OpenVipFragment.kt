package app.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.net.ApiClient
import app.util.helper.AppUtils
import com.norletor.gridpost.R
import com.norletor.gridpost.adapter.CenterLayoutManager
import com.norletor.gridpost.moudle.VipListModel
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.kaopiz.kprogresshud.KProgressHUD
import java.util.ArrayList

class OpenVipFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created lazily on first use, so hideLoading from a callback creates the dialog even if it
     * was never shown; _mActivity must be available by then.
     */
    private val loadingDialog: KProgressHUD by lazy {
        KProgressHUD(_mActivity).apply {
            setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            setCancellable(true)
            setAnimationSpeed(1)
            setDimAmount(0.2f)
        }
    }
    lateinit var vipItemRecycler: RecyclerView
    lateinit var rbAli: CheckBox
    lateinit var rbWx: CheckBox
    lateinit var tvPayPrice: TextView
    var vipAdapter: VipItemAdapter? = null

    var selectedVipId: String? = null

    companion object {
        fun newInstance(): OpenVipFragment {
            val args = Bundle()
            val fragment = OpenVipFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Static entry point so the network callbacks can dismiss this fragment's private dialog.
         */
        fun hideLoading(fragment: OpenVipFragment) {
            fragment.loadingDialog.dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_open_vip
    }

    override fun initViews() {

    }

    override fun initWidgets() {
        Log.e("new_year", "init: ${_mActivity}")
    }

    override fun initListeners() {
    }

    /**
     * Views are looked up on the host activity, not the fragment view, so these ids must be unique
     * across the activity's whole layout.
     */
    override fun initData() {
        Log.e("new_year", "initViewaSSS1")
        rbAli = _mActivity.findViewById<CheckBox>(R.id.rb_ali)!!
        rbWx = _mActivity.findViewById<CheckBox>(R.id.rb_wx)!!
        tvPayPrice = _mActivity.findViewById<TextView>(R.id.tv_pay_price)!!
        vipItemRecycler = _mActivity.findViewById<RecyclerView>(R.id.vip_item_recycler)!!
        _mActivity.findViewById<View>(R.id.btn_close)!!.setOnClickListener(this)
        _mActivity.findViewById<View>(R.id.ll_purchase_notes)!!.setOnClickListener(this)
        _mActivity.findViewById<View>(R.id.ll_pay)!!.setOnClickListener(this)
        _mActivity.findViewById<View>(R.id.ll_ali)!!.setOnClickListener(this)
        _mActivity.findViewById<View>(R.id.ll_wx)!!.setOnClickListener(this)
        Log.e("new_year", "initViewaSSS987")
        // The layout manager keeps its own reference to the RecyclerView, which the smooth
        // scrollers below use for their context.
        layoutManager = CenterLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false)
        vipItemRecycler.layoutManager = layoutManager
        layoutManager?.mRecyclerView = vipItemRecycler
        vipAdapter = VipItemAdapter(_mActivity)
        vipItemRecycler.adapter = vipAdapter

        // Payment results arrive as broadcasts with these two actions; RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering them.
        val filter = IntentFilter().apply {
            addAction("success_mass")
            addAction("fail_mass")
        }
        ContextCompat.registerReceiver(
            _mActivity,
            payResultReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        Log.e("new_year", "initViewaSSS")
        // The dialog stays up until VipListCallback reports success or an error.
        showLoading()
        val disposable = ApiClient.getApiService().getVipPackages(AppUtils.getToken())
        AppUtils.schedule(disposable, VipListCallback(this))
        Log.e("new_year", "getVip")
    }

    /**
     * Index 2 is preselected; the list callback takes its id and price only when at least three
     * items arrive.
     */
    var selectedIndex = 2

    var payType: String = "1"  // 1 ali  2 wx
    var layoutManager: CenterLayoutManager? = null

    /**
     * Skipped while the activity is finishing, so no dialog is opened on a closing window.
     */
    private fun showLoading() {
        if (!_mActivity.isFinishing) {
            loadingDialog.show()
        }

    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.btn_close -> _mActivity.finish()
                // The two pay rows act as a radio pair: checking one clears the other and sets
                // payType.
                R.id.ll_ali -> {
                    rbAli.isChecked = true
                    rbWx.isChecked = false
                    payType = "1"
                }
                R.id.ll_wx -> {
                    rbAli.isChecked = false
                    rbWx.isChecked = true
                    payType = "2"
                }
                // Sends the current payType and selectedVipId; selectedVipId stays null until an
                // item is loaded or tapped.
                R.id.ll_pay -> {
                    showLoading()
                    val disposable =
                        ApiClient.getApiService().createVipOrder(AppUtils.getToken(), payType, selectedVipId)
                    AppUtils.schedule(disposable, PayOrderCallback(this))
                }
                else -> {}
            }
        }
    }

    override fun onBackPressedSupport(): Boolean {
        _mActivity.finish()
        return true
    }

    override fun needsEventBus(): Boolean {
        return false
    }

    /**
     * Hands each holder the item at its position in the adapter's mObjects list.
     */
    inner class VipItemAdapter(context: Context) : RecyclerArrayAdapter<VipListModel.VipItem>(context) {
        override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
            return VipItemViewHolder(parent)
        }

        override fun OnBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
            @Suppress("UNCHECKED_CAST")
            (holder as BaseViewHolder<VipListModel.VipItem>).setData(mObjects[position])
        }
    }


    inner class VipItemViewHolder(viewGroup: ViewGroup) :
        BaseViewHolder<VipListModel.VipItem>(viewGroup, R.layout.vip_item) {
        private val llRoot: LinearLayout = `$`(R.id.ll_root)
        private val tvNum: TextView = `$`(R.id.tv_num)
        private val tvTitle: TextView = `$`(R.id.tv_title)
        private val tvDetail: TextView = `$`(R.id.tv_detail)
        private val tvTop: TextView = `$`(R.id.tv_top)

        /**
         * Each new holder scrolls the list so that selectedIndex is centred, not its own position.
         */
        init {
            layoutManager?.let {
                val position = this@OpenVipFragment.selectedIndex
                val linearSmoothScroller: RecyclerView.SmoothScroller =
                    CenterLayoutManager.CenterSmoothScroller(it.mRecyclerView.context)
                linearSmoothScroller.targetPosition = position
                it.startSmoothScroll(linearSmoothScroller)
            }
            // Rebinds every row so only the tapped one keeps the highlight, then copies its id and
            // price and centres it.
            itemView.setOnClickListener { v: View ->
                val position = this@VipItemViewHolder.adapterPosition
                // a second tap before the relayout has no position
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                this@OpenVipFragment.selectedIndex = position
                vipAdapter?.let { adapter ->
                    adapter.notifyDataSetChanged()
                    ArrayList(adapter.allData)[position]?.let { vipItem ->
                        this@OpenVipFragment.selectedVipId = vipItem.subtitle
                        tvPayPrice.text = vipItem.price
                        layoutManager?.let {
                            val linearSmoothScroller: RecyclerView.SmoothScroller =
                                CenterLayoutManager.CenterSmoothScroller(it.mRecyclerView.context)
                            linearSmoothScroller.targetPosition = position
                            it.startSmoothScroll(linearSmoothScroller)
                        }
                    }
                }


            }
        }

        override fun setData(data: VipListModel.VipItem) {
            // Position 2 always shows the top tag, whichever item is selected.
            if (this.adapterPosition == 2) {
                tvTop.visibility = View.VISIBLE
            } else {
                tvTop.visibility = View.GONE
            }
            // The highlight follows selectedIndex, which is why a tap calls notifyDataSetChanged.
            if (this.adapterPosition == this@OpenVipFragment.selectedIndex) {
                llRoot.setBackgroundResource(R.drawable.main_bg_shape)
            } else {
                llRoot.setBackgroundResource(R.drawable.gray_shape)
            }
            tvNum.text = data.period
            tvTitle.text = data.title
            tvDetail.text = data.price
        }
    }

    /**
     * Queries pay status for orderNo, signed with AppUtils.md5 of orderNo concatenated with
     * attach.
     */
    private fun queryPayStatus(orderNo: String, attach: String) {
        showLoading()
        val disposable = ApiClient.getApiService().queryPayStatus(AppUtils.getToken(), orderNo, AppUtils.md5(orderNo + attach))
        AppUtils.schedule(disposable, PayStatusCallback(this))
    }

    var orderNo = ""
    var orderAttach = ""
    /**
     * Any action other than success_mass counts as failure; only success triggers the status
     * query.
     */
    private var payResultReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action != null) {
                if (intent.action == "success_mass") {
                    showToast(getString(R.string.mine_pay_success))
                    queryPayStatus(orderNo, orderAttach)
                } else {
                    showToast(getString(R.string.mine_pay_error))
                }
            }
        }
    }

    /**
     * Unregisters from the same activity that initData registered on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        payResultReceiver?.let { _mActivity.unregisterReceiver(it) }
    }


}
