/*
 * Supplies the fixed set of built-in native components that HybridContext registers into its
 * NativeComponentManager.
 */
package com.calverex.smart.jsbridge.runtime.register;

import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.core.ErrorPageNativeComponent;
import com.calverex.smart.jsbridge.core.FossilFireEventComponent;
import com.calverex.smart.jsbridge.core.FossilPluginDispatchComponent;
import com.calverex.smart.jsbridge.core.FullPageNativeComponent;
import com.calverex.smart.jsbridge.core.LifecycleStatusNativeComponent;
import com.calverex.smart.jsbridge.core.NavigatorBarNativeComponent;
import com.calverex.smart.jsbridge.core.PageLoadingNativeComponent;
import com.calverex.smart.jsbridge.core.UrlComponent;
import com.calverex.smart.jsbridge.core.WebViewNativeComponent;
import com.calverex.smart.jsbridge.core.WhiteListComponent;

import java.util.Arrays;
import java.util.List;

public class NativeComponentRegister {
    public List<INativeComponent> getNativeComponent() {
        // Every call builds new instances, so each HybridContext gets its own components. The list
        // from Arrays.asList has a fixed size, and its order is the registration order, so if two
        // components report the same id, the later one here wins in the manager.
        List<INativeComponent> components = Arrays.asList(
                new NavigatorBarNativeComponent(),
                new WebViewNativeComponent(),
                new UrlComponent(),
                new WhiteListComponent(),
                new ErrorPageNativeComponent(),
                new PageLoadingNativeComponent(),
                new LifecycleStatusNativeComponent(),
                new FossilPluginDispatchComponent(),
                new FossilFireEventComponent(),
                new FullPageNativeComponent()
        );

        return components;
    }
}
