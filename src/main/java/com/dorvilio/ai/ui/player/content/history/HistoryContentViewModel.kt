/*
 * Loads history entries for the player content screen and fills in their AI asset details,
 * publishing each outcome as an OperationResult tagged with a scene string. Both request methods
 * check login first; when logged out they publish a failure with no data and no error, without
 * making a request. Otherwise the work runs in launchGo, where getOrThrow turns a failed
 * repository response into an exception handled by the error callback. requestHistoryWithAiAssets
 * changes the passed HistoriesVo objects in place and then publishes that same list.
 */
package com.dorvilio.ai.ui.player.content.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.network.bean.OperationResult
import com.dorvilio.ai.ui.player.content.ContentViewModel
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class HistoryContentViewModel : ContentViewModel() {

    /**
     * Each result's type field receives one of these scene values, so an observer can tell a full
     * load apart from a partial refresh.
     */
    companion object {
        const val SCENE_NORMAL_LOAD = "NORMAL_LOAD"
        const val SCENE_UPDATE_SOME = "UPDATE_SOME"
    }

    /**
     * Results are written with value, not postValue, so LiveData requires these writes to happen
     * on the main thread.
     */
    private val _historyByIds = MutableLiveData<OperationResult<List<HistoriesVo>>>()
    val historyByIds: LiveData<OperationResult<List<HistoriesVo>>> = _historyByIds

    private val _historiesWithAiAssets = MutableLiveData<OperationResult<List<HistoriesVo>>>()
    val historiesWithAiAssets: LiveData<OperationResult<List<HistoriesVo>>> = _historiesWithAiAssets

    /**
     * Requests histories by their IDs and publishes the result to [historyByIds].
     */
    fun requestAssets(historyIds: List<String>, isFavorite: Boolean = false, scene: String = SCENE_NORMAL_LOAD) {
        // 未登录时，直接发出失败结果（无数据、无异常）
        if (!AppConfig.isLogin()) {
            _historyByIds.value = OperationResult(false, null, null, scene)
            return
        }
        launchGo({
            val params = mapOf<String, Any>(
                "history_ids" to historyIds,
                "is_favorite" to isFavorite
            )
            // The map is serialized to JSON with a history_ids array and an is_favorite boolean.
            val body = gsonSerializeNulls.toJson(params).toRequestBody()
            val response = configRepository.requestAssetsByHistoryId(body)

            val historiesVos = response.getOrThrow()
            _historyByIds.value = OperationResult(true, historiesVos, null, scene)
        }, error = {
            _historyByIds.value = OperationResult(false, null, it, scene)
        }, isShowDialog = false)
    }

    /**
     * Fetch AI assets details for given histories.
     */
    fun requestHistoryWithAiAssets(
        histories: List<HistoriesVo>,
        scene: String = SCENE_NORMAL_LOAD
    ) {
        // 未登录时，直接发出失败结果（无数据、无异常）
        if (!AppConfig.isLogin()) {
            _historiesWithAiAssets.value = OperationResult(false, null, null, scene)
            return
        }
        launchGo({
            // A history is kept only if it has subAssets, its subAiAssets count differs from its
            // subAssets count, and none of its subAssets is generating or queued. For example, 3
            // subAssets with null subAiAssets compares null to 3, so that history is kept.
            val historiesVos = histories.filter { historiesVo ->
                if (historiesVo.subAssets == null) return@filter false

                // 如果子 AI 资产数量已经等于子资产数量，跳过请求
                if (historiesVo.subAiAssets?.size == historiesVo.subAssets?.size) return@filter false

                // 如果包含生成中或排队中的资产，跳过请求
                if (historiesVo.subAssets?.any { it.isGenerating == true || it.isInQueue == true } == true) return@filter false

                true
            }

            // 根据 subAssets 的 ID 列表获取 AI 资产详情
            val deferreds: List<Deferred<Unit>> = historiesVos.map { historiesVo ->
                async {
                    // 使用 subAssets 获取 ID 列表：成功的取 contentId，否则取 subTaskId
                    val contentIds =
                        historiesVo.subAssets?.mapNotNull { if (it.isSuccess) it.contentId else it.subTaskId }
                            ?: emptyList()
                    // Ids are taken only from non-null values, so an empty list means there is
                    // nothing to request.
                    if (contentIds.isEmpty()) return@async

                    val aiAssetsByOwner = configRepository.getContentDetailList(contentIds, AppConfig.userId)
                    val data = aiAssetsByOwner.getOrThrow()

                    // 通过 metadata.uuid 建立映射关系
                    val assetsById = if (data.isNotEmpty()) {
                        // If two assets share a uuid, associateBy keeps the last one.
                        data.associateBy { it.metadata?.uuid }
                    } else {
                        emptyMap()
                    }

                    // 按 subAssets 的顺序构建列表，跳过未找到的元素
                    val orderedList = historiesVo.subAssets?.mapNotNull {
                        // This uses the same id rule as the request, so each looked-up key matches
                        // an id that was sent.
                        val id = if (it.isSuccess) it.contentId else it.subTaskId
                        assetsById[id]
                    } ?: return@async  // subAssets 为空时直接跳出

                    // When nothing matches, the existing subAiAssets are left as they were.
                    if (orderedList.isEmpty()) return@async

                    // 更新子 AI 资产数据，赋值引用
                    historiesVo.subAiAssets = ArrayList(orderedList)
                }
            }
            // awaitAll rethrows the first failed request, so the error block runs even if other
            // histories were already updated in place.
            deferreds.takeIf { it.isNotEmpty() }?.awaitAll()

            // The full input list is published, including histories the filter skipped; enriched
            // entries carry their new subAiAssets through the in-place update.
            _historiesWithAiAssets.value =
                OperationResult(
                    true,
                    histories,
                    null,
                    type = scene
                )
        }, error = {
            _historiesWithAiAssets.value =
                OperationResult(
                    false,
                    histories,
                    it,
                    type = scene
                )
        }, isShowDialog = false)
    }

}
