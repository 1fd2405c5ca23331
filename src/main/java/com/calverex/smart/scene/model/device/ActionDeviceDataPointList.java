/*
 * Mutable bean for one function of a device or group that a scene action can use. It holds a
 * numeric id, status and function type codes, a product id, the function's name and code, and its
 * settable data points. Serializing it also writes the nested ActionDeviceDataPointDetail objects,
 * which are Serializable too.
 */
package com.calverex.smart.scene.model.device;

import java.io.Serializable;
import java.util.List;

/**
 * One function of a device (or group) with the data points that a scene action can set.
 */
public class ActionDeviceDataPointList implements Serializable {
    /**
     * Primitive long, so an id that was never set reads 0.
     */
    private long id;
    private int status;
    private int functionType;
    private String productId;
    private String functionName;
    private String functionCode;
    private List<ActionDeviceDataPointDetail> dataPoints;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    /**
     * Returns the stored list, not a copy, and returns null until setDataPoints is called.
     */
    public List<ActionDeviceDataPointDetail> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(List<ActionDeviceDataPointDetail> dataPoints) {
        this.dataPoints = dataPoints;
    }
}
