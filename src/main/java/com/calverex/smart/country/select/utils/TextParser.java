/*
 * Builds styled, optionally clickable text for a TextView from segments added with chained append
 * calls. Each append records the segment's text, pixel size and colour in order. parse joins the
 * segments, lays spans over each segment's character range, then installs the result on the view.
 * Segments stay in the list after parse, so parse can be run again on another view.
 */
package com.calverex.smart.country.select.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.utils.DensityUtil;

import java.util.LinkedList;
import java.util.List;

/***
 * 支持不同样式、不同点击事件的TextView显示工具类
 */
public class TextParser {

    private List<TextBean> textList = new LinkedList<>();

    public TextParser() {
    }

    /**
     * 在已有一段文本中增加一段新的样式和文字
     *
     * @param text  增加的文字
     * @param size  字体大小，dp为单位
     * @param color 字体颜色
     */
    public TextParser append(String text, int size, int color) {
        if (text == null) {
            return this;
        }

        TextBean textBean = new TextBean();
        textBean.text = text;
        // The size is converted from dp to pixels once, here, using the application context,
        // because parse builds AbsoluteSizeSpan from the pixel value.
        textBean.size = DensityUtil.dip2px(MicroContext.getApplication(), size);
        textBean.color = color;

        textList.add(textBean);
        return this;
    }

    /**
     * 在已有一段文本中增加一段新的样式和文字
     *
     * @param text     增加的文字
     * @param size     字体大小，dp为单位
     * @param color    字体颜色
     * @param listener 文本点击事件
     */
    public TextParser append(String text, int size, int color, View.OnClickListener listener) {
        // Null text is dropped and the builder is returned unchanged, so the chain still works. A
        // null listener makes this behave like the three-argument append.
        if (text == null) {
            return this;
        }
        TextBean textBean = new TextBean();
        textBean.text = text;
        textBean.size = DensityUtil.dip2px(MicroContext.getApplication(), size);
        textBean.color = color;
        textBean.onClickListener = listener;

        textList.add(textBean);
        return this;
    }

    public void parse(TextView textView) {
        StringBuilder sb = new StringBuilder();
        for (TextBean textBean : textList) {
            sb.append(textBean.text);
        }
        SpannableStringBuilder styledText = new SpannableStringBuilder(sb);
        // curIndex is the start of the current segment in the joined text. With the segments "Read
        // " (5 chars) and "Terms" (5 chars), the spans cover 0–5 and then 5–10.
        int curIndex = 0;
        for (TextBean textBean : textList) {
            // Only segments with a listener get a click span and an underline. Every segment gets
            // its colour, a white background and its size.
            if (textBean.onClickListener != null) {
                styledText.setSpan(new MyClickableSpan(textBean.onClickListener), curIndex,
                        curIndex + textBean.text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                styledText.setSpan(new UnderlineSpan(), curIndex,
                        curIndex + textBean.text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            styledText.setSpan(new ForegroundColorSpan(textBean.color), curIndex,
                    curIndex + textBean.text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            styledText.setSpan(new BackgroundColorSpan(Color.WHITE), curIndex,
                    curIndex + textBean.text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            styledText.setSpan(new AbsoluteSizeSpan(textBean.size), curIndex,
                    curIndex + textBean.text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            curIndex += textBean.text.length();
        }
        // LinkMovementMethod routes taps on the TextView to ClickableSpan.onClick. Without it the
        // listeners never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(styledText);
    }

    private static class TextBean {
        private String text;
        private int size;
        private int color;
        private View.OnClickListener onClickListener;
    }

    private static class MyClickableSpan extends ClickableSpan {

        private View.OnClickListener mOnClickListener;

        public MyClickableSpan(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public void onClick(View widget) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(widget);
            }
        }

        /**
         * Left empty so that the default ClickableSpan styling (link colour and underline) is not
         * applied and the ForegroundColorSpan colour shows. The underline comes from the separate
         * UnderlineSpan instead.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
}
