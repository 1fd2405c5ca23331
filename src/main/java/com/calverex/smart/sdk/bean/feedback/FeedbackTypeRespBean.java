/*
 * Groups FeedbackTypeBean entries under a type name, the way the type list answer nests them.
 */
package com.calverex.smart.sdk.bean.feedback;

import java.util.List;

/** A group of feedback types (e.g. "general", "devices") with the types in it. */
public class FeedbackTypeRespBean {
    private String type;
    private List<FeedbackTypeBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FeedbackTypeBean> getList() {
        return list;
    }

    public void setList(List<FeedbackTypeBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints the list's size rather than its items, and 0 for a null list, so logging neither
        // walks nor dereferences it.
        return "FeedbackTypeRespBean{type=" + type + ", list=" + (list == null ? 0 : list.size()) + "}";
    }
}
