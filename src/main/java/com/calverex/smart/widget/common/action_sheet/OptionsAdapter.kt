/*
 * Shows a list of option labels as full-width ThingButton rows in a RecyclerView. Row height is
 * computed once from the theme, and a click on a row reports its index through
 * onItemClickListener.
 */
package com.calverex.smart.widget.common.action_sheet

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton

class OptionsAdapter(private val context: Context, private val options: List<CharSequence>): RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {
    /**
     * The row height is the theme's T6.h dimen plus 32, converted from dp to pixels. For example,
     * a T6.h of 16 gives 48dp.
     */
    private val optionHeight = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("T6.h") + 32f)

    var onItemClickListener: ((index: Int) -> Unit)? = null

    class OptionViewHolder(val optionView: ThingButton) : RecyclerView.ViewHolder(optionView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OptionViewHolder {
        return OptionViewHolder(
            (LayoutInflater.from(context).inflate(R.layout.thing_common_actionsheet_option_button, parent, false) as ThingButton).apply {
                // Replaces the layout params from inflation so that every row has the same fixed
                // height and matches the parent's width.
                this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, optionHeight)
            }
        )
    }

    override fun onBindViewHolder(
        holder: OptionViewHolder,
        position: Int
    ) {
        holder.optionView.text = options[position]

        // The listener is read when the row is clicked, not when it is bound, so it can be set
        // after binding; if it is null, the click does nothing.
        holder.optionView.setOnClickListener {
            onItemClickListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }
}
