/*
 * Base class holding a list that starts as an empty ArrayList and that subclasses fill through the
 * protected field; getExpr returns that live list, not a copy.
 */
package com.calverex.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene condition's rule: its expression, the list of condition maps a subclass fills.
 */
public class Rule {
    protected List<Object> expr = new ArrayList<>();

    public List<Object> getExpr() {
        return expr;
    }
}
