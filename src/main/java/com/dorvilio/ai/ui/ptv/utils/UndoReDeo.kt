/*
 * Keeps undo and redo history for one drawing session in a lazily created singleton and folds
 * finished work into a separate success copy. Each BrushActionData in mBrushData holds cumulative
 * snapshots: add appends a copy of the last one plus a new path, and undo and redo toggle isUndo.
 * Every change runs checkCanUndoRedo, which tells the single listener whether undo and redo are
 * possible. onOnceSuccess merges each action's last visible snapshot into mTmpBrushData by uuid,
 * then empties the working snapshots.
 */
package com.dorvilio.ai.ui.ptv.utils

import android.graphics.Point
import android.util.Log
import com.veltatix.base.utils.LogUtils
import com.dorvilio.ai.ui.ptv.data.BrushActionData
import com.dorvilio.ai.ui.ptv.data.BrushCanvasData
import com.dorvilio.ai.ui.ptv.data.BrushData
import com.dorvilio.ai.ui.ptv.data.BrushPathData
import com.dorvilio.ai.ui.ptv.data.deepCopyBrushActionData
import com.dorvilio.ai.ui.ptv.data.deepCopyBrushCanvasData
import com.dorvilio.ai.ui.ptv.data.deepCopyBrushData
import java.util.UUID

/**
 *一次绘画只有一个undo管理器
 */
class UndoReDeo private constructor() {
    private val TAG = "UndoReDeo"

    //使用过的标志，如果用过了，不能初始化
    private var hasInit = false

    //撤销的数据，包含很多画布的数据
    private var mBrushData = BrushData(1, 1)

    //单次成功后的数据
    private var mTmpBrushData = BrushData(1, 1)

    /**获取画布大小*/
    fun getBitmapWidthAndHeight() =
        Point(mBrushData.bitmapWidth, mBrushData.bitmapHeight)

    /**[BrushActionData]管理器*/
    fun get(index: Int): BrushActionData {
        // The index follows the order of addNew calls; an index outside the list throws
        // IndexOutOfBoundsException.
        return mBrushData.brushActionDataMutableList[index]
    }

    /**获取[BrushData]*/
    fun get() = mBrushData

    /**初始化，只能初始化一次*/
    fun init(viewWidth: Int, viewHeight: Int) {
        // Later calls are ignored until release clears the flag, so the size from the first call
        // stays.
        if (hasInit) return
        hasInit = true
        mBrushData = BrushData(viewWidth, viewHeight)
        Log.e(TAG, "init: 执行了 $viewWidth $viewHeight")
    }

    /**当前画完成了一步(应该放在成功的回调里)
     * 当前也包含了[BrushActionData.isTmpRemove]标记的部分
     * 所以应该先执行此方法，然后执行[getSuccessData]拿到数据后不会导致一些数据丢失
     * */
    fun onOnceSuccess() {
        //1.删除标记为[BrushActionData.isTmpRemove]的部分
        mTmpBrushData.brushActionDataMutableList.removeAll { it.isTmpRemove }
        //2.底下for循环一次画笔，只返回一个，是最终的结果
        //并存储到[mTmpBrushData]中
        deepCopyBrushData(mBrushData).brushActionDataMutableList.forEach { actionData ->
            //最终画的画
            val lastCanvas = actionData.canvasDataMutableList.lastOrNull { !it.isUndo }
            // Entries come from a deep copy, so merged paths share no objects with the working
            // data cleared at the end; return@forEach only moves to the next entry, so the scan
            // continues.
            var has = false
            mTmpBrushData.brushActionDataMutableList.forEach {
                if (it.uuid == actionData.uuid) {
                    Log.e(TAG, "onOnceSuccess: lastCanvas $lastCanvas")
                    Log.e(TAG, "onOnceSuccess: it.canvasDataMutableList ${it.canvasDataMutableList}")
                    if (lastCanvas != null) {
                        // A matching entry with no snapshots gets one blank snapshot to receive
                        // the paths.
                        if (it.canvasDataMutableList.isEmpty()) {
                            it.canvasDataMutableList.add(BrushCanvasData())
                        }
                        // Snapshots are cumulative, so the final snapshot holds every stroke since
                        // the last success; all of them are appended.
                        it.canvasDataMutableList.last().brushPathData.addAll(
                            lastCanvas.brushPathData
                        )
                    }
                    has = true
                    return@forEach
                }
            }
            if (!has) {
                val deepBrushActionData = deepCopyBrushActionData(actionData)
                // A new action keeps only its last visible snapshot, e.g. [A, B undone] becomes
                // [A]; if all are undone, listOfNotNull leaves the list empty.
                if (deepBrushActionData.canvasDataMutableList.isNotEmpty()) {
                    //只需要最后一次
                    val deepBrushData = lastCanvas
                    deepBrushActionData.canvasDataMutableList = listOfNotNull(deepBrushData).toMutableList()
                }
                mTmpBrushData.brushActionDataMutableList.add(deepBrushActionData)
            }
        }
        if (LogUtils.getConfig().isLogSwitch) {
            LogUtils.log(6, LogUtils.getConfig().globalTag, TAG, "onOnceSuccess: $mTmpBrushData")
        }
        // Snapshots are emptied and trackPoint zeroed, but the action entries stay, so indexes and
        // uuids remain valid for the next round.
        clearmBrushData()
    }

