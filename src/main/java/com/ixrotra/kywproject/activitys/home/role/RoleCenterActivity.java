/*
 * Runs the screen that adds or edits one role's profile: avatar, name, gender, birthday, phone, ID
 * number and a list of social cards. onCreate reads the "clickAddOrEdit" extra, and in edit mode
 * asks the presenter to load the role, which calls back showRoleCenter to fill the header fields
 * and the card adapter. A new avatar goes through the camera (request 1) or the gallery (request
 * 2), then a crop (request 3) whose bitmap saveTempIcon writes to a file that the save click
 * attaches to the request. Saving validates the fields and passes a SaveRoleInfoReqEntity to
 * presenter.saveRole; in edit mode this happens only when a field differs from the loaded roleInfo
 * or a new icon exists. Card adds and deletes also go through the presenter, whose callbacks drop
 * the footer at 10 cards and add it back below that.
 */
package com.ixrotra.kywproject.activitys.home.role;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.base.SwipeFinishActivity;
import com.ixrotra.kywproject.adapter.role.SocialCardAdapter;
import com.ixrotra.kywproject.entity.role.RoleCenterInfo;
import com.ixrotra.kywproject.entity.role.SaveRoleInfoReqEntity;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.net.subscriber.EmptySubscriber;
import com.ixrotra.kywproject.listener.text.SimpleTextWatcher;
import com.ixrotra.kywproject.presenter.role.RoleEditPresenterImpl;
import com.ixrotra.kywproject.presenter.role.RoleEditPresenter;
import com.ixrotra.kywproject.ui.role.view.RoleCenterView;
import com.ixrotra.kywproject.util.DateUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.PromptUtils;
import com.ixrotra.kywproject.util.ValidateUtil;
import com.ixrotra.kywproject.widget.RoundImageView;
import com.ixrotra.kywproject.widget.actionsheet.ActionSheet;
import com.tbruyelle.rxpermissions2.RxPermissions;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;

/**
 * Serves as the presenter's view, the click listener for every button and layout here, and the
 * adapter's delete listener.
 */
public class RoleCenterActivity extends SwipeFinishActivity implements View.OnClickListener, SocialCardAdapter.OnDeleteListener, RoleCenterView{
    private RoundImageView avatarView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText cardIdcardEdit;
    private EditText idcardEdit;
    private TextView sexView;
    private TextView ageView;
    private InputMethodManager inputMethodManager;

    private OptionsPickerView<String> optionPicker;
    private TimePickerView datePicker;
    private ListView listView;
    private View headerView;
    private View footerView;
    private SocialCardAdapter socialCardAdapter;
    private ImageView backButton;
    private TextView saveButton;
    private RelativeLayout sexLayout;
    private RelativeLayout ageLayout;
    private TextView addCardView;
    private String addOrEditMode;
    private ArrayList<String> sexOptions;

