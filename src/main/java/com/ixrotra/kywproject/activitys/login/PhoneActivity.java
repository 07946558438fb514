/*
 * Takes a phone number typed by the user, checks it with ValidateUtil.isPhoneNumber, and either
 * opens PhoneLoginActivity with the number under the "phoneNumber" extra or shows an error toast.
 * The same key is used to save and restore the number across activity recreation.
 */
package com.ixrotra.kywproject.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.ValidateUtil;

public class PhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone_num;
    private Button btn_phone_confirm;
    private String phoneNum;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_phone_confirm:
                // The field is read only when confirm is tapped, so phoneNum holds the last number
                // the user tried to submit. That value is what onSaveInstanceState writes.
                phoneNum = et_phone_num.getText().toString();
                if(ValidateUtil.isPhoneNumber(phoneNum)){
                    Intent phoneLoginIntent = new Intent(PhoneActivity.this, PhoneLoginActivity.class);
                    // "phoneNumber" is the key PhoneLoginActivity.onCreate reads to send the code
                    // and show the masked number.
                    phoneLoginIntent.putExtra("phoneNumber", phoneNum);
                    startActivity(phoneLoginIntent);
                }else{
                    PromptUtils.showToast(this, "输入手机号有误");
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        et_phone_num = findViewById(R.id.et_phone_num);
        btn_phone_confirm = findViewById(R.id.btn_phone_confirm);
        // The bundle is non-null only on recreation. If confirm was never tapped, the saved value
        // is null.
        if(savedInstanceState != null){
            et_phone_num.setText(savedInstanceState.getString("phoneNumber"));
        }
        btn_phone_confirm.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("phoneNumber", phoneNum);
        super.onSaveInstanceState(outState);
    }
}
