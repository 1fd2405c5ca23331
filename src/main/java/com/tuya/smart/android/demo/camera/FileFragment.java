/*
 * Fragment that inflates the file layout and shows its list view through a FileinfoAdapter given
 * at construction.
 */
package com.tuya.smart.android.demo.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.camera.adapter.FileinfoAdapter;
import com.tuya.smart.android.demo.camera.bean.FileInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class FileFragment<FileAdapter> extends Fragment {

    ArrayList<FileInfo> fileInfoList;
    ArrayList<FileInfo> fileSelectedList;

    /**
     * Keeps the two file lists; adapter is not set by this constructor.
     */
    public FileFragment( ArrayList<FileInfo> fileInfoList, ArrayList<FileInfo> fileSelectedList, Method onOpenFileErrorReceiver) {
        super();
        this.fileInfoList = fileInfoList;
        this.fileSelectedList = fileSelectedList;
    }

    private FileinfoAdapter adapter;

    /**
     * The adapter passed here is what onCreateView attaches to the list.
     */
    public FileFragment(FileinfoAdapter mAdapter) {
        this.adapter = mAdapter;
    }


    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_file, container, false);
        ListView lv = (ListView) v.findViewById(R.id.lv);
        // Attaches whatever adapter holds, which is null when the list constructor was used.
        lv.setAdapter(adapter);
        return v;
    }


}
