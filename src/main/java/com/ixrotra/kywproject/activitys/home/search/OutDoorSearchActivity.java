/*
 * Collects name, ID card, medical card number, phone and SMS code, and posts them to
 * "hospital/getHospitalResult" for HospitalResultCallback. initViews builds a role picker from
 * MyApplication.roles, and its selections go to OutDoorRoleSelectListener. loadRoleMedicalInfo
 * fetches a role's cards through OutDoorRoleMedicalCallback. initMedicalCodePicker turns
 * socialCards into a second picker, so socialCards must be set before it runs. Sending a code
 * disables the button and starts a 60-second countdown before the "casapi/sendcode" request goes
 * out.
 */
package com.ixrotra.kywproject.activitys.home.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.UrlConfig;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;
import com.ixrotra.kywproject.entity.search.OutDoorHospitalEntity;
import com.ixrotra.kywproject.utils.CountDownButtonTimer;
import com.ixrotra.kywproject.utils.HttpUtils;
import com.ixrotra.kywproject.utils.LogUtils;
import com.ixrotra.kywproject.utils.ToastUtils;
import com.ixrotra.kywproject.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutDoorSearchActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {

	private ImageView closeButton;
	private ImageView roleSelectButton;
	private ImageView medicalCodeSelectButton;
	EditText nameEdit;// 姓名
	EditText idCardEdit;// 身份证
	EditText medicalCodeEdit;// 就诊卡(社保卡)
	EditText phoneEdit;// 手机号
	Button sendCodeButton;// 获取验证码
	EditText verifyCodeEdit;// 验证码
	private Button queryButton;// 查询
	String phone;
	String name;
	String idCard;
	String medicalCode;
	private String verifyCode;
	CountDownButtonTimer countDownTimer;
	List<OutDoorHospitalEntity> hospitals;

	private OptionsPickerView<String> rolePicker;// 角色选择
	ArrayList<String> roleNames;

	private InputMethodManager inputMethodManager;
	/**
	 * Set only when MyApplication.roles is non-null; otherwise it stays 0 and the role button
	 * shows the no-role toast.
	 */
	private int roleCount;
	/**
	 * Cards of the selected role. They are null until assigned and are read by
	 * initMedicalCodePicker and by the card selector button.
	 */
	List<SocialCardEntity> socialCards;// 就诊卡
	/**
	 * Reused across roles. initMedicalCodePicker clears it first, so codes from an earlier role do
	 * not pile up.
	 */
	ArrayList<String> medicalCodes = new ArrayList<>();
	private OptionsPickerView<String> medicalCodePicker;
	
	private void initViews() {
		closeButton = findViewById(R.id.activity_out_door_search_close_buttom);
		roleSelectButton = findViewById(R.id.activity_out_door_search_role_selector_button);
		medicalCodeSelectButton = findViewById(R.id.activity_out_door_search_medicalcode_selector_button);
		nameEdit = findViewById(R.id.activity_out_door_search_name_edit);
		idCardEdit = findViewById(R.id.activity_out_door_search_id_card_edit);
		medicalCodeEdit = findViewById(R.id.activity_out_door_search_medical_code_edit);
		phoneEdit = findViewById(R.id.activity_out_door_search_contact_phone_edit);
		sendCodeButton = findViewById(R.id.activity_out_door_search_send_code_button);
		verifyCodeEdit = findViewById(R.id.activity_out_door_search_verify_code_edit);
		queryButton = findViewById(R.id.activity_out_door_search_contact_query_button);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// When roles is null, roleNames and rolePicker stay null. The role button then does
		// nothing except hide the keyboard.
		if (MyApplication.roles != null) {
			roleNames = new ArrayList<>();
			roleCount = MyApplication.roles.size();
			for (int i = 0; i < roleCount; i++) {
				roleNames.add(MyApplication.roles.get(i).getNickname());
			}
			// 实例化pickerView
			rolePicker = new OptionsPickerView<String>(this);
			rolePicker.setPicker(roleNames);
			rolePicker.setSelectOptions(0);
			rolePicker.setCyclic(false);
			rolePicker.setOnoptionsSelectListener(new OutDoorRoleSelectListener(this));
		}

		closeButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
		roleSelectButton.setOnClickListener(this);
		medicalCodeSelectButton.setOnClickListener(this);
	}

	/**
	 * 加载角色的就诊卡信息
	 */
	final void loadRoleMedicalInfo(RoleBriefInfo role) {
		// A null role sends no request and leaves socialCards unchanged.
		if (role != null) {
			Map<String, Object> params = new HashMap<>();
			params.put("roleid", role.getRoleid());

			HttpUtils.request(UrlConfig.getUrl("casuserroleapi/getRoleMedicalInfo"),
					params, new OutDoorRoleMedicalCallback(this), null);

		}
	}

	/**
	 * 初始化就诊卡选择器
	 */
	final void initMedicalCodePicker() {

		medicalCodes.clear();
		// socialCards must be non-null here, because size() is called on it directly.
		for (int i = 0; i < socialCards.size(); i++) {
			medicalCodes.add(socialCards.get(i).getMedicalcode());
		}
		// A fresh picker replaces the previous one on every call, so it always lists the current
		// role's codes.
		medicalCodePicker = new OptionsPickerView<String>(this);
		medicalCodePicker.setPicker(medicalCodes);
		medicalCodePicker.setSelectOptions(0);
		medicalCodePicker.setCyclic(false);
		medicalCodePicker.setOnoptionsSelectListener(new MedicalCodeSelectListener(this));
	}

	/**
	 * 门诊结果查询
	 */
	private void queryHospital() {
		Map<String, Object> params = new HashMap<String, Object>();
		// MyApplication.user is dereferenced directly, so a logged-in user is a precondition of
		// querying.
		params.put("userid", MyApplication.user.getUserid());
		params.put("code", verifyCode);// 验证码
		params.put("name", name);// 姓名
		params.put("phone", phone);// 手机号
		params.put("idCard", idCard);// 身份证号
		params.put("medicalCode", medicalCode);// 就诊卡号
		// Only the parameter names go to the log, not the entered values.
		LogUtils.debug("debug", "门诊查询请求参数--->" + params.keySet());
		HttpUtils.request(UrlConfig.getUrl("hospital/getHospitalResult"),
				params, new HospitalResultCallback(this), null);
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		// phone holds the latest text from afterTextChanged. It must be non-empty and pass
		// ValidateUtils.isPhone before a code is requested.
		if (phone != null && !"".equals(phone) && ValidateUtils.isPhone(phone)) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("sendto", phone);
			params.put("action", "select");

			// The button is disabled and the countdown (60000 ms total, 1000 ms ticks, built in
			// onCreate) starts before the request, which blocks repeated taps while the request is
			// pending.
			sendCodeButton.setEnabled(false);

			countDownTimer.start();

			HttpUtils.request(UrlConfig.getUrl("casapi/sendcode"), params,
					new OutDoorSendCodeCallback(this), null);
		} else {
			ToastUtils.show(this, "手机号有误");
			// On a bad number, any running countdown is cancelled and the button is re-enabled
			// with a resend label, so the user can correct the number and try again.
			countDownTimer.cancel();
			sendCodeButton.setEnabled(true);
			sendCodeButton.setText("重发");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null) {
			phone = s.toString();
			if (phone != null && !"".equals(s)) {
				// Exactly 11 characters turns the send button's text blue (45, 204, 228). Any
				// other length, including an emptied field, turns it grey (136, 136, 136).
				if (phone.length() == 11) {
					sendCodeButton.setTextColor(Color.rgb(45, 204, 228));
				} else {
					sendCodeButton.setTextColor(Color.rgb(136, 136, 136));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_out_door_search_close_buttom:
			finish();
			break;
		case R.id.activity_out_door_search_send_code_button:// 获取验证码

			sendVerifyCode();

			break;
		case R.id.activity_out_door_search_contact_query_button:// 查询

			// All five fields are re-read at query time, which overwrites the phone value kept by
			// the text watcher.
			name = nameEdit.getText().toString();
			idCard = idCardEdit.getText().toString();
			medicalCode = medicalCodeEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			verifyCode = verifyCodeEdit.getText().toString();
			// The checks run in a fixed order: name, ID card (ValidateUtils.isIdCard), medical
			// card, phone (ValidateUtils.isPhone), then code. The first failure shows its own
			// toast and stops. For example, a filled name with an invalid ID card reports the ID
			// card, even if the phone is also empty.
			if (name != null && !"".equals(name)) {
				if (idCard != null && !"".equals(idCard) && ValidateUtils.isIdCard(idCard)) {
					if (medicalCode != null && !"".equals(medicalCode)) {
						if (phone != null && !"".equals(phone)
								&& ValidateUtils.isPhone(phone)) {
							if (verifyCode != null && !"".equals(verifyCode)) {
								queryHospital();
							} else {
								ToastUtils.show(this, "验证码不能为空");
							}
						} else {
							ToastUtils.show(this, "手机号有误");
						}
					} else {
						ToastUtils.show(this, "就诊卡号不能为空");
					}
				} else {
					ToastUtils.show(this, "身份证号有误");
				}
			} else {
				ToastUtils.show(this, "姓名不能为空");
			}

			break;
		case R.id.activity_out_door_search_role_selector_button:// 角色选择器

			// The keyboard is hidden for all five inputs before rolePicker.show() is called.
			inputMethodManager.hideSoftInputFromWindow(
					nameEdit.getWindowToken(), 0);
			inputMethodManager
					.hideSoftInputFromWindow(verifyCodeEdit.getWindowToken(),
							0);
			inputMethodManager.hideSoftInputFromWindow(
					phoneEdit.getWindowToken(), 0);
			inputMethodManager.hideSoftInputFromWindow(
					idCardEdit.getWindowToken(), 0);
			inputMethodManager.hideSoftInputFromWindow(
					medicalCodeEdit.getWindowToken(), 0);

			// roleCount > 0 means MyApplication.roles was non-null and non-empty when initViews
			// ran.
			if (roleCount > 0) {
				if (rolePicker != null) {
					rolePicker.show();
				}
			} else {
				ToastUtils.show(this, "暂无可选角色");
			}

			break;
		case R.id.activity_out_door_search_medicalcode_selector_button:// 就诊卡号选择器
			// 展示就诊卡选择器
			if (socialCards != null && socialCards.size() > 0) {
				// When cards exist but initMedicalCodePicker has not run yet, the picker is null
				// and the tap does nothing.
				if (medicalCodePicker != null) {
					medicalCodePicker.show();
				}
			} else {
				ToastUtils.show(this, "该角色下暂无就诊卡号");
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_door_search);

		initViews();

		// Created after initViews because it needs sendCodeButton, which initViews looks up.
		countDownTimer = new CountDownButtonTimer(60000L, 1000L, sendCodeButton);

	}

}
