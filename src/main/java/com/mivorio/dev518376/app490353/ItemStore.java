/*
 * Declares saving an Item under an int key and reading it back.
 */
package com.mivorio.dev518376.app490353;

public interface ItemStore {
    void putItem(final int key, final Item item);

    Item getItem(final int key);
}
