/*
 * Builds the opening feed by walking the content list and placing a planned ad item before the
 * content at index firstPos-1 (clamped to 0), then every interval items after it. Each planned ad
 * takes its unit from A or B, depending on availability. When no ad can be placed, the chosen unit
 * is remembered as a missed opportunity. buildInitialFeed first calls resetForNewSession, so the
 * counters and the miss state start fresh on every build; markAdShown and markOpportunityMissed
 * update them from outside.
 */
package com.dorvilio.ai.ui.player.wink.model

import com.dorvilio.ai.network.bean.AiAssetsData

/**
 * 原生广告插入与占位仲裁
 *
 * - 按规则在“内容”之前插入计划广告位，广告永远不出现在最后；
 * - 计划位在 A/B 两个广告位之间择优选取可用的一个。
 */
class NativeAdInserter(
    private val acquireAd: (slotId: String, myAppUnitId: String, reason: Reason, placementType: String) -> WinkPlayFeedItem.Ad?,
    private val hasAvailable: (adUnitId: String, reason: Reason) -> Boolean,
    private val adUnitIdA: String,
    private val adUnitIdB: String,
) {

    enum class Reason {
        PLANNED,
        DYNAMIC,
    }

    enum class PlacementType {
        PLANNED_FIRST,
        PLANNED_INTERVAL,
        DYNAMIC,
    }

    var rule: AdRule = AdRule()

    /** 连续多少条“内容”没插广告。 */
    private var consecutiveContentSinceLastAd: Int = 0

    /** 当前轮下一次计划位（内容索引）。 */
    private var nextPlannedContentIndex: Int = 0

    /** 是否有错失的广告机会待补。 */
    private var missedOpportunity: Boolean = false

    /** 待补机会对应的广告位 id。 */
    private var missedAdUnitId: String? = null

    /** 上一次计数的页面位置（绝对索引）。 */
    private var lastCountedPagePos: Int = -1

    private fun dynamicSlotId(): String = "wink_dynamic_${System.currentTimeMillis()}"

    /** 首个计划位优先 A，其余计划位优先 B；优先者不可用时退而取另一个。 */
    private fun plannedAdUnitId(contentIndex: Int): String {
        // The first planned index prefers A. For example, with firstPos 3 index 2 prefers A, and
        // with firstPos 0 or 1 index 0 does.
        val preferA = contentIndex == (rule.firstPos - 1).coerceAtLeast(0)
        val primary = if (preferA) adUnitIdA else adUnitIdB
        val secondary = if (preferA) adUnitIdB else adUnitIdA
        // An empty string means neither unit is available; buildInitialFeed then records a miss
        // instead of adding an ad.
        return when {
            primary.isNotBlank() && hasAvailable(primary, Reason.PLANNED) -> primary
            secondary.isNotBlank() && hasAvailable(secondary, Reason.PLANNED) -> secondary
            else -> ""
        }
    }

    /**
     * Slot ids are one-based, so content index 2 gives "wink_planned_3".
     */
    private fun plannedSlotId(contentIndex: Int): String = "wink_planned_${contentIndex + 1}"

    /** 生成首屏初始列表（内容与广告交错）。 */
    fun buildInitialFeed(contents: List<AiAssetsData>): List<WinkPlayFeedItem> {
        resetForNewSession()
        val out = ArrayList<WinkPlayFeedItem>(contents.size + 4)
        nextPlannedContentIndex = (rule.firstPos - 1).coerceAtLeast(0)
        contents.forEachIndexed { i, data ->
            if (i == nextPlannedContentIndex) {
                val mySlot = plannedSlotId(i)
                val myAppUnitId = plannedAdUnitId(i)
                val placementType = if (i == (rule.firstPos - 1).coerceAtLeast(0)) {
                    PlacementType.PLANNED_FIRST
                } else {
                    PlacementType.PLANNED_INTERVAL
                }
                val ad = acquireAd(mySlot, myAppUnitId, Reason.PLANNED, placementType.name)
                // An ad returned by acquireAd is still dropped when no unit id was chosen.
                if (ad != null && myAppUnitId.isNotBlank()) {
                    out.add(ad)
                    consecutiveContentSinceLastAd = 0
                    missedOpportunity = false
                    missedAdUnitId = null
                } else {
                    missedOpportunity = true
                    missedAdUnitId = myAppUnitId
                }
                // With firstPos 3 and interval 5, ads go before content 2, 7 and 12. An interval
                // of 0 leaves only the first slot.
                nextPlannedContentIndex += rule.interval
            }
            // The content is added after its ad, so the feed never ends with an ad.
            out.add(WinkPlayFeedItem.Content(data = data, contentIndex = i))
        }
        return out
    }

    fun markAdShown() {
        consecutiveContentSinceLastAd = 0
    }

    fun markOpportunityMissed(adUnitId: String) {
        // A miss is recorded only when that unit currently has an ad available.
        if (!hasAvailable(adUnitId, Reason.PLANNED)) return
        missedOpportunity = true
        missedAdUnitId = adUnitId
    }

    /** 重置状态。 */
    fun resetForNewSession() {
        consecutiveContentSinceLastAd = 0
        nextPlannedContentIndex = (rule.firstPos - 1).coerceAtLeast(0)
        missedOpportunity = false
        missedAdUnitId = null
        lastCountedPagePos = -1
    }
}
