package com.dravevel.mvvm.event

/**
 * An event a view model hands to its screen (see BaseActivity.handleEvent).
 */
class Message(val code: Int = 0, val msg: String = "")
