/*
 * Reports a list item moving between two positions, or an item deleted at one position.
 */
package com.tuya.smart.android.demo.family.recyclerview;

public interface TouchCallBack {

    void onItemMove(int opPosition, int targetPosition);

    void onItemDelete(int opPosition);
}
