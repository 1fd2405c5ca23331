/*
 * Lists the camera's photos and videos grouped by day, and lets the user select, delete and share
 * them. initData builds the shared collections and the adapter, starts a background HandlerThread
 * and posts TASK_GET_FILE_COUNT to it. The background callback scans MediaStore on API 30+ or a
 * Camera directory below that, fills fileInfos and fileSortDayList, then posts to the main-thread
 * handler to refresh the list. Selections live in fileSelectedList, which the adapter reads and
 * writes through the IPhoneAlbum callbacks. On API 30+ deletion goes through a system delete
 * request finished in onActivityResult; below that, files are deleted directly on the background
 * thread.
 */
package com.tuya.smart.android.demo.camera;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.camera.adapter.FileSortDayAdapter;
import com.tuya.smart.android.demo.camera.bean.FileInfo;
import com.tuya.smart.android.demo.camera.view.IPhoneAlbum;
import com.tuya.smart.android.demo.utils.IPCCameraUtils;
import com.tuya.smart.android.demo.utils.IntentUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements IPhoneAlbum so the adapter can read and change the edit mode, the select-all state
 * and the selected-count label of this screen.
 */
public class FileListActivity extends BaseActivity implements View.OnClickListener, IPhoneAlbum {
    private static final String TAG = "FileListActivity";
    /**
     * Request code for the system delete request on API 30+; onActivityResult matches it to drop
     * the deleted entries.
     */
    public static final int REQUEST_CODE_DEL_FILE = 20480 + 4;
    /**
     * Checked both in onRequestPermissionsResult (runtime permission) and in onActivityResult
     * (all-files access on API 30+).
     */
    int REQUEST_PERMISSION = 9;
    Unbinder unbinder;
    @BindView(R.id.ll_no_photo)
    LinearLayout ll_no_photo;
    @BindView(R.id.ll_bt_precess)
    RelativeLayout ll_bt_precess;
    @BindView(R.id.tv_file_count)
    TextView tv_file_count;
    @BindView(R.id.bt_del)
    ImageView bt_del;
    @BindView(R.id.bt_share)
    ImageView bt_share;
    @BindView(R.id.bt_cancel)
    AppCompatButton bt_cancel;
    @BindView(R.id.bt_select_all)
    AppCompatButton bt_select_all;
    @BindView(R.id.list_view_files)
    ListView list_view_files;

