/*
 * Builds, but does not start, a plain-text ACTION_SEND intent wrapped in a system chooser; the
 * caller starts the chooser, whose EXTRA_INTENT holds the send intent.
 */
package com.mivorio.dev660523.app663074;

import android.app.Activity;
import android.content.Intent;

public final class ShareHelper {

    private ShareHelper() {
    }

    /** A chooser that shares the app as text: its name and a line about it. */
    public static Intent createShareIntent(Activity activity) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text));
        return Intent.createChooser(sendIntent, activity.getString(R.string.share_using));
    }
}
