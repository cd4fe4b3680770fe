/*
 * Binds the stored user into the avatar, name and sex rows and routes each row tap. The avatar row
 * runs camera, crop, upload and avatar update through onActivityResult. Name and sex go through
 * dialogs into update, password opens its own screen, and logout posts the session logout. Each
 * profile change is one post through update, whose success calls refreshUser; refreshUser rebinds
 * from UserManager when the fetch responds. The waiting dialog is closed in refreshUser's response
 * or, after a failed upload, in the upload callback.
 */
package com.beltetix.math.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.base.Pair;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.dialog.ButtonClickListener;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.baidu.homework.common.ui.dialog.ItemClickListener;
import com.baidu.sapi2.social.config.Sex;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.passport.LoginActivity;
import com.beltetix.math.activity.passport.ModifyPasswordActivity;
import com.beltetix.math.common.net.model.v1.ImageUpload;
import com.beltetix.math.common.net.model.v1.Sessionlogout;
import com.beltetix.math.common.net.model.v1.UserAvatarUpdate;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.common.net.model.v1.UserNameUpdate;
import com.beltetix.math.common.net.model.v1.UserSexUpdate;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import com.beltetix.math.user.UserInfoFetcher;
import com.beltetix.math.user.UserManager;
import com.beltetix.math.utils.ImageUrlBuilder;
import com.beltetix.math.utils.photo.BitmapUtil;
import com.beltetix.math.utils.photo.PhotoSourceType;
import com.beltetix.math.utils.photo.SystemCameraActivity;
import com.beltetix.math.utils.photo.simplecrop.SimpleImageCropActivity;
import com.beltetix.math.widget.NoDecorAvatarView;

import java.io.File;
import java.util.Arrays;

/**
 * The user's profile, opened from the home drawer's header: avatar, name and sex, each changed on
 * the server, then the password and logout.
 */
public class UserMyProfileActivity extends TitleActivity implements View.OnClickListener {
    /**
     * onActivityResult uses the two request codes to tell the camera result from the crop result.
     */
    static final int REQUEST_PHOTO = 1;
    static final int REQUEST_CROP = 2;
    /**
     * Set from the camera result and read again after the crop, because upload uses the same path.
     */
    String photoPath;
    NoDecorAvatarView avatarView;
    TextView nameView;
    TextView sexView;
    /**
     * The same helper is handed to the error listener below, so both work on one set of dialogs.
     */
    DialogHelper dialogHelper = new DialogHelper();
    final ErrorListener errorListener = new LoginActivity.ErrorToastListener(this, dialogHelper);

    public static Intent createIntent(Context context) {
        return new Intent(context, UserMyProfileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_my_profile);
        setTitleText(R.string.user_my_profile);
        avatarView = (NoDecorAvatarView) findViewById(R.id.ump_avatar);
        nameView = (TextView) findViewById(R.id.ump_name);
        sexView = (TextView) findViewById(R.id.ump_sex);
        // Every row goes to onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.ump_avatar_row, R.id.ump_name_row, R.id.ump_sex_row, R.id.ump_password, R.id.ump_logout}) {
            findViewById(id).setOnClickListener(this);
        }
        refreshUser();
    }

    /** Shows the kept user at once, then the server's. */
    void refreshUser() {
        bindUser();
        UserInfoFetcher.fetch(this, new ResponseListener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                // Closes the waiting dialog opened by update or by the crop step; on the first
                // load this class has shown none.
                dialogHelper.dismissWaitingDialog();
                bindUser();
            }
        }, errorListener);
    }

    void bindUser() {
        UserInfo.User user = UserManager.getInstance().getUserInfo();
        // Before a user is stored this is null, and the views keep their layout values.
        if (user != null) {
            avatarView.loadAvatar(ImageUrlBuilder.buildImageUrl(user.avatar), user.sex);
            nameView.setText(user.uname);
            // Any value other than MALE or FEMALE shows as not set.
            sexView.setText(user.sex == Sex.MALE ? "男" : user.sex == Sex.FEMALE ? "女" : "未设置");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ump_avatar_row:
                // The camera screen returns a file path under REQUEST_PHOTO, and the crop follows
                // in onActivityResult.
                startActivityForResult(SystemCameraActivity.createIntent(this, PhotoSourceType.HEADER), REQUEST_PHOTO);
                break;
            case R.id.ump_name_row:
                // A fresh EditText is made on each tap and prefilled with the shown name; it is
                // read only when the right button is pressed.
                final EditText nameInput = new EditText(this);
                nameInput.setText(nameView.getText());
                dialogHelper.showViewDialog(this, "修改昵称", "取消", "确定", new ButtonClickListener() {
                    // The left button sends nothing.
                    @Override
                    public void onLeftButtonClick() {
                    }

                    @Override
                    public void onRightButtonClick() {
                        // The text is sent as typed, with no trimming or checks here.
                        update(UserNameUpdate.Input.buildInput(nameInput.getText().toString()));
                    }
                }, nameInput);
                break;
            case R.id.ump_sex_row:
                // The dialog reports the first value of the tapped pair: the Sex ordinal.
                dialogHelper.showListDialog(this, "性别", Arrays.asList(new Pair<>(Sex.MALE.ordinal(), "男"),
                        new Pair<>(Sex.FEMALE.ordinal(), "女")), new ItemClickListener() {
                    @Override
                    public void onItemClick(DialogInterface dialog, int value, Object other) {
                        // values() indexed by the ordinal gives back the same constant: tapping
                        // the female row yields FEMALE.ordinal(), hence FEMALE.
                        update(UserSexUpdate.Input.buildInput(Sex.values()[value]));
                    }
                }, null, null);
                break;
            case R.id.ump_password:
                startActivity(ModifyPasswordActivity.createIntent(this));
                break;
            case R.id.ump_logout:
                // Local logout and finish happen only when the server answers with success.
                Net.post(this, Sessionlogout.Input.buildInput(), new ResponseListener<Sessionlogout>() {
                    @Override
                    public void onResponse(Sessionlogout response) {
                        UserManager.getInstance().logout(true);
                        finish();
                    }
                }, errorListener);
                break;
        }
    }

    /** The photo is cropped to a square (written back to its file), uploaded, and made the avatar. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop returns here and leaves the profile unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PHOTO) {
            photoPath = data.getStringExtra(SystemCameraActivity.RESULT_DATA_FILE_PATH);
            startActivityForResult(SimpleImageCropActivity.createCropIntent(this, photoPath, 200), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            // This dialog stays up through the upload and the avatar update, until refreshUser's
            // response or the null-upload branch closes it.
            dialogHelper.showWaiting(this, "正在保存...");
            new BitmapUtil().uploadImage(this, new File(photoPath), new Callback<ImageUpload>() {
                @Override
                public void callback(ImageUpload upload) {
                    // The code treats a null upload as failure and only closes the dialog.
                    if (upload == null) {
                        dialogHelper.dismissWaitingDialog();
                    } else {
                        // The uploaded picture's pid becomes the avatar through update, which
                        // shows the waiting dialog again and refreshes on success.
                        update(UserAvatarUpdate.Input.buildInput(upload.pid));
                    }
                }
            });
        }
    }

    /** Sends one change, then shows the user as the server now has it. */
    void update(InputBase input) {
        // Shown for every change and closed in refreshUser's response.
        dialogHelper.showWaiting(this, "正在保存...");
        Net.post(this, input, new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                // Fetches again instead of patching the views, so the screen shows what the server
                // now holds.
                refreshUser();
            }
        }, errorListener);
    }
}
