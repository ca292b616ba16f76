/*
 * Turns Markdown text into styled spans and sets the result as the view's text. setMarkdown reads
 * the text line by line, strips a heading or bullet prefix and spans the whole line. appendInline
 * copies the remaining text and swaps each bold, code or italic pair of markers for a span over
 * the text between them.
 */
package com.dorvilio.ai.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a reply written in Markdown: headings (#), bullet lines (- or *), **bold**, *italic* and
 * `code`; anything else stays plain text.
 */
class MarkdownTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setMarkdown(markdown: String) {
        val out = SpannableStringBuilder()
        // lines() splits on \n, \r\n and \r; the newline is put back between lines, so an empty
        // input yields empty text.
        markdown.lines().forEachIndexed { index, raw ->
            if (index > 0) out.append('\n')
            val heading = HEADING.find(raw)
            val bullet = BULLET.find(raw)
            val start = out.length
            // A heading is checked first, so "# - x" becomes a heading showing "- x". "  # x" is
            // plain text, because HEADING allows no leading spaces.
            when {
                heading != null -> {
                    appendInline(out, raw.substring(heading.range.last + 1))
                    val level = heading.groupValues[1].length
                    out.setSpan(StyleSpan(Typeface.BOLD), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The size falls by 0.1 per level: # gives 1.3x and ###### gives 0.8x.
                    out.setSpan(RelativeSizeSpan(1.4f - level * 0.1f), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                bullet != null -> {
                    appendInline(out, raw.substring(bullet.range.last + 1))
                    out.setSpan(BulletSpan(BULLET_GAP), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                else -> appendInline(out, raw)
            }
        }
        text = out
    }

    private fun appendInline(out: SpannableStringBuilder, line: String) {
        var last = 0
        INLINE.findAll(line).forEach { match ->
            out.append(line, last, match.range.first)
            val start = out.length
            val (bold, code, italic) = match.destructured
            // Only one group is non-empty, because the alternatives exclude each other. The
            // markers are dropped and only the inner text is appended.
            out.append(bold.ifEmpty { code.ifEmpty { italic } })
            val span: Any = when {
                bold.isNotEmpty() -> StyleSpan(Typeface.BOLD)
                code.isNotEmpty() -> TypefaceSpan("monospace")
                else -> StyleSpan(Typeface.ITALIC)
            }
            out.setSpan(span, start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            last = match.range.last + 1
        }
        // Copies the text after the last match, or the whole line when nothing matched.
        out.append(line, last, line.length)
    }

    private companion object {
        val HEADING = Regex("^(#{1,6})\\s+")
        /**
         * The marker needs whitespace after it, so "*word* text" is read as italic, not as a
         * bullet.
         */
        val BULLET = Regex("^\\s*[-*]\\s+")
        /**
         * ** is tried before *, so "**a**" turns bold, not italic. Markers do not nest: in "**a
         * *b***" the inner asterisks stay as literal text.
         */
        val INLINE = Regex("\\*\\*(.+?)\\*\\*|`(.+?)`|\\*(.+?)\\*")
        const val BULLET_GAP = 16
    }
}
