/*
 * A screen whose only wired control is a back button that finishes the activity.
 */
package com.ixrotra.kywproject.activitys.home.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;

public class UserSearchActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;

	@Override
	public void onClick(View v) {
		// Only the back button's id does anything; clicks with any other id are ignored.
		switch (v.getId()) {
		case R.id.activity_user_search_back_button:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_search);

		backButton = findViewById(R.id.activity_user_search_back_button);

		backButton.setOnClickListener(this);

	}
}
