/*
 * Empty event payload; FamilyJoinEvent listeners receive only its type.
 */
package com.calverex.smart.family.event;

public class FamilyJoinEventModel {

}
