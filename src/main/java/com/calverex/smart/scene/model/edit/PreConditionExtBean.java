/*
 * Empty serializable extension bean with no fields; each PreCondition holds one and returns it
 * from scopesExtBean.
 */
package com.calverex.smart.scene.model.edit;

import java.io.Serializable;

public class PreConditionExtBean implements Serializable {

    public PreConditionExtBean() {
    }

}
