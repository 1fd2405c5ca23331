/*
 * Wraps an Android Context as the runtime of one hybrid page. The host activity forwards its
 * lifecycle callbacks and activity results here, and they are passed on to registered listeners
 * while the page status is tracked. The activity and the two interceptors are held through weak
 * references, so their getters can return null once those objects are gone.
 * initWithContainerInstance adds a ContainerInstance as a lifecycle listener, sets up its views,
 * fills the native and JS component managers and then asks it to load content. The first component
 * registration reads the current activity, so onHostCreate or onHostResume must run before it.
 */
package com.calverex.smart.jsbridge.runtime;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class HybridContext extends ContextWrapper {
    /**
     * Copy-on-write sets let a listener add or remove listeners from inside a callback, because
     * the running loop iterates a snapshot; adding an equal listener twice keeps a single entry.
     */
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    /**
     * Weak so that this context does not keep a destroyed activity alive; null until onHostCreate
     * or onHostResume, and set to null again in onHostDestroy.
     */
    private WeakReference<Activity> mCurrentActivity;
    private WeakReference<PermissionAwareInterceptor> mPermissionAwareInterceptor;
    private WeakReference<ActivityLaunchInterceptor> mActivityLaunchInterceptor;
    /**
     * Starts as ON_LOAD, becomes ON_SHOW on each resume and ON_HIDE on stop; a pause leaves it
     * unchanged.
     */
    private PageStatus mPageStatus;
    private String mPageTag;
    private NativeComponentManager mNativeComponentManager;
    private JSComponentManager mJSComponentManager;
    private ContainerInstance mContainerInstance;

    public HybridContext(Context base) {
        super(base);
        mPageStatus = PageStatus.ON_LOAD;
        // Both managers hold this context, and the native one passes it to every component action.
        mNativeComponentManager = new NativeComponentManager(this);
        mJSComponentManager = new JSComponentManager(this);
    }

    public void onHostCreate(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void setPermissionAwareInterceptor(PermissionAwareInterceptor permissionAwareInterceptor) {
        mPermissionAwareInterceptor = new WeakReference<>(permissionAwareInterceptor);
    }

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

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        // Cleared only after the listeners have run, so they can still reach the activity through
        // getCurrentActivity while handling destroy.
        mCurrentActivity = null;
    }

    public void onHostActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        if (listener != null) {
            mLifecycleEventListeners.add(listener);
        }
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        if (listener != null) {
            mLifecycleEventListeners.remove(listener);
        }
    }

    public void addActivityEventListeners(ActivityEventListener listener) {
        if (listener != null) {
            mActivityEventListeners.add(listener);
        }
    }

    public void removeActivityEventListeners(ActivityEventListener listener) {
        if (listener != null) {
            mActivityEventListeners.remove(listener);
        }
    }

    /**
     * Null before any host callback, after onHostDestroy, and after the weakly held activity has
     * been collected.
     */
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

    public void setActivityLaunchInterceptor(ActivityLaunchInterceptor launchInterceptor) {
        mActivityLaunchInterceptor = new WeakReference<>(launchInterceptor);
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
     * The container is added as a listener first, so it receives every later lifecycle event. Its
     * views are set up before components are registered, and registration finishes before
     * loadContent, so content loads with all components already in the managers.
     */
    public void initWithContainerInstance(ContainerInstance containerInstance) {
        mContainerInstance = containerInstance;
        addLifecycleEventListener(containerInstance);
        mContainerInstance.setupViews();
        registerComponent();
        mContainerInstance.loadContent(this);
    }

    /**
     * Native components come from a fixed list, while JS components are built by reflection for
     * this context; an entry with an id or name already present replaces the earlier one in its
     * manager.
     */
    @SuppressWarnings("unchecked")
    private void registerComponent() {
        // 注册native组件和JS组件
        NativeComponentRegister nativeComponentRegister = new NativeComponentRegister();
        JSComponentRegister jsComponentRegister = new JSComponentRegister();

        List<INativeComponent> components = nativeComponentRegister.getNativeComponent();
        for (INativeComponent component : components) {
            mNativeComponentManager.registryComponent(component);
        }
        List<JSComponent> jsComponents = jsComponentRegister.getJSComponents(this);
        for (JSComponent component : jsComponents) {
            mJSComponentManager.registerJSComponent(component);
        }
    }

    public JSComponentManager getJSComponentManager() {
        return mJSComponentManager;
    }

    /**
     * Does nothing, without notice, when there is no live activity or it is finishing; otherwise
     * it posts through Activity.runOnUiThread, which runs the task at once if already on the UI
     * thread.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public ContainerInstance getContainerInstance() {
        return mContainerInstance;
    }

    public PageStatus getPageStatus() {
        return mPageStatus;
    }

    public String getPageTag() {
        return mPageTag;
    }

    public void setPageTag(String pageTag) {
        this.mPageTag = pageTag;
    }
}
