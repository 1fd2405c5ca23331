/*
 * Extension functions on DrawableAssembler turn a parsed XML element tree (Element tags,
 * attributes and children) into Android Drawable objects. There is one function per root tag, and
 * each fills a drawable builder from attribute names and child elements. Attribute values are
 * converted through OptToolBox (pixels, colors, floats, gravity, drawables and attribute ids).
 * Nested content goes back through assemble or itemAssemble, so the tree is walked recursively.
 * When a child cannot be resolved, several assemblers substitute the ColorDrawable from
 * createSpaceDrawable, so the wrapper still has content.
 */
package com.calverex.smart.theme.dynamic.resource.extension

import android.content.Context
import android.content.res.Resources
import android.content.res.Resources.Theme
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.StateSet
import com.calverex.smart.drawable.builder.BitmapDrawableBuilder
import com.calverex.smart.drawable.builder.ClipDrawableBuilder
import com.calverex.smart.drawable.builder.ColorDrawableBuilder
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.drawable.builder.InsetDrawableBuilder
import com.calverex.smart.drawable.builder.LayerDrawableBuilder
import com.calverex.smart.drawable.builder.LevelListDrawableBuilder
import com.calverex.smart.drawable.builder.RippleDrawableBuilder
import com.calverex.smart.drawable.builder.RotateDrawableBuilder
import com.calverex.smart.drawable.builder.ScaleDrawableBuilder
import com.calverex.smart.drawable.builder.OrderedStateListDrawableBuilder
import com.calverex.smart.drawable.builder.TransitionDrawableBuilder
import com.calverex.smart.theme.dynamic.resource.bean.Attribute
import com.calverex.smart.theme.dynamic.resource.bean.Element
import com.calverex.smart.theme.dynamic.resource.core.DrawableAssembler
import com.calverex.smart.theme.dynamic.resource.core.OptToolBox

/**
 * isUnsupportedElement checks tags against this list by exact, case-sensitive comparison with
 * Element.tag.
 */
private val UNSUPPORTED_ELEMENT:List<String> = listOf("animated-rotate","animation-list","animated-selector")

/**
 * Returns true only for a tag equal to one of the UNSUPPORTED_ELEMENT entries; every other tag,
 * including unknown ones, gives false.
 */
internal fun DrawableAssembler.isUnsupportedElement(element: Element):Boolean{
    return UNSUPPORTED_ELEMENT.contains(element.tag)
}


/**
 * Regular xml to drawable method
 * */

internal fun DrawableAssembler.stateListDrawableAssemble(context: Context,rootElement: Element,theme: Theme?):Drawable{
    // Items reach the builder in document order, and children whose tag is not item are ignored.
    val builder = OrderedStateListDrawableBuilder()
    for (element in rootElement.children) {
        if (element.tag == "item"){
            val drawable = itemAssemble(context, element, theme)
            val state:IntArray
            // An item counts as stateful if any attribute name contains state_, for example
            // state_pressed.
            val isContainState = element.attributes.any {
                it.name.contains("state_")
            }
            // An item with no state attribute gets StateSet.WILD_CARD, which matches any state and
            // so acts as the default entry.
            if (!isContainState){
                //set default state
                state = StateSet.WILD_CARD
            }else{
                // Every attribute except drawable and color becomes one entry: its attr id from
                // OptToolBox.optId, negated when the value is not the string true. With id 100,
                // state_pressed=false gives -100. toBoolean ignores case, so TRUE keeps the id
                // positive.
                state =  element.attributes.filterNot { it.name == "drawable" || it.name == "color" }
                    .map {
                        val optId = OptToolBox.optId(context, it.name, "attr")
                        if (it.value.toBoolean()) optId else -optId
                    }.toIntArray()
            }
            // An item whose drawable cannot be resolved is dropped together with its state.
            if (drawable != null) builder.addState(drawable, state)
        }
    }
    return builder.build()
}


/**
 * Each resolved item is added first, and its insets, size and gravity are then sent to the builder
 * in attribute order. The attributes end, start and gravity are applied only on API 23 (M) and
 * above. Attributes such as drawable fall through to else.
 */
