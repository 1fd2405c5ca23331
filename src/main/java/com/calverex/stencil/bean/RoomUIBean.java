/*
 * Serializable room tab whose equality and hash both use id and name together, so two tabs with
 * the same id but different names are different.
 */
package com.calverex.stencil.bean;

import java.io.Serializable;

/**
 * One room tab of the room pager: its id and its shown name.
 */
public class RoomUIBean implements Serializable {
    private Long id;
    private String name;

    public RoomUIBean() {
    }

    public RoomUIBean(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RoomUIBean)) {
            return false;
        }
        RoomUIBean that = (RoomUIBean) o;
        return (id == null ? that.id == null : id.equals(that.id))
                && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() {
        int result = id == null ? 0 : id.hashCode();
        // For id 5 and no name, Long.hashCode(5) is 5, so the hash is 31 * 5 + 0 = 155. Changing
        // id or name changes the hash, so keep both fixed while the bean sits in a hash set.
        return 31 * result + (name == null ? 0 : name.hashCode());
    }
}
