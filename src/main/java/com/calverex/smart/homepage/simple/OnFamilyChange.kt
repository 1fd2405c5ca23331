/*
 * Callback that receives the new family id after it changes.
 */
package com.calverex.smart.homepage.simple

interface OnFamilyChange{
    fun onFamilyChange(familyId : Long)
}
