/*
 * Forwards show and hide to a single static IPanelCallerLoading set through setDelegate; each call
 * replaces the previous delegate, and with no delegate, or a null one, both calls do nothing.
 */
package com.calverex.smart.panelcaller.loading;

import android.content.Context;

import com.calverex.smart.panelcaller.api.IPanelCallerLoading;

/**
 * 全局的Loading面板
 */
public class PanelCallerGlobalLoading {

    private static IPanelCallerLoading commonLoading;

    public static void setDelegate(IPanelCallerLoading loading){
        commonLoading = loading;
    }

    public static void show(Context context){
        if(commonLoading != null){
            commonLoading.show(context);
        }
    }

    public static void hide(){
        if(commonLoading != null){
            commonLoading.hide();
        }
    }

}
