// Stand-in for pickerview's wheelview (not served): the wheel settled on another item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