    /**
     * Passed to FileInfo.parseTime during the directory scan used below API 30.
     */
    MediaPlayer mPlayer;
    /**
     * Flat list of every listed file in scan order; it is kept in step with fileSortDayList on
     * every removal.
     */
    ArrayList<FileInfo> fileInfos;
    FileSortDayAdapter filesDayAdapter;
    /**
     * Maps a "yyyy-MM-dd" day key to that day's files; LinkedHashMap keeps days in insertion
     * order, so they follow the scan order.
     */
    LinkedHashMap<String, ArrayList<FileInfo>> fileSortDayList;
    /**
     * Same day keys as fileSortDayList but holding only the selected files; the count label sums
     * its lists.
     */
    LinkedHashMap<String, ArrayList<FileInfo>> fileSelectedList;
    /**
     * True while selection mode is on and the bottom action bar is shown.
     */
    boolean editState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists from API 23 (M), so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            Window window = getWindow();
            View view = window.getDecorView();
            view.setSystemUiVisibility(flag);
        }
        setContentView(R.layout.activity_filelist);
        // Must run after setContentView and before initView, because initView uses the bound
        // button fields.
        unbinder = ButterKnife.bind(this);
        initView();
        requestPermission();
        // initData runs right after the permission request and again when a grant arrives, and
        // each run replaces the collections, adapter, player and background thread.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission closes the screen; a granted one loads the list.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {// 如果没有授予权限，就去提示用户请求
                ToastUtil.shortToast(this, getString(R.string.ipc_need_permission));
                this.finish();
            } else {
                try {
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every button routes to onClick, which dispatches on the view id.
     */
    private void initView() {
        bt_select_all.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        bt_del.setOnClickListener(this);
        bt_share.setOnClickListener(this);
        findViewById(R.id.bt_exit).setOnClickListener(this);
    }


    /**
     * The three collections are handed to the adapter by reference, so later changes show after
     * notifyDataSetChanged. The thread must be started before getLooper, which waits until the
     * looper is ready. The first scan is then queued on it.
     */
    private void initData() throws NoSuchMethodException {
        fileSelectedList = new LinkedHashMap<>();
        fileSortDayList = new LinkedHashMap<>();
        fileInfos = new ArrayList<>();
        filesDayAdapter = new FileSortDayAdapter(FileListActivity.this, fileInfos, fileSortDayList, fileSelectedList, this);
        list_view_files.setAdapter(filesDayAdapter);
        mPlayer = new MediaPlayer();
        backgroundThread = new HandlerThread("BackgroundFileListActivity");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper(), backgroundCallback);
        backgroundHandler.sendEmptyMessage(TASK_GET_FILE_COUNT);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_exit:
                this.onBackPressed();
                break;
            case R.id.bt_select_all:
                // The select-all button's own selected flag serves as the toggle: selected means
                // every file is currently selected.
                if (bt_select_all.isSelected()) {
                    setSelectAllState(false);

                    // Deselect all: clears each file's flag, then empties the selection map.
                    for (String date : fileSortDayList.keySet()) {
                        for (FileInfo fileInfo : fileSortDayList.get(date)) {
                            fileInfo.setSelect(false);
                        }
                    }

                    fileSelectedList.clear();
                    setSelectFileCount();
                    filesDayAdapter.notifyDataSetChanged();
                } else {
                    setSelectAllState(true);

                    // Select all: makes fileSelectedList mirror fileSortDayList, creating missing
                    // day lists and skipping files already present, so a file is never listed
                    // twice.
                    for (String date : fileSortDayList.keySet()) {
                        for (FileInfo fileInfo : fileSortDayList.get(date)) {
                            fileInfo.setSelect(true);
                            if (!fileSelectedList.containsKey(date)) {
                                fileSelectedList.put(date, new ArrayList<FileInfo>());
                            }
                            if (!fileSelectedList.get(date).contains(fileInfo)) {
                                fileSelectedList.get(date).add(fileInfo);
                            }
                        }
                    }
                    setSelectFileCount();
                    filesDayAdapter.notifyDataSetChanged();

                }
                break;
            case R.id.bt_cancel:
                // The cancel button also enters selection mode; leaving it clears every selection,
                // the count and the select-all state, and restores the button text.
                if (editState) {
                    for (String date : fileSelectedList.keySet()) {
                        for (FileInfo fileInfo : fileSelectedList.get(date)) {
                            fileInfo.setSelect(false);
                        }
                    }
                    fileSelectedList.clear();
                    setEditState(false);
                    setSelectFileCount();
                    setSelectAllState(false);
                    filesDayAdapter.notifyDataSetChanged();
                    bt_cancel.setText(R.string.file_select);
                } else {
                    setEditState(true);
                    filesDayAdapter.notifyDataSetChanged();
                    bt_cancel.setText(R.string.file_select_cancel);
                }
                break;
            case R.id.bt_del:
                // Only checks whether any day list holds at least one file; it stops at the first
                // one found.
                boolean ishave = false;
                for (String date : fileSelectedList.keySet()) {
                    for (FileInfo fileInfo : fileSelectedList.get(date)) {
                        ishave = true;
                        break;
                    }
                    if (ishave) {
                        break;
                    }
                }
                if (ishave) {
                    // On API 30+ the system delete request shows its own confirmation, so the
                    // in-app dialog is shown only on older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        backgroundHandler.sendEmptyMessage(TASK_DEL_FILE);
                    } else {
                        AlertNeilDialog alertNeilDialog = new AlertNeilDialog(this).builder();
                        alertNeilDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title))
                                .setMsg(getString(R.string.file_delete_confirm))
                                .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                                    backgroundHandler.sendEmptyMessage(TASK_DEL_FILE);
                                    alertNeilDialog.dismiss();
                                });
                        alertNeilDialog.setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                            alertNeilDialog.dismiss();
                        });
                        alertNeilDialog.show();
                    }
                } else {
                    ToastUtil.shortToast(this, getString(R.string.image_no_select));
                }
                break;
            case R.id.bt_share:
                // Same emptiness check as for delete; an empty selection only shows a toast.
                boolean flag = false;
                for (String date : fileSelectedList.keySet()) {
                    for (FileInfo fileInfo : fileSelectedList.get(date)) {
                        flag = true;
                        break;
                    }
                    if (flag) {
                        break;
                    }
                }
                if (flag) {
                    // Flattens the selection, day by day, into one list for the share intent; this
                    // local list hides the field of the same name.
                    ArrayList<FileInfo> fileInfos = new ArrayList<>();
                    for (String date : fileSelectedList.keySet()) {
                        for (FileInfo fileInfo : fileSelectedList.get(date)) {
                            fileInfos.add(fileInfo);
                        }
                    }
                    IntentUtils.shareFileInfos(this, fileInfos,
                            getString(R.string.file_share_title));
                } else {
                    ToastUtil.shortToast(this, getString(R.string.image_no_select));
                }
                break;
            default:
                break;
        }
    }

    /**
     * MSG_* codes go to the main-thread handler; TASK_* codes go to the background handler.
     */
    private static final int MSG_GOT_FILE_COUNT = 0x4000;

    private static final int TASK_GET_FILE_COUNT = 0x2000;

    private static final int MSG_DEL_FILE = 0x4004;
    private static final int MSG_DEL_FILE_FINSH = 0x4006;
    private static final int MSG_DEL_FILE_FAIL = 0x4005;
    private static final int TASK_DEL_FILE = 0x2001;
    Handler backgroundHandler;
    HandlerThread backgroundThread;

    /**
     * Created during construction on the main thread, so the no-argument Handler posts to the main
     * looper and can touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GOT_FILE_COUNT:
                // Refreshes the adapter after a scan, then shows the empty-state layout when no
                // day group is left.
                case MSG_DEL_FILE: {
                    filesDayAdapter.dataSetChanged();
                    filesDayAdapter.notifyDataSetChanged();
                    if (fileSortDayList.isEmpty()) {
                        ll_no_photo.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_photo.setVisibility(View.GONE);
                    }
                    break;
                }
                // After a finished delete, leaves selection mode completely and refreshes the list
                // and empty state.
                case MSG_DEL_FILE_FINSH: {
                    fileSelectedList.clear();
                    setEditState(false);
                    setSelectFileCount();
                    setSelectAllState(false);
                    filesDayAdapter.dataSetChanged();
                    filesDayAdapter.notifyDataSetChanged();
                    bt_cancel.setText(R.string.file_select);
                    if (fileSortDayList.isEmpty()) {
                        ll_no_photo.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_photo.setVisibility(View.GONE);
                    }
                    break;
                }
                case MSG_DEL_FILE_FAIL: {
                    // The sender must put the FileInfo that failed into msg.obj.
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    ToastUtil.shortToast(FileListActivity.this, String.format("删除 %s 档案失败", fileInfo.getFileName()));
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on backgroundThread; returning true marks each message as handled by this callback.
     */
    private Handler.Callback backgroundCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TASK_GET_FILE_COUNT:
                    // Both scans add to the shared collections; the main thread is told only after
                    // the scan ends.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ListgetFilesH30();
                    } else {
                        ListgetFilesL30();
                    }
                    handler.sendEmptyMessage(MSG_GOT_FILE_COUNT);
                    break;
                case TASK_DEL_FILE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Builds a content URI per selected file from its MediaStore id, using the
                        // image table for images and the video table for everything else.
                        try {
                            ContentResolver contentResolver = getContentResolver();
                            ArrayList<Uri> editUris = new ArrayList<Uri>();
                            for (String date : fileSelectedList.keySet()) {
                                for (FileInfo info : fileSelectedList.get(date)) {
                                    if (info.getType() == FileInfo.FileType.Image) {
                                        editUris.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, info.getId()));
                                    } else {
                                        editUris.add(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, info.getId()));
                                    }
                                }
                            }
                            // Launches the system confirmation; the lists stay unchanged until
                            // onActivityResult gets RESULT_OK for this request.
                            PendingIntent editPendingIntent = MediaStore.createDeleteRequest(contentResolver, editUris);
                            startIntentSenderForResult(editPendingIntent.getIntentSender(), REQUEST_CODE_DEL_FILE, null, 0, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only files whose delete returns true leave the day list and the flat
                        // list, and a day with no files left loses its key.
                        for (String date : fileSelectedList.keySet()) {
                            for (FileInfo info : fileSelectedList.get(date)) {
                                if (info.delete()) {
                                    fileSortDayList.get(date).remove(info);
                                    fileInfos.remove(info);
                                }
                            }
                            if (fileSortDayList.get(date).size() == 0) {
                                fileSortDayList.remove(date);
                            }
                        }
                        // The selection is cleared for every file, deleted or not, before the main
                        // thread resets the UI.
                        fileSelectedList.clear();
                        handler.sendEmptyMessage(MSG_DEL_FILE_FINSH);
                    }
                    break;
            }
            return true;
        }
    };

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy begin");
        if (backgroundThread != null) {
            // Pending tasks are removed first so a queued scan or delete does not start, while
            // quitSafely lets a running one finish.
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundThread.quitSafely();
        }
        Log.i(TAG, "onDestroy end");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The system removed every selected file, so all of them leave the day and flat lists,
        // empty days are dropped, and the UI is reset.
        if (requestCode == REQUEST_CODE_DEL_FILE && resultCode == RESULT_OK) {
            for (String date : fileSelectedList.keySet()) {
                ArrayList<FileInfo> fileInfos = fileSelectedList.get(date);
                for (FileInfo info : fileInfos) {
                    fileSortDayList.get(date).remove(info);
                    this.fileInfos.remove(info);
                }
                if (fileSortDayList.get(date).size() == 0) {
                    fileSortDayList.remove(date);
                }
            }
            fileSelectedList.clear();
            handler.sendEmptyMessage(MSG_DEL_FILE_FINSH);
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            ArrayList<FileInfo> fileInfos = data.getParcelableArrayListExtra("delFiles");
            delFile(fileInfos);
        } else if (requestCode == REQUEST_PERMISSION) {
            // Reached after the all-files access screen: without access the screen closes, with it
            // the list loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    ToastUtil.shortToast(this, getString(R.string.ipc_need_permission));
                    this.finish();
                } else {
                    try {
                        initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void setSelectFileCount() {
        int filecount = 0;
        for (String date : fileSelectedList.keySet()) {
            filecount += fileSelectedList.get(date).size();
        }
        tv_file_count.setText(String.format(getString(R.string.file_select_count), filecount));
    }

    @Override
    public void setEditState(boolean state) {
        editState = state;
        if (editState) {
            ll_bt_precess.setVisibility(View.VISIBLE);
        } else {
            ll_bt_precess.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean getEditState() {
        return editState;
    }

    @Override
    public boolean getSelectAllState() {
        // The select-all state is held only in the button's selected flag.
        return bt_select_all.isSelected();
    }

    @Override
    public void setSelectAllState(boolean state) {
        bt_select_all.setSelected(state);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void ListgetFilesH30() {
        String fileName;
        long dateAdded;
        long size;
        String mimeType;
        double duration;
        String album;

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    null,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                    new String[]{"Luxhome"},
                    MediaStore.Files.FileColumns._ID + " DESC");
            //获取文件的mime_type
            int indexOfMimeType = cursor.getColumnIndexOrThrow(
                    MediaStore.Files.FileColumns.MIME_TYPE);
            //文件目录
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            //创建文件时间
            int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED);
            //专辑名
            int albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM);
            //文件时长
            int durationCloumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DURATION);
            //文件的_id
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);

            //循环遍历数据库进行获取数据库中，文件媒体的各种属性
            while (cursor.moveToNext()) {
                // DATA holds the file's full path, which is used as the file name.
                fileName = cursor.getString(pathColumn);
                Log.d("meggie", "path:" + fileName);
                if (fileName.lastIndexOf(".") == -1 || fileName.lastIndexOf(File.separator) == -1) {
                    continue;
                }
                FileInfo fileInfo = new FileInfo();
                fileInfo.setFileName(fileName);
                //数据库遍历出来的时间是毫秒值，如果是展示的话就需要用我们之前写的时间转换工具将毫秒单位的long型数据转化成时间字符串
                size = cursor.getLong(durationCloumn);
                String formatTime = fileInfo.formatTime(size);
                fileInfo.setTime(formatTime);
                fileInfo.setId(cursor.getString(columnIndex));

                // 获取文件创建时间（以秒为单位，需要*1000转换成毫秒）
                dateAdded = cursor.getLong(dateAddedColumn);
                Date dateA = new Date();
                // DATE_ADDED is in seconds, so it is multiplied by 1000 for Date, e.g. 86400
                // becomes 86400000 ms, formatted as a day in the device time zone.
                dateA.setTime(dateAdded*1000);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(dateA);

                if (!fileSortDayList.containsKey(date)) {
                    fileSortDayList.put(date, new ArrayList<>());
                }
                fileSortDayList.get(date).add(fileInfo);
                fileInfos.add(fileInfo);

                //文件类型（mime_type为video...,音乐的mime_type为audio...，图片的mime_type为image...）
                mimeType = cursor.getString(indexOfMimeType);
                duration = Math.abs(cursor.getDouble(durationCloumn) / 1000);
                //专辑名（这里是针对音频来说的，图片和视频的为空）
                album = cursor.getString(albumColumn);
            }
        } catch (Exception e) {
            // A missing column makes getColumnIndexOrThrow throw; the exception is logged, and
            // rows added before a failure stay in the lists.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void ListgetFilesL30() {
        // Lists the Camera subdirectory under IPCCameraUtils.getDir; a missing directory or a
        // failed listing leaves the collections empty.
        String path = IPCCameraUtils.getDir(this) + File.separator + "Camera" + File.separator;
        File mFile = new File(path);
        if (mFile.exists() && mFile.isDirectory()) {
            File[] mFiles=mFile.listFiles();
            if(mFiles!=null) {
                List<File> mList=Arrays.asList(mFiles);
                // Directories sort first, then files by descending name, so timestamp-named files
                // come out newest first.
                Collections.sort(mList, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.isDirectory() && o2.isFile())
                            return -1;
                        if (o1.isFile() && o2.isDirectory()) {
                            return 1;
                        } else {
                            return o2.getName().compareTo(o1.getName());
                        }
                    }
                });
                for(int i=0;i<mList.size();i++) {
                    File file=mList.get(i);
                    if(file.isFile()) {
                        // The day key is derived from the file name, which formatTime reads as
                        // epoch milliseconds.
                        String date = formatTime(file.getName());
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setFileName(file.getPath());
                        fileInfo.parseTime(this, mPlayer);
                        if (fileInfo.getType() == FileInfo.FileType.Movie) {
                            i++;
                        }
                        if (!fileSortDayList.containsKey(date)) {
                            fileSortDayList.put(date, new ArrayList<>());
                        }
                        fileSortDayList.get(date).add(fileInfo);
                        fileInfos.add(fileInfo);
                    }
                }
            }
        }
    }

    /**
     * For each given file, finds its day by the same name-based key, removes the first entry with
     * an equal file name from that day and from the flat list, and drops the day if it empties.
     * The break right after removal stops the loop before the modified list is iterated again.
     * Files whose day is not present are ignored. The adapter and empty state are then refreshed.
     */
    public void delFile(ArrayList<FileInfo> fileInfos) {
        for (FileInfo info : fileInfos) {
            String date = formatTime(info.getFileName());
            if (fileSortDayList.get(date) != null) {
                ArrayList<FileInfo> values = fileSortDayList.get(date);
                for (FileInfo fileInfo : values) {
                    if (fileInfo.getFileName().equals(info.getFileName())) {
                        values.remove(fileInfo);
                        this.fileInfos.remove(fileInfo);
                        break;
                    }
                }
                if (values.size() == 0) {
                    fileSortDayList.remove(date);
                }
            }
        }
        filesDayAdapter.dataSetChanged();
        filesDayAdapter.notifyDataSetChanged();
        if (fileSortDayList.isEmpty()) {
            ll_no_photo.setVisibility(View.VISIBLE);
        } else {
            ll_no_photo.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the text between the last "/" and the first ".", parses it as epoch milliseconds and
     * formats it as yyyy-MM-dd. E.g. ".../Camera/86400000.jpg" parses "86400000". Any failure,
     * such as a non-numeric name or a dot earlier in the path than the last "/", returns the input
     * unchanged.
     */
    private String formatTime(String formatStr) {
        String date = formatStr;
        try {
            int start = formatStr.lastIndexOf("/");
            int end = formatStr.indexOf(".");
            formatStr = formatStr.substring(start + 1, end);
            Date mDate = new Date();
            mDate.setTime(Long.parseLong(formatStr));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.format(mDate);
        } catch (Exception e) {}
        return date;
    }
}
