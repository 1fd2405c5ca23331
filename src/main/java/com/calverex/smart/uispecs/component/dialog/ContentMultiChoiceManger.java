/*
 * Shows a vertical list of labels with check boxes, where any number can be ticked, and returns
 * the ticks as a boolean array. The constructor copies both arrays, so taps change only the copy,
 * which the adapter holds and getData hands back. Rows reuse ContentSingleChoiceManger's view
 * holder and item layout. checkedItems must be at least as long as items, since rows are counted
 * from items and both arrays are read at the same index.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;

public class ContentMultiChoiceManger extends IContentManager{


    private RecyclerView mRv;
    private ContentMultiChoiceAdapter adapter;
    private String[] items;
    private boolean[] checkedItems;

    public ContentMultiChoiceManger(Context context, String[] items, boolean[] checkedItems) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        // Cloning leaves the caller's arrays unchanged while the user ticks items.
        this.items = items.clone();
        this.checkedItems = checkedItems.clone();
        initView();
    }


    private void initView(){
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new ContentMultiChoiceAdapter(items, checkedItems, activityWeakReference.get());
        mRv.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        return adapter.getCheckItems();
    }





    static class ContentMultiChoiceAdapter extends RecyclerView.Adapter<ContentSingleChoiceManger.ContentChoiceViewHolder>{

        private String[] items;
        private boolean[] checkItems;
        private Context mContext;

        public boolean[] getCheckItems(){
            return checkItems;
        }

        public ContentMultiChoiceAdapter(String[] items, boolean[] checkItems, Context activity) {
            this.items = items;
            this.checkItems = checkItems;
            this.mContext = activity;
        }

        @Override
        public ContentSingleChoiceManger.ContentChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentSingleChoiceManger.ContentChoiceViewHolder(View.inflate(mContext ,R.layout.uipsecs_item_family_dialog_content_single_choice, null));
        }

        @Override
        public void onBindViewHolder(ContentSingleChoiceManger.ContentChoiceViewHolder holder, int adapterPosition) {
            // The box itself does not respond to taps; the row's click handler below is what
            // toggles the state.
            holder.mCheckBox.setClickable(false);
            holder.mTv.setText(items[adapterPosition]);
            if (checkItems[adapterPosition]){
                holder.mCheckBox.setChecked(true, false);
                // Ticked rows use the title text color and unticked rows the description color,
                // both read from resources on every bind.
                holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
            }else {
                holder.mCheckBox.setChecked(false, false);
                holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_desc));
            }
            holder.mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the entry in the adapter's array, which is the same array getData
                    // returns, so the result reflects taps at once.
                    if (checkItems[adapterPosition]){
                        checkItems[adapterPosition] = false;

                    }else {
                        checkItems[adapterPosition] = true;
                    }
                    // Only this row is rebound, since ticking one item does not affect the others.
                    notifyItemChanged(adapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }


}
