/*
 * A pair of no-argument callbacks that signal loading has started and has ended.
 */
package com.dorvilio.ai.ui.download

interface OnDialogLoadingCallback {

    fun onLoading()

    fun onDismissLoading()
}
