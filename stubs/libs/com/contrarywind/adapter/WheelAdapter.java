// Stand-in for the Android-PickerView library's wheel adapter; not the vendor's code.
package com.contrarywind.adapter;

/** The items a wheel shows. */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
