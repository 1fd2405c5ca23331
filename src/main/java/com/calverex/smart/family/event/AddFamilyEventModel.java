/*
 * Empty event payload; FamilyAddEvent listeners receive only its type.
 */
package com.calverex.smart.family.event;

public class AddFamilyEventModel {

}
