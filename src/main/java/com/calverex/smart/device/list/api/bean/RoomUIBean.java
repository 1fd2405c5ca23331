/*
 * Serializable room entry for the device list with an id, a name and a relation id; the id
 * defaults to ID_ALL_DEVICE (-1). Identity and content are answered separately: isSameObject looks
 * only at the id, hasSameContent at the name and relation id, and diff always returns null.
 */
package com.calverex.smart.device.list.api.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class RoomUIBean implements IRoomUIBean, Serializable {

    /**
     * all device room id
     */
    public static final long ID_ALL_DEVICE = -1;

    private long    id = ID_ALL_DEVICE;
    private String  name;

    private String relationId;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Equality uses id and name and ignores relationId; name must be non-null on this bean or
     * equals and hashCode throw.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoomUIBean that = (RoomUIBean) o;

        if (id != that.id) return false;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int. For the default -1, the high and low halves cancel to
        // 0, so the result is just name.hashCode().
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + name.hashCode();
        return result;
    }

    @Override
    public boolean isSameObject(Object other) {
        return (other instanceof RoomUIBean) && ((RoomUIBean) other).id == id;
    }

    @Override
    public boolean hasSameContent(Object other) {
        // Expects name and relationId to be set on this bean. A rename keeps isSameObject true
        // while making this return false.
        return (other instanceof RoomUIBean) && name.equals(((RoomUIBean) other).name)
                && relationId.equals(((RoomUIBean) other).relationId);
    }

    @Nullable
    @Override
    public Object diff(Object other) {
        return null;
    }
}
