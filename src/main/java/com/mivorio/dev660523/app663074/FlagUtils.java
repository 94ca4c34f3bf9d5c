package com.mivorio.dev660523.app663074;

public final class FlagUtils {
    // Tests the bit with value 8.
    public static boolean isFlagSet(final int flag){
        // For example, 12 (8|4) gives true and 7 gives false.
        return ((flag & 8) != 0);
    }

}
