/*
 * Turns a list of content ids into a playable feed of content and native ad slots, and exposes it
 * as MVI UI state. processIntent only stores ids and flags in state; the screen must then call
 * loadContentDetails, which reads the stored ids, fetches content and strategy lists from the
 * repository, and hands the content to adInserter. adInserter places ad items using the AdRule
 * from adConfig, and it offers an ad unit only if isUnitEnabled allows it. Results and failures
 * reach the UI as WinkPlayEffect values.
 */
package com.dorvilio.ai.ui.player.wink.mvi_viewmodel

import android.content.Intent
import androidx.annotation.OptIn
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import com.veltatix.base.mvidesign.viewmodel.MviViewModel
import com.dorvilio.ai.ui.player.wink.model.AdConfig
import com.dorvilio.ai.ui.player.wink.model.AdRule
import com.dorvilio.ai.ui.player.wink.model.NativeAdInserter
import com.dorvilio.ai.ui.player.wink.model.WinkPlayFeedItem
import com.dorvilio.ai.util.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class WinkPlayViewModel(
    private val repository: WinkPlayRepository,
    private val adConfig: AdConfig
) : MviViewModel<WinkPlayIntent, WinkPlayUiState, WinkPlayEffect>() {
    /**
     * Ad items are built in place from the slot, unit id, reason name and placement type. The
     * second argument of hasAvailable is ignored. The rule is set in apply, right after
     * construction, so it is in place before any feed is built.
     */
    private val adInserter = NativeAdInserter(
        acquireAd = { slotId, adUnitId, reason, placementType ->
            WinkPlayFeedItem.Ad(
                slotId = slotId,
                adUnitId = adUnitId,
                source = reason.name,
                placementType = placementType
            )
        },
        hasAvailable = { adUnitId, _ -> isUnitEnabled(adUnitId) },
        adUnitIdA = adConfig.adUnitIdA,
        adUnitIdB = adConfig.adUnitIdB
    ).apply {
        rule = AdRule(
            firstPos = adConfig.firstPos,
            interval = adConfig.interval
        )
    }

    override fun initialState(): WinkPlayUiState = WinkPlayUiState()
    override fun processIntent(intent: WinkPlayIntent) {
        when (intent) {
            is WinkPlayIntent.LoadContentDetails -> {
                // Only records the ids. Nothing is fetched until loadContentDetails is called.
                _uiState.update { it.copy(contentIds = intent.contentIds) }
            }

            is WinkPlayIntent.SetStartLimitedTimeAnimation -> {
                _uiState.update { it.copy(isStartLimitedTimeAnimation = intent.isStart) }
            }
        }
    }

    /**
     * The global enabled flag overrides both per-unit flags. An unknown id is always disabled. If
     * both unit ids are equal, the A branch matches first, so enableA decides.
     */
    private fun isUnitEnabled(adUnitId: String): Boolean {
        if (!adConfig.enabled) return false
        return when (adUnitId) {
            adConfig.adUnitIdA -> adConfig.enableA
            adConfig.adUnitIdB -> adConfig.enableB
            else -> false
        }
    }

    fun loadContentDetails() {
        // The ids are read before launching, so a later LoadContentDetails intent does not change
        // this request.
        val contentIds = uiState.value.contentIds
        viewModelScope.launch(Dispatchers.Main.immediate) {
            val contentDetailList = repository.getContentDetailList(
                contentIds = contentIds,
                userId = AppConfig.userId
            )
            // The strategy request runs after the content request, and it runs even when the
            // content request has already failed.
            val strategyDetailList = repository.getStrategyDetailList()
            // A failure of either request clears all three lists together, so the UI never shows a
            // partial result.
            if (!contentDetailList.isSuccess() || !strategyDetailList.isSuccess()) {
                _uiState.update {
                    it.copy(
                        groupWinkPlayList = it.groupWinkPlayList.copy(
                            playList = emptyList(),
                            strategyDetailList = emptyList(),
                            feedList = emptyList()
                        )
                    )
                }
                sendEffect(WinkPlayEffect.IsShowError(true))
                return@launch
            }
            val contentList = contentDetailList.result
            val strategyList = strategyDetailList.result
            _uiState.update { state ->
                val initialFeed = adInserter.buildInitialFeed(contentList)
                state.copy(
                    groupWinkPlayList = state.groupWinkPlayList.copy(
                        playList = contentList,
                        strategyDetailList = strategyList,
                        feedList = initialFeed
                    )
                )
            }
            // Clears any error shown by an earlier failed load.
            sendEffect(WinkPlayEffect.IsShowError(false))
        }
    }


    // 依次尝试：bundle、参数、intent extra、逗号分隔字符串、链接参数
    @OptIn(UnstableApi::class)
    fun resolveContentIds(
        contentIds: ArrayList<String>?,
        intent: Intent,
        contentIdsStr: String?
    ): List<String> {
        // In each source, blank entries are dropped, and an empty result falls through to the next
        // source. A non-null contentIdsStr hides the "uuids" extra even when it is blank. For
        // example, " a, ,b " yields [a, b].
        return intent.getBundleExtra("bundle")
            ?.getStringArrayList("content_ids")
            ?.filter { it.isNotBlank() }
            ?.takeIf { it.isNotEmpty() }
            ?: contentIds?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }
            ?: intent.getStringArrayListExtra("content_ids")
                ?.filter { it.isNotBlank() }
                ?.takeIf { it.isNotEmpty() }
            ?: (contentIdsStr ?: intent.getStringExtra("uuids"))?.takeIf { it.isNotBlank() }
                ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
                ?.takeIf { it.isNotEmpty() }
            ?: intent.data?.getQueryParameter("content_ids")?.takeIf { it.isNotBlank() }
                ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
                ?.takeIf { it.isNotEmpty() }
            ?: emptyList()
    }


    /**
     * Parses "w:h" into w/h. For example, "9:16" gives 0.5625. Input that is missing, blank, has
     * other than two parts, is non-numeric or has a zero height gives the default.
     */
    fun toWhRatioFloatOrDefault(from: String?, default: Float = 0.75f): Float {
        val s = from?.trim().orEmpty()
        if (s.isEmpty()) return default

        return runCatching {
            val parts = s.split(":")
            require(parts.size == 2)
            val w = parts[0].trim().toFloat()
            val h = parts[1].trim().toFloat()
            require(h != 0f)
            w / h
        }.getOrElse { default }
    }

    /**
     * Tracking is handed to the UI as an effect, not performed here.
     */
    fun trackClickEvent(eventId: String, customParams: Map<String, String>) {
        sendEffect(WinkPlayEffect.TrackClickEvent(eventId, customParams))
    }

    companion object {
        private const val DEFAULT_WH_RATIO = 0.75f
    }
}
