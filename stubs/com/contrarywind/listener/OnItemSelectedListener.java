// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry
// serves: only the members this project calls, written from its callers.
package com.contrarywind.listener;

/** Told the index a wheel came to rest on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
