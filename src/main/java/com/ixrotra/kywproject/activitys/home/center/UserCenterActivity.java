/*
 * Shows the signed-in user's profile, lets the user edit it, and saves it through a
 * UserCenterPresenter. onCreate binds the views, builds four option pickers, then calls loadUser.
 * The answer arrives in showUserCenter, which fills the screen and keeps a snapshot of the loaded
 * values in savedUserInfo. Pickers and edit texts change the working fields, and a new avatar
 * flows from the permission check to camera or gallery, then to the crop screen, then to
 * saveHeadBitmap, which records the file name in tempHeadName. The save button sends a request
 * only when a cropped file exists or a field differs from the snapshot, and showSaved publishes a
 * returned avatar URL.
 */
package com.ixrotra.kywproject.activitys.home.center;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.entity.user.SaveUserInfoReqEntity;
import com.ixrotra.kywproject.entity.user.UserCenter;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.net.subscriber.EmptySubscriber;
import com.ixrotra.kywproject.presenter.module.user.UserCenterPresenter;
import com.ixrotra.kywproject.presenter.module.user.UserCenterPresenterImpl;
import com.ixrotra.kywproject.util.DateUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.SharedPrefsUtils;
import com.ixrotra.kywproject.view.contract.user.UserInfoView;
import com.ixrotra.kywproject.widget.RoundImageView;
import com.ixrotra.kywproject.widget.actionsheet.ActionSheet;
import com.tbruyelle.rxpermissions2.RxPermissions;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.x;

/**
 * 用户中心页
 */
public class UserCenterActivity extends SwipeFinishActivity implements View.OnClickListener,UserInfoView {
    /**
     * Created in onCreate, which also calls loadUser on it; every later call from this class is a
     * saveUser from the save button, and onDestroy detaches it.
     */
    private UserCenterPresenter presenter;
    /* 保存修改后的用户信息 */
    private SaveUserInfoReqEntity savedUserInfo;
    private ImageView backImage;
    private TextView saveButton; //保存
    private RelativeLayout headLayout; //更改头像的布局
    private RoundImageView headImage; //头像
    private EditText nameEdit; //姓名
    private TextView phoneText; //手机号
    private TextView genderText; //性别
    private TextView heightText; //身高
    private TextView weightText; //体重
    private TextView waistText; //腰围
    private EditText addressEdit; //家庭地址
    private RelativeLayout settingLayout; //设置布局

    //弹出选择view
    private RelativeLayout genderLayout; //选择性别布局
    private RelativeLayout heightLayout; //选择身高布局
    private RelativeLayout weightLayout; //选择体重布局
    private RelativeLayout waistLayout; //选择腰围布局

    /**
     * 性别、身高、体重、腰围选择框
     */
    private OptionsPickerView<String> sexPicker;
    private OptionsPickerView<Integer> heightPicker;
    private OptionsPickerView<Integer> weightPicker;
    private OptionsPickerView<Integer> waistPicker;

    /**
     * Each list backs one picker, and the picker's listener maps the chosen index options1 back
     * into the list to get the value.
     */
    private ArrayList<String> sexOptions;
    private ArrayList<Integer> heightOptions;
    private ArrayList<Integer> weightOptions;
    private ArrayList<Integer> waistOptions;

