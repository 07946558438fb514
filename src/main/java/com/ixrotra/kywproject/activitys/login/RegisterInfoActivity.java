/*
 * Runs the profile form reached after a phone login. The avatar passes through a chain of activity
 * results: permissions, then an action sheet, then camera (code 1) or gallery (code 2), then a
 * system crop (code 3). The cropped bitmap is written as a timestamped PNG under /sdcard/kyw, and
 * its name is remembered in avatarFileName. Option and date pickers fill the height, weight and
 * birthday fields. Confirm reads these fields, plus the nickname and the spinner's gender text,
 * into a RegisterInfoReqEntity and hands it to RegisterSubmitPresenterImpl. The success callback
 * deletes the uploaded file and moves on to HomeActivity.
 */
package com.ixrotra.kywproject.activitys.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.BaseActivity;
import com.ixrotra.kywproject.activitys.home.HomeActivity;
import com.ixrotra.kywproject.entity.RegisterInfoReqEntity;
import com.ixrotra.kywproject.net.subscriber.EmptySubscriber;
import com.ixrotra.kywproject.presenter.register.RegisterSubmitPresenter;
import com.ixrotra.kywproject.presenter.register.RegisterSubmitPresenterImpl;
import com.ixrotra.kywproject.ui.login.view.RegisterInfoView;
import com.ixrotra.kywproject.util.DateUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.SharedPrefsUtils;
import com.ixrotra.kywproject.widget.RoundImageView;
import com.ixrotra.kywproject.widget.actionsheet.ActionSheet;
import com.ixrotra.kywproject.widget.spinner.NiceSpinner;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Profile setup after first login. Collects avatar, nickname, gender, height, weight and birthday,
 * submits them, then opens HomeActivity with the role returned to showRegisterSuccess.
 */
public class RegisterInfoActivity extends BaseActivity implements View.OnClickListener, TimePickerView.OnTimeSelectListener, RegisterInfoView {
    private RoundImageView img_register_info_choose;
    private EditText et_register_info_name;
    private TextView et_register_info_height;
    private TextView et_register_info_weight;
    private TextView tv_register_info_birthday;
    private Button btn_register_info_confirm;
    private TextView btn_register_info_exist_account;
    private NiceSpinner sp_register_info_sex;

    private TimePickerView birthdayPickerView;
    /**
     * Each picker lists the integers 0 to 299, so a selected index equals the value it shows.
     */
    private OptionsPickerView<Integer> heightPickerView, weightPickerView;
    private ArrayList<Integer> heightData = new ArrayList<>();
    private ArrayList<Integer> weightData = new ArrayList<>();

    /**
     * cameraPhotoFile is set only after a successful camera capture. uploadFile is set on confirm
     * when a saved avatar exists, and is deleted after success.
     */
    private File cameraPhotoFile, uploadFile;
    private Bitmap bitmap;
    private String nickname, phone;

    /**
     * height and weight stay 0, and birthday stays null, until the user picks them; confirm
     * submits whatever is present.
     */
    private int height, weight;
    private String birthday, gender;
    private RegisterSubmitPresenter submitPresenter;
    /**
     * Links saveAvatarToFile to confirm. It is null when no avatar was saved, when the write
     * failed, or after a successful submit.
     */
    private String avatarFileName;


