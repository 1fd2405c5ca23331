/*
 * Covers the no-family state: fetching a waiting family or creating one by name.
 */
package com.calverex.smart.family.model;

public interface INoFamilyModel {
    void getWaitingFamily();

    void createFamily(String name);
}
