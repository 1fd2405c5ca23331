/*
 * Builds seven day labels in the order Sunday first, marks the days set in the incoming "repeat"
 * string, and lets DaysAdapter toggle them. The toggled state lives only in mChosen and is written
 * back as a string in finish. Because the result is built in finish, every way of closing the
 * screen that calls finish returns the current selection.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.notification.adapter.DaysAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the days of the week on which an alarm repeats. Extra "repeat" (in and out): seven
 * '0'/'1', Sunday first. Leaving the screen returns the days with result code 0, which the alarm
 * screen reads.
 */
public class RepeatActivity extends BaseActivity {
    public static final String REPEAT_WEEK = "repeat";

    /**
     * Index i is day i in the same order as names; the adapter's click position indexes it
     * directly, so the list order and this array's order must match.
     */
    private final boolean[] mChosen = new boolean[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_days);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.repeat);
        String repeat = getIntent().getStringExtra(REPEAT_WEEK);
        // The order of names must match the order of the characters in the repeat string:
        // character 0 belongs to single_week_seven.
        int[] names = {R.string.single_week_seven, R.string.single_week_one, R.string.single_week_two,
                R.string.single_week_three, R.string.single_week_four, R.string.single_week_five,
                R.string.single_week_six};
        List<String> days = new ArrayList<>();
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            days.add(getString(names[i]));
            // A null, short or non-'1' character leaves the day unchosen: "1000001" marks
            // positions 0 and 6, "01" marks only position 1, and null marks none.
            mChosen[i] = repeat != null && repeat.length() > i && repeat.charAt(i) == '1';
            if (mChosen[i]) {
                chosen.add(days.get(i));
            }
        }
        DaysAdapter adapter = new DaysAdapter(this, days);
        // The adapter is given the labels of the chosen days, not their indexes, so it marks rows
        // by matching text.
        adapter.setmSelectDays(chosen);
        // Each toggle updates mChosen straight away; nothing else is kept, so finish reads exactly
        // what the user last saw.
        adapter.setClickListener((v, position, isChecked) -> mChosen[position] = isChecked);
        RecyclerView list = findViewById(R.id.rv_days);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void finish() {
        // Always seven characters, one per day in list order: with only position 2 chosen this
        // gives "0010000".
        StringBuilder sb = new StringBuilder();
        for (boolean chosen : mChosen) {
            sb.append(chosen ? '1' : '0');
        }
        Intent data = new Intent();
        data.putExtra(REPEAT_WEEK, sb.toString());
        // The result is set before super.finish so it is delivered with the close.
        setResult(0, data);
        super.finish();
    }
}
