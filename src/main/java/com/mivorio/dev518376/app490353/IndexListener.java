/*
 * Callback that receives the position of a chosen item.
 */
package com.mivorio.dev518376.app490353;

public interface IndexListener {
    void onIndexSelected(int position);
}
