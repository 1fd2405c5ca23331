/*
 * Serializable category query result holding the level-one category list, a default level-two list
 * and a default list of level-three entries. Each getter returns the stored list directly, null if
 * it was never set.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryResultBean implements Serializable {

    private static final long serialVersionUID = 4510980997529589954L;
    private List<CategoryLevelOneBean> level1List;
    /**
     * 默认二级分类
     */
    private List<CategoryLevelTwoBean> defaultLevel2List;
    /**
     * 默认三级列表
     */
    private List<CategoryLevelThirdBean> defaultWglist;

    public List<CategoryLevelOneBean> getLevel1List() {
        return level1List;
    }

    public void setLevel1List(List<CategoryLevelOneBean> level1List) {
        this.level1List = level1List;
    }

    public List<CategoryLevelTwoBean> getDefaultLevel2List() {
        return defaultLevel2List;
    }

    public void setDefaultLevel2List(List<CategoryLevelTwoBean> defaultLevel2List) {
        this.defaultLevel2List = defaultLevel2List;
    }

    public List<CategoryLevelThirdBean> getDefaultWglist() {
        return defaultWglist;
    }

    public void setDefaultWglist(List<CategoryLevelThirdBean> defaultWglist) {
        this.defaultWglist = defaultWglist;
    }
}