internal fun DrawableAssembler.layerListDrawableAssemble(context: Context,rootElement: Element,theme: Theme?):Drawable{
    val builder = LayerDrawableBuilder()
    for (element in rootElement.children) {
        if (element.tag == "item"){
            val drawable = itemAssemble(context, element, theme)
            if (drawable != null) {
               builder.add(drawable)
                drawable.apply {
                    element.attributes.forEach {
                        when(it.name){
                            "bottom" -> builder.insetBottom(OptToolBox.optPx(context, it.value))
                            "height" -> builder.height(OptToolBox.optPx(context, it.value))
                            "end" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)builder.insetEnd(OptToolBox.optPx(context, it.value))
                            "top" -> builder.insetTop(OptToolBox.optPx(context, it.value))
                            "left" -> builder.insetLeft(OptToolBox.optPx(context, it.value))
                            "right" -> builder.insetRight(OptToolBox.optPx(context, it.value))
                            "start" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) builder.insetStart(OptToolBox.optPx(context, it.value))
                            "width" -> builder.width(OptToolBox.optPx(context, it.value))
                            "gravity" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) builder.gravity(OptToolBox.optGravity(it.value))
                            else -> {}
                        }
                    }
                }
            }
        }
    }
    return builder.build()
}


/**
 * Items without a resolvable drawable are skipped. minLevel and maxLevel go through
 * Integer.parseInt, so a non-integer value throws NumberFormatException and aborts the whole
 * assembly. A missing bound leaves the Level at its own default.
 */
internal fun DrawableAssembler.levelListDrawableAssemble(context: Context,rootElement: Element,theme: Theme?):Drawable{
    val builder = LevelListDrawableBuilder()
    for (element in rootElement.children) {
        if (element.tag == "item"){
            val drawable = itemAssemble(context, element, theme)
            if (drawable != null) {
                val level = LevelListDrawableBuilder.Level(drawable)
                element.attributes.forEach {
                    when(it.name){
                        "maxLevel" ->  level.setMax(Integer.parseInt(it.value))
                        "minLevel" -> level.setMin(Integer.parseInt(it.value))
                        else -> {}
                    }
                }
                builder.addLevel(level)
            }
        }
    }
    return builder.build()
}


/**
 * Root attributes set shape-wide values first; then the stroke, size, gradient, solid and corners
 * children fill the same builder through the property builders below. shape and tintMode are
 * integer strings parsed with parseInt, and tint and tintMode take effect only from API 21. tint
 * falls back to 0 when the color lookup returns null.
 */
internal fun DrawableAssembler.shapeDrawableAssemble(context: Context,rootElement: Element,theme: Theme?):Drawable{
    val builder = DrawableBuilder()
    builder.rotate()
    rootElement.attributes.forEach {
        when(it.name){
            "tintMode" ->  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder.tintMode(Integer.parseInt(it.value))
            "thickness" ->  builder.thickness(OptToolBox.optPx(context, it.value))
            "innerRadius" ->  builder.innerRadius(OptToolBox.optPx(context, it.value))
            "useLevel" ->  builder.useLevelForRing(it.value.toBoolean())
            "tint" ->  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder.tint(OptToolBox.optColor(context, it.value, theme)?.defaultColor?:0)
            "shape" ->  builder.shape(Integer.parseInt(it.value))
            "thicknessRatio" ->  builder.thicknessRatio(it.value.toFloat())
            "innerRadiusRatio" ->  builder.innerRadiusRatio(it.value.toFloat())
            else -> {}
        }
    }
    // Children are handled in document order, so a later child of the same tag can overwrite
    // values set by an earlier one.
    rootElement.children.forEach {
        when(it.tag){
            "stroke" -> strokePropertyBuilder(context,it.attributes,builder, theme)
            "size" -> sizePropertyBuilder(context,it.attributes,builder)
            "gradient" -> gradientPropertyBuilder(context,it.attributes,builder, theme)
            "solid" -> solidPropertyBuilder(context,it.attributes,builder, theme)
            "corners" -> cornerPropertyBuilder(context,it.attributes,builder)
            else -> {}
        }
    }
    return builder.build()
}


