package com.calverex.smart.uispecs.component.mask.listener;

/**
 *
 * <p>
 *   Listen to the dismiss event of a single Mask.
 * </p>
 *
 */
public interface DismissListener {
    /**
     * Called once when its own mask is removed, before the shared callback.
     */
    void onMaskDismiss() ;
}
