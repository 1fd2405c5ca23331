/*
 * Supplies the title text for the page at a given position.
 */
package com.calverex.smart.widget;

public interface IPageTitleHolder {
    String getPageTitle(int position);
}
