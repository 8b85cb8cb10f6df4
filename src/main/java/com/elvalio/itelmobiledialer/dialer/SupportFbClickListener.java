/*
 * Opens the support_page_url string resource as a URI through ACTION_VIEW, started from the
 * support activity, in any app that handles it.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.farassoo.jer_just_talk.R;

final class SupportFbClickListener implements View.OnClickListener {
    final SupportActivity activity;

    SupportFbClickListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.support_page_url))));
    }
}
