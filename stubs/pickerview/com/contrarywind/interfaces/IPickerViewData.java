// Stand-in for the Android-PickerView library (com.contrarywind): an item that names its own picker text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