/**
 * Gradient mode is switched on before any attribute is read. Colors use the default color of the
 * resolved color state list and are skipped when the lookup returns null. angle is parsed as a
 * float and then truncated, so 45.7 becomes 45.
 */
internal fun DrawableAssembler.gradientPropertyBuilder(context: Context,attrs:Array<Attribute>,builder: DrawableBuilder, theme: Theme?){
    builder.gradient(true)
    attrs.forEach {
        when(it.name){
            "startColor" -> OptToolBox.optColor(context, it.value, theme)?.defaultColor?.let { color ->
                builder.startColor(
                    color
                )
            }
            "useLevel" -> builder.useLevelForGradient(it.value.toBoolean())
            "type" -> builder.gradientType(Integer.parseInt(it.value))
            "angle" -> builder.angle(it.value.toFloat().toInt())
            "gradientRadius" -> {
                // A value containing dip is taken as a pixel radius through optPx; any other value
                // goes through optFloat as a fraction.
                if (it.value.contains("dip")) builder.gradientRadiusInPixel(OptToolBox.optPx(context,it.value))
                else builder.gradientRadiusInFraction(OptToolBox.optFloat(it.value))
            }
            "centerX" ->  builder.centerX(OptToolBox.optFloat(it.value))
            "centerY" -> builder.centerY(OptToolBox.optFloat(it.value))
            "centerColor" -> OptToolBox.optColor(context, it.value, theme)?.defaultColor?.let { color ->
                builder.centerColor(
                    color
                )
            }
            "endColor" -> OptToolBox.optColor(context, it.value, theme)?.defaultColor?.let { color ->
                builder.endColor(
                    color
                )
            }
            else -> {}
        }
    }
    // Without a type attribute the builder is set to linear explicitly; with one, gradientType has
    // already received the parsed value.
    val type = attrs.find { it.name == "type" }
    if (type == null){
        builder.linearGradient()
    }
}


/**
 * The stroke color keeps the whole color state list rather than only its default, and a null
 * lookup leaves the stroke color unset. dashWidth, width and dashGap go through optPx.
 */
internal fun DrawableAssembler.strokePropertyBuilder(context: Context,attrs:Array<Attribute>,builder: DrawableBuilder, theme: Theme?){
    attrs.forEach {
        when(it.name){
            "dashWidth" ->  builder.dashWidth(OptToolBox.optPx(context,it.value))
            "color" ->  OptToolBox.optColor(context, it.value, theme)?.let {
                builder.strokeColorStateList(it)
            }
            "width" ->  builder.strokeWidth(OptToolBox.optPx(context,it.value))
            "dashGap" ->  builder.dashGap(OptToolBox.optPx(context,it.value))
            else -> {}
        }
    }
}


internal fun DrawableAssembler.solidPropertyBuilder(context: Context,attrs:Array<Attribute>,builder: DrawableBuilder, theme: Resources.Theme?){
    // Only the first attribute is examined, and only when it is named color, so a solid element
    // whose color attribute is not first sets nothing.
    if (attrs.isEmpty()) return
    attrs[0].run {
        if (name == "color"){
            OptToolBox.optColor(context, value, theme)?.let {
                builder.solidColorStateList(it)
            }
        }
    }
}


/**
 * A missing width or height stays 0, and size is always called. A size element with only
 * width=10dp therefore passes (pixels of 10dp, 0).
 */
internal fun DrawableAssembler.sizePropertyBuilder(context: Context,attrs:Array<Attribute>,builder: DrawableBuilder){
    var width = 0
    var height = 0
    attrs.forEach {
        when(it.name){
            "width" ->  width = OptToolBox.optPx(context,it.value)
            "height" -> height = OptToolBox.optPx(context,it.value)
            else -> {}
        }
    }
    builder.size(width, height)
}


