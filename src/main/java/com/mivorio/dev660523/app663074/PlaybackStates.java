/*
 * Lists four playback states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev660523.app663074;

/**
 * Playback states.
 */
public final class PlaybackStates {
    enum State{
        Stopped,
        Preparing,
        Playing,
        Paused,
    }
}
