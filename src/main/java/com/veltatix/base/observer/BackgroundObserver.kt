package com.veltatix.base.observer

/**
 * Told when the app goes to the background and comes back (see BaseApplication).
 */
open class BackgroundObserver {
    open fun turnToBackground() {}
    open fun turnToForeground() {}
}
