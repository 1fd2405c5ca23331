/*
 * Base for list row delegates: a subclass says which IUIItemBean it handles, which layout to
 * inflate, how to build and fill its ViewHolder and which operator to attach. The
 * adapter-delegates library calls isForViewType to pick the delegate for a position,
 * onCreateViewHolder to inflate and wrap a row, and onBindViewHolder to attach the operator, fill
 * the holder and then notify the optional HolderViewListener.
 */
package com.calverex.smart.uispec.list.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;

import java.util.List;

public abstract class BaseUIDelegate<T extends IUIItemBean, V extends RecyclerView.ViewHolder>
        extends AdapterDelegate<List<IUIItemBean>> {
    /**
     * Created once from the constructor context and reused for every inflation.
     */
    private LayoutInflater mLayoutInflater;
    protected Context mContext;
    private IOperator mOperator;
    private boolean hasOperatorInit = false;

    public BaseUIDelegate(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Return true only for beans of type T; onBindViewHolder casts the matched item to T and would
     * fail on any other type.
     */
    protected abstract boolean isUIItemBeanYouT(IUIItemBean uiItemBean);

    @Override
    protected boolean isForViewType(@NonNull List<IUIItemBean> items, int position) {
        return isUIItemBeanYouT(items.get(position));
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void updateViewHolder(V holder, T bean);

    protected abstract V generateViewHolder(View itemView);

    protected abstract IOperator generateOperator();

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        View view = mLayoutInflater.inflate(getLayoutResId(), parent, false);
        V holder = generateViewHolder(view);
        // Text holders receive the listener reference at creation, so a listener set later reaches
        // only holders created after that call.
        if (holder instanceof AbsTextViewHolder) {
            ((AbsTextViewHolder) holder).setHoldViewInterface(mHolderViewListener);
        }
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IUIItemBean> items, int position, @NonNull RecyclerView.ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        if (!hasOperatorInit) {
            mOperator = generateOperator();
        }
        // A null operator, as EmptyDelegate returns, skips listener binding.
        if (mOperator != null) {
            mOperator.listenerBind(holder);
        }
        //noinspection unchecked
        updateViewHolder((V) holder, (T) items.get(position));
        // Runs after updateViewHolder, so the listener sees the holder already filled with the
        // bean.
        if (mHolderViewListener != null) {
            mHolderViewListener.onGetHolder((V) holder, (T) items.get(position));
        }
    }

    /**
     * Optional; when null no callback runs after binding.
     */
    protected HolderViewListener<V, T> mHolderViewListener;

    public interface HolderViewListener<V extends RecyclerView.ViewHolder, T extends IUIItemBean> {
        void onGetHolder(V holder, T bean);
    }

    public void setHolderViewListener(HolderViewListener<V, T> holderViewListener) {
        this.mHolderViewListener = holderViewListener;
    }
}
