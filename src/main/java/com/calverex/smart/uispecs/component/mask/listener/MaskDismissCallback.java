package com.calverex.smart.uispecs.component.mask.listener;

/**
 *
 * <p>
 *   Mask dismiss listening, distributing via layoutId.
 * </p>
 *
 */
public interface MaskDismissCallback {
    /**
     * Called for each removed mask with that mask's layout id.
     */
    void onMaskDismiss(int layoutId) ;
}
