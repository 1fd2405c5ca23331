/*
 * A toolbar view made of an inflated layout with a centred title, a divider line, and left and
 * right action containers. init inflates the layout, caches its child views, reads the title and
 * background colour from XML attributes, and applies them. Action methods record each ToolbarBean
 * in a per-side list and turn it into an icon or text view through addActionView. Because the left
 * list is kept, addBackAction can put the back icon first and rebuild every left view. The
 * returned views can be looked up by position with getLeftAction and getRightAction.
 */
package com.calverex.smart.widget.common.toolbar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

class ThingCommonToolbar : FrameLayout, IThingCommonToolbar {

    /**
     * These are cached by init and stay null only if the inflated layout lacks the matching id.
     * Every use is null-safe except the !! inside the index getters.
     */
    private var mToolbar: Toolbar? = null
    private var mView: FrameLayout? = null
    private var mLlLeft: LinearLayout? = null
    private var mLlRight: LinearLayout? = null
    private var mTvToolbarTitle: TextView? = null
    private var mVTitleDownLine: View? = null
    /**
     * Comes from the centerTitle attribute and is applied only when non-empty, so a null or empty
     * value keeps the layout's own title text.
     */
    private var mCenterTitle: String? = null;
    private var mToolbarBgColor = 0
    private val DIRECTION_RIGHT = 1
    private var DIRECTION_LEFT = 0
    /**
     * Holds the left actions in display order. addBackAction needs this list to rebuild the left
     * views after inserting at the front.
     */
    private val leftToolbarBeans = ArrayList<ToolbarBean>()
    /**
     * Records the right actions in the order added. It is cleared together with the right
     * container.
     */
    private val rightToolbarBeans = ArrayList<ToolbarBean>()

    /**
     * Both shorter constructors chain to the three-argument one, with null attrs and defStyleAttr
     * 0, so init always runs exactly once.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Attaches the layout to this FrameLayout, so the findViewById lookups below search its
        // children.
        val view = LayoutInflater.from(context).inflate(R.layout.thing_common_toolbar_view, this)
        mView = view.findViewById(R.id.main_content)
        mToolbar = view.findViewById(R.id.toolbar_top_view)
        mLlLeft = view.findViewById(R.id.ll_left)
        mLlRight = view.findViewById(R.id.ll_right)
        mTvToolbarTitle = view.findViewById(R.id.toolbar_title)
        mVTitleDownLine = view.findViewById(R.id.v_title_down_line)
        if (context != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ThingCommonToolbar, defStyleAttr, 0
            )
            mCenterTitle =
                typedArray.getString(R.styleable.ThingCommonToolbar_thing_common_toolbar_centerTitle)
            // thing_theme_color_b2 is passed as the fallback when the background attribute is
            // absent. The typed array is recycled right after both reads.
            mToolbarBgColor = ThingThemeViewHelper.getColor(
                typedArray,
                R.styleable.ThingCommonToolbar_thing_common_toolbar_background,
                context.resources.getColor(R.color.thing_theme_color_b2)
            );
            typedArray.recycle()
        }
        // The elvis expression binds tighter than the comparison. A null title becomes length 0
        // and is skipped.
        if (mCenterTitle?.length ?: 0 > 0) {
            mTvToolbarTitle?.text = mCenterTitle
        }
        // The background goes to the main_content child, not to this outer FrameLayout.
        setToolbarBackgroundColor(mToolbarBgColor)
    }

    override fun getToolbar(): Toolbar? {
        return mToolbar
    }

    override fun setToolbarBackgroundColor(color: Int): ThingCommonToolbar {
        mView?.setBackgroundColor(color)
        return this
    }

    override fun hideTitleBarLine(): ThingCommonToolbar {
        mVTitleDownLine?.visibility = View.GONE
        return this
    }

    override fun setTitle(title: String): ThingCommonToolbar {
        mTvToolbarTitle?.text = title
        return this
    }

    override fun setTitle(title: Int): ThingCommonToolbar {
        mTvToolbarTitle?.setText(title)
        return this
    }

    /**
     * Uses the same arrow drawable as ThingCommonToolbarIcon.BACK.
     */
    override fun addBackAction(listener: View.OnClickListener): ThingCommonToolbar {
        val model = ToolbarBean(
            ToolbarActionType.Icon,
            R.drawable.thing_common_ic_navbar_arrow_left_ic3_n1,
            listener
        )
        // Inserting at index 0 and then rebuilding all left views puts the back icon first. For
        // example, a left list [A] becomes [back, A], and the container is redrawn in that order.
        leftToolbarBeans.add(0, model)
        mLlLeft?.removeAllViews()
        leftToolbarBeans.forEach { bean ->
            addActionView(DIRECTION_LEFT, bean)
        }
        return this
    }

