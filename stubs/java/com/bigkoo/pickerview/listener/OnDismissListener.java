// Stand-in for Android-PickerView 3.x (not served): small working replacement written from this app's calls.
package com.bigkoo.pickerview.listener;

/**
 * Told when a picker goes away; o is the picker.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
