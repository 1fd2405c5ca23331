/*
 * Lists the bean's items vertically with one checked row, starting from the bean's chosen index.
 * The adapter keeps the checked index plus a per-row flag array. Tapping an unchecked row moves
 * the check, writes the index back to the bean, and updates the bean's current object. It then
 * calls one listener callback chosen by the listener's type. getData and getChooseIndex both
 * return the index, which the click handler keeps in step.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.ViewUtil;

public class ContentSingleChoiceManger extends IContentManager {

    private RecyclerView mRv;
    protected ContentSingleChoiceAdapter adapter;
    private ContentTypeSingleChooseBean mBean;
    private IDialogListener mListener;

    public ContentSingleChoiceManger(Context ctx, ContentTypeSingleChooseBean bean, IDialogListener listener) {
        super(ctx, R.layout.uipsecs_layout_family_dialog_content_list, null);
        this.mBean = bean;
        this.mListener = listener;
        initView();
    }

    private void initView() {
        mRv = (RecyclerView) mContentView.findViewById(R.id.rv_text);
        //设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activityWeakReference.get());
        mRv.setLayoutManager(mLayoutManager);
        // The initial check comes from the bean, so the bean must be set before initView.
        adapter = new ContentSingleChoiceAdapter(mBean.getItems(), mBean.getChooseItem(), activityWeakReference.get());
        mRv.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        // Returns the adapter's index, boxed as an Integer.
        return adapter.getCheckItem();
    }

    public int getChooseIndex() {
        return mBean.getChooseItem();
    }

    static class ContentChoiceViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mRl;
        public TextView mTv;
        public CheckBoxWithAnim mCheckBox;

        public ContentChoiceViewHolder(View itemView) {
            super(itemView);
            mRl = (RelativeLayout) itemView.findViewById(R.id.rl);
            mTv = (TextView) itemView.findViewById(R.id.tv);
            mCheckBox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);
        }
    }

    public class ContentSingleChoiceAdapter extends RecyclerView.Adapter<ContentChoiceViewHolder> {

        private String[] items;
        private boolean[] checkItems;
        private int checkItem;

        private Context mContext;

        public ContentSingleChoiceAdapter(String[] items, int chooseItem, Context context) {
            this.items = items;
            // The flag array must be sized before setCheckItem fills it.
            this.checkItems = new boolean[items.length];
            setCheckItem(chooseItem);
            mContext = context;
        }

        public void setCheckItem(int checkItem) {
            this.checkItem = checkItem;
            for (int i = 0; i < items.length; i++) {
                // An index outside 0..length-1, such as -1, leaves every flag false while
                // checkItem keeps that index.
                this.checkItems[i] = (i == checkItem);
            }
        }

        public int getCheckItem() {
            return checkItem;
        }

        @Override
        public ContentChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentChoiceViewHolder(View.inflate(mContext, R.layout.uipsecs_item_family_dialog_content_single_choice, null));
        }

        @Override
        public void onBindViewHolder(final ContentChoiceViewHolder holder, final int firstTag) {
            // The checkbox is made unclickable so taps go to the row's click handler.
            holder.mCheckBox.setClickable(false);
            holder.mTv.setText(items[firstTag]);
            // Holders are recycled, so the box is cleared before being set from the flags.
            holder.mCheckBox.setChecked(false, false);
            holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
            if (checkItems[firstTag]) {
                holder.mCheckBox.setChecked(true, false);
            }
            ViewUtil.preventRepeatedClick(holder.mRl, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps on the row already checked and indexes outside the array.
                    // Example: 3 items, checked 1, tap 2 clears flag 1 and sets flag 2. With
                    // checkItem -1, nothing needs clearing.
                    if (checkItems.length > checkItem && checkItem != firstTag && checkItems.length > firstTag) {
                        if (checkItem >= 0) {
                            checkItems[checkItem] = false;
                        }
                        checkItems[firstTag] = true;
                        notifyDataSetChanged();
                        checkItem = firstTag;
                        mBean.setChooseItem(checkItem);
                        // Picking the bean's first item stores null as the current object; any
                        // other pick stores its index.
                        if (mBean.getFirst() != (int) getData()) {
                            mBean.setCurrentObject(getData());
                        } else {
                            mBean.setCurrentObject(null);
                        }
                        if (mListener != null) {
                            // Only the first matching listener type is called, so one tap yields
                            // one callback.
                            if (mListener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                ((FamilyDialogUtils.ConfirmReturnListener) mListener).onStop(mBean.getPosition(), getData());
                            } else if (mListener instanceof FamilyDialogUtils.SingleChooseConfirmAndCancelListener) {
                                ((FamilyDialogUtils.SingleChooseConfirmAndCancelListener) mListener).onChoose(getData());
                            } else if (mListener instanceof BooleanConfirmAndCancelListener) {
                                ((BooleanConfirmAndCancelListener) mListener).onConfirm(getData());
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }

}