    /**
     * Each flag is cleared by its field's text watcher on any edit and set again by the save
     * click, which sends only when all three are true.
     */
    private boolean nameValid = false;
    private boolean phoneValid = false;
    private boolean idcardValid = false;
    /**
     * Set from the intent in edit mode; in add mode it keeps the int default of 0 until
     * showRoleSaved may replace it.
     */
    private int roleId;
    private RoleEditPresenter presenter;
    /**
     * Set only when the camera returns a photo, so that the file can be deleted after the crop.
     */
    private File cameraPhotoFile;
    private boolean isAddMode = false;
    /**
     * Baseline for edit-mode change detection; the save click copies the changed field into it
     * when it sends a save.
     */
    private RoleCenterInfo roleInfo;
    private List<SocialCardEntity> socialCards;
    /**
     * Gender and birthday are set by the pickers, while nickname, phone and idcard are read from
     * the edit fields on each save click.
     */
    private String nickname;
    private String gender;
    private String phone;
    private String idcard;
    private String birthday;
    /**
     * A non-empty value means a cropped avatar waits under /sdcard/kyw to be uploaded;
     * showRoleSaved and a failed write reset it to null.
     */
    private String tempIconName;
    /**
     * Non-null in edit mode means a new icon was attached, which alone forces a save;
     * showRoleSaved resets it.
     */
    private File uploadFile;
    private Bitmap cropBitmap;
    /**
     * 调用系统剪裁功能
     *
     * @param uri
     */
    private void startCrop(Uri uri) {
        // A null uri, such as from an empty gallery result, starts no crop, so the avatar stays as
        // it was.
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            // A 1:1 aspect with a 160x160 output gives a small square avatar.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 160);
            intent.putExtra("outputY", 160);
            intent.putExtra("outputFormat", "JPEG");
            intent.putExtra("noFaceDetection", true); // no face detection
            // With return-data the cropped bitmap comes back in the result intent's "data" extra,
            // which onActivityResult reads under request code 3.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Finds the header and footer views, sets up the card adapter and list, and attaches the click
     * and text listeners; onCreate calls it before any presenter callback can touch these views.
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //1. 初始化views
        listView = findViewById(R.id.lv_role_center);
        // The header and footer are inflated without a parent because the ListView adds them
        // itself as list header and footer rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.role_center_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.social_cards_footer, null);
        // The profile fields live in the inflated header, so they must be looked up on headerView
        // rather than on the activity.
        avatarView = headerView.findViewById(R.id.img_role_center_choose);
        nameEdit = headerView.findViewById(R.id.et_role_center_name);
        phoneEdit = headerView.findViewById(R.id.et_role_center_phone);
        idcardEdit = headerView.findViewById(R.id.et_role_center_idcard);
        sexView = headerView.findViewById(R.id.tv_role_center_sex);
        ageView = headerView.findViewById(R.id.tv_role_center_age);
        sexLayout = headerView.findViewById(R.id.rl_role_center_select_sex);
        ageLayout = headerView.findViewById(R.id.rl_role_center_select_age);

        cardIdcardEdit = footerView.findViewById(R.id.et_social_cards_idcard);
        addCardView = footerView.findViewById(R.id.tv_social_cards_add);

        backButton = findViewById(R.id.img_role_center_back);
        saveButton = findViewById(R.id.tv_role_center_save);

        //2. 初始化适配器
        socialCardAdapter = new SocialCardAdapter(this);
        // The adapter starts empty; showRoleCenter and the add callbacks are the only places that
        // fill it here.
        socialCardAdapter.items.clear();
        socialCardAdapter.setListener(this);
        listView.setAdapter(socialCardAdapter);

        //3. 给listview添加头部和尾部
        listView.addHeaderView(headerView);
        // The footer holds the new-card input and add button; the callbacks remove it at 10 cards
        // so no more can be entered.
        listView.addFooterView(footerView);

        //4. 给视图组件添加监听器
        //监听返回键  监听保存键
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        //监听性别
        sexLayout.setOnClickListener(this);
        //监听出生年月
        ageLayout.setOnClickListener(this);
        //给添加卡片的按钮添加监听
        addCardView.setOnClickListener(this);

        avatarView.setOnClickListener(this);

        // Any edit clears the flag, so the name must pass the checks again in the next save click
        // before it can be sent.
        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                nameValid = false;
            }
        });

        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                phoneValid = false;
            }
        });

        idcardEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                idcardValid = false;
            }
        });
    }

    private void initPickers() {
        // The list order defines the picker indices, so index 0 is "男" and index 1 is "女".
        sexOptions = new ArrayList<>();
        sexOptions.add("男");
        sexOptions.add("女");

        optionPicker = new OptionsPickerView<>(this);
        optionPicker.setPicker(sexOptions);
        optionPicker.setSelectOptions(0);
        optionPicker.setCyclic(false);
        optionPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes sexOptions and gender keeps the text itself; picking index 1
                // stores "女", which is what the save request sends.
                sexView.setText(sexOptions.get(options1));
                gender = sexOptions.get(options1);
            }
        });

        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //时间选择器
        datePicker.setRange(1800, 2100);

        //设置控件
        datePicker.setTime(new Date());//起始确切时间
        datePicker.setCyclic(false);//是否时间循环显示
        datePicker.setCancelable(true);
        datePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is stored as text; a pick of 5 March 1990 becomes "1990-03-05", which
                // is sent as the birthday and compared as a string on save.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                birthday = sdf.format(date);
                ageView.setText(birthday);
            }
        });
    }

    /**
     * Offers camera or gallery; the chosen intent is started with request code 1 or 2, and
     * onActivityResult routes both results into the crop.
     */
    private void showPhotoSheet() {
        final String[] texts = new String[]{"拍照","从相册中选取"};
        ActionSheet.init(RoleCenterActivity.this).setTheme(R.style.ActionSheetStyleIOS7)
                .setItemTexts(texts)
                .setItemClickListener(new ActionSheet.ItemClikListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int i) {
                        switch (i){
                            case 0:{//拍照
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The output file is set only when external storage is mounted;
                                // its name matches the one onActivityResult rebuilds for request
                                // code 1, which also requires mounted storage.
                                if(isSdcardMounted()){
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            FileProvider.getUriForFile(RoleCenterActivity.this, "com.ixrotra.kywproject.service", new File(Environment.getExternalStorageDirectory(),
                                                    "temp_role_photo.jpg")));
                                }
                                startActivityForResult(cameraIntent, 1);
                            }
                            break;
                            case 1:{ //从相册中选取
                                Intent albumIntent = new Intent(Intent.ACTION_PICK);
                                albumIntent.setType("image/*");
                                // The gallery returns the chosen image's uri as the intent data,
                                // which onActivityResult hands to startCrop.
                                startActivityForResult(albumIntent, 2);
                            }
                            break;
                        }
                    }
                })
                .setCancelText("取消")
                .show();
    }

    /**
     * Mounted means external storage can be read and written; the camera output and the cropped
     * icon both live there.
     */
    private boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void hideProgress() {
        // Closes the dialog opened by showProgress when the presenter finishes a request.
        PromptUtils.dismissProgress();
    }

    /**
     * itemCount is the card count captured when delete was tapped. At 10 or more the footer had
     * been removed, so it comes back when the count drops from 10 to 9. position indexes the adapter items, not
     * the list rows, because the header is not counted.
     */
    @Override
    public void showCardRemoved(int itemCount, int position) {
        // Same footer rule as removeCardLocally. This path also confirms the delete with a toast.
        if (itemCount == 10) {
            listView.addFooterView(footerView);
        }
        socialCardAdapter.items.remove(position);
        // notifyDataSetChanged redraws the rows so the list matches the shorter items list.
        socialCardAdapter.notifyDataSetChanged();
        PromptUtils.showToast(this, "删除成功");
    }

    /**
     * Add mode confirms, notifies listeners and closes the screen; edit mode keeps it open and
     * publishes the new name, avatar and icon path through MyApplication statics.
     */
    @Override
    public void showRoleSaved(int roleId, String avatar, String name) {
        // Clearing it means a later edit-mode save goes through only when a field differs, since a
        // non-null uploadFile forces a save.
        uploadFile = null;
        if (isAddMode) { // 添加模式
            PromptUtils.showToast(this, "保存成功");
            EventBus.getDefault().post("updateRoleIcon");
            finish();
        }
        else { // 编辑模式
            // An id from the intent is kept; only a missing or non-positive one is replaced by the
            // id the save returned.
            if (this.roleId <= 0) {
                this.roleId = roleId;
            }
            MyApplication.roleNickName = name;
            MyApplication.roleAvatar = avatar;
            // roleIconPath takes the temp icon name before it is nulled below. With no new icon in
            // this session, that value is null.
            MyApplication.roleIconPath = tempIconName;
            EventBus.getDefault().post("updateRoleIcon");
            EventBus.getDefault().post("edititem");
            PromptUtils.showToast(this, "保存成功");
        }
        // Cleared after both modes so the next save click does not attach the same icon again.
        tempIconName = null;
    }

    /**
     * 保存bitmap到SDCard
     * @param bitmap
     */
    public void saveTempIcon(Bitmap bitmap) {
        //要保存得文件名称
        tempIconName = "tempRoleIcon" + DateUtils.formatDateTime(new Date(System.currentTimeMillis())) + ".png";
        // The file name carries a timestamp from DateUtils, so each crop writes a new file in
        // /sdcard/kyw.
        File f = new File("/sdcard/kyw", tempIconName);
        try
        {
            // Parent folders are created on first use. A write failure removes the file and clears
            // tempIconName, so the save handler sends no file.
            if (!f.exists())
            {
                File parent = new File(f.getParent());
                parent.mkdirs();
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            try
            {
                //bitmap保存到sdcard的时候进行一次压缩
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            finally
            {
                // The stream is closed in finally so a failed compress or flush does not leave the
                // file open before the catch deletes it.
                fos.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            f.delete();
            tempIconName = null;
        }
    }


    @Override
    public void showRoleCenter(RoleCenterInfo roleInfo, List<SocialCardEntity> socialCards) {
        // A null roleInfo leaves every field and the card list as they were.
        if (roleInfo != null) {
            this.roleInfo = roleInfo;
            nickname = roleInfo.getNickname();
            gender = roleInfo.getGender();
            // The local shadows the field; the field changes only when the server sent a birthday,
            // so an earlier picker choice is not erased by null.
            String birthday = roleInfo.getBirthday();
            if (birthday != null) {
                this.birthday = birthday;
            }
            // A phone of 0 or less counts as none, so the phone field stays empty and a later save
            // sends 0 again.
            long phone = roleInfo.getPhone();
            if (phone > 0) {
                this.phone = String.valueOf(phone);
            }
            String idcard = roleInfo.getIdcard();
            if (idcard != null) {
                this.idcard = idcard;
            }
            //设置头像
            String imgUrl = roleInfo.getAvatar();
            if (imgUrl != null && !"".equals(imgUrl)) {
                // A non-empty avatar path is turned into a full URL by ApiConfig.buildImageUrl; a
                // null drawable falls back to the default head icon.
                x.image().bind(avatarView, ApiConfig.buildImageUrl(imgUrl), new EmptyCommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        if (drawable != null) {
                            avatarView.setImageDrawable(drawable);
                        }
                        else {
                            avatarView.setImageResource(R.mipmap.icon_head_big);
                        }
                    }
                });
            }
            else {
                avatarView.setImageResource(R.mipmap.icon_head_big);
            }
            if (nickname != null) {
                nameEdit.setText(nickname);
            }
            if (gender != null) {
                sexView.setText(gender);
            }
            if (this.birthday != null && !"".equals(this.birthday)) {
                ageView.setText(this.birthday);
            }
            if (this.phone != null) {
                phoneEdit.setText(this.phone);
            }
            if (this.idcard != null && !"".equals(this.idcard)) {
                idcardEdit.setText(this.idcard);
            }
            //设置社保卡
            if (socialCards != null) {
                //先初始化社保卡数据
                for (int i = 0; i < socialCards.size(); i++) {
                    // Cards are appended to what the adapter already holds, so a second load of
                    // the same role would list each card twice.
                    socialCardAdapter.items.add(socialCards.get(i));
                }
                // At 10 or more cards the footer with its input is removed, the same limit used by
                // the add and remove callbacks.
                if (socialCardAdapter.items.size() >= 10) {
                    listView.removeFooterView(footerView);
                }
                LogUtils.print("debug", "角色已有卡号-->" + socialCardAdapter.items);
                socialCardAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showProgress(String msg) {
        // Opens the shared progress dialog with the presenter's message until hideProgress closes
        // it.
        PromptUtils.showProgress(this, msg, false);
    }

    @Override
    public void removeCardLocally(int itemCount, int position) {
        // This is the same removal as showCardRemoved without the toast, so the footer returns when
        // the count drops from 10 to 9.
        if (itemCount == 10) {
            listView.addFooterView(footerView);
        }
        // position indexes adapter items, matching the tag read in onDelete.
        socialCardAdapter.items.remove(position);
        socialCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCardAdded(int id, String medicalCode, String savedMedicalCode) {
        // peekDecorView returns null if the window has no decor yet, so the keyboard is hidden
        // only when there is a window token to use.
        View view = getWindow().peekDecorView();//把软键盘放下去
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The new row takes the id and code the presenter returns, so a later delete can send that
        // id.
        socialCardAdapter.items.add(new SocialCardEntity(id, savedMedicalCode));
        socialCardAdapter.notifyDataSetChanged();
        // At the 10th card the footer goes away; showCardRemoved and removeCardLocally bring it
        // back when the count drops from 10.
        if (socialCardAdapter.items.size() >= 10) {
            listView.removeFooterView(footerView);
        }
        // The input is cleared so the next card starts empty.
        cardIdcardEdit.setText("");
        PromptUtils.showToast(this, "添加成功");
    }

    @Override
    public void showMessage(String msg) {
        PromptUtils.showToast(this, msg);
    }

    @Override
    public void addCardLocally(String medicalCode) {
        // The input is cleared before the card is added, as in showCardAdded.
        cardIdcardEdit.setText("");
        // This card is built from the code only and uses the same 10-card footer rule.
        socialCardAdapter.items.add(new SocialCardEntity(medicalCode));
        if (socialCardAdapter.items.size() >= 10) {
            listView.removeFooterView(footerView);
        }
        socialCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        PromptUtils.showToast(this, msg);
    }

    /**
     * Routes results by request code: 2 is the gallery, 1 the camera and 3 the crop; the first two
     * both end in startCrop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2) { // 返回相册图片
            // A cancelled pick gives a null intent, so no crop starts and the avatar is unchanged.
            if (intent != null)
                startCrop(intent.getData());
        }
        else if (requestCode == 1){ // 返回相机的图片
            // The camera wrote to the fixed file named in showPhotoSheet, so its path is rebuilt
            // and shared to the crop through the same FileProvider authority.
            if(resultCode == RESULT_OK && isSdcardMounted()){
                cameraPhotoFile = new File(Environment.getExternalStorageDirectory(),
                        "temp_role_photo.jpg");
                startCrop(FileProvider.getUriForFile(this, "com.ixrotra.kywproject.service", cameraPhotoFile));
            }
        }
        else if (requestCode == 3) { // 返回剪裁的图片
            // A cancelled crop returns no intent, so no icon is saved and tempIconName keeps any
            // earlier value.
            if (intent != null) {
                try {
                    //获取到bitmap对象
                    cropBitmap = intent.getParcelableExtra("data");
                    //保存到sdcard
                    saveTempIcon(cropBitmap);
                    //删除原来拍照生成的文件
                    if (cameraPhotoFile != null) {
                        //删除拍照文件
                        LogUtils.print("debug", "删除头像源文件-->" + cameraPhotoFile.delete());
                    }
                    // The preview shows the cropped bitmap even if writing the file failed.
                    avatarView.setImageBitmap(cropBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dispatches by view id: back, save, avatar, the gender and birthday rows, and the add-card
     * button in the footer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_role_center_back:{//1. 监听返回键
                finish();
            }
            break;
            case R.id.tv_role_center_save:{//2. 监听保存
                //隐藏软键盘
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Text fields are read fresh on every save, while gender and birthday keep
                // whatever the pickers or the loaded role set.
                nickname = nameEdit.getText().toString();
                phone = phoneEdit.getText().toString();
                idcard = idcardEdit.getText().toString();

                if (!TextUtils.isEmpty(nickname)) {
                    if (ValidateUtil.isValidName(nickname)) {
                        // With Android's UTF-8 default, equal byte and char counts mean only
                        // single-byte characters; "Tom" has 3 bytes and 3 chars and gets the limit
                        // of 30, while "张三" has 6 bytes and 2 chars and gets the limit of 6.
                        int byteLen = nickname.getBytes().length;
                        int strLen = nickname.length();
                        if (byteLen == strLen) {
                            if (strLen > 30) {
                                nameValid = false;
                                PromptUtils.showToast(RoleCenterActivity.this, "英文名最大长度不能超过30个");
                            }
                            else {
                                nameValid = true;
                            }
                        }
                        else {
                            if (strLen > 6) {
                                nameValid = false;
                                PromptUtils.showToast(RoleCenterActivity.this, "中文名最大长度不能超过6个");
                            }
                            else {
                                nameValid = true;
                            }
                        }

                    }
                    else {
                        PromptUtils.showToast(RoleCenterActivity.this, "只能是英文或中文字符");
                    }
                }
                else {
                    PromptUtils.showToast(RoleCenterActivity.this, "姓名不能为空");
                }

                // An empty phone counts as valid and is later sent as 0; only a non-empty value is
                // checked with ValidateUtil.isPhoneNumber.
                if (!TextUtils.isEmpty(phone)) {
                    if (!ValidateUtil.isPhoneNumber(phone)) {
                        phoneValid = false;
                        PromptUtils.showToast(RoleCenterActivity.this, "手机号码输入格式不正确");
                    }
                    else {
                        phoneValid = true;
                    }
                }
                else {
                    phoneValid = true;
                }

                // An empty ID number also counts as valid; only a non-empty value is checked with
                // ValidateUtil.isIdCard.
                if (!TextUtils.isEmpty(idcard)) {
                    if (!ValidateUtil.isIdCard(idcard)) {
                        idcardValid = false;
                        PromptUtils.showToast(RoleCenterActivity.this, "身份证号码输入格式不正确");
                    }
                    else {
                        idcardValid = true;
                    }
                }
                else {
                    idcardValid = true;
                }

                // Any failed check has already shown a toast, so nothing is sent and the user can
                // correct the field.
                if (nameValid && phoneValid && idcardValid) {

                    //组装数据
                    SaveRoleInfoReqEntity reqEntity = new SaveRoleInfoReqEntity();
                    // The icon is attached only if its file still exists; otherwise the request
                    // carries no file.
                    if (!TextUtils.isEmpty(tempIconName)) {
                        uploadFile = new File("/sdcard/kyw", tempIconName);
                        if (!uploadFile.exists()) {
                            reqEntity.setUploadFile(null);
                        }
                        else {
                            reqEntity.setUploadFile(uploadFile);
                        }
                    }
                    else {
                        reqEntity.setUploadFile(null);
                    }
                    reqEntity.setNickname(nickname);
                    reqEntity.setGender(gender);
                    reqEntity.setBirthday(birthday);
                    // An empty phone is sent as 0, which the change checks below compare with the
                    // loaded phone; a non-empty value has already passed isPhoneNumber before
                    // Long.valueOf parses it.
                    if (TextUtils.isEmpty(phone)) {
                        reqEntity.setPhone(0);
                    }
                    else {
                        reqEntity.setPhone(Long.valueOf(phone));
                    }
                    reqEntity.setIdcard(idcard);

                    if (isAddMode) { // 创建添加角色
                        // In add mode the cards typed into the adapter are sent together with the
                        // new role.
                        presenter.saveRole(roleId, socialCardAdapter.items, reqEntity);
                    }
                    else { // 编辑更新角色
                        // A newly attached icon is enough to send the save without comparing the
                        // other fields.
                        if (uploadFile != null) {
                            presenter.saveRole(roleId, socialCards, reqEntity);
                        }
                        else if (roleInfo == null) {
                            // No role has loaded, so there is nothing to compare the fields with.
                            PromptUtils.showToast(this, "角色未加载,保存失败");
                        }
                        else {
                            // The checks run in order and the first difference found sends one
                            // save with the whole request, copying only that field into roleInfo;
                            // for example, a loaded gender of "男" with "女" picked passes the
                            // empty-versus-set checks and is caught by the later both-set gender
                            // check.
                            if (!nickname.equals(roleInfo.getNickname())) {
                                roleInfo.setNickname(nickname);
                                presenter.saveRole(roleId, socialCards, reqEntity);
                            }
                            else if ((TextUtils.isEmpty(roleInfo.getBirthday()) && !TextUtils.isEmpty(birthday)) ||
                                    (!TextUtils.isEmpty(roleInfo.getBirthday()) && TextUtils.isEmpty(birthday))) {
                                roleInfo.setBirthday(birthday);
                                presenter.saveRole(roleId, socialCards, reqEntity);
                            }
                            else if ((TextUtils.isEmpty(roleInfo.getIdcard()) && !TextUtils.isEmpty(idcard)) ||
                                    (!TextUtils.isEmpty(roleInfo.getIdcard()) && TextUtils.isEmpty(idcard))) {
                                roleInfo.setIdcard(idcard);
                                presenter.saveRole(roleId, socialCards, reqEntity);
                            }
                            else if ((TextUtils.isEmpty(roleInfo.getGender()) && !TextUtils.isEmpty(gender)) ||
                                    (!TextUtils.isEmpty(roleInfo.getGender()) && TextUtils.isEmpty(gender))) {
                                roleInfo.setGender(gender);
                                presenter.saveRole(roleId, socialCards, reqEntity);
                            }
                            else if ((reqEntity.getPhone() == 0 && roleInfo.getPhone() != 0) ||
                                    (reqEntity.getPhone() != 0 && roleInfo.getPhone() == 0)) {
                                roleInfo.setPhone(reqEntity.getPhone());
                                presenter.saveRole(roleId, socialCards, reqEntity);
                            }
                            else if (!TextUtils.isEmpty(gender) && !TextUtils.isEmpty(roleInfo.getGender()) && !gender.equals(roleInfo.getGender())) {
                                roleInfo.setGender(gender);
                                presenter.saveRole(roleId, socialCards, reqEntity);
                            }
                            else if (!TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(roleInfo.getBirthday()) && !birthday.equals(roleInfo.getBirthday())) {
                                roleInfo.setBirthday(birthday);
                                presenter.saveRole(roleId, socialCards, reqEntity);
                            }
                            else if (!TextUtils.isEmpty(idcard) && !TextUtils.isEmpty(roleInfo.getIdcard()) && !idcard.equals(roleInfo.getIdcard())) {
                                roleInfo.setIdcard(idcard);
                                presenter.saveRole(roleId, socialCards, reqEntity);
                            }
                            else if (reqEntity.getPhone() != roleInfo.getPhone()) {
                                roleInfo.setPhone(reqEntity.getPhone());
                                presenter.saveRole(roleId, socialCards, reqEntity);
                            }
                            else {
                                // Every field matched the loaded role and no icon was attached, so
                                // nothing is sent.
                                PromptUtils.showToast(this, "没有修改任何内容,保存失败");
                            }
                        }
                    }
                }
            }
            break;
            case R.id.img_role_center_choose:{//3. 选择照片
                // Camera and storage permissions are requested together; the photo sheet opens
                // only when the emitted value is true.
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new EmptySubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean granted) {
                                if (granted) {
                                    showPhotoSheet();
                                }
                            }
                        });
            }
            break;
            case R.id.rl_role_center_select_sex:{//性别选择 //隐藏软键盘

                // The keyboard is hidden for each edit field so it does not cover the picker,
                // whichever field had focus.
                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(idcardEdit.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(cardIdcardEdit.getWindowToken(), 0);
                optionPicker.show();
            }
            break;
            case R.id.rl_role_center_select_age:{//时间选择//隐藏软键盘

                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(idcardEdit.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(cardIdcardEdit.getWindowToken(), 0);
                datePicker.show();
            }
            break;
            case R.id.tv_social_cards_add:{//4. 添加社保卡
                LogUtils.print("debug", "点击添加医保卡");
                // The keyboard is forced up for the card input before the presenter handles the
                // code.
                InputMethodManager inputManager = (InputMethodManager) cardIdcardEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(cardIdcardEdit, InputMethodManager.SHOW_FORCED);
                listView.clearFocus();
                // The same text is passed for both code arguments, with the mode string so the
                // presenter can answer with addCardLocally or showCardAdded.
                presenter.addCard(roleId, cardIdcardEdit.getText().toString(), cardIdcardEdit.getText().toString(), addOrEditMode);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before the presenter is created, because loadRole calls back
        // showRoleCenter, which writes to the views and the adapter.
        setContentView(R.layout.activity_role_center);
        initViews();
        presenter = new RoleEditPresenterImpl(this);
        //获取当前intent
        Intent intent = getIntent();
        if (intent != null) {
            // A mode other than "add" or "edit", or none, leaves add mode off, roleId at 0, and
            // loads nothing.
            addOrEditMode = intent.getStringExtra("clickAddOrEdit");
            if ("add".equals(addOrEditMode)) {
                isAddMode = true;
            }
            else if ("edit".equals(addOrEditMode)) {
                isAddMode = false;
                // A missing roleId extra gives -1, and showRoleSaved replaces any id of 0 or
                // less.
                roleId = intent.getIntExtra("roleId", -1);
                // Only edit mode loads the role, so roleInfo stays null in add mode.
                presenter.loadRole(roleId); // 初始化角色数据
            }
        }
        //初始化选择器
        initPickers();
    }

    @Override
    public void onDelete(View view) {
        LogUtils.print("debug", "点击删除医保卡");
        // The row position comes from the view tag set by the adapter. itemCount is captured now
        // and returns to showCardRemoved or removeCardLocally for the footer rule.
        final Integer position = (Integer) view.getTag();
        // The count is taken before the sheet opens, so the remove callback sees the size at the
        // moment the delete was tapped.
        final int itemCount = socialCardAdapter.items.size();
        final String[] itemTexts = new String[]{"删除"};
        ActionSheet.init(this).setTheme(R.style.ActionSheetStyleIOS7)
            .setItemTexts(itemTexts)
            .setItemClickListener(new ActionSheet.ItemClikListener() {
                @Override
                public void onitemClick(ActionSheet actionSheet, int i) {
                    switch (i) {
                        case 0: {// 删除操作
                            // The card's id is read from the adapter item at the tagged position
                            // and sent with the count, position and mode.
                            presenter.deleteCard(roleId, socialCardAdapter.items.get(position).getId(), itemCount, position, addOrEditMode);
                        }
                        break;
                    }
                }
            })
            .setCancelText("取消")
            .show();
    }

    @Override
    protected void onDestroy() {
        // 释放工作
        presenter.detachView();
        //把软键盘放下去
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // super.onDestroy runs last, after the window's keyboard has been hidden.
        super.onDestroy();
    }

}
