/*
 * One form serves both adding and editing: a null mEditing means add, and a non-null one means
 * update the record with that id. reset() and edit() switch between the two modes and keep the
 * time label, volume field and delete button in step with the mode. save() and delete() both end
 * in done(), which returns the form to add mode and posts a refresh event and a page-select event.
 * The baby comes from the hosting WarmerChatActivity, so saving works only inside that activity.
 */
package com.tuya.smart.android.demo.warmer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.record.db.Warmer;
import com.tuya.smart.android.demo.record.db.WarmerDao;
import com.tuya.smart.android.demo.record.event.RecordItemSelectEvent;
import com.tuya.smart.android.demo.record.event.RecordRefreshEvent;
import com.tuya.smart.android.demo.warmer.activity.WarmerChatActivity;
import com.tuya.smart.android.demo.warmer.event.WarmerDataUpdateEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * First page of the warmer chat: records one feeding (time and volume in ml) for the baby chosen
 * in WarmerChatActivity. A record tapped in the history (WarmerDataUpdateEvent) is opened here for
 * change or deletion. After a save or a delete the pages reload (RecordRefreshEvent) and the
 * history page is shown.
 */
public class AddDataFragment extends BaseFragment {

    /**
     * Minute precision, matching the picker, which hides seconds.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private TextView mTvTime;
    private EditText mEtVolume;
    private TextView mTvSave;
    private TextView mTvDelete;
    private WarmerDao mWarmerDao;
    private TimePickerView mTimePicker;
    /**
     * The chosen feeding time. The picker and edit() write it; save() reads year, month, day and
     * millis from it.
     */
    private final Calendar mTime = Calendar.getInstance();
    /** The record being changed, or null while a new one is being added. */
    private Warmer mEditing;

    public static Fragment newInstance() {
        return new AddDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warmer_add_data, container, false);
        mTvTime = view.findViewById(R.id.tv_warmer_time);
        mEtVolume = view.findViewById(R.id.et_warmer_volume);
        mTvSave = view.findViewById(R.id.tv_warmer_save);
        mTvDelete = view.findViewById(R.id.tv_warmer_delete);
        mWarmerDao = new WarmerDao(getActivity());
        // mTimePicker is assigned a few lines below, before any click can arrive, so the lambda
        // finds it set.
        mTvTime.setOnClickListener(v -> mTimePicker.show());
        mTvSave.setOnClickListener(v -> save());
        mTvDelete.setOnClickListener(v -> delete());
        mTimePicker = new TimePickerBuilder(getActivity(), (date, v) -> {
            mTime.setTime(date);
            showTime();
        }).setType(new boolean[]{true, true, true, true, true, false}).build();
        // A record sent from the history page loads into the form; a null record puts the form
        // back in add mode.
        registerRxBus(WarmerDataUpdateEvent.class, event -> edit(event.getWarmer()));
        // The form starts in add mode at the current time.
        reset();
        return view;
    }

    private void showTime() {
        mTvTime.setText(TIME_FORMAT.format(mTime.getTime()));
    }

    /** Back to adding a new record at the current time. */
    private void reset() {
        mEditing = null;
        mTime.setTime(new Date());
        showTime();
        mEtVolume.setText("");
        // In add mode nothing is stored yet, so there is nothing to delete.
        mTvDelete.setVisibility(View.GONE);
    }

    private void edit(Warmer warmer) {
        if (warmer == null) {
            reset();
            return;
        }
        mEditing = warmer;
        // The record's time is epoch milliseconds, the same value save() stores.
        mTime.setTimeInMillis(warmer.getTime());
        showTime();
        mEtVolume.setText(String.valueOf(warmer.getVolume()));
        mTvDelete.setVisibility(View.VISIBLE);
    }

    private void save() {
        WarmerChatActivity activity = (WarmerChatActivity) getActivity();
        // Without a chosen baby, nothing is saved and no message is shown.
        if (activity == null || activity.mCurrentBaby == null) {
            return;
        }
        String text = mEtVolume.getText().toString().trim();
        // Empty input counts as 0, so it fails the check below and shows the volume prompt.
        int volume = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        if (volume <= 0) {
            ToastUtil.shortToast(getActivity(), R.string.tv_record_toast_select_ml);
            return;
        }
        int year = mTime.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so +1 stores months as 1 to 12; March reads as 2 here and
        // is stored as 3.
        int month = mTime.get(Calendar.MONTH) + 1;
        int day = mTime.get(Calendar.DAY_OF_MONTH);
        int babyId = activity.mCurrentBaby.getId();
        if (mEditing == null) {
            mWarmerDao.create(new Warmer(babyId, year, month, day, mTime.getTimeInMillis(), volume));
        } else {
            // The existing id is passed, so the stored record is overwritten rather than a second
            // one added.
            mWarmerDao.update(new Warmer(mEditing.getId(), babyId, year, month, day, mTime.getTimeInMillis(), volume));
        }
        done();
    }

    private void delete() {
        if (mEditing != null) {
            // In add mode there is nothing to remove, but the form still resets and the events are
            // still posted.
            mWarmerDao.delete(mEditing.getId());
        }
        done();
    }

    private void done() {
        reset();
        // The refresh is posted before the page switch.
        RxBus.getIntanceBus().post(new RecordRefreshEvent());
        RxBus.getIntanceBus().post(new RecordItemSelectEvent(1));
    }
}
