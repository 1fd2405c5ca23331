/*
 * Model that supplies two string lists, relations and relation names.
 */
package com.tuya.smart.android.demo.personal;

import java.util.ArrayList;

public interface ISharedMemberAddModel {

    ArrayList<String> getRelationList();

    ArrayList<String> getRelationNameList();
}
