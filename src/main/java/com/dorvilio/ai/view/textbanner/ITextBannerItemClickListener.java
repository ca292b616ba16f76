/*
 * Declares the callback for a tap on a text banner item.
 */
package com.dorvilio.ai.view.textbanner;

public interface ITextBannerItemClickListener {
    void onItemClick(String str, int i);
}
