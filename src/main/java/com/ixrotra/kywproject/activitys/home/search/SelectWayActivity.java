/*
 * Lets the user choose between phone search and user search. The "agencyCode" extra it received is
 * passed on to either screen as "mctCode".
 */
package com.ixrotra.kywproject.activitys.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;

public class SelectWayActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout phoneWayLayout;
	private RelativeLayout userWayLayout;
	private ImageView backButton;

	private int agencyCode;

	@Override
	public void onClick(View v) {
		// The intent and its mctCode extra are built on every click, including close, but only the
		// two search rows start it.
		Intent intent = new Intent();
		intent.putExtra("mctCode", agencyCode);
		switch (v.getId()) {
		case R.id.activity_select_way_close_button:
			finish();
			break;
		case R.id.activity_select_way_phone_layout:
			intent.setClass(this, PhoneSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.activity_select_way_user_layout:
			intent.setClass(this, UserSearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_way);

		phoneWayLayout = findViewById(R.id.activity_select_way_phone_layout);
		userWayLayout = findViewById(R.id.activity_select_way_user_layout);
		backButton = findViewById(R.id.activity_select_way_close_button);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives -1, which PhoneSearchActivity treats as no agency and so sends
			// no report query.
			agencyCode = intent.getIntExtra("agencyCode", -1);
		}

		phoneWayLayout.setOnClickListener(this);
		userWayLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

}
