package com.calverex.android.dynamic_resource_api

import android.util.AttributeSet
import android.view.View

/**
 * Re-applies attribute values to a view right after it is inflated from XML.
 */
interface ViewAttributesTransformer {

    /**
     * Gets the inflated view and the attributes written for it in the layout; returns the view to
     * use (normally the same one).
     */
    fun transform(view: View?, attrs: AttributeSet?): View?

    /**
     * Only views of this type are handed to [transform].
     */
    fun getViewType(): Class<out View>
}
