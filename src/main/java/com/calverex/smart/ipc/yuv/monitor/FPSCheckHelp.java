/*
 * Counts frames per elapsed second in a 60-slot array and, about once a minute in debuggable apps,
 * logs the slots and their average before zeroing them.
 */
package com.calverex.smart.ipc.yuv.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;

import com.calverex.smart.ipc.yuv.monitor.utils.log.L;

import java.util.Arrays;

public class FPSCheckHelp {

    private static final String TAG = "FPSCheckHelp";

    private int[] fpsArrays = new int[60];

    /**
     * Starts at -1, so the first counted frame triggers an immediate print.
     */
    private long startSecond = -1;

    private String tag;

    private boolean isDebug = false;

    /**
     * Only this constructor can turn counting on, and only when the app is flagged debuggable; the
     * tag-only constructor leaves it off.
     */
    public FPSCheckHelp(Context context,String tag) {
        this.tag = tag;
        try {
            isDebug =  (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }catch (Exception e){
            isDebug = false;
        }
    }

    public FPSCheckHelp(String tag) {
        this.tag = tag;
    }


    public void addPer() {
        if (!isDebug) {
            return;
        }
        long millTime = SystemClock.elapsedRealtime()/1000;
        // The slot is the elapsed second modulo 60, e.g. 125 s lands in slot 5.
        int curentSecond = (int) (millTime % 60);
        fpsArrays[curentSecond]++;
        if(millTime - startSecond >= 60){
            print();
            startSecond = millTime;
        }
    }

    public void print(){
        L.d(TAG, "print: "+ tag+"_fpsArrays: "+ Arrays.toString(fpsArrays));
        int count = 0;
        for (int i = 0; i < fpsArrays.length; i++) {
            count = count + fpsArrays[i];
            fpsArrays[i] = 0;
        }
        // Integer division over 60 slots: 1500 counted frames logs 25.
        L.d(TAG, "print: "+tag+"_average: "+(count/fpsArrays.length));
    }

}
