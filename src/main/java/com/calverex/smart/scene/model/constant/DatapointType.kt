/*
 * Four value kinds that a data point in a scene condition or action can have.
 */
package com.calverex.smart.scene.model.constant

/**
 * The kind of a data point's value in a condition or action.
 */
enum class DatapointType {
    DATAPOINT_TYPE_BOOLEAN,
    DATAPOINT_TYPE_VALUE,
    DATAPOINT_TYPE_ENUM,
    DATAPOINT_TYPE_STRING
}
