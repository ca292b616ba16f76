package com.dorvilio.ai.util

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

object KeyWordUtil {

    /** [text] with every occurrence of [keyword] in [color]. */
    fun matcherSearchTitle(color: Int, text: String, keyword: String): SpannableString {
        val spannable = SpannableString(text)
        if (keyword.isEmpty()) return spannable
        var start = text.indexOf(keyword)
        while (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(color), start, start + keyword.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            start = text.indexOf(keyword, start + keyword.length)
        }
        return spannable
    }
}
