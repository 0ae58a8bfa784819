/*
 * Shows a medicine catalogue screen made of three linked lists: a vertical category column, a
 * strip of sub-tabs and a flat content list. Picking a category loads either the favourite list or
 * one category's product groups from DataRepository. filterContentData then flattens the groups
 * into header rows and item rows and stores each header's row index on its tab. Scrolling the
 * content moves the tab selection, and tapping a tab scrolls the content to its header; both paths
 * share childCheckPosition, clickToPosition and isClickScroll. Subclasses supply fromType and the
 * click hooks, and can call deleteRp or updateMedicineStatus to change rows in place.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.dordator.base.common.util.ToastUtils
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.AddMedicineBean
import com.dordator.xzard.data.models.BasePharmacyBean
import com.dordator.xzard.data.models.ChildCategroyBean
import com.dordator.xzard.data.models.ParentCategroyBean
import com.dordator.xzard.data.models.PharmacyBean
import com.dordator.xzard.data.models.Product
import com.dordator.xzard.data.models.RecipeItem
import com.dordator.xzard.data.models.RecipeRequest
import com.dordator.xzard.data.models.RenewRecipeEntery
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.workflow.home.service.medicine.MedicineDetailActivity
import com.dordator.xzard.workflow.home.service.medicine.MedicineListActivity
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.ChuFangDataManager
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.PharmacyAdapter
import com.dordator.xzard.workflow.home.service.medicine.rp.add.RecipeAddActivity
import com.dordator.xzard.workflow.home.service.medicine.rp.detail.CommonUseRecipeDetailActivity
import com.dordator.xzard.workflow.wrapper.StyleFragment
import com.dordator.xzard.workjava.tcm.home.RecipDetailNewActivity
import com.dordator.xzard.workjava.utils.ResUtils
import com.dordator.xzard.workjava.utils.ViewUitls

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.my_pharmacy_fragment_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import q.rorbin.badgeview.QBadgeView

/**
 * Subclasses must implement fromType, which picks the screen context (home, recipe or chat). They
 * may override the empty hooks, which are called from the list click listeners and during
 * initView.
 */
