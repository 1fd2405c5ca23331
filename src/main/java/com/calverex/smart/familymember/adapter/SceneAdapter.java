/*
 * Shows SceneAuthBean records as cards whose check box follows each bean's auth flag. get wraps
 * the beans into SceneItem rows, and the caller installs them with setSceneItems. Binding sets the
 * name, the check box, a Fresco background image, and a colour strip with a fading gradient built
 * from the bean's display colour. Tapping a card's image flips the flag, rebinds the row and
 * notifies OnSelectionChangeListener, so the caller can re-read the beans.
 */
package com.calverex.smart.familymember.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.family.base.utils.ThemeAdaptUtils;
import com.calverex.smart.family.ui.kit.R;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> {

    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }

    private Context context;
    private List<SceneItem> sceneItems = new ArrayList<>();

    private OnSelectionChangeListener onSelectionChangeListener;

    public SceneAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the root of the item layout are not
        // applied as layout parameters.
        return new SceneViewHolder(View.inflate(context, R.layout.family_recycle_item_scene, null));
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        SceneItem sceneItem = sceneItems.get(position);

        SceneAuthBean sceneBean = sceneItem.sceneBean;
        holder.tv.setText(sceneBean.getName());
        if (holder.iv != null) {
            ThemeAdaptUtils.adaptCheckBox(holder.iv, sceneBean.isAuth());
        }

        // A null or empty background string falls back to the bundled default drawable; otherwise
        // the string is passed to the image view as a URI.
        if (!TextUtils.isEmpty(sceneBean.getBackground())) {
            Uri uri = Uri.parse(sceneBean.getBackground());
            holder.sceneBg.setImageURI(uri);
        } else {
            holder.sceneBg.setActualImageResource(R.drawable.family_scene_shape_default_bg);
        }
        // Prepends '#' because Color.parseColor needs it; for example, "FF8800" becomes "#FF8800".
        String color = "#" + sceneBean.getDisplayColor();
        // parseColor throws IllegalArgumentException on a malformed value, and a null display
        // colour becomes "#null". The catch leaves both colour views unchanged by this bind.
        try {
            holder.viewColor.setBackgroundColor(Color.parseColor(color));
            // The gradient runs from the solid scene colour on the left to transparent on the
            // right.
            int[] colors = new int[]{Color.parseColor(color), context.getResources().getColor(R.color.transparent)};
            GradientDrawable drawableBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            holder.viewGradient.setBackground(drawableBg);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return sceneItems.size();
    }


    public List<SceneItem> getSceneItems() {
        return sceneItems;
    }

    /**
     * Does not notify, so the caller must refresh the RecyclerView after replacing the rows.
     */
    public void setSceneItems(List<SceneItem> sceneItems) {
        this.sceneItems = sceneItems;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    public class SceneViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;
        private SimpleDraweeView sceneBg;
        private View viewColor;
        private View viewGradient;


        public SceneViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_check);
            tv = itemView.findViewById(R.id.tv);
            sceneBg = itemView.findViewById(R.id.scene_bg);
            viewColor = itemView.findViewById(R.id.view_color);
            viewGradient = itemView.findViewById(R.id.view_gradient);


            // Only the background image view takes the click; taps elsewhere on the row are not
            // handled here.
            sceneBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SceneItem sceneItem = sceneItems.get(position);
                    sceneItem.sceneBean.setAuth(!sceneItem.sceneBean.isAuth());
                    notifyItemChanged(position);
                    if (onSelectionChangeListener != null) {
                        onSelectionChangeListener.onSelectionChanged();
                    }
                }
            });


        }
    }

    public static class SceneItem {
        public final SceneAuthBean sceneBean;

        public SceneItem(SceneAuthBean sceneBean) {
            this.sceneBean = sceneBean;
        }
    }

    /**
     * Wraps each bean one-to-one in list order, and null input gives an empty list. The items
     * share the beans, so toggles made in the adapter change the caller's objects.
     */
    public static List<SceneItem> get(List<SceneAuthBean> sceneBeans) {
        if (sceneBeans == null) return new ArrayList<>();

        List<SceneItem> sceneItems = new ArrayList<>(sceneBeans.size());

        for (SceneAuthBean sceneBean : sceneBeans) {
            sceneItems.add(new SceneItem(sceneBean));
        }
        return sceneItems;
    }
}
