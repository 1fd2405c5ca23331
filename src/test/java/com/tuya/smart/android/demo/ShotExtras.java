package com.tuya.smart.android.demo;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.ScreensAppShotsTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.demo.family.activity.*;
import com.tuya.smart.android.demo.login.activity.*;
import com.tuya.smart.android.demo.personal.*;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** TEMPORARY (screens-app): extra dialogs and flows. Not to commit. */
final class ShotExtras {
    static boolean want(String n) {
        return ShotScreens.want(n);
    }

    static void run() {
        if (want("x_login_eye")) step("x_login_eye", () -> {
            LoginWithPhoneActivity a = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
            AppTestSupport.type(a, R.id.user_name, "13900000031");
            AppTestSupport.type(a, R.id.edt_pwd, "Abc123");
            click(a, R.id.iv_show_pwd);
            shot(a, "x_login_eye");
        });
        if (want("x_avatar")) step("x_avatar", () -> {
            PersonalDataActivity a = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
            click(a, R.id.rl_avatar);
            shot(a, "x_avatar");
        });
        if (want("x_member_role")) step("x_member_role", () -> {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), MemberAddActivity.class).putExtra("homeid", home.getHomeId()).putExtra("user_role", 2);
            MemberAddActivity a = Robolectric.buildActivity(MemberAddActivity.class, i).setup().get();
            shot(a, "x_member_add_owner");
            click(a, R.id.tv_member_level);
            shot(a, "x_member_role");
        });
        if (want("x_rooms_edit")) step("x_rooms_edit", () -> {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), RoomManageActivity.class).putExtra("homeid", home.getHomeId());
            RoomManageActivity a = Robolectric.buildActivity(RoomManageActivity.class, i).setup().get();
            settle(800);
            click(a, R.id.tv_edit);
            shot(a, "x_rooms_edit");
        });
        if (want("x_menstrual")) step("x_menstrual", () -> {
            MenstrualActivity a = Robolectric.buildActivity(MenstrualActivity.class).setup().get();
            settle(500);
            int[] rows = {R.id.rl_menstrual_record, R.id.rl_menstrual_volume, R.id.rl_menstrual_secretion, R.id.rl_menstrual_symptom};
            for (int k = 0; k < rows.length; k++) {
                final int kk = k;
                step("x_menstrual_" + k, () -> {
                    click(a, rows[kk]);
                    dialogs("x_menstrual_" + kk);
                });
            }
        });
        if (want("x_prep")) step("x_prep", () -> {
            PreparationActivity a = Robolectric.buildActivity(PreparationActivity.class).setup().get();
            settle(500);
            step("x_prep_symptom", () -> {
                click(a, R.id.rl_preparation_symptom);
                dialogs("x_prep_symptom");
            });
        });
        if (want("x_baby")) step("x_baby", () -> {
            BabyListActivity list = Robolectric.buildActivity(BabyListActivity.class).setup().get();
            click(list, R.id.ll_add_baby);
            BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            AppTestSupport.type(info, R.id.edt_name, "Xiaobao");
            click(info, R.id.rl_girl);
            click(info, R.id.linear_default);
            shot(info, "x_baby_info");
            click(info, R.id.tv_confirm);
            settle(1500);
            BabyListActivity again = Robolectric.buildActivity(BabyListActivity.class).setup().get();
            settle(1500);
            shot(again, "x_baby_list");
            ShotScreens.tree(again, "x_baby_list");
        });
        if (want("x_feedback")) step("x_feedback", () -> {
            AddFeedbackActivity a = Robolectric.buildActivity(AddFeedbackActivity.class).setup().get();
            click(a, R.id.tv_classify_2);
            shot(a, "x_feedback");
        });
        if (want("x_child_mode")) step("x_child_mode", () -> {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), ChildSelectModeActivity.class).putExtra(ChildSelectModeActivity.IS_EDIT, true);
            Activity a = Robolectric.buildActivity(ChildSelectModeActivity.class, i).setup().get();
            settle(1500);
            shot(a, "x_child_mode");
        });
    }
}
