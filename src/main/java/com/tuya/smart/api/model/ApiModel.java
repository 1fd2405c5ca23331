/*
 * Empty class with no fields or methods and no state.
 */
package com.tuya.smart.api.model;

public class ApiModel {

}
