/*
 * Binds one share option row. The three views are looked up once, in init. Each call to update
 * sets the logo backdrop for the current theme, the name, the icon and a click handler that
 * reports the bean's type.
 */
package com.calverex.smart.sharemanager.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.sharemanager.bean.ShareItemBean
import com.calverex.smart.sharemanager.ui.R
import com.calverex.smart.sharemanager.ui.ShareItemClickListener
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.ColorUtil

class ShareWayViewHolder(itemView: View, val mListener: ShareItemClickListener) : RecyclerView.ViewHolder(itemView) {

    private val mIvLogo : SimpleDraweeView
    private val mTvName : TextView

    private val mIvLogoBg: ImageView

    init {
        mIvLogo = itemView.findViewById(R.id.iv_share_logo)
        mTvName = itemView.findViewById(R.id.tv_share_name)
        mIvLogoBg = itemView.findViewById(R.id.iv_bg)

    }

    fun update(context: Context, itemBean : ShareItemBean) {
        val isDarkTheme = ThingTheme.isDarkColor(ThingTheme.b1)
        // A light backdrop is chosen for dark themes and a dark one for light themes.
        val bgColor = if(isDarkTheme) {
            ColorUtil.getColor(Color.WHITE, 0.1f)
        } else {
            ColorUtil.getColor(Color.BLACK, 0.05F)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIvLogoBg.backgroundTintList = ColorStateList.valueOf(bgColor)
        } else {
            // Where tinting is unavailable, image alpha is used instead: 25 and 12 out of 255 are
            // about 0.1 and 0.05, the same fractions as the tint branch.
            mIvLogoBg.imageAlpha = if(isDarkTheme) 25 else 12
        }
        mTvName.setText(itemBean.stringId)
        val logIcon = ContextCompat.getDrawable(itemView.context, itemBean.drawableId)
        mIvLogo.background = logIcon
        // Only beans that follow the theme get the title color on their icon.
        if(itemBean.isFollowByTheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIvLogo.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(itemView.context, R.color.family_themed_dialog_title_color))
        }
        // The listener is replaced on every bind, so a recycled row reports the type of the bean
        // it now shows.
        itemView.setOnClickListener {
            mListener.onShareItemClick(itemBean.type)
        }
    }
}
