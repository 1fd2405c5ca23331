/*
 * Runs the MediaStore queries once in onCreate, filling two parallel lists, and shows the paths in
 * a plain ListView. A tap turns the item at that index into a one-element JSON result and closes
 * the screen. With no extras at all, only images are listed.
 */
package com.calverex.smart.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's videos (extra isShowVideo) and/or images (isShowImage), newest first; a tap
 * answers RESULT_OK with "videoListJson" (or "imageListJson"): a JSON array of one item holding
 * the file path as "videoUri" (or "imageUri").
 */
public class GalleryPickerAct extends Activity {

    /**
     * Parallel to isVideo: index i in both lists describes the same row, so the two lists are
     * always appended together.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<Boolean> isVideo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Videos are loaded first, so they come before all images in the list; each group is
        // newest first.
        if (intent.getBooleanExtra("isShowVideo", false)) {
            load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA, true);
        }
        // Defaults to true, unlike isShowVideo, so images show unless a caller turns them off.
        if (intent.getBooleanExtra("isShowImage", true)) {
            load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA, false);
        }
        ListView list = new ListView(this);
        // The adapter wraps the paths list that is already filled, so it needs no change
        // notification.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> pick(position));
        setContentView(list);
    }

    private void load(Uri uri, String dataColumn, boolean video) {
        // The cursor is closed by try-with-resources, which also accepts the null that query can
        // return.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{dataColumn}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path are skipped in both lists, which keeps the indexes
                // aligned.
                if (path != null) {
                    paths.add(path);
                    isVideo.add(video);
                }
            }
        } catch (RuntimeException e) {
            // no media store (or no permission): nothing to list
        }
    }

    /**
     * For example, tapping an image row with path p returns "imageListJson" = [{"imageUri":p}];
     * the key pair is chosen per row, so a video row returns "videoListJson" with "videoUri".
     */
    void pick(int position) {
        boolean video = isVideo.get(position);
        JSONObject item = new JSONObject();
        item.put(video ? "videoUri" : "imageUri", paths.get(position));
        JSONArray array = new JSONArray();
        array.add(item);
        Intent result = new Intent();
        result.putExtra(video ? "videoListJson" : "imageListJson", array.toJSONString());
        setResult(RESULT_OK, result);
        finish();
    }
}
