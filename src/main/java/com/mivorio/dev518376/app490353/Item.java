package com.mivorio.dev518376.app490353;

/**
 * The type that an ItemStore stores; the store reads none of its members.
 */
public class Item {
}
