// Stand-in for XPopup's OnSelectListener: the entry picked from a popup list.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
