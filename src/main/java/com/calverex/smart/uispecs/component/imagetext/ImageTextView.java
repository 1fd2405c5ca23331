/*
 * Shows a text value with an optional trailing image that can be clicked. The text comes from the
 * itText attribute or setImageText, and the image resource comes from itImageView. Each onDraw
 * rebuilds a SpannableStringBuilder from the stored text and passes it to setText. When a finite
 * max line count is set, reSizeString wraps and truncates the text by hand, using the width
 * recorded in onSizeChanged. Otherwise the text is used as is. In both cases a placeholder
 * character carries the CenteredImageSpan, and a ClickableSpan over the same range sends taps to
 * the ImageClickListener.
 */
package com.calverex.smart.uispecs.component.imagetext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.calverex.smart.uispecs.R;

public class ImageTextView extends AppCompatTextView {

    private String mText = "";

    private int resourceId;

    private CenteredImageSpan imageSpan = null;

    private Context mContext;

    private ImageClickListener mImageClickListener;

    private ImageSpan[] mImageSpans;

    private String[] mImageUrls;

    private SpannableStringBuilder stringBuilder;

    public ImageTextView(Context context) {
        // The single-argument constructor skips init, so the stored text stays empty and no image
        // span is created.
        super(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        @SuppressLint("Recycle")
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        mText = ta.getString(R.styleable.ImageTextView_itText);
        // -1 is returned when the attribute is absent, so the check below creates a span only for
        // a real resource id.
        resourceId = ta.getResourceId(R.styleable.ImageTextView_itImageView, -1);


        if (resourceId > 0) {
            imageSpan = new CenteredImageSpan(mContext, resourceId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int maxWidth;
    private int maxLines;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is kept; reSizeString uses it as the line width and ignores padding.
        maxWidth = w;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty or null text is pushed as-is and no image is appended.
        if (mText == null || mText.isEmpty()) {
            setText(mText);
            return;
        }

        CharSequence text = mText;

        maxLines = getMaxLines();

        // Unlimited or unset line limits come back as Integer.MAX_VALUE or a non-positive value,
        // and both use the unwrapped path.
        if (maxLines > 0 && maxLines < Integer.MAX_VALUE) {
            reSizeString();
        } else {
            stringBuilder = new SpannableStringBuilder(text);
            if (imageSpan != null) {
                // As in reSizeString, a placeholder character is appended so the image span covers
                // it and no real text is hidden.
                stringBuilder.append(".");
                stringBuilder.setSpan(imageSpan, text.length(), text.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                setImageClickable(stringBuilder);
                setHighlightColor(Color.TRANSPARENT);
            }
        }

        setText(stringBuilder);
    }

    // 按最大行数截断文字，最后一行为末尾图片预留宽度：maxWidth - imgWidth - tsize
    private void reSizeString() {
        // Width left for the last line is the view width minus the image and one text-size unit:
        // 300 - 40 - 30 = 230 px.
        float imgWidth = 0;
        if (imageSpan != null) {
            imgWidth = imageSpan.getDrawable().getBounds().width();
        }
        float tsize = getTextSize();
        float limitedWidth = maxWidth - imgWidth - tsize;

        StringBuilder sb = new StringBuilder();
        // Carriage returns are stripped and each source line is measured on its own.
        String[] sourceLines = mText.replaceAll("\r", "").split("\n");
        TextPaint paint = getPaint();
        for (String line : sourceLines) {
            float charWidth;
            float textLength = 0;
            int lineIndex = 0;
            for (int i = 0 ; i != line.length() ; i++) {
                char c = line.charAt(i);
                charWidth = paint.measureText(String.valueOf(c));
                textLength += charWidth;
                // A character that overflows the width is accepted anyway when it is the first on
                // its line (length equals its own width), so a glyph wider than the view cannot
                // loop forever.
                if ( textLength <= maxWidth || textLength == charWidth) {
                    // 是否是最后一行
                    if (lineIndex == maxLines - 1 && textLength >= limitedWidth) {
                        sb.append("...");
                        break;
                    } else if (i == line.length() - 1 && textLength + imgWidth >= maxWidth) {
                        sb.append(c).append("\n");
                        break;
                    } else {
                        sb.append(c);
                    }
                } else {
                    sb.append("\n");
                    lineIndex++;
                    textLength = 0;
                    // The overflowing character is retried on the new line, so the index steps
                    // back after the counters reset.
                    --i;
                }
            }
        }
        if (imageSpan != null) {
            // The image span needs a character to cover, so a placeholder is appended and the span
            // covers only that last character.
            sb.append(".");
        }
        stringBuilder = new SpannableStringBuilder(sb);
        if (imageSpan != null) {
            stringBuilder.setSpan(imageSpan, sb.length() - 1, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            setImageClickable(stringBuilder);
            setHighlightColor(Color.TRANSPARENT);
        }
    }


    public void setImageText(String text) {
        // TextUtils.equals treats two nulls as equal; unchanged text skips the redraw, while new
        // text is rebuilt in the next onDraw.
        if (TextUtils.equals(text, mText)) {
            return;
        }
        mText = text;
        invalidate();
    }

    public String getImageText() {
        return mText;
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.mImageClickListener = listener;
    }

    private void setImageClickable(SpannableStringBuilder ssb) {
        // All ImageSpans in the builder are collected, and their sources are passed to the
        // listener along with the tapped index.
        mImageSpans = ssb.getSpans(0, ssb.length(), ImageSpan.class);

        mImageUrls = new String[mImageSpans.length];

        for (int i = 0; i < mImageUrls.length; i++) {
            mImageUrls[i] = mImageSpans[i].getSource();
        }
        for (int i = 0; i < mImageSpans.length; i++) {
            final int finalI = i;
            int start = ssb.getSpanStart(mImageSpans[i]);
            int end = ssb.getSpanEnd(mImageSpans[i]);
            // Each clickable span covers exactly the same range as its image span, so a tap on the
            // image maps back to its index.
            ssb.setSpan(new ClickableSpan() {//设置图片的点击事件
                @Override
                public void onClick(View widget) {
                    if (mImageClickListener != null) {
                        mImageClickListener.onImageClick(mImageUrls[finalI], mImageUrls, finalI);
                    }
                }

            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // ClickableSpan receives taps only when a LinkMovementMethod is installed; the transparent
        // highlight set by the callers hides the tap tint.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface ImageClickListener {
        void onImageClick(String url, String[] imgUrls, int position);
    }
}
