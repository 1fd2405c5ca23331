/*
 * Empty event payload; FamilyCompleteEvent listeners receive only its type.
 */
package com.calverex.smart.family.event;

public class CompleteFamilyEventModel {

}