/**
 * A radius attribute wins over the per-corner values whatever the order: once seen, cornerRadius
 * is used and the four individual radii are discarded. Without it, unspecified corners stay 0, so
 * topLeftRadius=4dp alone gives cornerRadii(px, 0, 0, 0).
 */
internal fun DrawableAssembler.cornerPropertyBuilder(context: Context,attrs:Array<Attribute>,builder: DrawableBuilder){
    var topLeft = 0
    var topRight = 0
    var bottomRight = 0
    var bottomLeft = 0
    var radius = 0
    var unified = false
    attrs.forEach {
        when(it.name){
            "bottomRightRadius" -> bottomRight = OptToolBox.optPx(context,it.value)
            "radius" -> {
                radius = OptToolBox.optPx(context,it.value)
                unified = true
            }
            "topRightRadius" -> topRight = OptToolBox.optPx(context,it.value)
            "bottomLeftRadius" -> bottomLeft = OptToolBox.optPx(context,it.value)
            "topLeftRadius" -> topLeft = OptToolBox.optPx(context,it.value)
            else -> {}
        }
    }
    if (unified){
        builder.cornerRadius(radius)
    }else{
        builder.cornerRadii(topLeft, topRight, bottomRight, bottomLeft)
    }
}


/**
 * A drawable attribute comes first and is resolved through optDrawable, which may return null.
 * Otherwise only the first child element is assembled and later siblings are ignored. Otherwise
 * the element is treated as a color, which always produces a drawable.
 */
internal fun DrawableAssembler.itemAssemble(context: Context, ele:Element, theme: Resources.Theme?): Drawable? {
    val drawable = ele.attributes.find { it.name == "drawable" }
    if (drawable != null){
        return OptToolBox.optDrawable(context,drawable.value,theme)
    }else if (ele.children.isNotEmpty()){
        return assemble(context,ele.children.first(),theme)
    }
   return colorDrawableAssemble(context,ele,theme)
}


/**
 * The root itself is passed to itemAssemble, so the root's own drawable attribute or first child
 * supplies the content. clipOrientation strips 0x and then parses in base 10, so 0x2 becomes 2.
 */
internal fun DrawableAssembler.clipDrawableAssemble(context: Context,rootElement: Element,theme: Theme?):Drawable{
    val builder = ClipDrawableBuilder()
    val drawable = itemAssemble(context, rootElement, theme)
    rootElement.attributes.forEach {
        when(it.name){
            "clipOrientation" -> builder.clipOrientation(Integer.parseInt(it.value.replace("0x","")))
            "gravity" -> builder.gravity(OptToolBox.optGravity(it.value))
            else -> {}
        }
    }
    // Unresolved content is replaced by the placeholder, so the builder always receives a
    // drawable.
    if (drawable != null) builder.drawable(drawable) else builder.drawable(createSpaceDrawable())
    return builder.build()
}


/**
 * Each side is read either as a dimension (isDpVale true, converted with optPx) or as a fraction
 * through optFloat. Pixel and fraction values are kept in separate variables, and pxVale records
 * whether any side was a dimension.
 */
