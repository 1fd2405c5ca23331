/*
 * Page-level context for one hybrid page: it wraps an Android Context, owns the native and JS
 * component managers, and tracks the hosting activity and page status. The host activity forwards
 * its lifecycle and activity-result calls here, and they fan out to registered listeners,
 * including the attached ContainerInstance. initWithContainerInstance wires a container in a fixed
 * order: listener registration, view setup, component registration, then content load. The
 * activity and interceptors are held weakly, so their getters can return null.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.calverex.smart.jsbridge.base.ActivityEventListener;
import com.calverex.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.PermissionAwareInterceptor;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.runtime.manager.JSComponentManager;
import com.calverex.smart.jsbridge.runtime.manager.NativeComponentManager;
import com.calverex.smart.jsbridge.runtime.register.JSComponentRegister;
import com.calverex.smart.jsbridge.runtime.register.NativeComponentRegister;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 路由Context , 页面级别上下文语义
 */

public class HybridContext extends ContextWrapper {
    /**
     * 注册的监听 页面生命周期的组件
     */
	private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    /**
     * 注册的监听 activity生命周期的组件
     */
	private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
	/**
	 * 页面所含的Activity,弱引用
	 */
	private WeakReference<Activity> mCurrentActivity;

	/**
	 * Held weakly, so the getter returns null once the interceptor is collected.
	 */
	private WeakReference<PermissionAwareInterceptor> mPermissionAwareInterceptor;

	/**
	 * Stays ON_LOAD until the first resume; after that it is ON_SHOW on resume and ON_HIDE on
	 * stop. Pause does not change it.
	 */
	private PageStatus mPageStatus = PageStatus.ON_LOAD;

	private WeakReference<ActivityLaunchInterceptor> mActivityLaunchInterceptor;

	private NativeComponentManager mNativeComponentManager;

	private JSComponentManager mJSComponentManager;

	private ContainerInstance mContainerInstance;

	private String mPageTag;

    /**
     * Both managers receive this context and exist before any container is attached.
     */
    public HybridContext(Context base) {
		super(base);
		mNativeComponentManager = new NativeComponentManager(this);
		mJSComponentManager = new JSComponentManager(this);
    }


	public void onHostCreate(Activity activity) {
		mCurrentActivity = new WeakReference<>(activity);
    }

	public void setPermissionAwareInterceptor(PermissionAwareInterceptor PermissionAwareInterceptor) {
        mPermissionAwareInterceptor = new WeakReference<>(PermissionAwareInterceptor);
    }

	/**
	 * The activity reference is refreshed on each resume, since it may differ from the one seen at
	 * create.
	 */
	public void onHostResume(Activity activity) {
		mCurrentActivity = new WeakReference<>(activity);
		mPageStatus = PageStatus.ON_SHOW;
		for (LifecycleEventListener listener : mLifecycleEventListeners) {
			listener.onHostResume();
		}
    }

	public void onHostPause(Activity activity) {
		for (LifecycleEventListener listener : mLifecycleEventListeners) {
			listener.onHostPause();
		}
    }

	public void onHostStop(Activity activity) {
		mPageStatus = PageStatus.ON_HIDE;
		for (LifecycleEventListener listener : mLifecycleEventListeners) {
			listener.onHostStop();
		}
    }

	/**
	 * Listeners are notified before the activity reference is dropped, and they stay registered
	 * afterwards.
	 */
	public void onHostDestroy() {
		for (LifecycleEventListener listener : mLifecycleEventListeners) {
			listener.onHostDestroy();
		}
		mCurrentActivity = null;
    }

	public void onHostActivityResult(Activity activity, int requestCode, int
      resultCode, Intent data) {

		for (ActivityEventListener listener : mActivityEventListeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}

    }

	/**
	 * Set semantics keep one entry per listener. Copy-on-write iteration lets a listener remove
	 * itself during dispatch without breaking the loop.
	 */
	public void addLifecycleEventListener(LifecycleEventListener lifecycleEventListener) {
		if (null != lifecycleEventListener) {
			mLifecycleEventListeners.add(lifecycleEventListener);
        }
    }

	public void removeLifecycleEventListener(LifecycleEventListener lifecycleEventListener) {
		if (null != lifecycleEventListener) {
			mLifecycleEventListeners.remove(lifecycleEventListener);
        }
    }

	public void addActivityEventListeners(ActivityEventListener activityEventListener) {
		if (null != activityEventListener) {
			mActivityEventListeners.add(activityEventListener);
        }
    }

	public void removeActivityEventListeners(ActivityEventListener activityEventListener) {
		if (null != activityEventListener) {
			mActivityEventListeners.remove(activityEventListener);
        }
    }

	public Activity getCurrentActivity() {
        if (mCurrentActivity != null) {
			return mCurrentActivity.get();
        }
        return null;
    }

	public PermissionAwareInterceptor getPermissionAwareInterceptor() {
        if (mPermissionAwareInterceptor != null) {
			return mPermissionAwareInterceptor.get();
        }
        return null;
    }

	public void setActivityLaunchInterceptor(ActivityLaunchInterceptor activityLaunchInterceptor) {
        mActivityLaunchInterceptor = new WeakReference<>(activityLaunchInterceptor);
    }

	public ActivityLaunchInterceptor getActivityLaunchInterceptor() {
        if (mActivityLaunchInterceptor != null) {
			return mActivityLaunchInterceptor.get();
        }
        return null;
    }

	public NativeComponentManager getComponentManager() {
        return mNativeComponentManager;
    }

	/**
	 * Order matters: setupViews needs the builder's views, and components are registered before
	 * loadContent so the load finds them in the managers; the loader reads JS components from the
	 * JS component manager.
	 */
	public void initWithContainerInstance(ContainerInstance instance) {
        this.mContainerInstance = instance;
		addLifecycleEventListener(instance);
		mContainerInstance.setupViews();
		registerComponent();
        //初始化
		mContainerInstance.loadContent(this);
    }

	private void registerComponent() {

		NativeComponentRegister componentRegister = new NativeComponentRegister();
		JSComponentRegister jsComponentRegister = new JSComponentRegister();

		for (INativeComponent component : componentRegister.getNativeComponent()) {
			mNativeComponentManager.registryComponent(component);
        }

		for (JSComponent jsComponent : jsComponentRegister.getJSComponents(this)) {
			mJSComponentManager.registerJSComponent(jsComponent);
        }

    }

	public JSComponentManager getJSComponentManager() {
        return mJSComponentManager;
    }

	/**
	 * 在HybridContext中运行 code
	 * safety need to care is activity is not finishing
	 *
	 */
	public void runOnUiThread(Runnable runnable) {
		// The runnable is dropped silently when no activity is held or the activity is finishing.
		Activity activity = getCurrentActivity();
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(runnable);
        }
    }

	public ContainerInstance getContainerInstance() {
        return mContainerInstance;
    }

	/**
	 * 开始,结束,返回,离开页面等状态
	 * @return PageStatus
	 */
	public PageStatus getPageStatus() {
        return mPageStatus;
    }

	/**
	 * Stays null until setPageTag is called.
	 */
	public String getPageTag() {
        return mPageTag;
    }

	public void setPageTag(String pageTag) {
        this.mPageTag = pageTag;
    }
}
