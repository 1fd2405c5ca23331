/*
 * Builds the album's outer list: one row per date key in fileSortDayList, each showing the date, a
 * day-wide select icon and a grid of that day's files drawn by a FileinfoAdapter. The file maps
 * are shared with the grid adapters, and each file's own select flag is what both adapters read
 * back when drawing icons. When the date map changes, dataSetChanged must run before the list is
 * notified, since getCount and getItem read the dates copy. A tap on a day icon selects or clears
 * every file of that day and then redraws that day's cached grid.
 */
package com.tuya.smart.android.demo.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.camera.bean.FileInfo;
import com.tuya.smart.android.demo.camera.view.IPhoneAlbum;
import com.tuya.smart.android.demo.utils.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FileSortDayAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Date key to the files of that day; its key order fixes the row order.
     */
    LinkedHashMap<String, ArrayList<FileInfo>> fileSortDayList;
    Context mContext;
    IPhoneAlbum iPhoneAlbum;
    /**
     * Copy of the fileSortDayList keys in iteration order, mapping row position to date; it is
     * rebuilt only by the constructor and dataSetChanged.
     */
    ArrayList<String> dates;
    ArrayList<FileInfo> files;
    /**
     * Grid adapter cached per date, so onClick can refresh the grid of the row whose icon was
     * tapped.
     */
    LinkedHashMap<String, FileinfoAdapter> fileinfoAdapterList;
    /**
     * Date key to the selected files of that day, shared with every FileinfoAdapter and filled or
     * emptied as icons are toggled.
     */
    LinkedHashMap<String, ArrayList<FileInfo>> fileSelectedList;

    public FileSortDayAdapter(Context mContext, ArrayList<FileInfo> files,
                              LinkedHashMap<String, ArrayList<FileInfo>> fileSortDayList,
                              LinkedHashMap<String, ArrayList<FileInfo>> fileSelectedList, IPhoneAlbum iPhoneAlbum) {
        this.mContext = mContext;
        this.files = files;
        this.fileSortDayList = fileSortDayList;
        this.fileSelectedList = fileSelectedList;
        this.fileinfoAdapterList = new LinkedHashMap<>();
        dates = new ArrayList<String>();
        for (String key : this.fileSortDayList.keySet()) {
            dates.add(key);
        }
        this.iPhoneAlbum = iPhoneAlbum;
    }

    /**
     * Rebuilds dates from the current keys; call it after changing fileSortDayList and before
     * notifying the list, or positions map to stale dates.
     */
    public void dataSetChanged() {
        dates.clear();
        for (String key : fileSortDayList.keySet()) {
            dates.add(key);
        }
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole file list of the row's date, not a single file.
        return fileSortDayList.get(dates.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.file_sort_day_item, null);
            holder = new ViewHolder();
            holder.tv_files_date = convertView.findViewById(R.id.tv_files_date);
            holder.iv_files_date_select = convertView.findViewById(R.id.iv_files_date_select);
            holder.listViewFiles = convertView.findViewById(R.id.grid_files);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // In edit mode the day icon is selected only when every file of the day is selected; an
        // empty day leaves isAllSel true, so its icon shows as selected.
        if (iPhoneAlbum.getEditState()) {
            holder.iv_files_date_select.setVisibility(View.VISIBLE);
            ArrayList<FileInfo> preFileList = (ArrayList<FileInfo>) getItem(position);
            boolean isAllSel = true;
            for (FileInfo fileInfo : preFileList) {
                if (!fileInfo.isSelect()) {
                    isAllSel = false;
                    break;
                }
            }
            holder.iv_files_date_select.setSelected(isAllSel);
        } else {
            holder.iv_files_date_select.setVisibility(View.GONE);
        }
        holder.iv_files_date_select.setOnClickListener(this);
        String date = dates.get(position).toString();
        holder.tv_files_date.setText(date);
        // One FileinfoAdapter is cached per date string and reused only while this row's grid
        // already shows it, so the cached adapter's select icon belongs to this row.
        FileinfoAdapter fileinfoAdapter = null;

        if (fileinfoAdapterList.containsKey(date) && fileinfoAdapterList.get(date) == holder.listViewFiles.getAdapter()) {
            fileinfoAdapter = fileinfoAdapterList.get(date);
        } else {
            // The new grid adapter gets this row's select icon and replaces any cached adapter
            // bound to another row's icon.
            fileinfoAdapter = new FileinfoAdapter(mContext, files, position, dates, fileSortDayList.get(date), fileSelectedList, iPhoneAlbum, holder.iv_files_date_select);
            fileinfoAdapterList.put(date, fileinfoAdapter);
        }
        holder.listViewFiles.setAdapter(fileinfoAdapter);

        return convertView;
    }

    private class ViewHolder {
        TextView tv_files_date;
        ImageView iv_files_date_select;
        MyGridView listViewFiles;
    }

    @Override
    public void onClick(View v) {
        // The icon sits two levels below the row view, which is a direct child of the ListView, so
        // the row view's position there gives the row.
        View rl_item_files = (View) v.getParent().getParent();
        ListView lvPlay = (ListView) rl_item_files.getParent();
        int pos = lvPlay.getPositionForView(rl_item_files);
        ArrayList<FileInfo> preFileList = (ArrayList<FileInfo>) getItem(pos);
        ImageView dateSelect = (ImageView) v;
        if (preFileList == null)
            return;

        if (dateSelect.isSelected()) {
            // Deselecting a day clears the global select-all state, as deselecting a file does.
            iPhoneAlbum.setSelectAllState(false);
            dateSelect.setSelected(false);
            // Every file of the day is cleared and dropped from this date's selected list.
            for (FileInfo fileInfo : preFileList) {
                fileInfo.setSelect(false);
                fileSelectedList.get(dates.get(pos)).remove(fileInfo);
            }
        } else {
            dateSelect.setSelected(true);
            for (FileInfo fileInfo : preFileList) {
                // Only files not yet selected are added, so the day's selected list gets no
                // duplicates; with three files of which one was already selected, two are added.
                if (!fileInfo.isSelect()) {
                    fileInfo.setSelect(true);

                    if (!fileSelectedList.containsKey(dates.get(pos))) {
                        fileSelectedList.put(dates.get(pos), new ArrayList<FileInfo>());
                    }
                    fileSelectedList.get(dates.get(pos)).add(fileInfo);
                }
            }
        }
        // The cached grid for this date is redrawn so its per-file icons match the new flags;
        // getView must have cached it earlier. Then setSelectFileCount is called on the album.
        fileinfoAdapterList.get(dates.get(pos)).dataSetChanged(preFileList);
        iPhoneAlbum.setSelectFileCount();
    }
}