    /**
     * Does nothing for a null uri. The crop is square (aspect 1:1) and 160 by 160 pixels, and
     * returns to onActivityResult with request code 3.
     */
    private void startCrop(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 160);
            intent.putExtra("outputY", 160);
            intent.putExtra("outputFormat", "JPEG");
            intent.putExtra("noFaceDetection", true);
            // return-data makes the crop activity put the bitmap in the "data" extra, which the
            // request-3 branch reads instead of reading a file.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3);
        }
    }

    private void initPickers() {
        //生日选择器
        birthdayPickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The birthday picker allows years 1800 to 2100 and opens on today's date.
        birthdayPickerView.setRange(1800, 2100);
        birthdayPickerView.setTime(new Date());
        birthdayPickerView.setTitle("选择日期");
        birthdayPickerView.setCyclic(false);
        birthdayPickerView.setCancelable(true);
        birthdayPickerView.setOnTimeSelectListener(this);
        //身高选择器
        for (int i = 0; i < 300; i++) {
            heightData.add(i);
        }
        heightPickerView = new OptionsPickerView<>(this);
        heightPickerView.setPicker(heightData);
        // Preselects 160 for height and 50 for weight. These are only starting positions; the
        // fields stay 0 until a selection is made.
        heightPickerView.setSelectOptions(160);
        heightPickerView.setTitle("选择身高");
        heightPickerView.setCyclic(false);

        //体重选择器
        for (int i = 0; i < 300; i++) {
            weightData.add(i);
        }
        weightPickerView = new OptionsPickerView<>(this);
        weightPickerView.setPicker(weightData);
        weightPickerView.setSelectOptions(50);
        weightPickerView.setTitle("选择体重");
        weightPickerView.setCyclic(false);

        heightPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int op1, int op2, int op3) {
                // Because index equals value, picking index 175 stores 175 and displays "175".
                height = heightData.get(op1);
                et_register_info_height.setText(String.valueOf(op1));
            }
        });
        weightPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int op1, int op2, int op3) {
                weight = weightData.get(op1);
                et_register_info_weight.setText(String.valueOf(op1));
            }
        });
    }

    private void initViews() {
        img_register_info_choose = findViewById(R.id.img_register_info_choose);
        et_register_info_name = findViewById(R.id.et_register_info_name);
        et_register_info_height = findViewById(R.id.et_register_info_height);
        et_register_info_weight = findViewById(R.id.et_register_info_weight);
        tv_register_info_birthday = findViewById(R.id.tv_register_info_birthday);
        btn_register_info_confirm = findViewById(R.id.btn_register_info_confirm);
        btn_register_info_exist_account = findViewById(R.id.btn_register_info_exist_account);
        sp_register_info_sex = findViewById(R.id.sp_register_info_sex);
        // The spinner holds exactly two labels. Confirm submits whichever one is displayed as the
        // gender string.
        List<String> dataSet = new LinkedList<>(Arrays.asList("男", "女"));
        sp_register_info_sex.attachDataSource(dataSet);

        img_register_info_choose.setOnClickListener(this);
        tv_register_info_birthday.setOnClickListener(this);
        btn_register_info_confirm.setOnClickListener(this);
        btn_register_info_exist_account.setOnClickListener(this);
        et_register_info_height.setOnClickListener(this);
        et_register_info_weight.setOnClickListener(this);
    }

    private void showAvatarSheet() {
        String[] menuItems = {"拍照", "从相册中选取"};
        ActionSheet.init(this).setTheme(R.style.ActionSheetStyleIOS7).setItemTexts(menuItems)
                .setItemClickListener(new ActionSheet.ItemClikListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int position) {
                        // Position 0 launches the camera with request code 1. Position 1 launches
                        // the gallery picker with request code 2.
                        switch (position) {
                            case 0:
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The FileProvider output uri points at temp_photo.jpg in external
                                // storage, the same path the request-1 branch rebuilds. If storage
                                // is not mounted, no output is set and that branch skips the crop.
                                if (isSdCardMounted()) {
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(RegisterInfoActivity.this, "com.ixrotra.kywproject.service", new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg")));
                                }
                                startActivityForResult(cameraIntent, 1);
                                break;
                            case 1:
                                Intent albumIntent = new Intent(Intent.ACTION_PICK);
                                albumIntent.setType("image/*");
                                startActivityForResult(albumIntent, 2);
                                break;
                            default:
                                break;
                        }
                    }
                }).setCancelText("取消").show();
    }

    private boolean isSdCardMounted() {
        // Compares the storage state string with MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void showProgress() {
        PromptUtils.showProgress(this, "新建中...", false);
    }

    @Override
    public void showRegisterSuccess(int roleId, String roleNickName, String roleAvatar) {
        // Cleared so a later confirm on this screen does not attach the same avatar again.
        avatarFileName = null;
        // The stored roleNum is currentUser's count plus one, so it reflects the role just
        // created.
        SharedPrefsUtils.put(this, "roleNum", MyApplication.currentUser.getRoleNum()+1);
        // The temporary PNG has been submitted and is no longer needed.
        if(uploadFile!=null && uploadFile.exists()){
            uploadFile.delete();
        }
        Intent homeIntent = new Intent(RegisterInfoActivity.this, HomeActivity.class);
        homeIntent.putExtra("defaultrole", roleId);
        homeIntent.putExtra("roleNickName", roleNickName);
        homeIntent.putExtra("roleAvatar",roleAvatar);
        startActivity(homeIntent);
        // Finishing removes the form from the back stack, so Back from home does not return to it.
        finish();
    }

    public void saveAvatarToFile(Bitmap bmp){
        // A timestamp from DateUtils.formatDateTime makes the file name, so each save gets a fresh
        // name as long as the timestamps differ.
        avatarFileName = "tempIcon"+ DateUtils.formatDateTime(new Date(System.currentTimeMillis()))+".png";
        File temp = new File("/sdcard/kyw",avatarFileName);
        try{
            // Creates /sdcard/kyw and the file on first use. An existing file with the same name
            // is overwritten by the stream.
            if (!temp.exists()) {
                File folder = new File(temp.getParent());
                folder.mkdirs();
                temp.createNewFile();
            }
            // The stream is closed in finally, so a failed compress still releases the file handle
            // before the catch deletes the file.
            FileOutputStream fos = new FileOutputStream(temp);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            // A failed write leaves no avatar behind, so confirm uploads none.
            temp.delete();
            avatarFileName = null;
        }
    }

    @Override
    public void showError(String error) {
        PromptUtils.showToast(this, error);
    }

    @Override
    public void onTimeSelect(Date date) {
        // The date becomes a four-digit year, two-digit month and two-digit day joined by hyphens.
        // That string is both sent and displayed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        birthday = sdf.format(date);
        tv_register_info_birthday.setText(birthday);
    }

    @Override
    public void hideProgress() {
        PromptUtils.dismissProgress();
    }

    @Override
    public void showMessage(String msg) {
        PromptUtils.showToast(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is camera, 2 is gallery, 3 is crop. Camera and gallery both lead into
        // startCrop (a cancelled camera does not); only the crop result sets the avatar.
        if (requestCode == 2) {
            // The gallery result goes to crop only when an intent came back.
            if (data != null) {
                startCrop(data.getData());
            }
        } else if (requestCode == 1) {
            // Runs only for RESULT_OK with storage mounted, and rebuilds the same temp_photo.jpg
            // uri the camera wrote to.
            if (resultCode == RESULT_OK && isSdCardMounted()) {
                cameraPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
                startCrop(FileProvider.getUriForFile(this, "com.ixrotra.kywproject.service", cameraPhotoFile));
            }
        } else if (requestCode == 3) {
            if (data != null) {
                try {
                    // The cropped bitmap is saved first, so avatarFileName is set before the
                    // preview is updated.
                    bitmap = data.getParcelableExtra("data");
                    saveAvatarToFile(bitmap);
                    // cameraPhotoFile is only assigned on the camera path, so a gallery image is never
                    // deleted here.
                    if (cameraPhotoFile != null) {
                        LogUtils.print("debug", "删除头像源文件-->" + cameraPhotoFile.delete());
                    }
                    // Shows the cropped image in the round avatar view.
                    img_register_info_choose.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_register_info_choose:
                // Both camera and storage-write permissions are requested together. RxPermissions
                // emits true only when every requested permission is granted, and only then does
                // the avatar sheet open.
                RxPermissions.getInstance(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new EmptySubscriber<Boolean>(){
                    @Override
                    public void onNext(Boolean result) {
                        if(result){
                            showAvatarSheet();
                        }
                    }
                });
                break;
            case R.id.et_register_info_height:
                // The pickers are built in onCreate, so these checks matter only if a click comes
                // before initialization.
                if (heightPickerView != null) {
                    heightPickerView.show();
                }
                break;
            case R.id.et_register_info_weight:
                if (weightPickerView != null) {
                    weightPickerView.show();
                }
                break;
            case R.id.tv_register_info_birthday:
                if (birthdayPickerView != null) {
                    birthdayPickerView.show();
                }
                break;
            case R.id.btn_register_info_confirm:
                nickname = et_register_info_name.getText().toString();
                // Reads the spinner's current label, one of the two entries attached in initViews.
                gender = sp_register_info_sex.getText().toString();
                RegisterInfoReqEntity entity = new RegisterInfoReqEntity();
                // A file is attached only when a name was saved and the file is still on disk; in
                // every other case the upload is null.
                if(!TextUtils.isEmpty(avatarFileName)){
                    uploadFile = new File("/sdcard/kyw",avatarFileName);
                    if(!uploadFile.exists()){
                        entity.setUploadFile(null);
                    }else{
                        entity.setUploadFile(uploadFile);
                    }
                }else{
                    entity.setUploadFile(null);
                }
                entity.setBirthday(birthday);
                entity.setGender(gender);
                entity.setHeight(height);
                entity.setWeight(weight);
                entity.setNickname(nickname);
                // Reads the user id from the global MyApplication.currentUser, so a logged-in user
                // must already be set.
                entity.setUserid(MyApplication.currentUser.getUserid());
                entity.setPhone(phone);
                submitPresenter.submitRegister(entity);
                LogUtils.print("debug", "填写的资料-->" + nickname + "," + gender + "," + height + "," + weight + "," + birthday);
                break;
            case R.id.btn_register_info_exist_account:
                // Returns to phone entry and closes this form.
                startActivity(new Intent(RegisterInfoActivity.this, PhoneActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        initViews();
        initPickers();
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
        }
        // Created after the views exist. onDestroy detaches it from this activity.
        submitPresenter = new RegisterSubmitPresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the activity is torn down, so it does not keep calling
        // back into a dead view.
        submitPresenter.detachView();
        super.onDestroy();
    }
}
