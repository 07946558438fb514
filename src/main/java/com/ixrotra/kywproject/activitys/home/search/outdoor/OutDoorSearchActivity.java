/*
 * Collects the data for a hospital report search (name, ID card, medical card code, phone and an
 * SMS code) and hands it to OutDoorHospitalPresenter, which reports back through the
 * OutDoorHospitalView callbacks. Picking a role from MyApplication.roles clears the form and asks
 * the presenter for that role's details. showRoleCenter then fills the phone, ID card and medical
 * card fields and rebuilds the card picker. The get-code button sends the current phone to the
 * presenter, which calls startCountDown or showCodeError. Confirm checks the fields and starts
 * queryHospitals, whose result arrives in showHospitalList or showNoData. Both of those, like a
 * code error, stop the countdown and relabel the button for a resend. onCreate must create the
 * presenter before initViews and the timer after it.
 */
package com.ixrotra.kywproject.activitys.home.search.outdoor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.HospitalReportActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.NoReportDataActivity;
import com.ixrotra.kywproject.entity.role.RoleCenterInfo;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;
import com.ixrotra.kywproject.entity.search.OutDoorHospitalEntity;
import com.ixrotra.kywproject.presenter.search.brief.OutDoorHospitalPresenterImpl;
import com.ixrotra.kywproject.presenter.search.brief.OutDoorHospitalPresenter;
import com.ixrotra.kywproject.ui.search.outdoor.view.OutDoorHospitalView;
import com.ixrotra.kywproject.util.CountDownButtonTimer;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class OutDoorSearchActivity extends SwipeFinishActivity implements TextWatcher ,View.OnClickListener,OutDoorHospitalView{
    private ImageView backButton;
    private ImageView selectRoleButton;
    private ImageView selectCardButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private Button getCodeButton;
    private EditText verifyCodeEdit;
    private Button confirmButton;
    private String phone;
    private String name;
    private String idCard;
    private String medicalCode;
    private String verifyCode;
    private CountDownButtonTimer countDownTimer;
    private OptionsPickerView<String> rolePicker;
    /**
     * Built in the same order as MyApplication.roles, so a picker index selects both the nickname
     * and the role object.
     */
    private ArrayList<String> nicknames;
    /**
     * Cards of the role picked last. It is null when showRoleCenter got no cards, and the card
     * button checks for that.
     */
    private List<SocialCardEntity> socialCards;
    private OptionsPickerView<String> cardPicker;
    /**
     * Stays 0 when MyApplication.roles is null, so the role button shows "no role" instead of the
     * unbuilt picker.
     */
    private int roleCount;
    private InputMethodManager inputMethodManager;
    private OutDoorHospitalPresenter presenter;
    private EditText cardEdit;
    private EditText medicalCodeEdit;
    /**
     * Parallel to socialCards. The card picker's selected index is read back from this list.
     */
    private ArrayList<String> medicalCodes = new ArrayList<>();

    /**
     * Binds the widgets, builds the role picker when roles exist, and attaches the listeners. The
     * role picker's listener uses presenter, which onCreate creates before this method runs.
     */
    private void initViews(){
        backButton = findViewById(R.id.img_out_door_search_back);
        selectRoleButton = findViewById(R.id.img_out_door_search_select);
        selectCardButton = findViewById(R.id.img_out_door_search_select_card);
        nameEdit = findViewById(R.id.et_out_door_search_name);
        cardEdit = findViewById(R.id.et_out_door_search_card);
        medicalCodeEdit = findViewById(R.id.et_out_door_search_medical);
        phoneEdit = findViewById(R.id.et_out_door_search_num);
        getCodeButton = findViewById(R.id.btn_out_door_search_get_code);
        verifyCodeEdit = findViewById(R.id.et_out_door_search_code);
        confirmButton = findViewById(R.id.btn_out_door_search_confirm);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(MyApplication.roles!=null){
            nicknames = new ArrayList<>();
            roleCount = MyApplication.roles.size();
            for(int i=0;i<roleCount;i++){
                nicknames.add(MyApplication.roles.get(i).getNickname());
            }
            rolePicker = new OptionsPickerView<String>(this);
            rolePicker.setPicker(nicknames);
            rolePicker.setSelectOptions(0);
            rolePicker.setCyclic(false);
            rolePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // All fields are emptied first, so no phone, ID card or card code from the
                    // previous role remains when the new role's data is missing.
                    nameEdit.setText("");
                    cardEdit.setText("");
                    verifyCodeEdit.setText("");
                    phoneEdit.setText("");
                    medicalCodeEdit.setText("");
                    nameEdit.setText(nicknames.get(options1));
                    name = nicknames.get(options1);
                    // The role at the same index as the chosen nickname is sent to the presenter,
                    // whose answer comes back in showRoleCenter.
                    presenter.loadMedicalInfo(MyApplication.roles.get(options1));
                }
            });
        }
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        selectRoleButton.setOnClickListener(this);
        selectCardButton.setOnClickListener(this);
    }

    /**
     * 初始化就诊卡号数据源
     */
    private void initCardPicker(){
        // Clearing first keeps the codes in step with the current role's cards only. Each call
        // also replaces cardPicker with a new picker.
        medicalCodes.clear();
        for(int i=0;i<socialCards.size();i++){
            medicalCodes.add(socialCards.get(i).getMedicalcode());
        }
        cardPicker = new OptionsPickerView<String>(this);
        cardPicker.setPicker(medicalCodes);
        cardPicker.setSelectOptions(0);
        cardPicker.setCyclic(false);
        cardPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                medicalCode = medicalCodes.get(options1);
                medicalCodeEdit.setText(medicalCode);
            }
        });
    }

    @Override
    public void hideProgress() {
        PromptUtils.dismissProgress();
    }

    /**
     * 角色大概数据请求成功后显示数据
     */
    @Override
    public void showRoleCenter(RoleCenterInfo roleCenterInfo,List<SocialCardEntity> cards) {
        long phonenumber = roleCenterInfo.getPhone();
        String idcard = roleCenterInfo.getIdcard();
        // A phone of 0 or less counts as absent and leaves the emptied phone field as it is.
        if(phonenumber>0){
            phone = String.valueOf(phonenumber);
            phoneEdit.setText(phone);
        }
        if(idcard!=null&&!"".equals(idcard)){
            idCard = idcard;
            cardEdit.setText(idCard);
        }
        // Only a non-empty list replaces socialCards and the card picker, and the first card's
        // code fills the field. A null or empty list clears the earlier role's cards.
        if(cards!=null&&cards.size()>0){
            socialCards = cards;
            String medicalcode = cards.get(0).getMedicalcode();
            if(medicalcode!=null&&!"".equals(medicalcode)){
                medicalCode = medicalcode;
                medicalCodeEdit.setText(medicalCode);
            }
            initCardPicker();
        } else {
            socialCards = null;
        }
    }

    @Override
    public void showProgress(String message) {
        if(!TextUtils.isEmpty(message)){
            // The text goes through the progress prompt, not a toast. Empty text shows nothing.
            PromptUtils.showProgress(this, message, false);
        }
    }

    @Override
    public void showHospitalList(List<OutDoorHospitalEntity> hospitals) {
        Intent intent = new Intent();
        if(hospitals!=null){
            // More than one hospital is passed through MyApplication.hospitals to the list screen,
            // which reads it in onCreate. A single hospital opens its report directly with its id
            // and title.
            if(hospitals.size()>1){
                intent.setClass(this, OutDoorHospitalActivity.class);
                MyApplication.hospitals = hospitals;
            }else{
                intent.setClass(this, HospitalReportActivity.class);
                intent.putExtra("id",hospitals.get(0).getId());
                intent.putExtra("title",hospitals.get(0).getHospitalTitle());
            }
        }
        startActivity(intent);
        // After a result, the countdown stops and the button is enabled again with the resend
        // text, so a new code can be asked for.
        countDownTimer.cancel();
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重发");
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s!=null){
            // phone follows the field on every edit, so the get-code button always sends what is
            // typed now.
            phone = s.toString();
            if(phone!=null&&!"".equals(s)){
                // Only length is checked here: 11 characters turn the button text blue
                // (45,204,228), and "1380013800" with 10 gives grey. Real phone validation happens
                // on confirm.
                if(phone.length()==11){
                    getCodeButton.setTextColor(Color.rgb(45,204,228));
                }else{
                    getCodeButton.setTextColor(Color.rgb(136,136,136));
                }
            }
        }
    }

    /**
     * 请求无数据
     */
    @Override
    public void showNoData() {
        startActivity(new Intent(this,NoReportDataActivity.class));
        countDownTimer.cancel();
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重发");
    }

    @Override
    public void showMessage(String message) {
        if(!TextUtils.isEmpty(message)){
            PromptUtils.showToast(this,message);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * 倒计时开始执行的方法
     */
    @Override
    public void startCountDown() {
            // The button is disabled before the timer starts, so it cannot send a second code
            // during the countdown. showCodeError, showNoData and showHospitalList enable it
            // again.
            getCodeButton.setEnabled(false);
            countDownTimer.start();
    }

    /**
     * 取消时执行的方法
     */
    @Override
    public void showCodeError(String message) {
        if(!TextUtils.isEmpty(message)){
            PromptUtils.showToast(this,message);
        }
        countDownTimer.cancel();
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重发");
    }

    @Override
    public void showToast(String message) {
        if(!TextUtils.isEmpty(message)){
            PromptUtils.showToast(this,message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_out_door_search_back:
                finish();
                break;
            case R.id.img_out_door_search_select:
                // The keyboard is closed for each of the five fields before the picker opens.
                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(),0);
                inputMethodManager.hideSoftInputFromWindow(verifyCodeEdit.getWindowToken(),0);
                inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(),0);
                inputMethodManager.hideSoftInputFromWindow(cardEdit.getWindowToken(),0);
                inputMethodManager.hideSoftInputFromWindow(medicalCodeEdit.getWindowToken(),0);
                // The picker opens only when roles were loaded and rolePicker was built in
                // initViews.
                if(roleCount>0){
                    if(rolePicker!=null){
                        rolePicker.show();
                    }
                }else{
                    PromptUtils.showToast(this,"暂无可选角色");
                }
                break;
            case R.id.img_out_door_search_select_card:
                // The card picker exists only after showRoleCenter has received a non-empty card
                // list for the current role.
                if(socialCards!=null&&socialCards.size()>0){
                    if(cardPicker!=null){
                        cardPicker.show();
                    }
                }else{
                    PromptUtils.showToast(this,"该角色下暂无就诊卡号");
                }
                break;
            case R.id.btn_out_door_search_get_code:
                // phone may still be null if the field was never typed in or filled by a role.
                presenter.sendVerifyCode(phone);
                break;
            case R.id.btn_out_door_search_confirm:
                // Every value is read again from its field here, so manual edits replace what the
                // pickers or showRoleCenter set.
                name = nameEdit.getText().toString();
                idCard = cardEdit.getText().toString();
                medicalCode = medicalCodeEdit.getText().toString();
                phone = phoneEdit.getText().toString();
                verifyCode = verifyCodeEdit.getText().toString();
                // The checks run in the order name, ID card, medical code, phone, verify code. The
                // first failure shows its toast and stops the submit.
                if(name==null||"".equals(name)){
                    PromptUtils.showToast(this,"姓名不能为空");
                    return;
                }
                if(idCard==null||"".equals(idCard)||!ValidateUtil.isIdCard(idCard)){
                    PromptUtils.showToast(this,"身份证号有误");
                    return;
                }
                if(medicalCode==null||"".equals(medicalCode)){
                    PromptUtils.showToast(this,"就诊卡号不能为空");
                    return;
                }

                if(phone==null||"".equals(phone)||!ValidateUtil.isPhoneNumber(phone)){
                    PromptUtils.showToast(this,"手机号有误");
                    return;
                }
                if(verifyCode==null||"".equals(verifyCode)){
                    PromptUtils.showToast(this,"验证码不能为空");
                    return;
                }
                // The logged-in user's id from MyApplication.currentUser is sent with the form
                // values, and the reply goes to showHospitalList or showNoData.
                presenter.queryHospitals(MyApplication.currentUser.getUserid(),verifyCode,name,phone,idCard,medicalCode);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_door_search);
        presenter = new OutDoorHospitalPresenterImpl(this);
        initViews();
        // The timer is created after initViews because it needs getCodeButton, which initViews
        // binds.
        countDownTimer = new CountDownButtonTimer(60000,1000,getCodeButton);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and the countdown cancelled before super.onDestroy.
        presenter.detachView();
        countDownTimer.cancel();
        super.onDestroy();
    }
}
