/*
 * Abstract micro service exposing the previewed ui config as a raw, nullable string that the
 * reader must parse.
 */
package com.calverex.smart.uibizcomponents.core.api

import com.calverex.smart.api.service.MicroService

/**
 * The ui components service: a previewed ui config (a JSON object of component name to style
 * name) whose entries override the packaged config.
 */
abstract class AbsUiComponentsService : MicroService() {

    abstract val previewUIConfig: String?
}
