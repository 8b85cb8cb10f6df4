/*
 * Asks the top-up session for its history; when the lines come back on the main thread, it shows
 * them one per row in a dialog.
 */
package com.elvalio.itelmobiledialer.topup;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.farassoo.jer_just_talk.R;

/** Shows the top-up history lines in a dialog. */
final class HistoryButtonListener implements View.OnClickListener {
    final TopActivity activity;

    HistoryButtonListener(TopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A failed request answers with a single "ERROR ..." line, so the dialog then shows only
        // that text.
        activity.topUpManager.history(lines -> new AlertDialog.Builder(activity).setTitle(R.string.topup_history)
                .setMessage(TextUtils.join("\n", lines)).setPositiveButton(android.R.string.ok, null).show());
    }
}
