/*
 * Replaces the end of an ellipsized TextView with "..." plus a smaller, colored, clickable end
 * text that fires a callback. setTextEndTextSpan sets the plain text first. If no layout exists
 * yet, it defers to a one-shot global layout listener so setTextSpan can read the measured
 * ellipsis. setTextSpan works out where to cut from the last line's ellipsis and rebuilds the text
 * as a span. No movement method is set here, so setTouchListener maps taps to character offsets
 * and calls the span's onClick itself.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.weight

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalririo.yingyudiandu.R
import com.youjingjiaoyu.upload.utils.AppUtils

/**
 * description: 设置文字省略千样式工具类
 */
object TextEllipsizeSpanUtil {

    /**
     * 设置文末末尾文字
     *
     * @param context
     * @param textView
     * @param text
     * @param endText
     * @param callback
     */
    fun setTextEndTextSpan(context: Context,
                           textView: TextView,
                           text: String,
                           endText: String,
                           callback: () -> Unit) {
        textView.text = text
        // A null layout means the view has not been measured yet, so no ellipsis data exists until
        // the next layout pass.
        if (textView.layout == null) {
            textView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener is removed before the rebuild, so the span is built only once
                    // per call.
                    textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setTextSpan(context, textView, text, endText, callback)
                }
            })
        } else {
            setTextSpan(context, textView, text, endText,callback)
        }
    }

    private fun setTextSpan(context: Context,
                            textView: TextView,
                            text: String,
                            endText: String,
                            callback: () -> Unit) {
        // Returns without change if the view still has no layout, which leaves the plain text in
        // place.
        val layout = textView.layout ?: return
        if (layout.lineCount > 0) {
            setTouchListener(textView)
            // 获取最后一行的省略号开始位置
            val col = layout.getEllipsisStart(layout.lineCount - 1)
            // 获取省略号的数量
            val ellipsisCount = layout.getEllipsisCount(layout.lineCount - 1)
            // 上一行的结束位置
            val lastLineEnd = if (layout.lineCount - 2 >= 0) {
                layout.getLineEnd(layout.lineCount - 2)
            } else {
                0
            }
            // 如果有省略号
            if (ellipsisCount > 0) {
                val ellipsisPosition = lastLineEnd + col  // 文本中的实际位置
                // If the computed position is not inside the source text, nothing is rebuilt and
                // the plain text stays.
                if (ellipsisPosition < text.length) {
                    val newContent = SpannableStringBuilder()
                    //收起字符串
                    var endString = "..." + endText
                    //结束字符串长度
                    var endLength = endString.length
                    //截取字符串，需满足:开始+截取字符串长度=结束文字开始,"..."需要提前双倍移位
                    var shortLength = ellipsisPosition
                    //处理总长度<末尾长度
                    if (col > endLength + 4) {
                        shortLength -= endLength + 4
                    } else if (col > endLength + 2) {
                        //处理短文本换行布局错乱
                        shortLength -= endLength + 2
                    } else if (col > endLength + 1) {
                        //处理短文本换行布局错乱
                        shortLength -= endLength + 1
                    } else {
                        // When col is at most endLength + 1, the cut lands at lastLineEnd + 2. For
                        // example, with lastLineEnd 40 and col 5, shortLength is 42.
                        shortLength = ellipsisPosition - col + 2
                    }
                    // A length of zero or less skips the source text entirely, so the result is
                    // just "..." plus endText.
                    if (shortLength > 0) {
                        //截取字符串部分
                        val shortString = text.substring(0, shortLength)
                        newContent.append(shortString)
                    }
                    newContent.append(endString)
                    //获取指定颜色的可点击跨度
                    val color = ContextCompat.getColor(context, R.color.blue_0385fd)
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            callback()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = color
                            ds.isUnderlineText = false
                        }
                    }
                    //设置可点击跨度
                    newContent.setSpan(clickableSpan, newContent.length - endText.length, newContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    //设置文字大小
                    newContent.setSpan(
                        AbsoluteSizeSpan(AppUtils.dp2px(10f), false),
                        newContent.length - endText.length,
                        newContent.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    textView.text = newContent
                }
            }
        }
    }

    /**
     * This runs before the ellipsis check, so the listener is installed even when no span ends up
     * applied, and it replaces any earlier touch listener.
     */
    private fun setTouchListener(textView: TextView) {
        textView.setOnTouchListener(
            object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    val content = textView.text
                    // ACTION_DOWN on the span is consumed so the release arrives, and the click
                    // fires on ACTION_UP. Other events return false and fall through to the view's
                    // default handling.
                    if (content is Spanned && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_DOWN)) {
                        val layout = textView.layout ?: return false
                        //计算点击位置对应的文字偏移
                        val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
                        val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
                        val line = layout.getLineForVertical(y)
                        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
                        val links = content.getSpans(offset, offset, ClickableSpan::class.java)
                        // Only the first span at the offset is triggered, and returning true
                        // consumes the event.
                        if (links.isNotEmpty()) {
                            if (event.action == MotionEvent.ACTION_UP) {
                                links[0].onClick(textView)
                            }
                            return true
                        }
                    }
                    return false
                }
            }
        )
    }
}
