/*
 * A picture-selection screen that passes both setup hooks through to
 * BaseTemplateNewSelectPicActivity unchanged.
 */
package com.dorvilio.ai.ui.template

import android.os.Bundle

class TemplateNewSelectPicActivity : BaseTemplateNewSelectPicActivity() {
    override fun initObserve() {
        super.initObserve()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }
}
