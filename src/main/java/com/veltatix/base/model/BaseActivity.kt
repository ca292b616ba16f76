package com.veltatix.base.model

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * A plain activity built from a layout id: [bindLayout], then [initData] and [initView].
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun bindLayout(): Int

    abstract fun initData(bundle: Bundle?)

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bindLayout())
        initData(intent.extras)
        initView()
    }
}
