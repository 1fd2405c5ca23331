package com.calverex.smart.device.list.api.ui;

import com.calverex.smart.device.list.api.bean.ClientDpUiBean;
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;

/**
 * Device operation callback
 */
public interface IDeviceListController {

    /**
     * Scene
     */
    void onAddSceneClick();

    /**
     * Add devices
     */
    void onAddDeviceClick();

    /**
     * Add devices, prompt QR code scanning
     *
     * @param showTip Whether to show the guide window
     */
    void onAddDeviceClick(boolean showTip);

    /**
     * Device sharing
     */
    void onShareDevManagerClick();

    /**
     * Open device management
     */
    void onItemClick(HomeItemUIBean homeItemUIBean);

    /**
     * Long press popup
     */
    void onItemLongPressed(HomeItemUIBean homeItemUIBean);

    /**
     * Called when a card's switch is turned on; carries the card whose switch changed.
     */
    void onSwitchOpen(HomeItemUIBean homeItemUIBean);

    /**
     * Called when a card's switch is turned off; carries the card whose switch changed.
     */
    void onSwitchClose(HomeItemUIBean homeItemUIBean);

    /**
     * Called on a tap of the switch itself, apart from the on and off callbacks.
     */
    void onSwitchClick(HomeItemUIBean homeItemUIBean);

    /**
     * Home devices support quick controls and levels
     *
     * @param homeItemUIBean Card data
     * @param bean           Selected instruction set
     */
    void onDeviceShortcutsClick(HomeItemUIBean homeItemUIBean, ClientDpUiBean bean);

    /**
     * Start room scene
     */
    void onDeviceSceneClick(HomeItemUIBean homeItemUIBean);

    /**
     * Whether adding devices is supported
     */
    boolean isSupportAddDevice();

    /**
     * Long press and slide up to view quick controls
     */
    void onDeviceShortcutsBottomDialog(HomeItemUIBean homeItemUIBean);

    /**
     * Device Quick Tools
     */
    void onShowUsefulTools(HomeItemUIBean homeItemUIBean);
}