abstract class MyPharmacyFragment : StyleFragment() {
    /**
     * Holds the flattened header and item rows that filterContentData builds; its row indexes are
     * what the tab positions point to.
     */
    protected lateinit var pharmacyContentAdapter: PharmacyAdapter
    /**
     * Index of the selected entry in the category column. Index 0 is the local favourites or
     * common-medicine entry that queryParentCategory adds before the server categories, so 0 means
     * the favourite list is showing.
     */
    private var parentCheckPosition = 0
    private lateinit var parentCategroyAdapter: BaseQuickAdapter<ParentCategroyBean, BaseViewHolder>
    private lateinit var childCategroyAdapter: BaseQuickAdapter<ChildCategroyBean, BaseViewHolder>
    /**
     * Index of the highlighted sub-tab. It is reset to 0 whenever new content starts loading and
     * is moved one step at a time by the content scroll listener.
     */
    private var childCheckPosition = 0
    /**
     * Target row of a tap-to-scroll that needs a second pass; it is only read when isClickScroll
     * is true.
     */
    private var clickToPosition = 0
    /**
     * Set when a tab tap had to scroll down to a row that was off screen; the next idle scroll
     * state then finishes the move.
     */
    private var isClickScroll = false
    /**
     * True while the sub-tabs are expanded into a grid.
     */
    private var isArrawUp = false
    protected var consumerId: String? = null
    /**
     * Category id of the last queryPharmacyList call, reused by pull-to-refresh when a server
     * category is selected.
     */
    private var categroyId = ""
    private lateinit var parentCategorySkeleton: SkeletonScreen
    private lateinit var childCategorySkeleton: SkeletonScreen
    private lateinit var pharmacyContentSkeleton: SkeletonScreen
    /**
     * Optional badge view; when it is set, floatingIvVisable shows or hides the badge's parent
     * instead of the floating image.
     */
    open var medFQBV: QBadgeView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //注册订阅者
        EventBus.getDefault().register(this)
        return inflater.inflate(getLayoutParamId(), container, false)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    open fun getLayoutParamId() = R.layout.my_pharmacy_fragment_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

    }

    /**
     * The order matters: consumerId must be read before queryFavoriteList sends it, and the
     * adapters and layout managers must exist before the queries run. The real adapters are never
     * set on the RecyclerViews here; they reach them through the skeleton screens, which put the
     * actual adapter back in place when hidden.
     */
    fun initView() {
        initData()
        consumerId = arguments?.getString(EXTRA_CONSUMERID)
        focus_clt.setOnClickListener { clickSearchIcon() }
        if (isTCM()) {
            // In TCM mode the search bar is hidden only on the home screen.
            ViewUitls.setViewVisible(focus_clt, fromType() != FROM_HOME_TYPE)
            iv_medicine_floating.setImageResource(R.drawable.tcm_float_button)
        }
        rv_parents_categroy.layoutManager = LinearLayoutManager(context)
        createParentCategroyAdapter()
        rv_child_categroy.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        createChildCategroyAdapter()
        rv_content.layoutManager = LinearLayoutManager(activity)
        // The content adapter starts empty and is filled by filterContentData once a query
        // returns.
        pharmacyContentAdapter = PharmacyAdapter(null, isTCM())
        pharmacyContentAdapter.type = fromType()
        // Keeps the highlighted tab in step with the first visible content row, and finishes the
        // second pass of a tap-to-scroll.
        rv_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once the first smooth scroll of a tap has stopped, clickToSmooth runs again; the
                // target row is now on screen, so it is scrolled to the top.
                if (isClickScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isClickScroll = false
                    clickToSmooth(clickToPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // Scrolling down advances the tab by at most one per event. Example: tabs at rows
                // 0 and 4 with tab 0 selected; when the first visible row reaches 5, tab 0's row 0
                // is above it and 5 >= 4, so tab 1 becomes selected.
                if (dy > 0) {
                    //向下顶
                    if (childCheckPosition == childCategroyAdapter.data.size - 1) return
                    val childCategroyBean = childCategroyAdapter.getItem(childCheckPosition)
                    if (childCategroyBean!!.position < findFirstVisibleItemPosition) {
                        val nextChildCategroyBean = childCategroyAdapter.getItem(childCheckPosition + 1)
                        if (findFirstVisibleItemPosition >= nextChildCategroyBean!!.position) {
                            childCheckPosition++
                            val childCategroyBean = childCategroyAdapter.getItem(childCheckPosition)
                            // Reaching a product tab outside the home screen brings the floating
                            // button back.
                            if (childCategroyBean!!.httpType == "hcpProduct" && fromType() != FROM_HOME_TYPE) {
                                floatingIvVisable(true)
                            }
                            childCategroyAdapter.notifyDataSetChanged()
                        }
                    }
                } else if (dy < 0) {
                    //向上顶
                    val childCategroyBean = childCategroyAdapter.getItem(childCheckPosition)
                    if (childCategroyBean!!.position > findFirstVisibleItemPosition) {
                        childCheckPosition--
                        childCategroyAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
        // Toggles the sub-tabs between a 3-column grid with a shadow and the normal horizontal
        // strip.
        iv_arraw.setOnClickListener {
            isArrawUp = !isArrawUp
            if (isArrawUp) {
                iv_arraw.rotation = 180F
                rv_child_categroy.layoutManager = GridLayoutManager(activity, 3)
                v_shadow.visibility = View.VISIBLE
            } else {
                cleanArraw()
            }
        }
        // Button taps inside rows go to the subclass hooks by row type: the function button for
        // types 2 and 3, and the status button for type 4 only.
        pharmacyContentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val multiItemEntity = pharmacyContentAdapter.getItem(position)
            if (multiItemEntity != null) {
                when (view.id) {
                    R.id.bt_func -> {
                        when (multiItemEntity.itemType) {
                            2 -> historyFuncClick(multiItemEntity, position)
                            3 -> recipeFuncClick(multiItemEntity, position)
                        }
                    }
                    R.id.bt_medicine_status -> {
                        if (multiItemEntity.itemType == 4) {
                            medicineFuncClick(multiItemEntity, position)
                        }
                    }
                }
            }
        }
        // Row taps go by row type: 1 adds a recipe, 2 and 3 go to the history and recipe hooks,
        // and 4 opens the medicine detail for the product.
        pharmacyContentAdapter.setOnItemClickListener { adapter, view, position ->
            val multiItemEntity = pharmacyContentAdapter.getItem(position)
            if (multiItemEntity != null) {
                when (multiItemEntity.itemType) {
                    1 -> addRecipeIitemClick(multiItemEntity, position)
                    2 -> historyItemClick(multiItemEntity, position)
                    3 -> recipeItemClick(multiItemEntity, position)
                    4 -> {
                        val productBean = multiItemEntity as Product
                        productBean.let {
                            startActivity(MedicineDetailActivity.getIntent(context, it.product))
                        }
                    }
                }
            }
        }
        // Pull-to-refresh reloads whichever source is showing: the favourite list when the first
        // category is selected, otherwise the last server category.
        srl_content.setOnRefreshListener {
            if (parentCheckPosition == 0)
                queryFavoriteList()
            else
                queryPharmacyList(categroyId)
        }
        // Deferred with post so that setFirstMargin runs after the view has been laid out.
        drawview_layout.post{
            drawview_layout.setFirstMargin()
        }
        initVoid()
        // Both requests start together; the category column and the favourite content load
        // independently.
        queryParentCategory()
        //加载收藏列表
        queryFavoriteList()
    }

    protected open fun initData() {

    }

    protected open fun initVoid() {

    }

    /**
     * Each colour and background choice in the adapters depends on this flag.
     */
    protected open fun isTCM() = Apphelper.isTCM()

    private fun createParentCategroyAdapter() {
        // Category rows are highlighted by comparing parentCheckPosition with the row's layout
        // position, so a tap only has to update the index and redraw the whole list.
        parentCategroyAdapter = object : BaseQuickAdapter<ParentCategroyBean, BaseViewHolder>(R.layout.layout_categroy_rv_item) {
            @SuppressLint("ResourceAsColor")
            override fun convert(helper: BaseViewHolder, item: ParentCategroyBean) {
                val tv_categroy = helper.getView<TextView>(R.id.tv_categroy_name)
                if (isTCM()) {
                    helper.itemView.setBackgroundResource(if (parentCheckPosition == helper.layoutPosition) R.drawable.tcm_room_bg else R.color.transparent)
                } else {
                    helper.itemView.setBackgroundResource(if (parentCheckPosition == helper.layoutPosition) R.color.color_ffffff else R.color.transparent)
                }
                if (isTCM()) {
                    tv_categroy.setTextColor(if (parentCheckPosition == helper.layoutPosition) {
                        ResUtils.getColor(R.color.color_c53a3b)
                    } else {
                        ResUtils.getColor(R.color.color_dec09e)
                    })
                }
                helper.itemView.setOnClickListener {
                    parentCheckPosition = helper.layoutPosition
                    notifyDataSetChanged()
                    // Both locally added ids load the favourite list; any other id is sent to the
                    // server as a category.
                    if ("collect_type" == item.id || "commonly_used_type" == item.id) {
                        queryFavoriteList()
                    } else {
                        queryPharmacyList(item.id)
                    }
                }
                tv_categroy.text = item.name
            }
        }
    }

    private fun createChildCategroyAdapter() {
        // Tabs are highlighted the same way, by comparing childCheckPosition with the layout
        // position.
        childCategroyAdapter = object : BaseQuickAdapter<ChildCategroyBean, BaseViewHolder>(R.layout.layout_second_categroy_rv_item) {
            override fun convert(helper: BaseViewHolder, item: ChildCategroyBean) {
                val tv_categroy = helper.getView<TextView>(R.id.tv_categroy)
                tv_categroy.text = item.name
                if (isTCM()) {
                    tv_categroy.setBackgroundResource(if (childCheckPosition == helper.layoutPosition) R.drawable.shape_ddaf67_5_radius else R.drawable.shape_f5f5f5_bg_5_radius)
                    tv_categroy.setTextColor(Platform.getColor(if (childCheckPosition == helper.layoutPosition) R.color.color_ffffff else R.color.color_999999))
                } else {
                    tv_categroy.setBackgroundResource(if (childCheckPosition == helper.layoutPosition) R.drawable.shape_dcefe4_bg_5_radius else R.drawable.shape_f5f5f5_bg_5_radius)
                    tv_categroy.setTextColor(Platform.getColor(if (childCheckPosition == helper.layoutPosition) R.color.color_29c587 else R.color.color_999999))
                }
                tv_categroy.setOnClickListener {
                    childCheckPosition = helper.layoutPosition
                    notifyDataSetChanged()
                    // When a tab is tapped in the expanded grid, the grid is collapsed first and
                    // the strip is then scrolled so that the chosen tab stays in view.
                    if (rv_child_categroy.layoutManager is GridLayoutManager) {
                        cleanArraw()
                        rv_child_categroy.smoothScrollToPosition(childCheckPosition)
                    }
                    // item.position is the row index of this tab's header in the content list, as
                    // recorded by filterContentData.
                    clickToSmooth(item.position)
                }
            }

        }
    }

    /**
     * Scrolls the content so that the header at position ends up at the top. A row below the
     * screen needs two passes: smoothScrollToPosition only brings it into view, so the target is
     * stored for the idle callback. A row above the screen is scrolled to directly, with no second
     * pass recorded. A visible row is moved up by its own top offset.
     */
    private fun clickToSmooth(position: Int) {
        // The floating button is hidden on the home screen and shown in the chat and recipe
        // contexts; any other fromType value leaves it as it is.
        if (fromType() == FROM_HOME_TYPE) {
            floatingIvVisable(false)
        } else if (fromType() == FROM_CHAT_TYPE) {
            floatingIvVisable(true)
        } else if (fromType() == FROM_RECIPE_TYPE) {
            floatingIvVisable(true)
        }
        val layoutManager = rv_content.layoutManager as LinearLayoutManager
        val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastItemPosition = layoutManager.findLastVisibleItemPosition()
        if (position > lastItemPosition) {
            rv_content.smoothScrollToPosition(position)
            clickToPosition = position
            isClickScroll = true
        } else if (firstItemPosition > position) {
            rv_content.smoothScrollToPosition(position)
        } else {
            // move is the row's index among the attached child views. Example: first visible row 3
            // and target 5 give child 2; if that child's top is 240 px, the list scrolls by 240
            // px.
            val move = position - firstItemPosition
            if (move >= 0) {
                if (move < rv_content.childCount) {
                    val top = rv_content.getChildAt(move).top
                    rv_content.smoothScrollBy(0, top)
                }
            }
        }
    }

    /**
     * Shows five shimmer placeholders in the category column until the request finishes; the
     * skeleton is hidden on both success and error.
     */
    private fun queryParentCategory() {
        parentCategorySkeleton = Skeleton.bind(rv_parents_categroy)
                .adapter(parentCategroyAdapter)
                .shimmer(true)
                .count(5)
                .load(R.layout.layout_categroy_skeleton_rv_item)
                .show()
        disposable.add(DataRepository.getInstance().queryParentCategroy()
                .compose(Platform.rxSchedulerHelper())
                .subscribe({
                    parentCategorySkeleton.hide()
                    if (it.status == 200) {
                        // The local first entry depends on context: the recipe screen gets a
                        // common-medicine entry and every other context gets favourites. Either
                        // way it sits at index 0, ahead of the server categories.
                        if (fromType() != FROM_RECIPE_TYPE) {
                            parentCategroyAdapter.addData(ParentCategroyBean("collect_type", "收藏"))
                        } else {
                            parentCategroyAdapter.addData(ParentCategroyBean("commonly_used_type", "常用药"))
                        }
                        parentCategroyAdapter.addData(it.data!!)
                    } else {
                        ToastUtils.show(it.message)
                    }
                }, {
                    parentCategorySkeleton.hide()
                    it.printStackTrace()
                }))
    }

    /**
     * Does not change categroyId, so a later refresh of a server category still uses the id stored
     * by the last queryPharmacyList.
     */
    private fun queryFavoriteList() {
        // Must run before the request, because both callbacks hide the skeletons this call
        // creates.
        showContenSke()
        disposable.add(DataRepository.getInstance().queryFavoriteList(fromType(), consumerId)
                .compose(Platform.rxSchedulerHelper())
                .subscribe({
                    srl_content.isRefreshing = false
                    childCategorySkeleton.hide()
                    pharmacyContentSkeleton.hide()
                    if (it.status == 200) {
                        // The favourite list shows the floating button in every context except
                        // home and hides it on home.
                        floatingIvVisable(fromType() != FROM_HOME_TYPE)
                        filterContentData(it.data!!)
                    } else {
                        ToastUtils.show(it.message)
                    }
                }, {
                    srl_content.isRefreshing = false
                    childCategorySkeleton.hide()
                    pharmacyContentSkeleton.hide()
                    it.printStackTrace()
                }))
    }

    private fun queryPharmacyList(categoryId: String) {
        // Stored before the request so that pull-to-refresh repeats the same category even if this
        // request fails.
        this.categroyId = categoryId
        showContenSke()
        disposable.add(DataRepository.getInstance().queryPharmacyList(fromType(), categoryId)
                .compose(Platform.rxSchedulerHelper())
                .subscribe({
                    srl_content.isRefreshing = false
                    childCategorySkeleton.hide()
                    pharmacyContentSkeleton.hide()
                    if (it.status == 200) {
                        // Unlike the favourite list, this never hides the floating button; on the
                        // home screen it is left as it is.
                        if (fromType() != FROM_HOME_TYPE) {
                            floatingIvVisable(true)
                        }
                        filterContentData(it.data!!)
                    } else {
                        ToastUtils.show(it.message)
                    }
                }, {
                    srl_content.isRefreshing = false
                    childCategorySkeleton.hide()
                    pharmacyContentSkeleton.hide()
                    it.printStackTrace()
                }))
    }

    protected open fun addRecipeIitemClick(item: BasePharmacyBean, position: Int) {
        // The result code is handled in onActivityResult, which refreshes the page on success.
        startActivityForResult(RecipeAddActivity.getIntent(context), RC_UPDATE_RECIPE)
    }

    protected open fun recipeItemClick(item: BasePharmacyBean, position: Int) {
        val recipeBean = item as RecipeItem
        recipeBean.let {
            startActivityForResult(CommonUseRecipeDetailActivity.getIntent(context, it), RC_UPDATE_RECIPE)
        }
    }

    protected open fun historyItemClick(item: BasePharmacyBean, position: Int) {
        val renewRecipeEntery = item as RenewRecipeEntery
        renewRecipeEntery.let {
            RecipDetailNewActivity.getIntent(context, it.wrId, true).also { startActivity(it) }
        }
    }

    protected open fun historyFuncClick(item: BasePharmacyBean, postion: Int) {

    }

    /**
     * Deletes a recipe on the server and, on status 200, removes its row at position and shifts
     * the tab header positions to match. The progress view is shown on subscribe and hidden on
     * success or error.
     */
    protected fun deleteRp(rpId: String, position: Int) {
        DataRepository.getInstance().deleteRp(rpId)
                .compose(Platform.rxSingleIo2Main())
                .subscribe(object : SingleObserver<Response<Void>> {
                    override fun onSubscribe(d: Disposable) {
                        // Added to the fragment's disposable container so the request is tied to
                        // the fragment's lifetime.
                        disposable.add(d)
                        ViewUtils.showOrHideProgressView(activity, true)
                    }

                    override fun onSuccess(t: Response<Void>) {
                        ViewUtils.showOrHideProgressView(activity, false)
                        if (t.status == 200) {
                            ToastUtils.showCustomToast("删除成功", Apphelper.isTCM())
                            pharmacyContentAdapter.remove(position)
                            // The removed row shifts every later row up by one, so each tab whose
                            // header lies below the removed row gets its header position decreased
                            // by one. Example: tabs at 0, 4, 7 with row 2 removed become 0, 3, 6.
                            // Tabs above the removed row keep their positions.
                            var childCategroyPosition = 0
                            val childCategroySize = childCategroyAdapter.itemCount
                            // The loop visits each tab once, from the first to the last, and is
                            // skipped when there are no tabs.
                            if (childCategroyPosition < childCategroySize) {
                                while (true) {
                                    val nextIndex = childCategroyPosition + 1
                                    val nextChildCategroyBean = childCategroyAdapter.getItem(childCategroyPosition)
                                    if (nextChildCategroyBean!!.position > position) {
                                        nextChildCategroyBean.position = childCategroyAdapter.getItem(childCategroyPosition)!!.position - 1
                                    }
                                    if (nextIndex >= childCategroySize) {
                                        break
                                    } else {
                                        childCategroyPosition = nextIndex
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showCustomToast(t.message, Apphelper.isTCM())
                        }
                    }

                    override fun onError(e: Throwable) {
                        ViewUtils.showOrHideProgressView(activity, false)
                        ErrorUtils.doOnError(e)
                    }

                })
    }

    protected open fun medicineFuncClick(item: BasePharmacyBean, position: Int) {

    }

    /**
     * Toggles whether a product is a common-use medicine: a product marked by either flag is
     * deleted from the common-use list, and any other product is added to it.
     */
    protected fun updateMedicineStatus(item: Product, pos: Int) {
        val addMedicineBean = AddMedicineBean()
        addMedicineBean.merchandiseId = item.product
        addMedicineBean.accountId = Apphelper.getUserId()
        // This local Single is named disposable and hides the fragment's field of the same name,
        // which is why onSubscribe has to name the field through this@MyPharmacyFragment.
        val disposable: Single<Response<Void>> = if (item.isCommonUse || item.isMerchandiseCommonUse) {
            DataRepository.getInstance().deleteMedicine(addMedicineBean.accountId, addMedicineBean.merchandiseId)
        } else {
            DataRepository.getInstance().addMedicine(addMedicineBean)
        }
        disposable.compose(Platform.rxSingleIo2Main())
                .subscribe(object : SingleObserver<Response<Void>> {


                    override fun onSubscribe(d: Disposable) {
                        this@MyPharmacyFragment.disposable.add(d)
                        ViewUtils.showOrHideProgressView(activity, true)
                    }

                    override fun onSuccess(t: Response<Void>) {
                        ViewUtils.showOrHideProgressView(activity, false)
                        if (t.status == 200) {
                            // A product marked with isMerchandiseCommonUse is removed from the
                            // list; any other product stays and only its flag flips, so the row
                            // redraws with the new state.
                            if (item.isMerchandiseCommonUse) {
                                pharmacyContentAdapter.remove(pos)
                            } else {
                                item.isCommonUse = !item.isCommonUse
                                pharmacyContentAdapter.notifyItemChanged(pos)
                            }
                        } else {
                            ErrorUtils.toastError(t.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        ViewUtils.showOrHideProgressView(activity, false)
                        ErrorUtils.doOnError(e)
                    }
                })
    }

    protected open fun recipeFuncClick(item: BasePharmacyBean, postion: Int) {

    }

    /**
     * Called on the main thread for each RecipeRequest posted on the default EventBus while the
     * view exists, and reloads the favourite list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(recipeRequest: RecipeRequest) {
        refreshPage()
    }

    /**
     * Without a badge view, the floating image itself is shown or hidden. With a badge view, the
     * image stays visible and the badge's parent view is toggled instead.
     */
    private fun floatingIvVisable(isVisable: Boolean) {
        if (medFQBV == null) {
            iv_medicine_floating.visibility = if (isVisable) View.VISIBLE else View.GONE
        } else {
            iv_medicine_floating.visibility = View.VISIBLE
            (medFQBV!!.parent as ViewGroup).visibility = if (isVisable) View.VISIBLE else View.GONE
        }
    }

    /**
     * Collapses the tab grid, resets the tab selection to the first tab and covers the tab strip
     * and content with new shimmer skeletons. Each call replaces both skeleton fields.
     */
    private fun showContenSke() {
        cleanArraw()
        childCheckPosition = 0
        childCategorySkeleton = Skeleton.bind(rv_child_categroy)
                .adapter(childCategroyAdapter)
                .shimmer(true)
                .count(3)
                .load(R.layout.layout_second_categroy_skeleton_rv_item)
                .show()
        pharmacyContentSkeleton = Skeleton.bind(rv_content)
                .adapter(pharmacyContentAdapter)
                .shimmer(true)
                .count(5)
                .load(R.layout.layout_pharmacy_medicine_skeleton_rv_item)
                .show()

    }

    /**
     * Flattens the groups into one row list. Each group adds a header row at index startIndex, an
     * extra row only for type hcpRp, and then its items. The tab for each group stores its
     * header's index. Example: group A (hcpRp, 2 items) and group B (3 items) give A's header at
     * 0, the extra row at 1, items at 2 and 3, then B's header at 4 and items at 5 to 7, so the
     * tabs hold 0 and 4.
     */
    private fun filterContentData(pharmacyBeans: MutableList<PharmacyBean>) {
        // The expand arrow appears only when there are more than three groups.
        iv_arraw.visibility = if (pharmacyBeans.size > 3) View.VISIBLE else View.GONE
        val datas = mutableListOf<BasePharmacyBean>()
        val childCatrgoyBeans = mutableListOf<ChildCategroyBean>()
        var startIndex = 0
        pharmacyBeans.forEach {
            childCatrgoyBeans.add(ChildCategroyBean(startIndex, it.name, it.type))
            datas.add(ChildCategroyBean(startIndex, it.name))
            startIndex += 1
            if (it.type == "hcpRp") {
                datas.add(ChildCategroyBean(startIndex, it.name, 1))
                startIndex += 1
            }
            it.data.forEach {
                datas.add(it)
                startIndex += 1
            }
        }
        childCategroyAdapter.setNewData(childCatrgoyBeans)
        pharmacyContentAdapter.setNewData(datas)
    }

    /**
     * Returns the tabs to the collapsed horizontal strip; a new layout manager is set each time.
     */
    private fun cleanArraw() {
        isArrawUp = false
        iv_arraw.rotation = 0F
        rv_child_categroy.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        v_shadow.visibility = View.GONE
    }

    open fun clickSearchIcon() {
        startActivityForResult(Intent(context, MedicineListActivity::class.java), SEARCH_REQUEST_CODE)
    }

    /**
     * Selects the first, locally added category again and reloads its list; the category column
     * itself is not fetched again.
     */
    fun refreshPage() {
        parentCheckPosition = 0
        parentCategroyAdapter.notifyDataSetChanged()
        queryFavoriteList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results refresh the page, and only for the two request codes this
        // fragment starts; any other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SEARCH_REQUEST_CODE -> {
                    refreshPage()
                }
                RC_UPDATE_RECIPE -> {
                    refreshPage()
                }
            }
        }
    }

    /**
     * Shows the number of selected medicines on the badge, or 0 when the selected list is null. It
     * then redraws every content row.
     */
    protected fun updateMedButtonNumber() {
        this.medFQBV?.also {
            val selectMedicineNum = ChuFangDataManager.getInstance().selectMedicineIdList?.size
            it.setBadgeNumber(selectMedicineNum ?: 0)
        }
        pharmacyContentAdapter.notifyDataSetChanged()
    }

    protected abstract fun fromType(): String?

    companion object {
        // Possible fromType values; the home value hides the floating button and hides the TCM
        // search bar.
        const val FROM_HOME_TYPE = "2"
        const val FROM_RECIPE_TYPE = "1"
        const val FROM_CHAT_TYPE = "3"
        const val EXTRA_CONSUMERID = "extra_consumerid"
        const val RC_UPDATE_RECIPE = 1001
        const val SEARCH_REQUEST_CODE = 100
    }
}
