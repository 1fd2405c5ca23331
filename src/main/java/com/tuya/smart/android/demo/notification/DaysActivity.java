/*
 * Lets the user tick days of the week and reports the result when the screen closes. onCreate
 * builds the seven localized day names, Sunday first, and marks the ones found in the "days" extra
 * as chosen. Each adapter toggle writes into mChosen by position. finish derives both forms of the
 * choice from mChosen, so every way of leaving, including back, posts the event.
 */
package com.tuya.smart.android.demo.notification;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.notification.adapter.DaysAdapter;
import com.tuya.smart.android.demo.notification.event.SelectDaysEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the days of the week (extra "days": the names chosen before) of the do-not-disturb
 * period; leaving the screen posts a SelectDaysEvent with the chosen names in week order and the
 * days as seven '0'/'1' (Sunday first).
 */
public class DaysActivity extends BaseActivity {
    /**
     * Index-aligned with mChosen: position 0 is Sunday and position 6 is Saturday.
     */
    private final List<String> mDays = new ArrayList<>();
    private final boolean[] mChosen = new boolean[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_days);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.repeat);
        int[] names = {R.string.single_week_seven, R.string.single_week_one, R.string.single_week_two,
                R.string.single_week_three, R.string.single_week_four, R.string.single_week_five,
                R.string.single_week_six};
        List<String> before = getIntent().getStringArrayListExtra("days");
        for (int i = 0; i < names.length; i++) {
            mDays.add(getString(names[i]));
            // Matching is by display text, so names saved under another language match nothing and
            // start unticked.
            mChosen[i] = before != null && before.contains(mDays.get(i));
        }
        DaysAdapter adapter = new DaysAdapter(this, mDays);
        // A copy, so the adapter's changes never alter the intent's list.
        adapter.setmSelectDays(before == null ? new ArrayList<>() : new ArrayList<>(before));
        // mChosen, not the adapter's own list, is what finish reads.
        adapter.setClickListener((v, position, isChecked) -> mChosen[position] = isChecked);
        RecyclerView list = findViewById(R.id.rv_days);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /** The chosen days as seven '0'/'1', Sunday first. */
    String values() {
        // For example, Sunday and Friday ticked gives "1000010".
        StringBuilder sb = new StringBuilder();
        for (boolean chosen : mChosen) {
            sb.append(chosen ? '1' : '0');
        }
        return sb.toString();
    }

    @Override
    public void finish() {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < mChosen.length; i++) {
            if (mChosen[i]) {
                chosen.add(mDays.get(i));
            }
        }
        // Posted before super.finish so that listeners get the choice on every close, even when
        // nothing changed.
        RxBus.getIntanceBus().post(new SelectDaysEvent(chosen, values()));
        super.finish();
    }
}
