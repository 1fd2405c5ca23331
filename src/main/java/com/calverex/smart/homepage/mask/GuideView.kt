/*
 * Shows a one-time guide overlay over an Activity: a shaded layer with a transparent circle or
 * rounded rectangle cut around a target view, plus an arrow image and an optional custom view
 * placed above or below it. Builder collects the options and build() copies them into a GuideView,
 * filling any unset ones from DefaultConfig. show() registers layout listeners on the target and
 * adds the overlay to the window's decor view. The first global layout pass in which the target
 * has a size computes the highlight centre and radius and adds the child views. After that, moves
 * of the target shift the arrow and refresh the centre and radius, until hide() detaches
 * everything and resets the per-show state.
 */
package com.calverex.smart.homepage.mask

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.api.R

import kotlin.math.sqrt

/**
 * A full-window RelativeLayout that registers itself as a global layout listener on targetView's
 * ViewTreeObserver, so it reacts to each layout pass of the target's view tree.
 */
class GuideView(private val ctx: Context, val targetView: View)
    : RelativeLayout(ctx), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set to true by show(); when the context is an AppCompatActivity, the observer registered in
     * init reacts to it.
     */
    private val hasShown = MutableLiveData<Boolean>()

    private var bgColor: Int = 0
    private var offsetX: Int = 0
    private var offsetY: Int = 0
    private var highlightRadius: Int = 0
    private var radiusScaled: Int = 0
    /**
     * Caches the radius that was configured before the first computation, because
     * calculateHighlightRadius overwrites highlightRadius. Without this cache, every later
     * recalculation would add radiusScaled again and the circle would keep growing.
     */
    private var configuredRadius: Int? = null

    /**
     * Becomes true on the first global layout pass in which the target has a non-zero size.
     * Drawing and reacting to layout changes wait for this flag, and restoreState clears it.
     */
    private var isTargetMeasured: Boolean = false
    /**
     * Centre of the target in window coordinates as {x, y}; null until it is first computed and
     * again after restoreState.
     */
    private var targetViewCenter: IntArray? = null
    /**
     * True means the circle radius is half the target's shorter side. False means the circle is
     * sized from the configured radius or from half the target's diagonal.
     */
    private var inscribedCircleHighlight: Boolean = false

    private var customView: View? = null

    private var direction: Direction? = null
    private var arrowSrc: Int? = null

    /**
     * Last horizontal and vertical move of the target, recorded by TargetViewLayoutChangeListener.
     * The next onGlobalLayout applies it to the arrow's margins and then sets it back to 0.
     */
    private var mTargetViewOffsetInX: Int = 0
    private var mTargetViewOffsetInY: Int = 0
    private var mTargetLayoutChangeListener: TargetViewLayoutChangeListener? = null

    // Clears the highlighted area out of the shadow layer
    private val mCirclePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            // CLEAR makes every pixel it covers fully transparent. This only punches a hole in the
            // shade because drawBackground draws into its own bitmap rather than straight onto the
            // view's canvas.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }
    /**
     * setOnDismissListener reads this flag once and keeps that copy, so changing it afterwards has
     * no effect on existing listeners.
     */
    private var onClickExit: Boolean = false
    /**
     * interactionView click position and event
     * */
    private var onPositiveClickListeners: MutableList<OnPositiveClickCallback>? = null
    /**
     * With buttons to confirm interact
     * */
    private var positiveView: View? = null

    /**
     * When this is null, drawBackground draws a circle, the same as CIRCULAR.
     */
    private var drawShape: AnchorShape? = null

    /**
     * In RECTANGULAR mode, true pads the cut-out outward by the contain space, and false insets it
     * by the un-contain spaces.
     */
    private var isContain: Boolean = false

    /**
     * Re-read from getLocationInWindow on every access; stays {0, 0} while the target has no size.
     */
    private val anchorLocation: IntArray
        get() {
            val result = intArrayOf(0, 0)
            if (hasTargetMeasured) {
                targetView.getLocationInWindow(result)
            }
            return result
        }

    private val hasTargetMeasured: Boolean
        get() = targetView.height > 0 && targetView.width > 0

    /**
     * {width, height} of the target, or {-1, -1} while it is unmeasured; a new array is built on
     * each access.
     */
    private val targetViewSize: IntArray
        get() {
            // width, height
            val result = intArrayOf(-1, -1)
            if (hasTargetMeasured) {
                result[0] = targetView.width
                result[1] = targetView.height
            }
            return result
        }

    /**
     * Calc from an individual node
     */
    private val targetViewRadius: Int
        get() {
            // Example: a 60x80 target gives sqrt(3600 + 6400) = 100, which is halved to 50. The
            // value is -1 while the target is unmeasured.
            if (hasTargetMeasured) {
                val result = targetViewSize
                // 直角三角形，斜边的长度可以理解为最接近圆形的外接圆半径值
                return sqrt(
                    (result[0] * result[0] + result[1] * result[1]
                            ).toDouble()
                ).toInt() / 2
            }
            return -1
        }

    /**
     * Copies the defaults so that a GuideView built without Builder still has values. build() then
     * overwrites them after construction.
     */
    init {
        if (ctx is AppCompatActivity) {
            hasShown.observe(ctx) { hasShown ->
                L.d(TAG, String.format("hasShown onChanged: %b", hasShown))
                if (hasShown) {
                    Helper.showOnce(ctx, targetView)
                } else {
                    L.w(
                            TAG,
                            "what? it can be false to post? pls check everywhere hasShown.postValue(false)!"
                    )
                }
            }
        }
        // A clickable view takes in touches, so taps on the overlay do not reach the views beneath
        // it.
        isClickable = true
        offsetX = Builder.DefaultConfig.getDEFAULT_OFFSET_X()
        offsetY = Builder.DefaultConfig.getDEFAULT_OFFSET_X()
        highlightRadius = Builder.DefaultConfig.getDEFAULT_RADIUS()
        radiusScaled = Builder.DefaultConfig.getDEFAULT_RADIUS_SCALED()
        inscribedCircleHighlight = !Builder.DefaultConfig.getDEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT()
        bgColor = Builder.DefaultConfig.getDEFAULT_BG_COLOR()
        onClickExit = Builder.DefaultConfig.getDEFAULT_CLICK_EXIT()
        isContain = Builder.DefaultConfig.getDEFAULT_CONTAIN()
    }

    /**
     * Creates the list on first use. Duplicates are kept, and callbacks run in the order they were
     * added.
     */
    fun addOnPositiveClickCallback(listener: OnPositiveClickCallback) {
        if (onPositiveClickListeners == null) {
            onPositiveClickListeners = ArrayList()
        }
        onPositiveClickListeners?.add(listener)
    }

    /**
     * Must run after onClickExit and positiveView are set, as build() does. The whole overlay
     * receives the click when there is no positive view; otherwise only the positive view does.
     * hide() runs before the callbacks, so they fire after the overlay is removed.
     */
    fun setOnDismissListener() {
        val clickExit = onClickExit
        if (positiveView == null) {
            setOnClickListener {
                if (clickExit) {
                    hide()
                }
                onPositiveClicked(it)
            }
        } else {
            positiveView?.setOnClickListener {
                if (clickExit) {
                    hide()
                }
                onPositiveClicked(it)
            }
        }
    }

    /**
     * An exception from one callback is caught, so the remaining callbacks still run.
     */
    private fun onPositiveClicked(clickedView: View) {
        if (onPositiveClickListeners != null) {
            for (onPositiveClickListener in onPositiveClickListeners!!) {
                try {
                    onPositiveClickListener.onGuideViewClicked(clickedView)
                } catch (ex: Exception) {
                    L.e(TAG, ex.message)
                }
            }
        }
    }

    /**
     * Does nothing when Helper.hasShown reports this target as already shown. Otherwise it starts
     * listening to the target, attaches the overlay with maskLayer as its tag, and marks the guide
     * as shown.
     */
    fun show(maskLayer: GuideMaskLayer) {
        L.v(TAG, "show")

        if (Helper.hasShown(ctx, targetView)) {
            return
        }

        // The listeners are registered before the overlay is attached, so the layout pass caused
        // by adding the overlay is already observed.
        val observer = targetView.viewTreeObserver
        observer?.addOnGlobalLayoutListener(this)
        val listener = TargetViewLayoutChangeListener()
        mTargetLayoutChangeListener = listener
        targetView.addOnLayoutChangeListener(listener)

        setBackgroundResource(android.R.color.transparent)
        bringToFront()

        tag = maskLayer

        // ctx must be an Activity, or this cast throws. If the decor view is not a FrameLayout,
        // the overlay is never added, although the guide is still marked as shown.
        val decorView = (ctx as Activity).window.decorView
        val contentViewLayout = if (decorView is FrameLayout) {
            decorView
        } else {
            null
        }
        contentViewLayout?.addView(this)

        // postValue delivers the value later on the main thread, and only to an observer whose
        // lifecycle is at least started.
        hasShown.postValue(true)
    }

    /**
     * Stops both listeners before detaching, so no layout callback mutates the state after the
     * overlay is gone. The same cast precondition as in show() applies.
     */
    fun hide() {
        L.v(TAG, "hide")

        val observer = targetView.viewTreeObserver
        observer?.removeOnGlobalLayoutListener(this)
        val listener = mTargetLayoutChangeListener
        if (listener != null) {
            targetView.removeOnLayoutChangeListener(listener)
        }
        // Drops the arrow and the custom view, so a later createArrowAndCustomView starts from an
        // empty layout.
        removeAllViews()

        val decorView = (ctx as Activity).window.decorView
        val contentViewLayout = if (decorView is FrameLayout) {
            decorView
        } else {
            null
        }
        contentViewLayout?.removeView(this)

        // Resetting the measured flag and the centre lets a later show() recompute everything on
        // its first layout pass.
        restoreState()
    }

    /**
     * Triggered when the root view is added to the render tree
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        L.v(TAG, "onAttachedToWindow, guide shown.")
    }

    /**
     * Triggered when the root view is removed from the render tree
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        L.v(TAG, "onDetachedFromWindow, guide hided.")
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        L.v(TAG, "onViewAdded")
        if (child != null) {
            if (child.id == R.id.guide_view_arrow_id) {
                L.d(TAG, "Arrow image added.")
            } else {
                L.d(TAG, "Custom view added.")
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        L.v(TAG, "onDraw")
        // Before the first measured layout pass there is no centre, so nothing of the shade is
        // drawn.
        if (!isTargetMeasured) {
            return
        }

        drawBackground(canvas)
    }

    /**
     * Builds a canvas-sized ARGB bitmap, fills it with the shade colour, clears the highlight
     * shape with mCirclePaint, and copies the result onto the view's canvas. A new bitmap is
     * allocated on every draw.
     */
    private fun drawBackground(canvas: Canvas) {
        L.v(TAG, "drawBackground")

        val bitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)

        val mPaint = Paint()
        // A bgColor of 0 (the default value) is replaced by the homepage_mask_bg_shadow resource
        // colour. This holds even when 0 was set explicitly through setBgColor.
        val bg = if (bgColor == Builder.DefaultConfig.getDEFAULT_BG_COLOR())
            ContextCompat.getColor(ctx, R.color.homepage_mask_bg_shadow)
        else
            bgColor
        mPaint.color = bg
        bitmapCanvas.drawRect(
                0f,
                0f,
                bitmapCanvas.width.toFloat(),
                bitmapCanvas.height.toFloat(),
                mPaint
        )

        // If there is no centre yet, the canvas receives the full shade with no hole.
        if (targetViewCenter != null) {
            if (drawShape != null) {
                if (drawShape == AnchorShape.CIRCULAR) {
                    bitmapCanvas.drawCircle(
                            targetViewCenter!![0].toFloat(),
                            targetViewCenter!![1].toFloat(),
                            highlightRadius.toFloat(),
                            mCirclePaint
                    )
                } else if (drawShape == AnchorShape.RECTANGULAR) {
                    // Rect constructor do not perform rectangle sorting
                    val rect = RectF()
                    // Horizontal edges come from the live window location, and vertical edges come
                    // from the cached centre. Example with the target at (100,200) and size 60x80:
                    // contain gives (100,200,160,280), and un-contain gives (105,201,155,279).
                    val targetViewHeight = targetViewSize[1]
                    val targetViewWidth = targetViewSize[0]
                    if (isContain) {
                        rect.left = anchorLocation[0] - Builder.DefaultConfig.getDEFAULT_CONTAIN_SPACE().toFloat()
                        rect.top = targetViewCenter!![1] - targetViewHeight / 2 - Builder.DefaultConfig.getDEFAULT_CONTAIN_SPACE().toFloat()
                        rect.right = anchorLocation[0] + targetViewWidth + Builder.DefaultConfig.getDEFAULT_CONTAIN_SPACE().toFloat()
                        rect.bottom = targetViewCenter!![1] + targetViewHeight / 2 + Builder.DefaultConfig.getDEFAULT_CONTAIN_SPACE().toFloat()
                    } else {
                        rect.left = anchorLocation[0] + Builder.DefaultConfig.getDEFAULT_UN_CONTAIN_SPACE_HORIZONTAL().toFloat()
                        rect.top = targetViewCenter!![1] - targetViewHeight / 2 + Builder.DefaultConfig.getDEFAULT_UN_CONTAIN_SPACE_VERTICAL().toFloat()
                        rect.right = anchorLocation[0] + targetViewWidth - Builder.DefaultConfig.getDEFAULT_UN_CONTAIN_SPACE_HORIZONTAL().toFloat()
                        rect.bottom = targetViewCenter!![1] + targetViewHeight / 2 - Builder.DefaultConfig.getDEFAULT_UN_CONTAIN_SPACE_VERTICAL().toFloat()
                    }
                    bitmapCanvas.drawRoundRect(
                            rect,
                            highlightRadius.toFloat(),
                            highlightRadius.toFloat(),
                            mCirclePaint
                    )
                }
            } else {
                bitmapCanvas.drawCircle(
                        targetViewCenter!![0].toFloat(),
                        targetViewCenter!![1].toFloat(),
                        highlightRadius.toFloat(),
                        mCirclePaint
                )
            }
        }
        // The bitmap has already been copied, so recycling it right away frees its pixel memory
        // before the next draw allocates a new one.
        canvas.drawBitmap(bitmap, 0f, 0f, mPaint)
        bitmap.recycle()
    }

    /**
     * The first pass in which the target has a size sets everything up: centre, radius and child
     * views. Every later pass only moves the arrow by any target movement recorded since the
     * previous pass.
     */
    override fun onGlobalLayout() {
        L.v(TAG, "onGlobalLayout")
        val isTargetNotMeasured = isTargetMeasured
        L.d(TAG, "isTargetMeasured: $isTargetNotMeasured")
        if (isTargetNotMeasured) {
            // Zero offsets mean the target has not moved since the last adjustment, so the arrow
            // stays where it is.
            if (mTargetViewOffsetInX != 0 || mTargetViewOffsetInY != 0) {
                val arrowIv = findViewById<ImageView>(R.id.guide_view_arrow_id)
                if (arrowIv != null && arrowIv.visibility == View.VISIBLE) {
                    L.d(TAG, "adjust location with arrowIv.")
                    val params = arrowIv.layoutParams
                    val layoutParams = if (params is RelativeLayout.LayoutParams) {
                        params
                    } else {
                        null
                    }
                    if (layoutParams != null) {
                        // Left and top grow by the move while right and bottom shrink by it, which
                        // keeps each pair of opposite margins as negatives of each other. Example:
                        // a move of -20 in x turns margins (100, ..., -100, ...) into (80, ...,
                        // -80, ...).
                        layoutParams.setMargins(
                                layoutParams.leftMargin + mTargetViewOffsetInX,
                                layoutParams.topMargin + mTargetViewOffsetInY,
                                layoutParams.rightMargin - mTargetViewOffsetInX,
                                layoutParams.bottomMargin - mTargetViewOffsetInY
                        )
                        arrowIv.layoutParams = layoutParams
                        L.d(TAG, "arrowIv margin updated.")
                    }
                } else {
                    L.w(TAG, "can't update arrowIv.")
                }

                // Cleared even when the arrow could not be updated, so the same move is never
                // applied twice.
                mTargetViewOffsetInX = 0
                mTargetViewOffsetInY = 0
            }
        } else {
            // If the target still has no size, the flag stays false and the next layout pass tries
            // again.
            val hasTargetMeasured = hasTargetMeasured
            L.d(TAG, "hasTargetMeasured: $hasTargetMeasured")
            isTargetMeasured = hasTargetMeasured
            if (hasTargetMeasured) {
                if (targetViewCenter == null) {
                    calculateTargetViewCenter()
                }

                // Must run after the centre is known and before createArrowAndCustomView, because
                // the arrow offset depends on highlightRadius.
                calculateHighlightRadius()

                createArrowAndCustomView()
            }
        }
    }

    /**
     * Example: a target at window position (100,200) with size 60x80 has its centre at (130,240).
     */
    private fun calculateTargetViewCenter() {
        targetViewCenter = intArrayOf(0, 0)
        targetViewCenter!![0] = anchorLocation[0] + targetViewSize[0] / 2
        targetViewCenter!![1] = anchorLocation[1] + targetViewSize[1] / 2
    }

    /**
     * The inscribed mode uses half the shorter side, for example min(60,80)/2 = 30. The other
     * modes start from the cached configured radius and fall back when the result is not positive.
     */
    private fun calculateHighlightRadius() {
        var realRadius: Int
        if (inscribedCircleHighlight) {
            realRadius = Math.min(targetViewSize[0], targetViewSize[1]) / 2
            highlightRadius = realRadius
        } else {
            // On the first call, the configured value is stored. Later calls, such as those after
            // the target moves, reuse it instead of the already-computed highlightRadius.
            val baseRadius = configuredRadius ?: highlightRadius.also { configuredRadius = it }
            var computeRad = baseRadius
            // A configured radius of 0 means "derive it from the target". Example: radiusScaled 10
            // plus targetViewRadius 50 gives 60. If the sum is not positive, it falls back to
            // targetViewRadius.
            if (computeRad == Builder.DefaultConfig.getDEFAULT_RADIUS()) {
                computeRad = radiusScaled + targetViewRadius
                L.d(TAG, "Computed radius: $computeRad")
                if (computeRad <= 0) {
                    L.w(
                            TAG,
                            "Computed radius cannot be less than zero，replace it with targetViewRadius：$targetViewRadius"
                    )
                    computeRad = targetViewRadius
                }
            } else {
                // Example: a configured radius of 40 with radiusScaled -50 gives -10, which is not
                // positive, so the radius stays 40.
                computeRad = baseRadius + radiusScaled
                L.d(TAG, "Computed radius: $computeRad")
                if (computeRad <= 0) {
                    L.w(
                            TAG,
                            "Computed radius cannot be less than zero，replace it with original radius：" + baseRadius
                    )
                    computeRad = baseRadius
                }
            }

            highlightRadius = computeRad
        }
    }

    /**
     * Runs once per show, from the first measured layout pass. It does nothing without a centre.
     */
    private fun createArrowAndCustomView() {
        L.v(TAG, "createArrowAndCustomView")
        if (targetViewCenter == null) {
            return
        }
        // Clears any earlier children, so calling this again does not add a second arrow or a
        // second copy of the custom view.
        removeAllViews()
        val arrowIv = ImageView(ctx)
        if (arrowSrc != null) {
            arrowIv.setImageDrawable(ContextCompat.getDrawable(ctx, arrowSrc!!))
        }
        val id = R.id.guide_view_arrow_id
        L.d(TAG, "arrowIv id is $id")
        arrowIv.id = id
        // The custom view spans the full width.
        val arrowParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val customParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val targetViewWidth = targetViewSize[0]
        val targetViewHeight = targetViewSize[1]

        if (direction != null) {
            val anchorOffsetW = targetViewWidth / 2
            val anchorOffsetH = targetViewHeight / 2

            val left = targetViewCenter!![0] - anchorOffsetW
            val top = targetViewCenter!![1] - anchorOffsetH
            val centerX = targetViewCenter!![0]
            val bottom = targetViewCenter!![1] + anchorOffsetH

            // How far the circle reaches beyond the target's top or bottom edge. Example: radius
            // 60 and height 80 give (120 - 80)/2 = 20.
            val values = ((highlightRadius * 2 - targetViewHeight) / 2)

            when (direction) {
                Direction.TOP -> {
                    // Puts the arrow's top-left at the circle's top edge, above the target's left
                    // edge. Each right and bottom margin is the negation of the matching left and
                    // top margin, so the opposite margins sum to zero.
                    arrowParams.setMargins(
                            left + offsetX,
                            top + offsetY - values, -(left + offsetX),
                            -(top + offsetY - values)
                    )
                }
                Direction.BOTTOM -> {
                    // Puts the arrow's top at the circle's bottom edge. Example: a target at y 200
                    // with height 80 and values 20 gives a top margin of 280 + offsetY + 20.
                    arrowParams.setMargins(
                            left + offsetX,
                            bottom + offsetY + values, -(left + offsetX),
                            -(bottom + offsetY + values)
                    )
                }
                else -> {
                    // Any other direction leaves the arrow with zero margins, at the layout's
                    // top-left corner.
                    L.w(TAG, "no implement yet!")
                }
            }
            addView(arrowIv, arrowParams)

            when (direction) {
                Direction.TOP -> {
                    // With TOP, the custom view is centred in the overlay instead of being placed
                    // next to the arrow.
                    customParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                Direction.BOTTOM -> {
                    // With BOTTOM, the custom view is laid out below the arrow, with a top margin
                    // as large as the arrow's own.
                    customParams.addRule(RelativeLayout.BELOW, arrowIv.id)
                    customParams.setMargins(0, bottom + offsetY + values, 0, -(bottom + offsetY + values))
                }
                else -> {
                    L.w(TAG, "no implement yet!")
                }
            }
        } else {
            // Only reached when direction is null, which build() never leaves. No arrow is added
            // in this case.
            gravity = Gravity.CENTER_HORIZONTAL
        }

        val custom = customView
        if (custom != null) {
            addView(custom, customParams)
        }
    }

    /**
     * Resets only the per-show state. Direction, shape, colour, custom view and callbacks are
     * kept, while the offsets drop to 0 and arrowSrc to null instead of returning to the builder's
     * values.
     */
    private fun restoreState() {
        L.v(TAG, "restoreState")
        offsetX = 0
        offsetY = 0
        highlightRadius = 0
        configuredRadius = null
        isTargetMeasured = false
        targetViewCenter = null
        arrowSrc = null
    }

    /**
     * Tracks moves of the target after its first measured layout and recomputes the centre and
     * radius, so the next draw and the next global layout follow the target.
     */
    inner class TargetViewLayoutChangeListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
        ) {
            L.v(
                    TAG,
                    String.format(
                            "onLayoutChange, left: from %d to %d, top from %d to %d",
                            oldLeft,
                            left,
                            oldTop,
                            top
                    )
            )
            // Layouts before the first measured global pass are ignored, because onGlobalLayout
            // does the initial placement.
            if (isTargetMeasured) {
                // x
                var diff = 0
                var diffX = left - oldLeft
                if (diffX < 0) {
                    L.d(TAG, "Move to left.")
                    mTargetViewOffsetInX = diffX
                    diff = mTargetViewOffsetInX
                } else if (diffX > 0) {
                    L.d(TAG, "Move to right.")
                    // A move to the right records the change of the right edge, not of the left
                    // edge. Example: left 100→120 with right 160→190 records +30.
                    mTargetViewOffsetInX = right - oldRight
                    diff = mTargetViewOffsetInX
                } else {
                    L.d(TAG, "Not moved.")
                }
                // offsetX and offsetY accumulate every move, while the mTargetViewOffsetIn fields
                // hold only the latest move until onGlobalLayout applies it.
                offsetX += diff
                // y
                diffX = top - oldTop
                diff = 0
                if (diffX < 0) {
                    L.d(TAG, "Move to top.")
                    mTargetViewOffsetInY = diffX
                    diff = mTargetViewOffsetInY
                } else if (diffX > 0) {
                    L.d(TAG, "Move to bottom.")
                    mTargetViewOffsetInY = bottom - oldBottom
                    diff = mTargetViewOffsetInY
                } else {
                    L.d(TAG, "Not moved.")
                }
                offsetY += diff

                L.d(TAG, "targetView new width: " + targetViewSize[0] + ", new height: " + targetViewSize[1])

                // Recomputes the centre from the new location, and then the radius from the new
                // size.
                calculateTargetViewCenter()
                calculateHighlightRadius()
            } else {
                L.w(TAG, "TargetView is first layout.")
            }
        }
    }

    /**
     * Of these values, only TOP and BOTTOM position the arrow and the custom view; any other value
     * logs and leaves the defaults in place.
     */
    enum class Direction {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    enum class AnchorShape {
        CIRCULAR, RECTANGULAR
    }

    interface OnPositiveClickCallback {
        fun onGuideViewClicked(clickedView: View)
    }

    /**
     * Holds only the values that were set explicitly, as nullable fields. build() substitutes the
     * DefaultConfig value for each null.
     */
    class Builder
    /**
     * @param ctx Context
     * @param anchorView The view where the guide view is anchored
 */
    constructor(private val ctx: Context, val anchorView: View) {

        private var bgColor: Int? = null
        private var offsetX: Int? = null
        private var offsetY: Int? = null
        private var radius: Int? = null
        private var radiusScaled: Int? = null
        private var customView: View? = null
        private var direct: Direction? = null
        private var shape: AnchorShape? = null
        private var arrowSrc: Int? = null
        /**
         * interactionView click position and event
         * */
        private var callback: OnPositiveClickCallback? = null
        private var clickExit: Boolean? = null
        private var inscribedCircleHighlight: Boolean? = null
        private var contain: Boolean? = null
        /**
         * With buttons to confirm interact
         * */
        private var positiveView: View? = null

        // Exposes the callback for build(), which registers it only when it is non-null.
        val onPositiveClickListener: OnPositiveClickCallback?
            get() = callback

        /**
         * Guide with buttons to confirm interact
         *
         * @param positive set positive button
         * @return [Builder]
         */
        fun setPositiveView(positive: View): Builder {
            this.positiveView = positive
            return this
        }

        /**
         * Set background color
         *
         * @param color color value
         * @return [Builder]
         */
        fun setBgColor(color: Int): Builder {
            bgColor = color
            return this
        }

        /**
         * Set the position of arrow indicator to the anchoring view
         *
         * @param direct see [Direction]
         * @return [Builder]
         */
        fun setDirection(direct: Direction): Builder {
            this.direct = direct
            return this
        }

        /**
         * Set the shape of the highlight around the anchoring view
         *
         * @param shape see [AnchorShape]
         * @return [Builder]
         */
        fun setShape(shape: AnchorShape): Builder {
            this.shape = shape
            return this
        }

        /**
         * Set the radius of the circle around the anchoring view
         *
         * @param radius radius value
         * @return [Builder]
         */
        fun setRadius(radius: Int): Builder {
            this.radius = radius
            return this
        }

        /**
         * Add custom views
         *
         * @param view Custom view
         * @return [Builder]
         */
        fun setCustomInteractionView(view: View?): Builder {
            this.customView = view
            return this
        }

        /**
         * Whether the highlight box contains the whole target view
         *
         * @param isContain whether contain
         * @return [Builder]
         */
        fun setContain(isContain: Boolean): Builder {
            this.contain = isContain
            return this
        }

        /**
         * Offset of anchoring view
         *
         * @param offsetX left or right offset
         * @param offsetY top or bottom offset
         * @return [Builder]
         */
        fun setOffset(offsetX: Int, offsetY: Int): Builder {
            this.offsetX = offsetX
            this.offsetY = offsetY
            return this
        }

        /**
         * Outer circle zoom
         *
         * @return [Builder]
         */
        fun setRadiusScaled(scaled: Int): Builder {
            this.radiusScaled = scaled
            return this
        }

        /**
         * Set arrow icon
         *
         * @param src Resource id
         * @return [Builder]
         * */
        fun setArrowSrc(src: Int): Builder {
            this.arrowSrc = src
            return this
        }

        /**
         * Click the position of arrow interacting to the anchor view
         *
         * @param callback [OnPositiveClickCallback]
         * @return [Builder]
         */
        fun setOnPositiveClickListener(callback: OnPositiveClickCallback): Builder {
            this.callback = callback
            return this
        }

        /**
         * Click and exit
         *
         * @param clickExit whether the guide is hidden on click
         * @return [Builder]
         */
        fun setClickExit(clickExit: Boolean): Builder {
            this.clickExit = clickExit
            return this
        }

        /**
         * Highlight is the circumscribed about of the view rectangle，default to false
         *
         * @param insideCircle is it an inscribed circle
         * @return [Builder]
         */
        fun setInsideCircleHighlight(insideCircle: Boolean): Builder {
            this.inscribedCircleHighlight = insideCircle
            return this
        }

        /**
         * Build instance
         * @return [GuideView]
         */
        fun build(): GuideView {
            val guideView = GuideView(ctx, anchorView)
            // The whole configuration is copied before setOnDismissListener runs, so that call
            // sees the final clickExit and positiveView.
            guideView.bgColor = bgColor ?: DefaultConfig.DEFAULT_BG_COLOR
            guideView.direction = direct ?: Direction.BOTTOM
            guideView.drawShape = shape ?: AnchorShape.CIRCULAR
            // With the default outside-circle highlight set to true, the circle is circumscribed
            // unless setInsideCircleHighlight(true) is called.
            guideView.inscribedCircleHighlight = inscribedCircleHighlight ?: !DefaultConfig.DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT
            // A negative radius falls back to the default 0. A radius of 0 makes
            // calculateHighlightRadius derive the size from the target.
            guideView.highlightRadius = radius?.takeIf { value -> value >= 0 } ?: DefaultConfig.DEFAULT_RADIUS
            guideView.radiusScaled = radiusScaled ?: DefaultConfig.DEFAULT_RADIUS_SCALED
            guideView.customView = customView
            guideView.isContain = contain ?: DefaultConfig.DEFAULT_CONTAIN
            guideView.offsetX = offsetX ?: DefaultConfig.DEFAULT_OFFSET_X
            guideView.offsetY = offsetY ?: DefaultConfig.DEFAULT_OFFSET_Y
            guideView.arrowSrc = arrowSrc ?: DefaultConfig.DEFAULT_ARROW
            guideView.onClickExit = clickExit ?: DefaultConfig.DEFAULT_CLICK_EXIT
            onPositiveClickListener?.let {
                guideView.addOnPositiveClickCallback(it)
            }
            guideView.positiveView = positiveView
            guideView.setOnDismissListener()
            return guideView
        }

        // Equality rests only on hash codes. Because hashCode is the anchor view's hash, two
        // builders for the same anchor compare equal, as does any object whose hash code happens
        // to match.
        override fun equals(obj: Any?): Boolean {
            L.v(TAG, "GuideView.Builder equals invoke.")
            if (obj != null) {
                if (hashCode() == obj.hashCode()) {
                    return true
                }
            }
            return false
        }

        override fun hashCode(): Int {
            L.v(TAG, "GuideView.Builder hashCode invoke.")
            return anchorView.hashCode()
        }

        // Holds the fallback values. Because the fields are private, GuideView reads them through
        // the getter functions.
        companion object DefaultConfig {
            private val DEFAULT_BG_COLOR = 0
            private val DEFAULT_OFFSET_X = 0
            private val DEFAULT_OFFSET_Y = 0
            private val DEFAULT_RADIUS = 0
            private val DEFAULT_RADIUS_SCALED = 0
            /**
             * By default, a rectangular highlight surrounds the target, padded by
             * DEFAULT_CONTAIN_SPACE, which is 0.
             */
            private val DEFAULT_CONTAIN = true
            private val DEFAULT_CONTAIN_SPACE = 0
            /**
             * The un-contain insets shrink the rectangle by 5 on the left and right and by 1 on
             * the top and bottom.
             */
            private val DEFAULT_UN_CONTAIN_SPACE_HORIZONTAL = 5
            private val DEFAULT_UN_CONTAIN_SPACE_VERTICAL = 1

            private val DEFAULT_ARROW = R.drawable.homepage_classic_guide_line

            private val DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT = true
            private val DEFAULT_CLICK_EXIT = true

            fun with(ctx: Context, anchorView: View): Builder {
                return Builder(ctx, anchorView)
            }

            fun getDEFAULT_CLICK_EXIT(): Boolean {
                return DEFAULT_CLICK_EXIT
            }

            fun getDEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT(): Boolean {
                return DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT
            }

            fun getDEFAULT_BG_COLOR(): Int {
                return DEFAULT_BG_COLOR
            }

            fun getDEFAULT_RADIUS(): Int {
                return DEFAULT_RADIUS
            }

            fun getDEFAULT_RADIUS_SCALED(): Int {
                return DEFAULT_RADIUS_SCALED
            }

            fun getDEFAULT_OFFSET_X(): Int {
                return DEFAULT_OFFSET_X
            }

            fun getDEFAULT_OFFSET_Y(): Int {
                return DEFAULT_OFFSET_Y
            }

            fun getDEFAULT_CONTAIN(): Boolean {
                return DEFAULT_CONTAIN
            }

            fun getDEFAULT_CONTAIN_SPACE(): Int {
                return DEFAULT_CONTAIN_SPACE
            }

            fun getDEFAULT_UN_CONTAIN_SPACE_HORIZONTAL(): Int {
                return DEFAULT_UN_CONTAIN_SPACE_HORIZONTAL
            }

            fun getDEFAULT_UN_CONTAIN_SPACE_VERTICAL(): Int {
                return DEFAULT_UN_CONTAIN_SPACE_VERTICAL
            }

            fun getDEFAULT_ARROW(): Int {
                return DEFAULT_ARROW
            }
        }
    }
    /**
     * The tag passed with every log call in this file.
     */
    companion object {
        private val TAG = "GuideView"
    }
}
