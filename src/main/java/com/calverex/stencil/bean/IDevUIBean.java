/*
 * Lets a room page merge and copy its rows without knowing their class, matching rows by getId.
 */
package com.calverex.stencil.bean;

/**
 * A device (or group) row of a room page. Rows with the same id are the same device.
 */
public interface IDevUIBean {
    String getId();

    /**
     * Takes over the shown values of another row of the same device.
     */
    void updateByOther(IDevUIBean other);

    /**
     * @return a new row with the same values
     */
    IDevUIBean getCopy();
}