internal fun DrawableAssembler.insetDrawableAssemble(context: Context,rootElement: Element,theme: Theme?):Drawable{
    val builder = InsetDrawableBuilder()
    val drawable = itemAssemble(context, rootElement, theme)
    var leftDown = 0f
    var rightUp = 0f
    var bottomDown = 0f
    var leftPx = 0
    var topPx = 0
    var rightPx =0
    var bottomPx =0
    var pxVale = false
    var topUp = 0f
    rootElement.attributes.forEach {
        when(it.name){
            "insetLeft" -> if (OptToolBox.isDpVale(context,it.value)) {
                leftPx = OptToolBox.optPx(context,it.value)
                pxVale = true
            }else { leftDown = OptToolBox.optFloat(it.value) }
            "insetBottom" ->if (OptToolBox.isDpVale(context,it.value)) {
                bottomPx =OptToolBox.optPx(context,it.value)
                pxVale = true
            }else bottomDown = OptToolBox.optFloat(it.value)
            "insetTop" ->if (OptToolBox.isDpVale(context,it.value)) {
                topPx =OptToolBox.optPx(context,it.value)
                pxVale = true
            }else { topUp = OptToolBox.optFloat(it.value) }
            "insetRight" -> if (OptToolBox.isDpVale(context,it.value)) {
                rightPx =OptToolBox.optPx(context,it.value)
                pxVale = true
            }else { rightUp = OptToolBox.optFloat(it.value) }
            else -> {}
        }
    }
    // If any side was a dimension, or the device is below API 26 (O), the pixel insets are applied
    // and fractional sides count as 0. insetFraction is used only when every given side is
    // fractional on API 26 and above. For example, insetLeft=10dp with insetTop=0.1 gives
    // inset(px, 0, 0, 0).
    if (pxVale || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) builder.inset(leftPx, topPx, rightPx, bottomPx) else builder.insetFraction(leftDown, topUp,rightUp,bottomDown)
    if (drawable != null) builder.drawable(drawable) else builder.drawable(createSpaceDrawable())
    return builder.build()
}


/**
 * An element with no attributes, or with no color attribute, gets whatever color the builder
 * defaults to. A color that fails to resolve becomes 0.
 */
internal fun DrawableAssembler.colorDrawableAssemble(context: Context, rootElement: Element, theme: Theme?):Drawable{
    val builder = ColorDrawableBuilder()
    if (rootElement.attributes.isEmpty()) return builder.build()
    val attrColor = rootElement.attributes.find { it.name == "color" }
    if (attrColor == null) return builder.build()
    val color = OptToolBox.optColor(context,attrColor.value,theme)
    builder.color(color?.defaultColor?:0)
    return builder.build()
}


/**
 * tileModeX, tileModeY and tintMode are parsed with parseInt. When optDrawable returns null, src
 * falls back to an empty ColorDrawable, so any src attribute always sets a drawable.
 */
internal fun DrawableAssembler.bitmapDrawableAssemble(context: Context,rootElement: Element,theme: Theme?):Drawable{
    val builder = BitmapDrawableBuilder()
    rootElement.attributes.forEach {
        when(it.name){
            "antialias" -> builder.antialias(it.value.toBoolean())
            "tintMode" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder.tintMode(Integer.parseInt(it.value))
            "dither" -> builder.dither(it.value.toBoolean())
            "filter" -> builder.filter(it.value.toBoolean())
            "mipMap" -> builder.mipMap(it.value.toBoolean())
            "tileModeX" -> builder.tileModeX(Integer.parseInt(it.value))
            "tileModeY" -> builder.tileModeY(Integer.parseInt(it.value))
            "src" -> builder.drawable(OptToolBox.optDrawable(context,it.value,theme) ?: ColorDrawable())
            "tint" ->  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder.tint(OptToolBox.optColor(context, it.value, theme)?.defaultColor?:0)
            "gravity" -> builder.gravity(OptToolBox.optGravity(it.value))
            "isAutoMirrored" -> builder.isAutoMirrored(it.value.toBoolean())
            else -> {}
        }
    }
    return builder.build()
}


internal fun DrawableAssembler.scaleDrawableAssemble(context: Context,rootElement: Element,theme: Theme?):Drawable{
    val builder = ScaleDrawableBuilder()
    // The first child, if any, supplies the drawable before attributes are read. A drawable
    // attribute found afterwards replaces it, or the placeholder does if it cannot be resolved.
    // With neither, drawable is never set.
    if (rootElement.children.isNotEmpty()){
        assemble(context,rootElement.children.first(),theme)?.run {
            builder.drawable(this)
        }
    }
    rootElement.attributes.forEach {
        when(it.name){
            "scaleGravity" -> builder.scaleGravity(OptToolBox.optGravity(it.value))
            "scaleHeight" -> builder.scaleHeight(OptToolBox.optFloat(it.value))
            "drawable" -> builder.drawable(OptToolBox.optDrawable(context,it.value,theme) ?: createSpaceDrawable())
            "level" -> builder.level(Integer.parseInt(it.value))
            "scaleWidth" -> builder.scaleWidth(OptToolBox.optFloat(it.value))
            else -> {}
        }
    }
    return builder.build()
}


