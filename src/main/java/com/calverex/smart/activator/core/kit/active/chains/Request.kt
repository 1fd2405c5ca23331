/*
 * Plain concrete request that only wraps the builder for passing through chains.
 */
package com.calverex.smart.activator.core.kit.active.chains

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder

class Request(builder: ThingDeviceActiveBuilder) : IRequest(builder)
