/*
 * Shows one day name in a list row with a checkbox. The checked state lives in the item's check
 * field, not in the reused view. Tapping anywhere on the row or on the checkbox itself updates
 * check, and each bind copies check back into the checkbox. Other code reads the choice or sets it
 * in advance through isCheck and setCheck.
 */
package com.tuya.smart.android.demo.camera.item;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.family.recyclerview.item.BaseItem;
import com.tuya.smart.android.demo.family.recyclerview.item.BaseViewHolder;

public class TimeTaskDefaultDayItem extends BaseItem<String> {

    @BindView(R.id.recycler_family_default_checkbox)
    CheckBox checkBox;
    @BindView(R.id.recycler_family_default_text)
    TextView dayNameTxt;

    private boolean check = false;

    public TimeTaskDefaultDayItem(String data) {
        super(data);
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int dataCount) {
        // Only the text is cleared here, because the checkbox state is overwritten on the next
        // bind.
        dayNameTxt.setText("");
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, final int position, int dataCount) {
        dayNameTxt.setText(getData());
        // Detaches the old row's listener, then pushes the stored state into the reused checkbox.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(check);
        // A row tap flips check and copies it to the box. That setChecked call then fires the
        // listener attached below, which writes the same value back.
        holder.itemView.setOnClickListener((view -> {
            if (check) {
                check = false;
            } else {
                check = true;
            }
            checkBox.setChecked(check);
        }));

        // Keeps check in step when the user taps the checkbox directly rather than the row.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                check = isChecked
        );
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.recycler_repeat_item;
    }
}
