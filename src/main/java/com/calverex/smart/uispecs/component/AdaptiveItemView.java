/*
 * Shows a title and a subtitle with an arrow in one of two arrangements. A short form is used when
 * the measured text fits the screen width, and a long form with wrap_content height is used when
 * it does not. updateLayout chooses between them by adding both strings' drawn widths and
 * comparing the total with the screen width less fixed space and any width offset. The text and
 * arrow setters store values and post updateLayout to the view's queue, while isImgColorMode,
 * setWidthOffset and setFixedHeight only take effect at the next update. Heights are written only
 * after construction and a first layout, and onLayout records the short form's height for reuse.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;

/**
 * 以列表样式显示的简单文字信息，最左侧为粗体文字，最右侧为普通文字+箭头信息，
 * 当右侧文字过长时，以普通文字+箭头信息从左侧显示。
 * <pre>
 *    Case:
 *    xml:
 *    <com.calverex.smart.uispecs.component.AdaptiveItemView
 *      android:id="@+id/adaptiveItemView"
 *      style="@style/UispecW"
 *      android:layout_width="match_parent"
 *      app:adapterTitle="@string/smartrefrigerator_device_model_title"
 *      app:adapterSubtitle="@string/smartrefrigerator_normal"
 *      android:layout_height="wrap_content"
 *      android:background="@drawable/uispecs_selector_button">
 *    </com.calverex.smart.uispecs.component.AdaptiveItemView>
 * </pre>
 *
 * <pre>
 *     Case:
 *     adaptiveItemView.setText("xxx", "yyy");
 * </pre>
 *
 */
public class AdaptiveItemView extends RelativeLayout {

    private static final String TAG = "AdaptiveItemView:";
    /**
     * Set at the end of each constructor; together with layoutInited it holds back
     * changeLayoutParam until the view is built and laid out.
     */
    private boolean viewInited = false;
    private boolean layoutInited = false;
    private Context context;

    private TextView tv_short_title;
    private TextView tv_short_subtitle;
    private ImageView iv_short_arrow;
    private TextView tv_long_title;
    private TextView tv_long_subtitle;
    private ImageView iv_long_arrow;
    private ImageView mImg_circle;

    private String title;
    private String subtitle;
    /**
     * Height from the last layout in the short form; onLayout skips it while the long title is
     * visible, so the long form's wrap_content height does not replace it.
     */
    private int measuredHeight;
    /**
     * A height in px that, when above zero, replaces measuredHeight in the short form; zero keeps
     * the measured height.
     */
    int fixedHeight;
    private boolean hideArrow = false;
    /**
     * Extra px taken from the text space in willCover; zero or negative values are ignored.
     */
    private float widthOffset;
    /**
     * When true, the circle image is shown in place of the subtitle in both forms and its size is
     * added to the measured length.
     */
    private boolean isColorImageMode;

    /**
     * Without attributes, title and subtitle stay null and no form is chosen until a setter posts
     * an update.
     */
    public AdaptiveItemView(Context context) {
        super(context);
        this.context = context;
        initLayout();
        viewInited = true;
    }

