/*
 * Supplies an array of class names for a given Android context.
 */
package com.mivorio.dev660523.app663074;

import android.content.Context;

public interface ClassNamesProvider {
    String[] getClassNamesArray(Context context);
}
