/*
 * Loads tag template groups page by page from the config repository into one shared list and
 * reports changes to observers through LiveData. Each request fetches on the IO dispatcher, then
 * on Main updates the page counter, hasNextPage and the list under a mutex. A first-page load
 * cancels any running load and posts a DeleteResult for the whole old list before clearing it and
 * appending the new page. Empty or failed pages post an error or roll the page counter back.
 */
package com.dorvilio.ai.ui.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dravevel.mvvm.extend.getOrThrow
import com.dravevel.mvvm.network.ExceptionHandle
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.network.api.ConfigRepository
import com.dorvilio.ai.network.bean.ErrorData
import com.dorvilio.ai.network.bean.Tag
import com.dorvilio.ai.network.bean.TagTemplate
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * 获取标签模板数据
 */
class SharedTagTemplateViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        val ERROR_EMPTY_DATA = ErrorData(-1, "数据为空", null)
        data class DataResult(
            var pageNo: Int = 0,
            var dataList: List<TagTemplate> = listOf(),
            var isLastedOperation: Boolean = false
        )

        /**
         * The DeleteResult posted by a refresh keeps its default isLastedOperation of false and
         * carries the removed items in deleteData.
         */
        data class DeleteResult(
            var pageNo: Int = 0,
            var fromPosition: Int = 0,
            var deleteCount: Int = 0,
            var isLastedOperation: Boolean = false
        ) {
            var deleteData: List<TagTemplate>? = null
        }
    }
    val configRepository: ConfigRepository by lazy { InjectorUtil.getConfigRepository() }
    val selectedTag = MutableLiveData<Tag>()
    private var pageNo: Int = 0
    private val tagTemplateItems = mutableListOf<TagTemplate>()
    /**
     * tagTemplates and tagList both expose the same backing list, so edits through either one
     * change what the loader appends to.
     */
    val tagTemplates: MutableList<TagTemplate>
        get() = tagTemplateItems
    val tagList: MutableList<TagTemplate>
        get() = tagTemplateItems
    @Volatile
    var hasNextPage: Boolean = true

    var isRefreshingTagTemplate = AtomicBoolean(false)

    private val _error = MutableLiveData<ErrorData>()
    val error: LiveData<ErrorData>
        get() = _error

    private val _listIsEmpty = MutableLiveData<Boolean>()
    val listIsEmpty: LiveData<Boolean>
        get() = _listIsEmpty

    private val _insertTagTemplates: MutableLiveData<DataResult> = MutableLiveData()
    val insertTagTemplates: LiveData<DataResult>
        get() = _insertTagTemplates

    /**
     * 移除某个范围的数据
     */
    private val _deleteTagTemplates: MutableLiveData<DeleteResult> = MutableLiveData()
    val deleteTagTemplates: LiveData<DeleteResult>
        get() = _deleteTagTemplates

    /**
     * tagTemplates集合更新时进行同步
     */
    private val listMutex = Mutex()
    private var loadJob: Job? = null
    private fun getTemplateGroupData(pageNo: Int) {
        // Stored before the request so getNextPageTemplateGroupData counts from the last page
        // asked for, even while it is still loading.
        this.pageNo = pageNo
        if (pageNo == 0) {
            // 下拉刷新请求数据，标记为正在刷新
            isRefreshingTagTemplate.set(true)
        }

        // 下拉刷新时，取消上一次正在请求的下一页的协程任务
        if (pageNo == 0) {
            // A stale next-page job would otherwise append its items after the refreshed first
            // page.
            loadJob?.cancel()
        }
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            val dataList = try {
                withContext(Dispatchers.IO) {
                    configRepository.requestTemplateListData(pageNo)
                        .getOrThrow().resultList ?: listOf()
                }
            } catch (e: Throwable) {
                // Rethrowing lets a job cancelled by a refresh end without posting an error or
                // touching the list.
                if (e is CancellationException) {
                    throw e
                }
                val exceptionInfo = ExceptionHandle.handleException(e)
                _error.postValue(ErrorData(exceptionInfo.code, exceptionInfo.message ?: "", exceptionInfo))
                listOf()
            }
            isRefreshingTagTemplate.set(false)
            // With a threshold of 10, a page of 10 items keeps paging on and a page of 7 stops it.
            hasNextPage = dataList.size >= 10
            if (pageNo == 0 && dataList.isEmpty()) {
                _error.postValue(
                    ERROR_EMPTY_DATA
                )
                return@launch
            }

            if (dataList.isEmpty()) {
                // Rolls back the counter for an empty or failed later page: if page 3 comes back
                // empty, pageNo returns to 2 and the next call asks for 3 again.
                if (this@SharedTagTemplateViewModel.pageNo > 0) {
                    this@SharedTagTemplateViewModel.pageNo--
                }
                return@launch
            }

            listMutex.lock()
            try {
                if (pageNo == 0 && tagTemplateItems.isNotEmpty()) {
                    val deleteResult = DeleteResult(
                        pageNo = pageNo,
                        fromPosition = 0,
                        deleteCount = tagTemplateItems.size
                    )
                    // A copy is needed because the list is cleared right after, while the observer
                    // reads deleteData later on Main.
                    deleteResult.deleteData = tagTemplateItems.toList()
                    _deleteTagTemplates.postValue(deleteResult)
                    tagTemplateItems.clear()
                }

                tagTemplateItems.addAll(dataList)
                // 存在数据为空且横幅跳转类型不是tag的模板时，列表视为非空
                val hasTagList = !tagTemplateItems.any {
                    it.data.isEmpty() && it.tag.banner?.bannerJumpType != "tag"
                }
                // True is posted only when no template has empty data with a non-"tag" jump type.
                _listIsEmpty.postValue(hasTagList)
            } finally {
                listMutex.unlock()
            }
            // Posted outside the lock, with only the new page's items, so observers can insert
            // them at the end.
            _insertTagTemplates.postValue(
                DataResult(
                    pageNo = pageNo,
                    dataList = dataList,
                    isLastedOperation = true
                )
            )
        }
    }

    fun getFirstPageTemplateGroupData() {
        getTemplateGroupData(0)
    }

    fun getNextPageTemplateGroupData() {
        getTemplateGroupData(this.pageNo + 1)
    }

    override fun onCleared() {
        super.onCleared()
        // Drops references held by the shared list when the ViewModel's owner is finished.
        tagTemplateItems.clear()
    }
}
