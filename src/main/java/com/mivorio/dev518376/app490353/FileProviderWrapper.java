/*
 * Adds no behaviour of its own; it only inherits the support FileProvider.
 */
package com.mivorio.dev518376.app490353;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider { }
