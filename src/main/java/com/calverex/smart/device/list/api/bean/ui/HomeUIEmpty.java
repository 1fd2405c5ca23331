/*
 * Represents an empty-home placeholder row matched by relationId using TextUtils.equals, so two
 * null ids match. Content equality compares only the admin flag, so a change of admin redraws the
 * row, while diff always returns null.
 */
package com.calverex.smart.device.list.api.bean.ui;

import android.text.TextUtils;

import com.calverex.smart.device.list.api.bean.Diff;

public class HomeUIEmpty implements IHomeUIItem, Diff {
    /**
     * 家庭id
     */
    private String relationId;

    private boolean admin;

    public HomeUIEmpty(String relationId, boolean admin) {
        this.relationId = relationId;
        this.admin = admin;
    }

    public boolean isAdmin() {
        return admin;
    }

    @Override
    public boolean isSameObject(Object o) {
        if (o instanceof HomeUIEmpty) {
            return TextUtils.equals(relationId, ((HomeUIEmpty) o).relationId);
        }
        return false;
    }

    @Override
    public boolean hasSameContent(Object o) {
        return o instanceof HomeUIEmpty && ((HomeUIEmpty) o).admin == admin;
    }

    @Override
    public Object diff(Object o) {
        return null;
    }
}
