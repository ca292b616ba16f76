/*
 * Wraps a RecyclerView inflated from a view binding inside a SmartRefreshLayout, so one list gets
 * pull-to-refresh and load-more. Most methods forward to binding.recyclerView or to the layout's
 * own refresh and load-more calls, and every constructor runs init first because binding is
 * lateinit. A LoadingListener given to setLoadingListener receives the layout's refresh and
 * load-more callbacks. Touch handling decides early in each gesture whether the drag is
 * horizontal, which is handed to the parent, or vertical, which this layout keeps.
 */
package com.dorvilio.ai.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.dorvilio.ai.databinding.ViewXRecyclerViewBinding
import kotlin.math.abs

class SmartRefreshRecyclerView : SmartRefreshLayout {

    lateinit var binding: ViewXRecyclerViewBinding

    private var mLoadingListener: LoadingListener? = null

    /**
     * Set on the first MOVE that travels further along x than y, and cleared on DOWN, UP and
     * CANCEL; while it is true, onTouchEvent declines every event.
     */
    private var isHorizontalDrag = false
    /**
     * Press coordinates that each MOVE in the same gesture is measured against.
     */
    private var startX = 0f
    private var startY = 0f

    //用于记录滚动的距离
    private var scrollDyCounter = 0


    constructor(context: Context) : super(context){
        init(context)
    }

    constructor(context: Context,attrs: AttributeSet?):super(context, attrs){
        init(context)
    }

    /**
     * 初始化
     */
    private fun init(context: Context) {
        // Passing this as the parent attaches the inflated views to this layout, so the
        // RecyclerView becomes its content child.
        binding = ViewXRecyclerViewBinding.inflate(LayoutInflater.from(context), this)

        // SmartRefreshLayout's float overloads take these heights in dp.
        setHeaderHeight(72f)
        setFooterHeight(72f)
    }

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
        binding.recyclerView.addItemDecoration(decoration)
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        binding.recyclerView.addOnScrollListener(listener)
    }

    /**
     * The JvmName annotations give these accessors JVM names that do not clash with the explicit
     * getAdapter and setAdapter methods below, which have the same signatures.
     */
    var adapter: RecyclerView.Adapter<*>?
        @JvmName("adapterValue") get() = getAdapter()
        @JvmName("setAdapterValue") set(value) = setAdapter(value)

    var layoutManager: RecyclerView.LayoutManager?
        @JvmName("layoutManagerValue") get() = getLayoutManager()
        @JvmName("setLayoutManagerValue") set(value) = setLayoutManager(value)

    fun getAdapter(): RecyclerView.Adapter<*>? {
        return binding.recyclerView.adapter
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        binding.recyclerView.setAdapter(adapter)
    }

    fun getLayoutManager(): RecyclerView.LayoutManager? {
        return binding.recyclerView.layoutManager
    }

    fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        binding.recyclerView.setLayoutManager(layout)
    }

    fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    val recyclerView: RecyclerView
        @JvmName("recyclerViewValue") get() = getRecyclerView()

    fun invalidateItemDecorations() {
        binding.recyclerView.invalidateItemDecorations()
    }

    fun loadMoreComplete() {
        finishLoadMore()
    }

    /**
     * 拦截触摸事件，判断是否应该拦截
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // For example, a MOVE 30px right and 10px down from the press marks a horizontal drag,
        // lets the parent intercept and returns false. A MOVE 10px right and 30px down asks the
        // parent not to intercept, then falls through to SmartRefreshLayout's own decision.
        when (ev.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                //记录手指按下的位置
                startX = ev.x
                startY = ev.y
                //初始化标志位
                isHorizontalDrag = false
            }

            MotionEvent.ACTION_MOVE -> {
                //计算手指移动的距离
                val dx = ev.x - startX
                val dy = ev.y - startY
                val absDx = abs(dx)
                val absDy = abs(dy)
                // Because of the flag check, this branch runs only on the first horizontal MOVE;
                // later horizontal MOVEs, and moves with equal dx and dy, match neither branch and
                // reach super.
                if (absDx > absDy && !isHorizontalDrag) {
                    // 横向滑动，设置标志位，允许父布局拦截事件
                    isHorizontalDrag = true
                    parent?.requestDisallowInterceptTouchEvent(false)
                    // 不拦截事件
                    return false
                }else if(absDy > absDx){
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }

            // Clearing the disallow request when the gesture ends lets the parent intercept again
            // in the next gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 恢复标志位
                isHorizontalDrag = false
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The counter only sums the dy values passed to this method, so it moves only when a caller
     * invokes it.
     */
    fun onScrolled(dx: Int, dy: Int) {
        binding.recyclerView.onScrolled(dx, dy)
        //滚动的距离
        scrollDyCounter += dy
    }

    /**
     * Returning false during a horizontal drag keeps the layout from treating that gesture as a
     * pull.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // 如果正在横向滑动，不处理滑动事件
        if (isHorizontalDrag)return false
        return super.onTouchEvent(ev)
    }


    fun refresh(): Boolean {
        return autoRefresh()
    }

    fun refreshComplete() {
        finishRefresh()
    }

    /**
     * setNoMore already finishes load-more, so load-more is finished twice here before the refresh
     * is finished, leaving the layout idle.
     */
    fun reset() {
        setNoMore(false)
        loadMoreComplete()
        refreshComplete()
    }

    /**
     * scrollDyCounter is zeroed only for position 0; a jump to any other position leaves it
     * unchanged.
     */
    fun scrollToPosition(position: Int) {
        binding.recyclerView.scrollToPosition(position)
        if (position == 0) {
            scrollDyCounter = 0
        }
    }

    fun setHasFixedSize(hasFixedSize: Boolean) {
        binding.recyclerView.setHasFixedSize(hasFixedSize)
    }

    /**
     * Replaces any earlier OnRefreshLoadMoreListener on the layout; the callbacks read
     * mLoadingListener when they fire.
     */
    fun setLoadingListener(listener: LoadingListener) {
        this.mLoadingListener = listener
        setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mLoadingListener?.onLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mLoadingListener?.onRefresh()
            }
        })
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        setEnableLoadMore(enabled)
    }

    /**
     * The pending load-more is finished before the no-more-data flag is changed.
     */
    fun setNoMore(noMore: Boolean) {
        loadMoreComplete()
        setNoMoreData(noMore)
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        setEnableRefresh(enabled)
    }

    interface LoadingListener {
        fun onLoadMore()
        fun onRefresh()
    }

}
