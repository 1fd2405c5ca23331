/*
 * Holds one row's data: the icon resource and title are fixed at construction, while the
 * description, group, permissions, grant state and note can change through setters.
 */
package com.calverex.smart.permission.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the permission dialog: a permission group's icon, title and description, the
 * permissions it asks for, whether they are all granted, and an extra note (or null).
 */
public class PermissionBean {
    private int resId;
    private String title;
    private String desc;
    /**
     * The group is null until setGroup is called.
     */
    private String group;
    /**
     * Starts empty, so a row built without permissions reports none rather than null.
     */
    private List<String> permissions = new ArrayList<>();
    /**
     * False until setHasPermission is called.
     */
    private boolean hasPermission;
    private String specialIntro;

    public PermissionBean(int resId, String title, String desc) {
        this.resId = resId;
        this.title = title;
        this.desc = desc;
    }

    /** A custom row that asks for the given permissions. */
    public PermissionBean(int resId, String title, String desc, List<String> permissions) {
        this(resId, title, desc);
        // Replaces the default empty list with the caller's list.
        setPermissions(permissions);
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        // Keeps the given list object itself, so later changes by the caller show here; null
        // replaces the empty default.
        this.permissions = permissions;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public String getSpecialIntro() {
        return specialIntro;
    }

    public void setSpecialIntro(String specialIntro) {
        this.specialIntro = specialIntro;
    }
}