    /**把当前的trackPoint同步到成功后的数据中*/
    fun onTrackSuccess() {
        // Each working action needs at least four trackPoint entries; the fresh list means later
        // setTrackPoint calls leave the success copy unchanged.
        mBrushData.brushActionDataMutableList.forEach { actionData ->
            mTmpBrushData.brushActionDataMutableList.forEach {
                if (it.uuid == actionData.uuid) {
                    it.trackPoint = mutableListOf(
                        actionData.trackPoint[0],
                        actionData.trackPoint[1],
                        actionData.trackPoint[2],
                        actionData.trackPoint[3]
                    )
                }
            }
        }
    }

    /**添加数据*/
    fun add(index: Int, listData: BrushPathData) {
        Log.e(TAG, "add: " + mBrushData.brushActionDataMutableList.size)
        val brushActionData = get(index)
        Log.e(TAG, "add之前: " + brushActionData.canvasDataMutableList.size)
        // Undone snapshots are dropped first, so a new stroke discards the redo history.
        val iterator = brushActionData.canvasDataMutableList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.isUndo) {
                iterator.remove()
            }
        }
        Log.e(TAG, "add之后: " + brushActionData.canvasDataMutableList.size)
        //每次新加入都相当于一次新的画笔绘制
        val brushCanvasData = if (brushActionData.canvasDataMutableList.isEmpty()) {
            BrushCanvasData()
        } else {
            Log.e(TAG, "add: 复制前 ${brushActionData.canvasDataMutableList.last()}")
            deepCopyBrushCanvasData(brushActionData.canvasDataMutableList.last()).also {
                Log.e(TAG, "add: 复制后 $it")
            }
        }
        brushCanvasData.brushPathData.add(listData)
        //将当前canvas的data添加到canvaslist中
        brushActionData.canvasDataMutableList.add(brushCanvasData)
        // With no undone snapshot left, this reports canUndo true and canRedo false.
        checkCanUndoRedo(brushActionData)
    }

    /**撤销一步*/
    fun undo(index: Int) {
        val brushActionData = get(index)
        // Marks the snapshot just before the first undone one; with 3 visible snapshots, before is
        // 3, index 2 is marked and 2 is returned. At position 0 nothing changes.
        val undo = checkCanUndoRedo(brushActionData) {
            return@checkCanUndoRedo if (it != 0) {
                brushActionData.canvasDataMutableList[it - 1].isUndo = true
                it - 1
            } else {
                it
            }
        }
        Log.e(TAG, "undo: $undo  ${brushActionData.canvasDataMutableList.size}")
    }

    fun redo(index: Int) {
        val brushActionData = get(index)
        // The first undone snapshot is restored; when none exists the position equals size and
        // nothing changes. The second check reports the state after the flag is cleared.
        val redoPosition = checkCanUndoRedo(brushActionData)
        Log.e(TAG, "redo: $redoPosition  ${brushActionData.canvasDataMutableList.size}")
        if (redoPosition != brushActionData.canvasDataMutableList.size) {
            brushActionData.canvasDataMutableList[redoPosition].isUndo = false
            checkCanUndoRedo(brushActionData)
        }
    }

    /**返回第一个已撤销的位置，没有则返回list.size*/
    private fun findUndoPosition(brushActionData: BrushActionData): Int {
        brushActionData.canvasDataMutableList.forEachIndexed { index, brushCanvasData ->
            if (brushCanvasData.isUndo) {
                return index
            }
        }
        return brushActionData.canvasDataMutableList.size
    }

    /**检查是否能够恢复和撤回
     * @return position位置*/
    fun checkCanUndoRedo(data: BrushActionData): Int {
        return checkCanUndoRedo(data) { it }
    }

    /**
     * 检查是否能够恢复和撤回
     * @return position位置
     * @param afterFind [findUndoPosition]函数执行后执行，返回item的position,然后用以判断是否可以撤销和恢复
     * */
    fun checkCanUndoRedo(
        data: BrushActionData,
        afterFind: (position: Int) -> Int
    ): Int {
        val before = findUndoPosition(data)
        Log.e(TAG, "checkCanUndoRedo afterFind before: $before ${data.canvasDataMutableList.size}")
        val position = afterFind(before)
        Log.e(TAG, "checkCanUndoRedo afterFind end: $position ${data.canvasDataMutableList.size}")
        // An empty list reports neither; otherwise undo needs position above 0 and redo needs
        // position below size, e.g. position 2 of 3 gives true, true.
        if (data.canvasDataMutableList.isEmpty()) {
            listener?.onDataChange(false, false)
        } else {
            listener?.onDataChange(
                position != 0,
                position + 1 <= data.canvasDataMutableList.size
            )
        }
        return position
    }

    fun addNew(color: Int, id: UUID) {
        // The new action starts with no snapshots, and its index is the list size before this
        // call.
        val brushData = BrushActionData(
            mutableListOf(),
            color,
            id
        )
        mBrushData.brushActionDataMutableList.add(brushData)
        Log.e(TAG, "addNew: ${mBrushData.brushActionDataMutableList.size}")
    }

    fun release() {
        // Both data sets return to 1x1 and init works again; the listener is kept.
        mBrushData = BrushData(1, 1)
        mTmpBrushData = BrushData(1, 1)
        hasInit = false
    }

    fun resetByIndex(index: Int) {
        val brushData = get(index)
        // An empty snapshot is appended, so the visible state is blank while earlier snapshots
        // stay reachable by undo; undone snapshots are not removed here.
        brushData.canvasDataMutableList.add(BrushCanvasData())
        checkCanUndoRedo(brushData)
    }

    /**移除整个绘画*/
    fun remove(id: UUID) {
        Log.e(TAG, "remove id: $id")
        // Every entry with this id leaves both the success copy and the working list, so indexes
        // of later actions shift down.
        val mutableIterator = mTmpBrushData.brushActionDataMutableList.iterator()
        while (mutableIterator.hasNext()) {
            val next = mutableIterator.next()
            if (next.uuid == id) {
                mutableIterator.remove()
            }
        }
        val mutableIterator1 = mBrushData.brushActionDataMutableList.iterator()
        while (mutableIterator1.hasNext()) {
            val next = mutableIterator1.next()
            if (next.uuid == id) {
                mutableIterator1.remove()
            }
        }
        Log.e(TAG, "remove mTmpBrushData: $mTmpBrushData")
        Log.e(TAG, "remove mBrushData: ${mBrushData.toString()}")
    }

    /**回调*/
    private var listener: DoChangeListener? = null

    interface DoChangeListener {
        fun onDataChange(canUndo: Boolean, canRedo: Boolean)
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    fun setListener(listener: DoChangeListener) {
        this.listener = listener
    }

    fun useTmpData() {
        clearmBrushData()
        Log.e(TAG, "useTmpData: $mBrushData")
    }

    /**tmpData,绘画成功后返回的data，用于每次绘画成功后都会更新到这个*/
    fun getSuccessData(): BrushData {
        // Returns the live object, not a copy, so later onOnceSuccess or remove calls change what
        // the caller holds.
        return mTmpBrushData
    }

    /**
     * 底下是设置，获取点
     * */

    //设置trackPoint
    fun setTrackPoint(
        index: Int, nowStartX: Float, nowStartY: Float,
        nowEndX: Float, nowEndY: Float
    ) {
        val brushActionData = get(index)
        brushActionData.apply {
            // toInt drops the fraction toward zero, e.g. 12.7 becomes 12 and -0.5 becomes 0.
            trackPoint[0] = nowStartX.toInt()
            trackPoint[1] = nowStartY.toInt()
            trackPoint[2] = nowEndX.toInt()
            trackPoint[3] = nowEndY.toInt()
        }
    }

    /**底下是私有函数*/

    //关键函数，清0
    private fun clearmBrushData() {
        mBrushData.brushActionDataMutableList.forEach {
            it.canvasDataMutableList.clear()
            it.trackPoint = mutableListOf(0, 0, 0, 0)
        }
    }

    companion object {
        /**
         * The instance is created on first access under a lock, and the private constructor stops
         * any other instance.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UndoReDeo()
        }

        @JvmName("instanceOf")
        fun getInstance(): UndoReDeo = instance
    }
}
