// Stand-in for ScaleTimebar (com.ljfxyj2008.scaletimebar), which no registry serves: only the
// members this project calls, written from its callers.
package com.ljfxyj2008.scaletimebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/** The time bar with a second list of spans (alarm recordings) drawn in their own colour. */
public class NewScalableTimebarView extends ScalableTimebarView {
    private final List<RecordDataExistTimeSegment> alarmRecords = new ArrayList<>();

    public NewScalableTimebarView(Context context) {
        super(context);
    }

    public NewScalableTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewScalableTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecordDataExistTimeClipsListAlarm(List<RecordDataExistTimeSegment> list) {
        alarmRecords.clear();
        if (list != null) {
            alarmRecords.addAll(list);
        }
        invalidate();
    }

    @Override
    protected void drawExtra(Canvas canvas, int height) {
        paint.setColor(Color.rgb(0xff, 0xa5, 0x00));
        drawSegments(canvas, alarmRecords, height * 0.45f, height * 0.85f);
    }
}
