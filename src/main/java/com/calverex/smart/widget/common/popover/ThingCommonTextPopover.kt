/*
 * Inflates a layout holding a message text and four arrow images into this RelativeLayout, then
 * applies the arrow direction and content read from XML attributes. setArrowDirection shows only
 * the arrow image for the chosen side, hides the other three, and sets the message gravity: left
 * for side arrows, centered for top or bottom. setContent changes the text only when it gets a
 * non-null value.
 */
package com.calverex.smart.widget.common.popover

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView

class ThingCommonTextPopover @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), IThingCommonTextPopover {

    /**
     * Starts as left. Init replaces it with the XML attribute, and setArrowDirection replaces it
     * after that.
     */
    var mCpArrowDirection: Int = ARROW_DIRECTION_LEFT

    var mIvArrowLeft: ThingImageView? = null
    var mIvArrowTop: ThingImageView? = null
    var mIvArrowRight: ThingImageView? = null
    var mIvArrowBottom: ThingImageView? = null

    var mTvMsg: ThingTextView? = null

    /**
     * Null when the XML attribute is absent, so the text from the layout stays.
     */
    var mOptionContent: String? = null

    /**
     * A value other than 0 to 3 is still stored by setArrowDirection, but no branch matches, so no
     * view changes.
     */
    companion object {

        val ARROW_DIRECTION_LEFT = 0

        val ARROW_DIRECTION_TOP = 1

        val ARROW_DIRECTION_RIGHT = 2

        val ARROW_DIRECTION_BOTTOM = 3
    }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so the fields above are set
     * to null first. If they were declared below this block, they would overwrite the views found
     * here.
     */
    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        // Passing this as the root attaches the inflated children straight to this layout, so
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.thing_common_text_popover_layout, this)
        mTvMsg = findViewById(R.id.tv_msg)
        mIvArrowLeft = findViewById(R.id.iv_arrow_left)
        mIvArrowTop = findViewById(R.id.iv_arrow_top)
        mIvArrowRight = findViewById(R.id.iv_arrow_right)
        mIvArrowBottom = findViewById(R.id.iv_arrow_bottom)
        // A null context skips the attributes, so the defaults stay in place.
        context?.run {
            val a = obtainStyledAttributes(attrs, R.styleable.ThingCommonTextPopover, defStyleAttr, 0)
            mCpArrowDirection = a.getInt(R.styleable.ThingCommonListPopover_thing_common_clp_arrowDirection, ARROW_DIRECTION_LEFT)
            mOptionContent = a.getString(R.styleable.ThingCommonTextPopover_thing_common_ctp_content)
            // The TypedArray is recycled only after both values have been read from it.
            a.recycle()
        }
        initUI()
    }

    private fun initUI() {
        // The direction is applied first, then the content, and both use the values read from the
        // attributes.
        setArrowDirection(mCpArrowDirection)
        setContent(mOptionContent)
    }

    override fun setContent(content: String?) {
        content?.let {
            mTvMsg?.text = it
        }
    }

    override fun setArrowDirection(direction: Int) {
        mCpArrowDirection = direction
        when(mCpArrowDirection) {
            ARROW_DIRECTION_LEFT -> {
                mIvArrowLeft?.visibility = View.VISIBLE
                mIvArrowTop?.visibility = View.GONE
                mIvArrowRight?.visibility = View.GONE
                mIvArrowBottom?.visibility = View.GONE
                mTvMsg?.gravity = Gravity.LEFT
            }
            ARROW_DIRECTION_RIGHT -> {
                mIvArrowLeft?.visibility = View.GONE
                mIvArrowTop?.visibility = View.GONE
                mIvArrowRight?.visibility = View.VISIBLE
                mIvArrowBottom?.visibility = View.GONE
                mTvMsg?.gravity = Gravity.LEFT
            }
            ARROW_DIRECTION_TOP -> {
                mIvArrowLeft?.visibility = View.GONE
                mIvArrowTop?.visibility = View.VISIBLE
                mIvArrowRight?.visibility = View.GONE
                mIvArrowBottom?.visibility = View.GONE
                mTvMsg?.gravity = Gravity.CENTER
            }
            ARROW_DIRECTION_BOTTOM -> {
                mIvArrowLeft?.visibility = View.GONE
                mIvArrowTop?.visibility = View.GONE
                mIvArrowRight?.visibility = View.GONE
                mIvArrowBottom?.visibility = View.VISIBLE
                mTvMsg?.gravity = Gravity.CENTER
            }
        }
    }
}
