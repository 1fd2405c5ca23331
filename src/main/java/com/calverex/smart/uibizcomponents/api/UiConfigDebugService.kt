/*
 * Abstract micro service exposing one nullable map whose values may also be null.
 */
package com.calverex.smart.uibizcomponents.api

import com.calverex.smart.api.service.MicroService

/**
 * A debug tool's choice of component styles (component name to style name), read without cache;
 * it replaces the packaged ui config when it is not empty.
 */
abstract class UiConfigDebugService : MicroService() {

    abstract val debugSelectNoCache: Map<String, String?>?
}
