/*
 * Lists growth-tree messages, each with day and month labels and a photo that can be selected in
 * edit mode or opened in GrowTreePhotoActivity. A fresh row is inflated on every getView call, so
 * no recycled view state carries over. The photo is loaded either through DecryptImageView, with a
 * token split off the URI after its last '@', or through a Fresco controller built from the plain
 * URI. The birth date, given to the constructor or to setDate, is turned into a Date and compared
 * with each message's date through differentDays, which counts days across years.
 */
package com.tuya.smart.android.demo.camera.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.calverex.drawee.view.DecryptImageView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.CommonUtil;
import com.tuya.smart.android.demo.camera.GrowTreeActivity;
import com.tuya.smart.android.demo.camera.GrowTreePhotoActivity;
import com.tuya.smart.android.demo.camera.bean.GrowTreeMsgBean;
import com.tuya.smart.android.demo.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GrowTreeMsgAdapter extends BaseAdapter {
    private List<GrowTreeMsgBean> mDataList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Edit mode, set by setIsEdit: in it, taps toggle selection instead of opening the photo; read
     * on each draw and each tap.
     */
    private boolean mIsEdit;
    /**
     * Birth date parts passed to the Date constructor in getView, where the month is shifted up by
     * one.
     */
    private int babyYear, babyMonth, babyDay;


    public GrowTreeMsgAdapter(Context context, List<GrowTreeMsgBean> dataList, int babyYear, int babyMonth, int babyDay) {
        mDataList = dataList;
        mContext = context;
        this.babyDay = babyDay;
        this.babyMonth = babyMonth;
        this.babyYear = babyYear;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public GrowTreeMsgBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies into a new list so later changes to the caller's list do not change the rows; neither
     * this nor deleteItem notifies the list view.
     */
    public void setDataList(List<GrowTreeMsgBean> dataList) {
        mDataList = new ArrayList<>();
        mDataList.addAll(dataList);
    }

    public void deleteItem(int position) {
        // Removes by index; the position must be in range or List.remove throws.
        mDataList.remove(position);
    }

    public void setIsEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final GrowTreeMsgBean entity = getItem(position);
        // convertView is ignored and a row is inflated every time, so the select icon starts from
        // the layout's own visibility.
        convertView = mLayoutInflater.inflate(R.layout.list_grow_tree_item, null);
        TextView day = convertView.findViewById(R.id.grow_tree_date);
        TextView month = convertView.findViewById(R.id.grow_tree_days);
        final ImageView selectedIcon = convertView.findViewById(R.id.grow_tree_photo_select);
        final DecryptImageView photos = convertView.findViewById(R.id.grow_tree_iv);


        // In edit mode the icon is made visible only for selected entries; outside edit mode it is
        // hidden.
        if (mIsEdit) {
            if (entity.getIsSelected()) {
                selectedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            selectedIcon.setVisibility(View.GONE);
        }
        photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edit mode flips the entity's flag and its icon; otherwise the flag is cleared
                // and the photo screen opens with the attachPics string.
                if (mIsEdit) {
                    if (entity.getIsSelected()) {
                        selectedIcon.setVisibility(View.GONE);
                        entity.setIsSelected(false);
                    } else {
                        selectedIcon.setVisibility(View.VISIBLE);
                        entity.setIsSelected(true);
                    }

                } else {
                    selectedIcon.setVisibility(View.GONE);
                    entity.setIsSelected(false);
                    Intent intent = new Intent(mContext, GrowTreePhotoActivity.class);
                    intent.putExtra("attachPics", entity.getMessageBean().getAttachPics());
                    mContext.startActivity(intent);
                }
                // The redraw rebuilds every row from the entities' flags.
                notifyDataSetChanged();
                Log.d("GrowTreeMsgAdapter", "photos.setOnClickListener  mDataList.size= " + mDataList.size());
            }
        });



        day.setText(DateUtils.getDateDay(entity.getMessageBean().getDateTime()));
        month.setText(DateUtils.getDateMonth(entity.getMessageBean().getDateTime()));

        // java.util.Date(int, int, int) reads its year as an offset from 1900 and its month from
        // zero; both the start and the end date are built this way.
        Date startDate = new Date(babyYear, babyMonth + 1, babyDay);
        Date endDate = new Date(Integer.parseInt(DateUtils.getDateYear(entity.getMessageBean().getDateTime())), Integer.parseInt(DateUtils.getDateMonth(entity.getMessageBean().getDateTime())),
                Integer.parseInt(DateUtils.getDateDay(entity.getMessageBean().getDateTime())));
        Log.d("GrowTreeMsgAdapter", "getView: babyMonth=" + babyMonth + "   " + Integer.parseInt(DateUtils.getDateMonth(entity.getMessageBean().getDateTime())));
        // day2 is the message's distance in days from the birth date; a negative value means the
        // message is earlier, and the branch below is then skipped.
        int day2 = differentDays(startDate, endDate);

        if (day2 >= 0) {
            if (CommonUtil.isChina(mContext)) {
                if (day2 >= 100) {
                    if (day2 >= 365) {
                        GrowTreeActivity.calculateDateDeltaYMD(startDate, endDate);
                    } else {
                        GrowTreeActivity.calculateDateDeltaYMD(startDate, endDate);
                    }
                }

            } else {
                if (day2 >= 100) {
                    if (day2 > 365) {
                        GrowTreeActivity.calculateDateDeltaYMD(startDate, endDate);
                    } else {
                        GrowTreeActivity.calculateDateDeltaYMD(startDate, endDate);
                    }
                }
            }
        }


        // Nothing is loaded when attachPics is empty.
        if (!TextUtils.isEmpty(entity.getMessageBean().getAttachPics())) {
            String url = entity.getMessageBean().getAttachPics();
            // With an '@', the part after the last one is the token passed as bytes and the part
            // before it is the URI; for 'x@y@z' the URI is 'x@y' and the token 'z'.
            if (url.contains("@")) {
                int index = url.lastIndexOf("@");
                try {
                    String token = url.substring(index + 1);
                    url = url.substring(0, index);
                    photos.setImageURI(url, token.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // If parsing throws, uri stays null and the controller is still built with it.
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                photos.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .build());
            }
        }


        return convertView;
    }

    /**
     * Updates the birth date used by later getView calls; rows already drawn keep the old values
     * until they are redrawn.
     */
    public void setDate(int babyYear, int babyMonth, int babyDay) {
        this.babyYear = babyYear;
        this.babyMonth = babyMonth;
        this.babyDay = babyDay;
    }


    /*** 判断两个时间相隔多少天*/
    public static int differentDays(Date date1, Date date2) {
        // Counts days from date1 to date2 using the year and day-of-year fields: the same year
        // gives day2 - day1, otherwise each whole year from year1 up to year2 adds 365 or 366,
        // then the day-of-year difference is added. E.g. day 355 of 2019 to day 5 of 2020 gives
        // 365 + (5 - 355) = 15; if date2's year is earlier, the loop adds nothing.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400, so 2000
                // counts 366 days and 1900 counts 365.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2 - day1);
        } else {
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }

}
