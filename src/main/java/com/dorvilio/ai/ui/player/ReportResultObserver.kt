/*
 * Shows the report-feedback toast when an observed ReportResultData has a non-empty id. A null or
 * empty id shows nothing.
 */
package com.dorvilio.ai.ui.player

import androidx.lifecycle.Observer
import com.veltatix.base.utils.ToastUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.ReportResultData

class ReportResultObserver : Observer<ReportResultData> {
    override fun onChanged(value: ReportResultData) {
        if (!value.id.isNullOrEmpty()) {
            ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated)
                .show(R.string.report_feedback)
        }
    }
}