    override fun removeAllLeftActions(): ThingCommonToolbar {
        leftToolbarBeans.clear()
        mLlLeft?.removeAllViews()
        return this
    }

    override fun addLeftAction(action: ToolbarBean): ThingCommonToolbar {
        // Appends both the bean and its view, so the view order in mLlLeft matches the list order.
        leftToolbarBeans.add(action)
        addActionView(DIRECTION_LEFT, action)
        return this
    }

    override fun removeAllRightActions(): ThingCommonToolbar {
        rightToolbarBeans.clear()
        mLlRight?.removeAllViews()
        return this
    }

    override fun addRightAction(action: ToolbarBean): ThingCommonToolbar {
        rightToolbarBeans.add(action)
        addActionView(DIRECTION_RIGHT, action)
        return this
    }

    override fun getLeftAction(index: Int): View? {
        // An index equal to or past childCount returns null. For example, with 2 children, index 2
        // yields null.
        if (mLlLeft == null || mLlLeft!!.childCount <= index) {
            return null
        }
        return mLlLeft!!.getChildAt(index)
    }

    override fun getRightAction(index: Int): View? {
        if (mLlRight == null || mLlRight!!.childCount <= index) {
            return null
        }
        return mLlRight!!.getChildAt(index)
    }

    /**
     * Only Icon and Text action types produce a view, and both go to the side given by direction.
     * The click listener comes from the bean in either case.
     */
    fun addActionView(direction: Int, action: ToolbarBean) {
        if (action.actionType == ToolbarActionType.Icon) {
            if (direction == DIRECTION_LEFT) {
                val iv =
                    LayoutInflater.from(context)
                        .inflate(R.layout.thing_common_toolbar_icon, mLlLeft, false) as? ThingImageView
                // A null resId leaves the layout's default image.
                if (action.resId != null) {
                    iv!!.setImageResource(action.resId!!)
                }
                iv!!.setOnClickListener(action.clickListener)
                mLlLeft?.addView(iv)
            } else if (direction == DIRECTION_RIGHT) {
                val iv =
                    LayoutInflater.from(context)
                        .inflate(R.layout.thing_common_toolbar_icon, mLlRight, false) as? ThingImageView
                if (action.resId != null) {
                    iv!!.setImageResource(action.resId!!)
                }
                iv!!.setOnClickListener(action.clickListener)
                // Right icons get a wrap_content size with a thing_theme_dimen_p3 left margin,
                // spacing each icon from the one before it.
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.leftMargin = context.resources
                    .getDimensionPixelSize(R.dimen.thing_theme_dimen_p3)
                iv.layoutParams = params
                mLlRight?.addView(iv)
            }
        } else if (action.actionType == ToolbarActionType.Text) {
            // The text view is inflated without a parent, so it has no layout params until it is
            // added to a container.
            val tv = LayoutInflater.from(context).inflate(
                R.layout.thing_common_toolbar_text,
                null, false
            ) as? ThingTextView

            // Normal gives colour b2_n5 in the regular typeface, and Bold gives colour m1 in bold.
            // Any other textType keeps the layout's styling.
            if (action.textType == TextType.Normal) {
                tv!!.setTextColor(context.resources.getColor(R.color.thing_theme_color_b2_n5))
                tv.typeface = Typeface.DEFAULT
            } else if (action.textType == TextType.Bold) {
                tv!!.setTextColor(context.resources.getColor(R.color.thing_theme_color_m1))
                tv.typeface = Typeface.DEFAULT_BOLD
            }
            // Non-empty literal text wins over resId, which is then read as a string resource. If
            // neither is set, the layout's text stays.
            if (action.text != null && action.text!!.length > 0) {
                tv!!.text = action.text
            } else if (action.resId != null) {
                tv!!.setText(action.resId!!)
            }
            tv!!.setOnClickListener(action.clickListener)

            if (direction == DIRECTION_LEFT) {
                // Left text is padded on its right by p1, and right text on its left by p3, so
                // each keeps a gap toward the centre or toward the previous action.
                tv.setPadding(
                    0, 0,
                    context.resources
                        .getDimensionPixelSize(R.dimen.thing_theme_dimen_p1), 0
                )
                mLlLeft?.addView(tv)
            } else if (direction == DIRECTION_RIGHT) {
                tv.setPadding(
                    context.resources
                        .getDimensionPixelSize(R.dimen.thing_theme_dimen_p3), 0, 0, 0
                )
                mLlRight?.addView(tv)
            }
        }
    }
}
