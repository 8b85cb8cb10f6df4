package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.farassoo.jer_just_talk.R;

/**
 * A button that asks for a number and an amount in a dialog and sends them; the server's answer
 * shows in a toast. An empty field shows a toast and sends nothing.
 */
public abstract class SendListener implements View.OnClickListener {
	private final Activity activity;
	private final int titleId;

	protected SendListener(Activity activity, int titleId) {
		this.activity = activity;
		this.titleId = titleId;
	}

	@Override
	public final void onClick(View view) {
		final View form = activity.getLayoutInflater().inflate(R.layout.send_dialog, null);
		new AlertDialog.Builder(activity).setTitle(titleId).setView(form)
				.setPositiveButton(R.string.send, (dialog, which) -> {
					String number = ((EditText) form.findViewById(R.id.send_number)).getText().toString().trim();
					String amount = ((EditText) form.findViewById(R.id.send_amount)).getText().toString().trim();
					if (number.isEmpty() || amount.isEmpty()) {
						Toast.makeText(activity, R.string.number_amount_alert, Toast.LENGTH_SHORT).show();
					} else {
						send(number, amount, lines -> Toast.makeText(activity, lines[0], Toast.LENGTH_LONG).show());
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	protected abstract void send(String number, String amount, LineClient.Reply reply);
}
