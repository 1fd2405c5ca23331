/*
 * Maps guide target view ids to one shared preference-backed store of shown flags; every constant
 * behaves the same and differs only in its view id.
 */
package com.calverex.smart.homepage.mask

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.api.R
import com.calverex.stencil.utils.PreferencesUtil

/**
 * 引导页被展示/隐藏后缓存和获取相关的实现
 */
enum class GuideShownProviderAndSaver(private val viewId: Int) : IGuideShownProvider, IGuideShownSaver {

    IPCGuideShownProviderAndSaverCompat(R.id.iv_menu_ipc),

    SceneGuideShownProviderAndSaverCompat(R.id.iv_menu_second),

    SecurityGuideShownProviderAndSaver(R.id.iv_menu_security),

    EnergyManagementShownProviderAndSaverCompat(R.id.iv_menu_energy);


    override fun provide(key: String): Boolean {
        // Reads the flag straight from PreferencesUtil under the given key; the constant's viewId
        // plays no part.
        val hasShown = PreferencesUtil.getBoolean(key)
        L.d(TAG, "provider with key:$key, hasShown -> $hasShown")
        return hasShown
    }

    override fun save(key: String, hasShown: Boolean) {
        L.d(name, "save with key:$key, hasShown: $hasShown")
        PreferencesUtil.set(key, hasShown)
    }

    companion object {

        private const val TAG = "GuideShownProviderAndSaver"

        /**
         * Linear search over the constants; an id with no matching constant returns null, which
         * Helper treats as never shown.
         */
        fun getById(id: Int): GuideShownProviderAndSaver? {
            for (value in values()) {
                if (value.viewId == id) return value
            }
            return null
        }
    }
}
