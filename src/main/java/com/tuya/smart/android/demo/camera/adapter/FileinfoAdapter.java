/*
 * Draws one day's files as a grid of thumbnails and handles taps on them. Each cell loads its
 * image with Glide, shows the duration for movies, and in edit mode shows a select icon that
 * mirrors the file's own select flag. A tap in edit mode, or any long press, toggles that flag,
 * updates the same cell's icon in place, keeps the shared date-to-selection map in step and calls
 * setSelectFileCount; a tap outside edit mode opens PlayVideoActivity with the full file list. The
 * row's day icon, passed in by FileSortDayAdapter, is set or cleared by taps here so it matches
 * the grid.
 */
package com.tuya.smart.android.demo.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.camera.PlayVideoActivity;
import com.tuya.smart.android.demo.camera.bean.FileInfo;
import com.tuya.smart.android.demo.camera.view.IPhoneAlbum;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FileinfoAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The files drawn by this grid; dataSetChanged can swap in the list the outer adapter holds
     * for the same date.
     */
    ArrayList<FileInfo> mFileInfoList;
    /**
     * The full file list handed to the player, not only this day's files.
     */
    ArrayList<FileInfo> files;
    LinkedHashMap<String, ArrayList<FileInfo>> mFileSelectedList;

    /**
     * Key into mFileSelectedList, read once from dates at the given position during construction,
     * so it does not follow later changes to dates.
     */
    String date;
    int position;
    ArrayList<String> dates;
    private Context mContext;
    IPhoneAlbum iPhoneAlbum;
    /**
     * The parent row's day icon, set or cleared here as single files are toggled by tap.
     */
    ImageView dateSelect;

    public FileinfoAdapter(Context mContext, ArrayList<FileInfo> files, int position, ArrayList<String> dates, ArrayList<FileInfo> mFileInfoList,
                           LinkedHashMap<String, ArrayList<FileInfo>> mFileSelectedList, IPhoneAlbum iPhoneAlbum, ImageView dateSelect) {
        this.mContext = mContext;
        this.files = files;
        this.position = position;
        this.dates = dates;
        this.mFileInfoList = mFileInfoList;
        this.mFileSelectedList = mFileSelectedList;
        this.iPhoneAlbum = iPhoneAlbum;
        date = dates.get(position).toString();
        this.dateSelect = dateSelect;
    }

    /**
     * Swaps the backing list and invalidates the grid so every cell is rebuilt from the files'
     * current flags.
     */
    public void dataSetChanged(ArrayList<FileInfo> preFileList) {
        this.mFileInfoList = preFileList;
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return mFileInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FileInfo fileInfo = (FileInfo) getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.file_item, null);
            holder = new ViewHolder();
            holder.selected = convertView.findViewById(R.id.cb_file_select);
            holder.thumbnail = convertView.findViewById(R.id.iv_thumbnail);
            holder.longSize = convertView.findViewById(R.id.tv_long_size);

            convertView.setTag(holder);
            // The scale type is set once, when the cell is inflated; recycled cells keep it.
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The file name is passed to Glide as the thing to load into the thumbnail.
        Glide.with(mContext).load(fileInfo.getFileName()).into(holder.thumbnail);
        // Only movies show the duration text taken from getTime.
        if (fileInfo.getType() == FileInfo.FileType.Movie) {
            holder.longSize.setVisibility(View.VISIBLE);
            holder.longSize.setText(fileInfo.getTime());
        }

        // The cell's icon is shown only in edit mode, and there it mirrors the file's flag.
        if (iPhoneAlbum.getEditState()) {
            holder.selected.setVisibility(View.VISIBLE);
            holder.selected.setSelected(fileInfo.isSelect());
        } else {
            holder.selected.setVisibility(View.GONE);
        }

        // The listeners sit on the thumbnail, so the handlers climb to its parent to find the
        // cell.
        holder.thumbnail.setOnClickListener(this);
        holder.thumbnail.setOnLongClickListener(this);

        return convertView;
    }

    private class ViewHolder {
        ImageView thumbnail;
        ImageView selected;
        TextView longSize;
    }

    /**
     * 设置单个选中状态
     */
    @Override
    public void onClick(View v) {
        try {
            if (iPhoneAlbum.getEditState()) {
                // The thumbnail's parent is the cell root, and that root's parent is the GridView,
                // whose getPositionForView gives this file's index in mFileInfoList.
                View rl_item_files = (View) v.getParent();
                GridView gridViewFiles = (GridView) rl_item_files.getParent();
                int pos = gridViewFiles.getPositionForView(rl_item_files);
                final FileInfo fileInfo = (FileInfo) getItem(pos);
                if (fileInfo == null)
                    return;
                if (fileInfo.isSelect()) {
                    // Clearing one file also clears the album's select-all state and the day icon,
                    // since the day is no longer fully selected.
                    iPhoneAlbum.setSelectAllState(false);
                    fileInfo.setSelect(false);
                    ImageView cb_file_select = rl_item_files.findViewById(R.id.cb_file_select);
                    cb_file_select.setSelected(false);
                    mFileSelectedList.get(date).remove(fileInfo);

                    dateSelect.setSelected(false);
                } else {
                    fileInfo.setSelect(true);
                    ImageView cb_file_select = rl_item_files.findViewById(R.id.cb_file_select);
                    cb_file_select.setSelected(true);
                    // The day's selected list is created on first use.
                    if (!mFileSelectedList.containsKey(date)) {
                        mFileSelectedList.put(date, new ArrayList<FileInfo>());
                    }
                    mFileSelectedList.get(date).add(fileInfo);

                    // After a select, the day icon turns on only if every file in this grid is now
                    // selected, for example when the last of four is picked.
                    boolean isAllSelect = true;
                    for (FileInfo info : mFileInfoList) {
                        if (!info.isSelect()) {
                            isAllSelect = false;
                            break;
                        }
                    }
                    dateSelect.setSelected(isAllSelect);
                }
                iPhoneAlbum.setSelectFileCount();
            } else {
                View rl_item_files = (View) v.getParent();
                GridView gridViewFiles = (GridView) rl_item_files.getParent();
                int pos = gridViewFiles.getPositionForView(rl_item_files);
                final FileInfo fileInfo = (FileInfo) getItem(pos);
                if (fileInfo == null)
                    return;
                // Outside edit mode the tap opens the player with the whole file list and the
                // tapped file, started for a result with code 1000; the context must be an
                // Activity for this cast.
                Intent intent = new Intent(this.mContext, PlayVideoActivity.class);
                intent.putParcelableArrayListExtra("files", files);
                intent.putExtra("url", fileInfo);
                ActivityUtils.startActivityForResult((Activity) mContext, intent, 1000, ActivityUtils.ANIMATE_FORWARD, false);
            }
        } catch (Exception e) {
            // Any failure, such as a view not nested as expected, is printed and the tap is
            // dropped.
            e.printStackTrace();
        }
    }

    /**
     * 设置多选状态
     */
    @Override
    public boolean onLongClick(View v) {
        // A long press toggles the file like an edit-mode tap, and when it selects a file it also
        // switches the album into edit state.
        try {
            View rl_item_files = (View) v.getParent();
            GridView gridViewFiles = (GridView) rl_item_files.getParent();
            int pos = gridViewFiles.getPositionForView(rl_item_files);
            final FileInfo fileInfo = (FileInfo) getItem(pos);
            if (fileInfo == null)
                return true;
            if (fileInfo.isSelect()) {
                fileInfo.setSelect(false);
                ImageView cb_file_select = rl_item_files.findViewById(R.id.cb_file_select);
                cb_file_select.setSelected(false);
                mFileSelectedList.get(date).remove(fileInfo);

                if (iPhoneAlbum.getSelectAllState()) {
                    iPhoneAlbum.setSelectAllState(false);
                }
            } else {
                fileInfo.setSelect(true);
                ImageView cb_file_select = rl_item_files.findViewById(R.id.cb_file_select);
                cb_file_select.setSelected(true);
                if (!mFileSelectedList.containsKey(date)) {
                    mFileSelectedList.put(date, new ArrayList<FileInfo>());
                }
                // The contains check keeps a file from being listed twice if it is already in the
                // day's selected list.
                if (!mFileSelectedList.get(date).contains(fileInfo)) {
                    mFileSelectedList.get(date).add(fileInfo);
                }
                iPhoneAlbum.setEditState(true);
            }
            iPhoneAlbum.setSelectFileCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
