/*
 * Shows a user avatar stretched to fill the view, loading it from a head string through the
 * inherited bind with one default drawable. Each loadAvatar overload fills in the next argument
 * and ends in the three-argument version, and the setters return the view for chaining.
 */
package com.beltetix.math.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.sapi2.social.config.Sex;
import com.beltetix.math.R;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.UserManager;

/**
 * 不带角标的头像显示控件
 */
public class NoDecorAvatarView extends RecyclingImageView {
    public enum AvatarSize {
        Small
    }

    /**
     * Shared by all instances and used whenever a caller passes no options.
     */
    private static com.a.a.a.c defaultOptions = new com.a.a.a.d();

    private AvatarSize size = AvatarSize.Small;
    private boolean matchUserSex = false;
    private boolean decorEnabled;

    public NoDecorAvatarView(Context context) {
        super(context);
        initView();
    }

    public NoDecorAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // FIT_XY scales the image to the view bounds without keeping its aspect ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    public NoDecorAvatarView setSize(AvatarSize size) {
        this.size = size;
        return this;
    }

    public NoDecorAvatarView setMatchUserSex(boolean matchUserSex) {
        this.matchUserSex = matchUserSex;
        return this;
    }

    public void setDecorEnabled(boolean enabled) {
        this.decorEnabled = enabled;
    }

    public void loadAvatar(String head) {
        this.loadAvatar(head, null);
    }

    public void loadAvatar(String head, Sex sex) {
        this.loadAvatar(head, sex, defaultOptions);
    }

    public void loadAvatar(String head, Sex sex, com.a.a.a.c options) {
        Sex userSex = sex;
        if (userSex == null || userSex == Sex.UNKNOWN) {
            userSex = Sex.MALE;
            if (this.matchUserSex) {
                UserInfo.User info = UserManager.getInstance().getUserInfo();
                if (info != null && info.sex != null) {
                    userSex = info.sex;
                }
            }
        }
        // 默认头像目前不区分性别
        int defaultDrawable = R.drawable.ic_def_head;
        // The same default drawable id is passed for both drawable arguments.
        bind(head, defaultDrawable, defaultDrawable, options);
    }
}
