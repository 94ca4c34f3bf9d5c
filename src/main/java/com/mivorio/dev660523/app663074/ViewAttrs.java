package com.mivorio.dev660523.app663074;

/**
 * The attribute sets that the app's own views read.
 */
final class ViewAttrs {

    static final class Styleable {
        /** aspectMode, anchor, widthRatio, heightRatio: the indices 0 to 3 that the view reads. */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
