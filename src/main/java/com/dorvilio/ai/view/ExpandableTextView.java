/*
 * A text view that fits its text into getMaxLines lines. When the text overflows, or when
 * always-show-more is set, it cuts the last visible line and appends an ellipsis, a clickable
 * label and a down-arrow icon. setOriginalText stores the text and posts it to a main-looper
 * handler. The handler measures the text with a StaticLayout at the view's inner width and builds
 * the spannable. While the view is attached, a draw listener re-posts the stored text whenever the
 * shown text is not a Spannable. Taps on the label go to the OnMoreBtnClickListener.
 */
package com.dorvilio.ai.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.veltatix.base.utils.StringUtils;
import com.veltatix.base.utils.VivaLog;
import com.dorvilio.ai.R;

public class ExpandableTextView extends AppCompatTextView {
    /**
     * setTextWithExpandButton drops any queued message with this code before sending, so only the
     * latest text is laid out.
     */
    public static final int MSG_UPDATE_TEXT = 1;
    /**
     * The last text passed to setOriginalText; the draw listener re-posts it.
     */
    private String mText;
    /**
     * When true, the label is appended even if the text fits.
     */
    private boolean isAlwaysShowMore = false;

    private OnMoreBtnClickListener moreBtnClickListener;
    private String moreLabel;

