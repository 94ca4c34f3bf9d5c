/*
 * Only InstanceHolder creates an instance, on first access, through the private constructor.
 */
package com.mivorio.dev660523.app663074;

// Initialization-on-demand holder pattern
public final class SingletonHost {
    private SingletonHost(){}

    static final class InstanceHolder {
        public static final SingletonHost INSTANCE = new SingletonHost();
    }
}
