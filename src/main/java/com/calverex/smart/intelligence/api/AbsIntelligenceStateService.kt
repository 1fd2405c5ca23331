/*
 * An abstract service contract for feature flags, entry visibility, card routing, per-card new-tag
 * state, cached card data and fragment hooks. Callers query the is*Enabled flags, refresh pushes
 * new JSON state in, and observers subscribe per type key.
 */
package com.calverex.smart.intelligence.api

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.intelligence.api.bean.CardType
import com.calverex.smart.intelligence.api.bean.RouteInfo
import org.json.JSONObject

abstract class AbsIntelligenceStateService : MicroService() {
    abstract fun isFeatureEnabled(): Boolean
    abstract fun isSportHealthEnabled(): Boolean
    abstract fun isIpcEnabled(): Boolean
    abstract fun isSecurityEnabled(): Boolean
    abstract fun isGatewayEntranceEnabled(): Boolean
    abstract fun isLocationEnabled(): Boolean
    abstract fun isHealthCenterEnabled(): Boolean
    abstract fun refresh(json: JSONObject)
    abstract fun route(context: Context, cardId: String, routeInfo: RouteInfo)
    abstract fun getEntryVisibility(cardType: CardType): Boolean
    abstract fun getEntryVisibility(name: String): Boolean
    abstract fun changeEntryVisibility(name: String, visible: Boolean)
    /**
     * Ties the observer to a lifecycle owner and a type key; remove detaches the same instance
     * explicitly.
     */
    abstract fun observer(lifecycleOwner: LifecycleOwner, type: String, observer: Observer<Any>)
    abstract fun remove(observer: Observer<Any>)
    abstract fun setNewTagStatus(cardId: String, show: Boolean)
    abstract fun getNewTagStatus(cardId: String): Boolean
    /**
     * Both getCache overloads return nothing, so cached data must reach callers by another path,
     * such as registered observers.
     */
    abstract fun getCache(cardId: String)
    abstract fun getCache()
    abstract fun onFragmentCreate(fragment: Fragment)
    abstract fun onFragmentDestroy(fragment: Fragment)
    abstract fun startHealthCenterMiniProgram(context: Context)
    abstract fun startEnergyMiniProgram(context: Context)
    companion object {
        // Compile-time constants, so they can be used in when branches and annotations.
        const val SECURITY = "security"
        const val GATEWAY = "gateway"
        const val IPC = "ipc"
    }
}