    /**
     * Working copies of the profile: showUserCenter loads them, the pickers overwrite gender,
     * height, weight and waist, and save re-reads nickname and address from the edit texts; phone
     * and userId change only on load.
     */
    private String gender;
    private String phone;
    private String nickname;
    private String address;
    private int height;
    private int weight;
    private int waist;
    private int userId;
    /**
     * 初始化选择的性别、身高、体重和腰围
     */
    private void initPickers(){
        // Index 0 is the first entry, and setSelectOptions(0) preselects it whatever gender was
        // loaded.
        sexOptions = new ArrayList<>();
        sexOptions.add("男");
        sexOptions.add("女");
        sexPicker = new OptionsPickerView<>(this);
        sexPicker.setPicker(sexOptions);
        sexPicker.setSelectOptions(0);
        sexPicker.setCyclic(false);
        // The label is only for display; the gender field is what the save button sends and
        // compares.
        sexPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                genderText.setText(sexOptions.get(options1));
                gender=sexOptions.get(options1);
            }
        });

        heightOptions= new ArrayList<>();
        // The list is filled with 0..299, so index equals value: choosing index 175 sets height to
        // 175 and the label to "175cm".
        for(int i=0;i<300;i++){
            heightOptions.add(i);
        }
        //选择身高
        heightPicker=new OptionsPickerView<>(this);
        heightPicker=new OptionsPickerView<>(this);
        heightPicker.setPicker(heightOptions);
        // Preselects the value 170 each time; showUserCenter never moves the pickers to the loaded
        // values.
        heightPicker.setSelectOptions(170);
        heightPicker.setCyclic(false);
        heightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                heightText.setText(heightOptions.get(options1)+"cm");
                height=heightOptions.get(options1);
            }
        });
        weightOptions= new ArrayList<>();
        // Same 0..299 scheme as height, with 70 preselected and the label suffixed with "kg".
        for(int i=0;i<300;i++){
            weightOptions.add(i);
        }
        /**
         * 体重
         */
        weightPicker=new OptionsPickerView<>(this);
        weightPicker.setPicker(weightOptions);
        weightPicker.setSelectOptions(70);
        weightPicker.setCyclic(false);
        weightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                weightText.setText(weightOptions.get(options1)+"kg");
                weight=weightOptions.get(options1);
            }
        });
        /**
         * 腰围
         */
        waistOptions= new ArrayList<>();
        // Same 0..299 scheme, with 20 preselected; the waist label carries no unit, which matches
        // how showUserCenter displays it.
        for(int i=0;i<300;i++){
            waistOptions.add(i);
        }
        waistPicker=new OptionsPickerView<>(this);
        waistPicker.setPicker(waistOptions);
        waistPicker.setSelectOptions(20);
        waistPicker.setTitle("选择腰围");
        waistPicker.setCyclic(false);
        waistPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                waistText.setText(String.valueOf(waistOptions.get(options1)));
                waist=waistOptions.get(options1);
            }
        });
    }
    /**相册选择请求码*/
    private static final int SELECT_PIC = 2;
    /**拍照请求码*/
    private static final int PHOTO_REQUEST_CAMERA = 1;
    /**裁剪请求吗*/
    private static final int PHOTO_RESOULT = 3;
    /**更改头像的弹出框*/
    private void showPhotoChoice(){
        // The item order must match the switch below: position 0 is the camera and position 1 is
        // the gallery.
        final String[] items = new String[] { "拍照","从相册中选取"};
        ActionSheet.init(UserCenterActivity.this)
                .setTheme(R.style.ActionSheetStyleIOS7)
                .setItemTexts(items).setItemClickListener(new ActionSheet.ItemClikListener() {
            @Override
            public void onitemClick(ActionSheet actionSheet, int pos) {
                switch (pos){
                    case 0:
                        // When storage is mounted, the camera is told to write its photo to
                        // HEAD_IMAGE_TEMP at the external storage root through the FileProvider
                        // authority, and onActivityResult builds the same file and URI again.
                        // Without storage, no output target is set and the camera result is later
                        // ignored.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 判断存储卡是否可以用，可用进行存储
                        if (isSdCardMounted()) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(UserCenterActivity.this, "com.ixrotra.kywproject.service", new File(Environment
                                            .getExternalStorageDirectory(),
                                            HEAD_IMAGE_TEMP)));
                        }
                        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                        break;
                    case 1:
                        // The gallery returns the chosen image's Uri in the result data, which
                        // onActivityResult passes on to cropImage under SELECT_PIC.
                        Intent it = new Intent(Intent.ACTION_PICK);
                        it.setType("image/*");
                        startActivityForResult(it, SELECT_PIC);
                        break;
                    default: break;
                }
            }
        }).setCancelText("取消").show();
    }
    /**
     * 初始化view
     */
    private void initViews(){
        // Binds every field that the pickers and showUserCenter write to, and routes all eight
        // clickable views to onClick.
        backImage= findViewById(R.id.img_user_center_back);
        saveButton= findViewById(R.id.tv_user_center_save);
        headLayout= findViewById(R.id.rl_user_center_head);
        headImage= findViewById(R.id.img_user_center_head);
        nameEdit= findViewById(R.id.et_user_center_name);
        phoneText= findViewById(R.id.tv_user_center_phone);
        genderText= findViewById(R.id.tv_user_center_sex);
        heightText= findViewById(R.id.et_user_center_height);
        weightText= findViewById(R.id.et_user_center_weight);
        waistText= findViewById(R.id.et_user_center_waistline);
        waistText= findViewById(R.id.et_user_center_waistline);
        addressEdit= findViewById(R.id.et_user_center_address);
        settingLayout= findViewById(R.id.rl_user_center_setting);
        //弹出选择view
        genderLayout= findViewById(R.id.rl_user_center_select_sex);
        heightLayout= findViewById(R.id.rl_user_center_select_height);
        weightLayout= findViewById(R.id.rl_user_center_select_weight);
        waistLayout= findViewById(R.id.rl_user_center_select_waistline);
        backImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        waistLayout.setOnClickListener(this);
    }
    /**
     * 判断sdcard是否被挂载
     */
    private boolean isSdCardMounted() {
        // Checked both when the camera is launched and when its result arrives, so the two sides
        // agree on whether HEAD_IMAGE_TEMP was written.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    @Override
    public void hideProgress() {
        // Only dismisses the progress prompt opened by showProgress.
        PromptUtils.dismissProgress();
    }

    /** 存放本地头像文件的文件名(时间戳)*/
     private String tempHeadName;
     /**存放上传头像的file*/
    private File uploadFile;
    /** 头像图片保存到本地 */
    public void saveHeadBitmap(Bitmap bitmap) {
        // Every saved crop gets a new timestamped name, such as tempHead<formatted time>.png, so
        // tempHeadName always names the latest crop that was written.
        tempHeadName = "tempHead" + DateUtils.formatDateTime(new Date(System.currentTimeMillis())) + ".png";
        // The save button rebuilds this path from tempHeadName, so the directory must match there.
        File file = new File("/sdcard/kyw",tempHeadName);
        try {
            // The parent directory is created first because createNewFile fails when it is
            // missing. An existing file of the same name is reused, and FileOutputStream truncates
            // it.
            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument of 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write leaves no file behind, so the save button attaches none.
            file.delete();
            tempHeadName = null;
        }
    }
    @Override
    public void showUserCenter(UserCenter userCenter) {
        // The phone number shown and sent is taken from the username field.
        nickname=userCenter.getRealname();
        String avatarUrl=userCenter.getAvatar();
        address=userCenter.getAddress();
        gender=userCenter.getGender();
        phone=userCenter.getUsername();
        height=userCenter.getHeight();
        userId=userCenter.getUserid();
        waist=userCenter.getWaist();
        weight=userCenter.getWeight();
        // Snapshot of the values as loaded. The save button compares against it and updates only
        // the field whose change triggered a save.
        savedUserInfo=new SaveUserInfoReqEntity();
        savedUserInfo.setPhone(phone);
        savedUserInfo.setUserid(userId);
        savedUserInfo.setAddress(address);
        savedUserInfo.setGender(gender);
        savedUserInfo.setHeight(height);
        savedUserInfo.setNickname(nickname);
        savedUserInfo.setWeight(weight);
        savedUserInfo.setWaist(waist);
        // An empty nickname only sets a hint, so the edit text stays empty and a later save reads
        // an empty nickname.
        if(nickname!=null&&!"".equals(nickname)){
            nameEdit.setText(nickname);
        }else {
            nameEdit.setHint("未填写");
        }
        //地址
        if(address!=null&&!"".equals(address)){
            addressEdit.setText(address);
        }
        //性别
        if(gender!=null&&!"".equals(gender)){
            genderText.setText(gender);
        }else {
            genderText.setText("未填写");
        }
        //手机号
        if(phone!=null&&!"".equals(phone)){
            phoneText.setText(phone);
        }else {
            phoneText.setText("未知");
        }
        //身高
        if(height>0){
            heightText.setText(height+"cm");
        }else {
            heightText.setText("未填写");
        }
        //体重
        if(weight>0){
            weightText.setText(weight+"kg");
        }else {
            weightText.setText("未填写");
        }
        //腰围
        if(waist>0){
            waistText.setText(String.valueOf(waist));
        }else {
            waistText.setText("未填写");
        }
        //头像
        if(avatarUrl!=null&&!"".equals(avatarUrl)){
            // The stored avatar value is turned into a full address by ApiConfig.buildImageUrl
            // before xUtils loads it. A load error or a null drawable falls back to the default
            // head icon, and with no avatar value the image is left as laid out.
            x.image().bind(headImage,ApiConfig.buildImageUrl(avatarUrl), new EmptyCommonCallback<Drawable>(){
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    headImage.setImageResource(R.mipmap.icon_head_big);
                    ex.printStackTrace();
                }
                /**
                 * 图片加载完成
                 *
                 * @param result
                 */
                @Override
                public void onSuccess(Drawable result) {
                    if(result!=null){
                        headImage.setImageDrawable(result);
                    }else {
                        headImage.setImageResource(R.mipmap.icon_head_big);
                    }
                }
            });
        }
    }
    @Override
    public void showProgress(String message){
        // Shows a progress prompt; hideProgress dismisses it.
        PromptUtils.showProgress(UserCenterActivity.this,message,false);
    }

    @Override
    public void showError(String message){
        PromptUtils.showToast(UserCenterActivity.this,message);
    }

    @Override
    public void showWarning(String message){
        PromptUtils.showToast(UserCenterActivity.this,message);
    }

    @Override
    public void showSaved(String url){
        // Cleared on every save callback. tempHeadName is cleared only when a real URL comes back,
        // and the literal string "null" counts as no URL.
        uploadFile=null;
        if(url!=null&&!"".equals(url)&&!"null".equals(url)){
            // The new URL is stored under "headicon" and set on the current user, the local file
            // name is kept in headIconPath, and "updateHeadIcon" is posted for EventBus
            // subscribers.
            SharedPrefsUtils.put(UserCenterActivity.this, "headicon",url);
            MyApplication.currentUser.setAvatar(url);
            MyApplication.headIconPath=tempHeadName;
            EventBus.getDefault().post("updateHeadIcon");
            // With tempHeadName cleared, the next save attaches no file unless a new crop is made.
            tempHeadName=null;
        }
        PromptUtils.showToast(UserCenterActivity.this,"保存成功");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and crop results with null data are skipped, and so is a cancelled camera.
        if (requestCode == SELECT_PIC) {
            if (data != null) {
                // The Uri goes straight to cropImage, which does nothing for a null Uri.
                Uri uri = data.getData();
                cropImage(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && isSdCardMounted()) {
                // Kept in cameraTempFile so the photo can be deleted once the crop result has been
                // saved.
                cameraTempFile= new File(Environment.getExternalStorageDirectory(), HEAD_IMAGE_TEMP);
                cropImage(FileProvider.getUriForFile(this, "com.ixrotra.kywproject.service", cameraTempFile));
            }
        } else if (requestCode == PHOTO_RESOULT) {
            if (data != null) {
                try {
                    // The crop was asked for return-data, so the cropped bitmap arrives in the
                    // "data" extra.
                    headBitmap = data.getParcelableExtra("data");
                    // The order is save, delete the camera source, then display. After a gallery
                    // pick, cameraTempFile is either null or a file deleted earlier, and delete
                    // then returns false, which is only logged.
                    saveHeadBitmap(headBitmap);
                    if(cameraTempFile!=null){
                        boolean deleted=cameraTempFile.delete();
                        LogUtils.print("debug","删除头像源文件-->"+deleted);
                    }
                    // The bitmap is shown even if saveHeadBitmap failed; in that case tempHeadName
                    // is null and the save button uploads no file.
                    headImage.setImageBitmap(headBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private Bitmap headBitmap;
    /**
     * Set only on a camera result and never cleared, so it keeps pointing at the last camera
     * photo.
     */
    private File cameraTempFile;
    /**
     * The shared file name used by the camera launch, the camera result and its deletion.
     */
    private static final String HEAD_IMAGE_TEMP = "temp_head.jpg";
    // 照片裁剪
    private void cropImage(Uri uri) {
        if (uri != null) {
            // Requests a square crop (aspect 1:1) scaled to 160 by 160 and returned in the result
            // intent. Read permission is granted so the crop screen can open FileProvider URIs.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 160);
            intent.putExtra("outputY", 160);
            intent.putExtra("outputFormat", "JPEG");
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PHOTO_RESOULT);
        }
    }
    @Override
    public void onClick(View v) {
          switch (v.getId()){
              case R.id.img_user_center_back:
                  finish();
                  break;
              case R.id.rl_user_center_setting:
                  startActivity(new Intent(this,SettingActivity.class));
                  break;
              case R.id.rl_user_center_select_sex:
                  // The pickers are built in onCreate by initPickers, so these checks pass once
                  // onCreate has run.
                  if(sexPicker!=null){
                      sexPicker.show();
                  }
                  break;
              case R.id.rl_user_center_select_height:
                  if(heightPicker!=null){
                      heightPicker.show();
                  }
                  break;
              case R.id.rl_user_center_select_weight:
                  if(weightPicker!=null){
                      weightPicker.show();
                  }
                  break;
              case R.id.rl_user_center_select_waistline:
                  if(waistPicker!=null){
                      waistPicker.show();
                  }
                  break;
              case R.id.rl_user_center_head:
                  RxPermissions rxPermissions = RxPermissions.getInstance(this);
                  // RxPermissions emits true only when both camera and storage are granted; on
                  // false nothing is shown and the tap has no effect.
                  rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                          .subscribe(new EmptySubscriber<Boolean>() {
                              @Override
                              public void onNext(Boolean granted) {
                                  if(granted){ //如果有权限，则弹出选择头像的方式
                                      showPhotoChoice();
                                  }
                              }
                          });
                  break;
              case R.id.tv_user_center_save:
                  // Nickname and address are read fresh from the edit texts here; the other fields
                  // already hold picker or loaded values.
                  address=addressEdit.getText().toString();
                  nickname=nameEdit.getText().toString();
                  SaveUserInfoReqEntity reqEntity=new SaveUserInfoReqEntity();
                  reqEntity.setWaist(waist);
                  reqEntity.setNickname(nickname);
                  reqEntity.setWeight(weight);
                  reqEntity.setHeight(height);
                  reqEntity.setGender(gender);
                  reqEntity.setAddress(address);
                  reqEntity.setPhone(phone);
                  reqEntity.setUserid(userId);
                  // A file is attached only when a crop was saved and is still on disk at the same
                  // path saveHeadBitmap used.
                  if(!TextUtils.isEmpty(tempHeadName)){
                      uploadFile = new File("/sdcard/kyw",tempHeadName);
                      if(uploadFile.exists()){
                          reqEntity.setUploadFile(uploadFile);
                      }else {
                          reqEntity.setUploadFile(null);
                      }
                  }else {
                      reqEntity.setUploadFile(null);
                  }
                  // A new avatar file always sends. Otherwise the first field that differs from
                  // the snapshot, checked in the order nickname, gender, height, weight, waist,
                  // address, sends the whole request and updates only that field in the snapshot.
                  // Example: changing height 170 to 175 and weight 60 to 65 sends both values but
                  // records only height, so a second press on save finds weight still differing
                  // and sends again.
                  if(reqEntity.getUploadFile()!=null){
                      presenter.saveUser(reqEntity);
                  }else if(savedUserInfo==null){
                      // The profile has not loaded, so there is no snapshot to compare with.
                      PromptUtils.showToast(UserCenterActivity.this,"资料未加载,保存失败");
                  }else if(!reqEntity.getNickname().equals(savedUserInfo.getNickname())){
                      savedUserInfo.setNickname(nickname);
                      presenter.saveUser(reqEntity);
                  }else if((!TextUtils.isEmpty(reqEntity.getGender())&&TextUtils.isEmpty(savedUserInfo.getGender()))
                          ||(TextUtils.isEmpty(reqEntity.getGender())&&!TextUtils.isEmpty(savedUserInfo.getGender()))){
                      savedUserInfo.setGender(reqEntity.getGender());
                      presenter.saveUser(reqEntity);
                  }else if(!TextUtils.isEmpty(reqEntity.getGender())&&!TextUtils.isEmpty(savedUserInfo.getGender())
                          &&!reqEntity.getGender().equals(savedUserInfo.getGender())){
                      savedUserInfo.setGender(reqEntity.getGender());
                      presenter.saveUser(reqEntity);
                  }else if(reqEntity.getHeight()!=savedUserInfo.getHeight()){
                      savedUserInfo.setHeight(reqEntity.getHeight());
                      presenter.saveUser(reqEntity);
                  }else if(reqEntity.getWeight()!=savedUserInfo.getWeight()){
                      savedUserInfo.setWeight(reqEntity.getWeight());
                      presenter.saveUser(reqEntity);
                  }else if(reqEntity.getWaist()!=savedUserInfo.getWaist()){
                      savedUserInfo.setWaist(reqEntity.getWaist());
                      presenter.saveUser(reqEntity);
                  }else if((!TextUtils.isEmpty(reqEntity.getAddress())&&TextUtils.isEmpty(savedUserInfo.getAddress()))
                          ||(TextUtils.isEmpty(reqEntity.getAddress())&&!TextUtils.isEmpty(savedUserInfo.getAddress()))){
                      savedUserInfo.setAddress(reqEntity.getAddress());
                      presenter.saveUser(reqEntity);
                  }else if(!TextUtils.isEmpty(reqEntity.getAddress())&&!TextUtils.isEmpty(savedUserInfo.getAddress())
                          &&!reqEntity.getAddress().equals(savedUserInfo.getAddress())){
                      savedUserInfo.setAddress(reqEntity.getAddress());
                      presenter.saveUser(reqEntity);
                  }else {
                      // Nothing differed from the snapshot, so no request is made.
                      PromptUtils.showToast(UserCenterActivity.this,"没有修改任何内容,保存失败");
                  }
                  break;
              default:
                  break;
          }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // initViews must come before loadUser so that showUserCenter and the picker listeners find
        // their views bound.
        initViews();
        initPickers();
        presenter=new UserCenterPresenterImpl(this);
        presenter.loadUser();
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the activity's own teardown runs.
        presenter.detachView();
        super.onDestroy();
    }
}