    public AdaptiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // This 56dp minimum matches the floor that updateLayout applies to the short form's
        // height.
        setMinimumHeight((int) getResources().getDimension(R.dimen.thing_dp_56));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveItemView);
        int titleResId = typedArray.getResourceId(R.styleable.AdaptiveItemView_adapterTitle, -1);
        // -1 marks an absent attribute, which leaves the matching text empty.
        int subtitleResId = typedArray.getResourceId(R.styleable.AdaptiveItemView_adapterSubtitle,-1);

        title = titleResId != -1 ? context.getString(titleResId) : "";
        subtitle = subtitleResId != -1 ? context.getString(subtitleResId) : "";

        initLayout();
        // Both init flags are still false here, so this first update sets visibility and text but
        // leaves the layout height alone.
        updateLayout();
        viewInited = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (tv_long_title.getVisibility() != View.VISIBLE) {
            measuredHeight = getMeasuredHeight();
        }
        // From the first layout on, changeLayoutParam is allowed to write the height.
        layoutInited = true;
    }

    public void setText(String title, String subtitle) {
        this.title = title == null ? "" : title;
        this.subtitle = subtitle == null ? "" : subtitle;
        // The posted update reads the fields when it runs, so several setters called in a row all
        // show the latest title and subtitle.
        post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
    }

    public void setText(int titleId, int subtitleId) {
        String title = getResources().getString(titleId);
        String subtitle = getResources().getString(subtitleId);
        setText(title, subtitle);
    }

    /**
     * Adds the pixel widths of title and subtitle as drawn with the short views' paints, then adds
     * 20dp plus 8dp for the circle in color mode or 5dp otherwise. Example: a 120px title and a
     * 200px subtitle, without color mode and at density 2, give 120 + 200 + 10 = 330px.
     */
    private float getLength() {
        float length = 0f;

        if (title != null) {
            length = length + tv_short_title.getPaint().measureText(title);
        }

        if (subtitle != null) {
            length = length + tv_short_subtitle.getPaint().measureText(subtitle);
        }

        length += isColorImageMode ?
                getResources().getDimension(R.dimen.thing_dp_20) + getResources().getDimension(R.dimen.thing_dp_8)
                : getResources().getDimension(R.dimen.thing_dp_5);

        return length;
    }

    /**
     * Compares the text length with the screen width, not this view's width, less 16dp plus 31dp
     * of fixed space and any positive offset. Example: on a 1080px screen at density 3 the limit
     * is 1080 - (48 + 93) = 939px, so a 950px length chooses the long form.
     */
    private boolean willCover() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        float itemViewWidth = getResources().getDimension(R.dimen.thing_dp_16) + getResources().getDimension(R.dimen.thing_dp_31);
        if (widthOffset > 0) itemViewWidth += widthOffset;
        final float textMaxWidth = screenWidth - itemViewWidth;
        return getLength() > textMaxWidth;
    }

    public void setWidthOffset(float widthOffset) {
        this.widthOffset = widthOffset;
    }

    private void updateLayout() {
        boolean isCover = willCover();
        if (isCover) {//need to be covered
            tv_short_title.setVisibility(View.GONE);
            tv_short_subtitle.setVisibility(View.GONE);
            iv_short_arrow.setVisibility(View.GONE);

            tv_long_title.setVisibility(View.VISIBLE);
            // In color mode the circle stands in for the subtitle, so the long subtitle is hidden.
            tv_long_subtitle.setVisibility(isColorImageMode ? View.GONE : View.VISIBLE);

            mImg_circle.setVisibility(isColorImageMode ? VISIBLE : GONE);
            iv_long_arrow.setVisibility(View.VISIBLE);

            // Lets the height follow the long views' content; the change is skipped until both
            // init flags are set.
            changeLayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT);

            tv_long_title.setText(title);
            if (isColorImageMode) {
                // Reserves 20dp plus 31dp on the right of the long title while the circle is
                // shown.
                RelativeLayout.LayoutParams lp = (LayoutParams) tv_long_title.getLayoutParams();
                lp.rightMargin = (int)(getResources().getDimension(R.dimen.thing_dp_20) + getResources().getDimension(R.dimen.thing_dp_31));
                tv_long_title.setLayoutParams(lp);
            }
            tv_long_subtitle.setText(subtitle);
        } else {//there is enough space to be dislayed
            tv_short_title.setVisibility(View.VISIBLE);
            iv_short_arrow.setVisibility(View.VISIBLE);

            tv_short_subtitle.setVisibility(isColorImageMode ? GONE : VISIBLE);
            mImg_circle.setVisibility(isColorImageMode ? VISIBLE : GONE);
            tv_long_title.setVisibility(View.GONE);
            tv_long_subtitle.setVisibility(View.GONE);
            iv_long_arrow.setVisibility(View.GONE);

            // The short form's height never goes below 56dp, and a positive fixedHeight replaces
            // both the floor and the measured value. Example: a measured 100px at density 3 is
            // raised to 168px unless fixedHeight is set.
            if (measuredHeight < (int) getResources().getDimension(R.dimen.thing_dp_56)) {
                measuredHeight = (int) getResources().getDimension(R.dimen.thing_dp_56);
            }
            if (fixedHeight > 0) measuredHeight = fixedHeight;
            changeLayoutParam(measuredHeight);

            tv_short_title.setText(title);
            tv_short_subtitle.setText(subtitle);
        }

        // Runs after either branch, so hiding the arrows overrides the visibility each form has
        // just set.
        if (hideArrow) {
            iv_short_arrow.setVisibility(View.GONE);
            iv_long_arrow.setVisibility(View.GONE);
        }
    }

    //height: in px
    public void setFixedHeight(int height) {
        // Only stored; it is used at the next updateLayout, which this setter does not post.
        fixedHeight = height;
    }

    private void initLayout() {
        // Inflates into this view itself, so the children are found on it; every method that
        // touches the child views needs this to have run.
        LayoutInflater.from(context).inflate(R.layout.uipsecs_layout_adaptive_itemview, this);
        tv_short_title = findViewById(R.id.tv_short_title);
        tv_short_subtitle = findViewById(R.id.tv_short_subtitle);
        iv_short_arrow = findViewById(R.id.iv_short_arrow);
        mImg_circle = findViewById(R.id.iv_circle);
        tv_long_title = findViewById(R.id.tv_long_title);
        tv_long_subtitle = findViewById(R.id.tv_long_subtitle);
        iv_long_arrow = findViewById(R.id.iv_long_arrow);
    }

    /**
     * Both arrows get the same image, so the new image shows in whichever form is active.
     */
    public void replaceArrow(int src) {
        iv_short_arrow.setImageResource(src);
        iv_long_arrow.setImageResource(src);
    }

    /**
     * Changes the height in the current layoutParams once the view is inited and laid out.
     */
    private void changeLayoutParam(final int height) {
        // Before the first layout the height is dropped, not saved for later.
        if (viewInited && layoutInited) {
            getLayoutParams().height = height;
        }
    }

    public void hideArrow() {
        hideArrow = true;
        // updateLayout reads the flag after choosing the form and hides both arrows.
        post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
    }

    public void showArrow() {
        hideArrow = false;
        post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
    }

    /**
     * Only stores the flag; it shows after the next posted update from a text or arrow setter.
     */
    public void isImgColorMode(boolean isMode){
        isColorImageMode = isMode;
    }

    /**
     * Tints the circle image, which is visible only in color mode.
     */
    public void setImgColorFilter(int color){
        mImg_circle.setColorFilter(color);
    }

    public void setTitle(String title) {
        // Keeps the current subtitle, with null treated as empty, as setText does.
        String subtitle = this.subtitle == null ? "" : this.subtitle;
        setText(title, subtitle);
    }

    public void setTitle(int titleId) {
        String title = getResources().getString(titleId);
        String subtitle = this.subtitle == null ? "" : this.subtitle;
        setText(title, subtitle);
    }

    public void setSubtitle(String subtitle) {
        // Keeps the current title, with null treated as empty, as setText does.
        String title = this.title == null ? "" : this.title;
        setText(title, subtitle);
    }

    public void setSubtitle(int subtitleId) {
        String title = this.title == null ? "" : this.title;
        String subtitle = getResources().getString(subtitleId);
        setText(title, subtitle);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
