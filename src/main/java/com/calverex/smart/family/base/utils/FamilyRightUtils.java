/*
 * Maps a member role code to the string resource that names it.
 */
package com.calverex.smart.family.base.utils;

import androidx.annotation.StringRes;

import com.calverex.smart.family.base.api.anntation.MemberRole;
import com.calverex.smart.family.ui.kit.R;

public final class FamilyRightUtils {

    /**
     * Compares against owner, admin, member and custom in that order. Any other code, such as
     * INVALID_ROLE (-999), falls through to the same ordinary-member label that ROLE_MEMBER (0)
     * gets.
     */
    public static @StringRes
    int getMemberTypeNameRes(@MemberRole int memberRole) {
        if(memberRole == MemberRole.ROLE_OWNER){
            return R.string.thing_owner;
        }else if(memberRole == MemberRole.ROLE_ADMIN){
            return R.string.thing_manager;
        }else if(memberRole == MemberRole.ROLE_MEMBER){
            return R.string.family_ordinary_member;
        }else if(memberRole == MemberRole.ROLE_CUSTOM){
            return R.string.family_custom_member;
        }else{
            return R.string.family_ordinary_member;
        }
    }


    private FamilyRightUtils() {
    }
}
