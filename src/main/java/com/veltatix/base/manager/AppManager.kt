/*
 * Keeps one shared stack of activities, newest on top, and finishes them one at a time, by class,
 * or all at once. The instance holds no state of its own, so every caller sees the same stack.
 */
package com.veltatix.base.manager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.util.Stack

/**
 * The stack of the app's open activities (BaseActivity adds and removes them).
 */
class AppManager private constructor() {

    companion object {
        /**
         * Stack.add pushes onto the end, which currentActivity reads as the newest.
         */
        private val activityStack = Stack<Activity>()
        @get:JvmName("instanceLazy")
        private val instance by lazy { AppManager() }

        @JvmStatic
        fun getInstance(): AppManager = instance

        @JvmStatic
        fun getActivityList(): List<Activity> = activityStack.toList()
    }

    val activitySize: Int get() = activityStack.size

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun currentActivity(): Activity? = activityStack.lastOrNull()

    /**
     * Searches from the bottom, so the oldest activity with that simple name wins.
     */
    fun getNameActivity(simpleName: String): Activity? =
        activityStack.firstOrNull { it.javaClass.simpleName == simpleName }

    /** Finishes the current activity. */
    fun finishActivity() {
        currentActivity()?.let { finishActivity(it) }
    }

    fun finishActivity(activity: Activity) {
        activityStack.remove(activity)
        // The entry leaves the stack even when finish() is skipped.
        if (!activity.isFinishing && !activity.isDestroyed) activity.finish()
    }

    fun finishActivity(cls: Class<*>) {
        // filter copies the matches first, so removing from the stack inside the loop does not
        // disturb the iteration.
        activityStack.filter { it.javaClass == cls }.forEach { finishActivity(it) }
    }

    fun finishAllActivity() {
        activityStack.toList().forEach { finishActivity(it) }
    }

    fun jumpActivityForResult(activity: Activity, cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(activity, cls)
        bundle?.let { intent.putExtras(it) }
        activity.startActivityForResult(intent, requestCode)
    }
}