    /**
     * Runs on the main looper so measuring and setText happen on the UI thread, after the current
     * frame's work.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_TEXT:
                    String originalText = (String) msg.obj;
                    if (originalText != null) {
                        // Non-null text gets two trailing spaces; null is shown as empty text.
                        originalText += "  ";
                    } else {
                        originalText = "";
                    }
                    String finalOriginalText = originalText;
                    VivaLog.d("ExpandableTextView", () -> "handleMessage: " + msg.obj + " ,originalText=" + finalOriginalText);
                    TextPaint paint = getPaint();
                    int maxLines = getMaxLines();
                    int ellipsizeWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    if (ellipsizeWidth <= 0) {
                        // Not laid out yet: plain text lets the draw listener retry later.
                        setText(finalOriginalText);
                        return;
                    }
                    StaticLayout layout = new StaticLayout(finalOriginalText, paint, ellipsizeWidth,
                            Layout.Alignment.ALIGN_NORMAL, 1.f, 0.f, false);
                    // Both values are line indexes. With maxLines 3, text laid out in 2 lines
                    // gives linesCount 1, which is below lastIdx 2, so it fits whole. Text laid
                    // out in 3 or more lines falls through to truncation.
                    final int linesCount = layout.getLineCount() - 1;
                    final int lastIdx = maxLines - 1;
                    if (linesCount < lastIdx) {
                        if (isAlwaysShowMore) {
                            // Passing length-1 drops the last of the two spaces added above.
                            addMoreTag(finalOriginalText, finalOriginalText.length() - 1, "", getButtonText());
                        } else {
                            setText(finalOriginalText);
                        }
                        return;
                    }
                    // 获取最后一行的末尾
                    int lastLineStart = layout.getLineStart(lastIdx);
                    int lastLineEnd = layout.getLineEnd(lastIdx);
                    // The last visible line, taken from the original text, plus two spaces.
                    String lastLineText = finalOriginalText.subSequence(lastLineStart, lastLineEnd).toString() + "  ";
                    // The label padded with spaces, plus one text size of room for the arrow icon,
                    // which addMoreTag draws text-size wide.
                    float moreTagWidth = paint.measureText(" " + getButtonText() + " ") + getTextSize();
                    float lastLineWidth = paint.measureText(lastLineText);
                    // 如果已经设置了永远显示more且最后一行的宽度能放得下more 就 显示more
                    if (linesCount == lastIdx && lastLineWidth + moreTagWidth <= ellipsizeWidth &&
                            isAlwaysShowMore) {
                        String endText = finalOriginalText.subSequence(0, lastLineEnd) + "  ";
                        addMoreTag(endText, endText.length() - 1, "", getButtonText());
                        return;
                    }
                    // Width that must remain after the kept characters: the label, the icon, and
                    // an ellipsis with two spaces.
                    float limitWidth = moreTagWidth + paint.measureText("…  ");
                    int start = 0;
                    int end = lastLineEnd - lastLineStart;
                    int limitEnd = start;

                    // Binary search for the longest prefix of the last line whose width plus
                    // limitWidth fits the view. For example, with end 10 and prefixes up to 6
                    // chars fitting: mid 5 fits, mid 8 fails, mid 6 fits, mid 7 fails, leaving
                    // limitEnd at 6. If no prefix fits, limitEnd stays 0.
                    while (start <= end) {
                        int mid = (start + end) >>> 1;
                        String tempText = lastLineText.substring(0, mid);
                        float tempWidth = paint.measureText(tempText);
                        float exceedWidth = tempWidth + limitWidth - ellipsizeWidth;
                        if (exceedWidth <= 0) {
                            start = mid + 1;
                            limitEnd = mid;
                        } else {
                            end = mid - 1;
                        }
                    }
                    // Converts the prefix length back into an index in the full text.
                    addMoreTag(finalOriginalText, lastLineStart + limitEnd, "…  ", getButtonText());
                    break;
                default:
                    // Do nothing.
            }
        }
    };

    public ExpandableTextView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds endText[0, endIdx) + start + " " + more + " " + "  ". For example, "abc  " with
     * endIdx 4, start "…  " and more "More" gives middle 7, imageStart 13 and end 15. Empty
     * endText leaves only the label.
     */
    private void addMoreTag(CharSequence endText, int endIdx, String start, String more) {
        SpannableStringBuilder editText = new SpannableStringBuilder();
        if (!StringUtils.isEmpty(endText)) {
            editText.append(endText, 0, endIdx);
        }
        editText.append(start);
        int middle = editText.length();
        editText.append(" ").append(more);
        editText.append(" ");
        int imageStart = editText.length();
        editText.append("  ");
        int end = editText.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (moreBtnClickListener != null) {
                    moreBtnClickListener.onMoreBtnClicked(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The click area runs from just after the ellipsis through the icon.
        editText.setSpan(clickableSpan, middle, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 加载箭头图标
        try {
            Drawable icon = getContext().getResources().getDrawable(R.mipmap.ic_arrow_down_ced4c9);
            if (icon != null) {
                int width = (int) this.getTextSize();
                // A square icon one text size wide, matching the room reserved in moreTagWidth.
                icon.setBounds(0, 0, width, width);
                ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);
                // The image replaces the final two spaces.
                editText.setSpan(imageSpan, imageStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // On failure the label is still shown, just without the icon.
            VivaLog.e("ExpandableTextView", () -> "Failed to load arrow icon: " + e.getMessage());
        }
        setText(editText);
        // Without a link movement method, the ClickableSpan never receives taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Once a Spannable (the label) is shown, this returns early. Otherwise each draw re-posts
     * mText, which is how text set before layout gets another pass.
     */
    private final ViewTreeObserver.OnDrawListener mOnDrawListener = new ViewTreeObserver.OnDrawListener() {
        @Override
        public void onDraw() {
            CharSequence text = getText();
            if (text instanceof Spannable) {
                return;
            }
            ExpandableTextView.this.setTextWithExpandButton(mText);
        }
    };

    /**
     * Loads the label from resources on first use.
     */
    private String getButtonText() {
        if (moreLabel == null) {
            moreLabel = getContext().getString(R.string.expand_unfold);
        }
        return moreLabel;
    }

    private void setTextWithExpandButton(CharSequence origText) {
        VivaLog.d("ExpandableTextView", () -> "setTextWithExpandButton: " + origText);
        // Refreshes the cached label from resources on every call.
        moreLabel = getContext().getString(R.string.expand_unfold);
        if (handler.hasMessages(MSG_UPDATE_TEXT)) {
            handler.removeMessages(MSG_UPDATE_TEXT);
        }
        handler.sendMessage(handler.obtainMessage(MSG_UPDATE_TEXT, origText));
    }

    public OnMoreBtnClickListener getMoreBtnClickListener() {
        return moreBtnClickListener;
    }

    public boolean isAlwaysShowMore() {
        return isAlwaysShowMore;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnDrawListener(mOnDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnDrawListener(mOnDrawListener);
    }

    /**
     * The redraw reaches the draw listener, but if a labelled Spannable is already shown the
     * listener returns early. In that case the new flag takes effect on the next setOriginalText.
     */
    public void setAlwaysShowMore(boolean isAlwaysShowMore) {
        this.isAlwaysShowMore = isAlwaysShowMore;
        invalidate();
    }

    public void setMoreBtnClickListener(OnMoreBtnClickListener listener) {
        this.moreBtnClickListener = listener;
    }

    /**
     * originalText must be non-null, since toString is called on it.
     */
    public void setOriginalText(String originalText) {
        mText = originalText.toString();
        setTextWithExpandButton(originalText);
    }

    /**
     * Called from the label's ClickableSpan when the label is tapped.
     */
    public interface OnMoreBtnClickListener {
        void onMoreBtnClicked(View v);
    }
}
