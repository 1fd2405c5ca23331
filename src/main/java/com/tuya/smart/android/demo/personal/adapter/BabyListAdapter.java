/*
 * Builds RecyclerView rows for a list of baby records, each showing the name, a profile image and
 * an age text worked out from the stored birthday. onCreateViewHolder inflates a row and wraps it
 * in a NormalItemHolder, which forwards taps and long presses with the adapter position to the
 * listeners held at that moment. onBindViewHolder hands each record to bindNormalItem. That method
 * parses the birthday and gets years, months and days up to now from calculateDateDeltaYMD. It
 * stores them in the adapter's shared year/month/day fields and picks the age text from which of
 * them are zero.
 */
package com.tuya.smart.android.demo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.adapter.CustomItemLongClickListener;
import com.tuya.smart.android.demo.personal.entity.ChildCareBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BabyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored by reference, so getItemCount and onBindViewHolder always read
     * its current contents.
     */
    private List<ChildCareBean.ResultBean.BabyEntityListBean> mDataList;
    private CustomClickListener listener;
    private CustomItemLongClickListener longClickListener;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public BabyListAdapter(Context mContext, List<ChildCareBean.ResultBean.BabyEntityListBean> data) {
        this.mContext = mContext;
        this.mDataList = data;
        mLayoutInflater = LayoutInflater.from(mContext)
                ;
    }

    /**
     * Scratch values shared by every bind: bindNormalItem writes them from a successful birthday
     * parse and then reads them to build that row's age text.
     */
    private int year;
    private int month;
    private int day;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_baby_information, parent, false);
        // The holder copies the listener references now, so setClickListener or
        // setLongClickListener must be called before rows are created to reach them.
        NormalItemHolder normalItemHolder = new NormalItemHolder(mContext, view, listener, longClickListener);
        return normalItemHolder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChildCareBean.ResultBean.BabyEntityListBean childBean = mDataList.get(position);
        // A null record skips binding, so a recycled holder keeps the views of the row it showed
        // last.
        if (childBean == null) {
            return;
        }
        NormalItemHolder normalItemHolder = (NormalItemHolder) viewHolder;
        bindNormalItem(childBean, normalItemHolder.tv_name, normalItemHolder.iv_avatar, normalItemHolder.tv_age);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    void bindNormalItem(ChildCareBean.ResultBean.BabyEntityListBean childBean, TextView mTvName, ImageView iv_avatar, TextView tv_age) {
        // The birthday string must match this pattern, for example "2020-03-15 08:00:00";
        // otherwise parse throws ParseException, which is caught below.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date birthday = null;
        try {
            birthday = sf.parse(childBean.getBrithday());
            Calendar birth = Calendar.getInstance();
            birth.setTime(birthday);

            // The end date is the current time, so the age shown grows as days pass; for example,
            // a birthday of 2020-03-15 seen on 2023-05-20 gives 3 years, 2 months, 6 days.
            DateComponents dateDeltaYMD = calculateDateDeltaYMD(birth.getTime(), Calendar.getInstance().getTime());
            year = dateDeltaYMD.year;
            month = dateDeltaYMD.month;
            day = dateDeltaYMD.day;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        mTvName.setText(childBean.getBabyName());

        int gender = childBean.getGender();
        if (gender == 1) {
            iv_avatar.setBackground(mContext.getDrawable(R.drawable.profile_baby));
        } else {
            iv_avatar.setBackground(mContext.getDrawable(R.drawable.profile_baby));
        }

        // The eight branches cover every zero/non-zero combination of the three parts, so exactly
        // one sets the text; for example, 1 year, 0 months, 5 days takes the branch that prints
        // only the year and the day parts.
        if (year != 0 & month != 0 & day != 0) {
            tv_age.setText(year + mContext.getString(R.string.grow_tree_year) + month + mContext.getString(R.string.grow_tree_month) + day + mContext.getString(R.string.grow_tree_day));
        } else if (year == 0 & month != 0 & day != 0) {
            tv_age.setText(month + mContext.getString(R.string.grow_tree_month) + day + mContext.getString(R.string.grow_tree_day));
        } else if ((year == 0 && month == 0) & day != 0) {
            tv_age.setText(day + mContext.getString(R.string.grow_tree_day));
        } else if (year == 0 & month != 0 & day == 0) {
            tv_age.setText(month + mContext.getString(R.string.grow_tree_month));
        } else if (year != 0 & month != 0 & day == 0) {
            tv_age.setText(year + mContext.getString(R.string.grow_tree_year) + month + mContext.getString(R.string.grow_tree_month));
        } else if (year != 0 & month == 0 & day != 0) {
            tv_age.setText(year + mContext.getString(R.string.grow_tree_year) + day + mContext.getString(R.string.grow_tree_day));
        } else if (year != 0 & month == 0 & day == 0) {
            tv_age.setText(year + mContext.getString(R.string.grow_tree_year));
        } else if (year == 0 && month == 0 && day == 0) {
            // With all parts zero the row still shows an age, as "0" followed by the day unit.
            tv_age.setText("0" + mContext.getString(R.string.grow_tree_day));
        }
    }

    public void setClickListener(CustomClickListener listener) {
        this.listener = listener;
    }

    public void setLongClickListener(CustomItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Caches the name, age and avatar views of one row and reports clicks on the whole row view.
     */
    public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView tv_name, tv_age;
        public ImageView iv_avatar;

        private Context context;
        private CustomClickListener listener;
        private CustomItemLongClickListener longClickListener;

        public NormalItemHolder(Context context, View itemView, CustomClickListener listener, CustomItemLongClickListener longClickListener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            this.longClickListener = longClickListener;

            tv_name = itemView.findViewById(R.id.tv_name);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_age = itemView.findViewById(R.id.tv_age);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed or before the next layout pass.
                listener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press, so no ordinary click is delivered for the
            // same touch.
            return true;
        }
    }

    /**
     * A plain result holder; all parts start at zero, and zero is what calculateDateDeltaYMD
     * returns when the start is after the end.
     */
    public static class DateComponents {
        public int day = 0;
        public int month = 0;
        public int year = 0;
    }

    /**
     * Subtracts the birth calendar's year, month and day-of-month from today's, takes off one year
     * when the month difference is not positive or the day difference is negative, and writes the
     * wrapped month and day into the adapter's fields.
     */
    private void calculateAge(Calendar birth) {
        int year, month, day;
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH) - birth.get(Calendar.DAY_OF_MONTH);

        if (month <= 0 || day < 0) {
            year = year - 1;
        }
        // 获取整年
        this.year = year;
        // 获取整月
        this.month = ((year < 0 ? 1 : 0) * 12 + month) % 12;
        // 获取整天
        this.day = (day + (month < 0 ? 1 : 0) * 30 + (year < 0 ? 1 : 0) * 360) % 30;
    }

    /**
     * Returns the calendar distance from startDate to endDate as years, months and days, counting
     * both end days; a month-end case is handled by recursing once on the previous month's last
     * day.
     */
    private static DateComponents calculateDateDeltaYMD(Date startDate, Date endDate) {
        DateComponents dateDelta = new DateComponents();

        int dc = startDate.compareTo(endDate);

        if (dc > 0 || null == startDate || null == endDate) {
            return dateDelta;
        }

        Calendar start_cl = Calendar.getInstance(Locale.CHINA);
        start_cl.setTime(startDate);
        Calendar end_cl = Calendar.getInstance(Locale.CHINA);
        end_cl.setTime(endDate);

        // 开始日期的年/月/日
        int start_year = start_cl.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, but only differences between the two months are used, so
        // the offset cancels out.
        int start_month = start_cl.get(Calendar.MONTH);
        int start_day = start_cl.get(Calendar.DATE);

        //结束日期的年/月/日
        int end_year = end_cl.get(Calendar.YEAR);
        int end_month = end_cl.get(Calendar.MONTH);
        int end_day = end_cl.get(Calendar.DATE);

        //这个月的最大天数
        int end_month_max_day = end_cl.getActualMaximum(Calendar.DATE);

        int year, month, day;

        year = end_year - start_year;
        month = end_month - start_month;

        // 当天
        day = end_day - start_day;
        // Adds one so that both the start and end days count; the same day of the month in both
        // dates gives 1 day.
        day = day + 1;
        // When the end date is its month's last or second-to-last day, day becomes 1 or 0. For
        // example, start Jan 31, end Apr 30: day = 30 - 31 + 1 = 0, then 30 - 30 + 1 = 1, so the
        // result is 3 months 1 day.
        if (day <= 0 && (end_day >= end_month_max_day - 1)) {
            // 如果当天是最后一天
            day = end_day - end_month_max_day + 1;
        }
        // Borrows a month. The delta is taken again up to the last day of the month before the
        // end, and then the end's day-of-month is added. Example: start Jan 20, end Mar 5, 2023
        // recurses to Feb 28 and gets 1 month 9 days, then 9 + 5 gives 1 month 14 days. The
        // recursive end is a month's last day, so its day count cannot go negative and the
        // recursion stops there.
        if (day < 0) {
            Calendar preMonth_cl = Calendar.getInstance(Locale.CHINA);
            preMonth_cl.setTime(endDate);
            // 节点日期减去1个月
            preMonth_cl.add(Calendar.MONTH, -1);
            preMonth_cl.set(Calendar.DAY_OF_MONTH, preMonth_cl.getActualMaximum(Calendar.DATE));
            DateComponents dd = calculateDateDeltaYMD(startDate, preMonth_cl.getTime());
            year = dd.year;
            month = dd.month;
            day = dd.day + end_day;
        } else if (day >= end_month_max_day) {
            day = day - end_month_max_day;
            //变为下一个月
            month = month + 1;
        }

        // A negative month difference borrows a year; for example, November 2022 to February 2023
        // gives 1 - 10 = -9 months, which becomes 3 months and 0 years.
        if (month < 0) {
            month = month + 12;
            //变为上一年
            year = year - 1;
        } else if (month > 12) {
            month = month - 12;
            //变为下一年
            year = year + 1;
        }


        dateDelta.year = year;
        dateDelta.month = month;
        dateDelta.day = day;
        return dateDelta;
    }
}
