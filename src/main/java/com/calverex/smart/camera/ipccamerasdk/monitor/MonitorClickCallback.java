package com.calverex.smart.camera.ipccamerasdk.monitor;

/**
 * 视频点击回调
 */
public interface MonitorClickCallback {
	 
	 /**
	 * 监视器点击事件
	 */
	public void onClick();

}
