/*
 * Binds each option to an inflated row with its icon and name, and reports row clicks with the
 * row's position and name. The list passed to setOptions is stored without copying, and rows are
 * rebound only when setOptions or setIconVisible notifies the RecyclerView. One flag controls icon
 * visibility for every row.
 */
package com.calverex.smart.widget.common.popover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption

class ThingCommonPopoverAdapter: RecyclerView.Adapter<ThingCommonPopoverAdapter.ThingCommonPopoverViewHolder>() {

    var isShowCpIcon:Boolean =true
    private var mOptions:List<ThingCommonPopoverOption> = listOf()
    private var mCommonPopoverListener: IThingCommonPopoverItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThingCommonPopoverViewHolder {
        val view =LayoutInflater.from(parent.context).inflate(R.layout.thing_common_popover_item_layout,parent,false)
        return ThingCommonPopoverViewHolder(view)
    }

    override fun onBindViewHolder(holder: ThingCommonPopoverViewHolder, position: Int) {
        mOptions[position].apply {
            icon?.getDrawable()?.apply {
                holder.mIvIcon.setImageDrawable(this)
            }
            // Visibility comes from the shared flag, not from the option.
            holder.mIvIcon.visibility=if(isShowCpIcon)View.VISIBLE else View.GONE

            holder.mTvOption.text=name
            holder.itemView.setOnClickListener {
                // The position is captured at bind time, and a null name is reported as an empty
                // string.
                mCommonPopoverListener?.onItemClick(position,name?:"")
            }
        }
    }

    override fun getItemCount(): Int = mOptions.size

    inner class ThingCommonPopoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val mIvIcon: ThingImageView = itemView.findViewById(R.id.iv_icon)
        val mTvOption: TextView = itemView.findViewById(R.id.tv_option)
    }

    fun setOptions(options:List<ThingCommonPopoverOption>){
        mOptions=options
        notifyDataSetChanged()
    }

    /**
     * No rebind is needed, because click handlers read this field when a row is clicked.
     */
    fun setItemClickListener(listener:IThingCommonPopoverItemListener?){
        mCommonPopoverListener=listener
    }

    fun setIconVisible(isShow:Boolean){
        isShowCpIcon=isShow
        // With no rows there is nothing to redraw; rows bound later still read the new flag.
        if(mOptions.isEmpty()){
            return
        }
        notifyDataSetChanged()
    }

}