internal fun DrawableAssembler.rotateDrawableAssemble(context: Context,rootElement: Element,theme: Theme?):Drawable{
    val builder = RotateDrawableBuilder()
    if (rootElement.children.isNotEmpty()){
        assemble(context,rootElement.children.first(),theme)?.run {
            builder.drawable(this)
        }
    }
    // The defaults rotate a full turn, from 0 to 360 degrees, about the center expressed as
    // relative 0.5.
    var pivotX = 0.5f
    var pivotY = 0.5f
    var fromDegrees = 0f
    var toDegrees = 360f
    var applyRelative = true
    // applyRelative follows whichever pivot attribute appears last: a value containing % makes it
    // relative, and any other value makes it absolute. A drawable attribute here overrides a
    // drawable taken from the first child.
    rootElement.attributes.forEach {
        when(it.name){
            "pivotX" -> { applyRelative = it.value.contains("%"); pivotX = OptToolBox.optFloat(it.value) }
            "pivotY" -> { applyRelative = it.value.contains("%"); pivotY = OptToolBox.optFloat(it.value) }
            "drawable" -> builder.drawable(OptToolBox.optDrawable(context,it.value,theme) ?: ColorDrawable())
            "toDegrees" ->  toDegrees = OptToolBox.optFloat(it.value)
            "fromDegrees" -> fromDegrees = OptToolBox.optFloat(it.value)
            else -> {}
        }
    }
    // Degrees, pivot and the relative flag are set after the loop, so the defaults above apply to
    // any missing attribute.
    builder.degree(fromDegrees, toDegrees)
    builder.pivot(pivotX,pivotY)
    builder.applyRelative(applyRelative)
    return builder.build()
}


internal fun DrawableAssembler.transitionDrawableAssemble(context: Context,rootElement: Element,theme: Theme?):Drawable{
    val builder = TransitionDrawableBuilder()
    // Items are added in order, and items that cannot be resolved are skipped, so there can be
    // fewer layers than item elements.
    rootElement.children.forEach { ele ->
        if (ele.tag == "item"){
            itemAssemble(context,ele,theme)?.run {
                builder.addDrawable(this)
            }
        }
    }
    return builder.build()
}


internal fun DrawableAssembler.ninePatchDrawableAssemble(context: Context,rootElement: Element):Drawable{
    // nine-patch is not parsed; a transparent placeholder is returned
    return createSpaceDrawable()
}


internal fun DrawableAssembler.rippleDrawableAssemble(context: Context,rootElement: Element,theme: Theme?):Drawable{
    val builder = RippleDrawableBuilder()
    // The possibly null color state list is passed straight to the builder, and radius goes
    // through optPx. Attributes with any other name are ignored.
    rootElement.attributes.forEach {
        when(it.name){
            "color" -> builder.colorStateList(OptToolBox.optColor(context,it.value,theme))
            "radius" -> builder.radius(OptToolBox.optPx(context,it.value))
        }
    }
    // builder.drawable is called once per item child in order, and an unresolved item gives the
    // placeholder.
    rootElement.children.forEach { ele ->
        if (ele.tag == "item"){
            val childrenDrawable = itemAssemble(context, ele, theme)
            if (childrenDrawable != null) builder.drawable(childrenDrawable) else builder.drawable(createSpaceDrawable())
        }
    }
    // With no children at all the placeholder is set, so the ripple still has content. A root
    // whose children are all non-item elements gets no drawable call.
    if (rootElement.children.isEmpty()){
        builder.drawable(createSpaceDrawable())
    }
    return  builder.build()
}


/**
 * Creates a new ColorDrawable from a parsed color string on each call, so placeholders are not
 * shared between the drawables that receive them.
 */
private fun DrawableAssembler.createSpaceDrawable():ColorDrawable = ColorDrawable(Color.parseColor("#00000000"))
