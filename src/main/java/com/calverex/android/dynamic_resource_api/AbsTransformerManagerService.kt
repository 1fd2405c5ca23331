/*
 * Declares the single entry point by which a transformer joins the manager; implementations decide
 * ordering and duplicates.
 */
package com.calverex.android.dynamic_resource_api

import com.calverex.smart.api.service.MicroService

/**
 * Keeps the view-attribute transformers and runs them on every view that the program inflates.
 */
abstract class AbsTransformerManagerService : MicroService() {

    abstract fun register(transformer: ViewAttributesTransformer)
}
