/*
 * Shows the details screen for one phone number taken from the launching intent's "contactNumber"
 * extra. It shows the contact name and photo found for that number, falling back to the raw number
 * and a placeholder drawable. It also hosts a CallLogFragment that receives the same number in its
 * arguments. All of the work happens once in onCreate, and the back button's behaviour is left to
 * BackClickListener, which is given this activity.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.farassoo.jer_just_talk.R;
import com.elvalio.itelmobiledialer.util.ContactNameUtil;
import com.elvalio.itelmobiledialer.util.ContactPhotoUtil;

public class CallDetailsActivity extends FragmentActivity {

	private ImageView contactImage;
	private TextView contactName;
	private ImageButton backButton;
	/**
	 * Replaced in onCreate by the intent extra, which is null when the launcher passed no
	 * "contactNumber".
	 */
	private String contactNumber = "";
	private CallLogFragment callLogFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_details_activity);
		contactImage = (ImageView) findViewById(R.id.contactImageCD);
		contactName = (TextView) findViewById(R.id.contactNameCD);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new BackClickListener(this));
		contactNumber = getIntent().getStringExtra("contactNumber");
		Log.v("Samim", "CallDetailsActivity contact number: " + contactNumber);

		// An empty name is treated like a missing one, so the header falls back to showing the
		// number itself.
		String name = ContactNameUtil.getContactName(this, contactNumber);
		if (name == null || name.equals("")) {
			contactName.setText(contactNumber);
		} else {
			contactName.setText(name);
		}
		Bitmap img = ContactPhotoUtil.getContactPhoto(contactNumber, this);
		if (img == null) {
			contactImage.setImageDrawable(getResources().
					getDrawable(R.drawable.pic_phonebook_no_image2));
		} else {
			contactImage.setImageBitmap(img);
		}
		// The fragment reads the number from its arguments, so they are set before the transaction
		// adds it to fragContainer.
		callLogFragment = new CallLogFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Bundle args = new Bundle();
		args.putString("contactNumber", contactNumber);
		callLogFragment.setArguments(args);
		ft.add(R.id.fragContainer, callLogFragment);
		ft.commit();
	}

}
