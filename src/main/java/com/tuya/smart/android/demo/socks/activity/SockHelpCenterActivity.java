/*
 * Help screen that lists seven questions, with a foot or an armpit wording. It chooses the wording
 * from the intent's "mode" extra. The value 2 selects the armpit strings and any other value,
 * missing included, selects the foot strings. ButterKnife fills the annotated fields after the
 * layout is set, and initView then writes the seven titles. A tap on a row opens
 * SockQuestionActivity with the title and message for that question in the same mode. The binding
 * is released in onDestroy.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

public class SockHelpCenterActivity extends BaseActivity {
    /**
     * Annotated fields are left non-private because ButterKnife assigns them directly from outside
     * the class.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * The seven rows are the tap targets; each is tied to one gotoQuestionN method below by its
     * id.
     */
    @BindView(R.id.ll_question_1)
    RelativeLayout ll_question_1;
    @BindView(R.id.ll_question_2)
    RelativeLayout ll_question_2;
    @BindView(R.id.ll_question_3)
    RelativeLayout ll_question_3;
    @BindView(R.id.ll_question_4)
    RelativeLayout ll_question_4;
    @BindView(R.id.ll_question_5)
    RelativeLayout ll_question_5;
    @BindView(R.id.ll_question_6)
    RelativeLayout ll_question_6;
    @BindView(R.id.ll_question_7)
    RelativeLayout ll_question_7;

    /**
     * The title views whose text initView sets from the mode.
     */
    @BindView(R.id.tv_question_1)
    TextView tv_question_1;
    @BindView(R.id.tv_question_2)
    TextView tv_question_2;
    @BindView(R.id.tv_question_3)
    TextView tv_question_3;
    @BindView(R.id.tv_question_4)
    TextView tv_question_4;
    @BindView(R.id.tv_question_5)
    TextView tv_question_5;
    @BindView(R.id.tv_question_6)
    TextView tv_question_6;
    @BindView(R.id.tv_question_7)
    TextView tv_question_7;

    /**
     * Result of ButterKnife.bind, kept so onDestroy can release the views.
     */
    private Unbinder mBinder;
    /**
     * 2 means armpit; any other value, including the default 0, means foot.
     */
    private int mMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_sock_help_center);
        // Read before initView, which depends on it; an intent without "mode" yields 0, so the
        // foot texts.
        mMode = getIntent().getIntExtra("mode",0);
        // Must follow setContentView, since binding looks the views up in the layout set there.
        mBinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The test is "not 2", not "equals some foot value", so mode 1 or any unexpected value
        // also gets the foot texts.
        if (mMode != 2) {      //脚上模式
            tv_question_1.setText(getString(R.string.question_title_1_foot));
            tv_question_2.setText(getString(R.string.question_title_2_foot));
            tv_question_3.setText(getString(R.string.question_title_3_foot));
            tv_question_4.setText(getString(R.string.question_title_4_foot));
            tv_question_5.setText(getString(R.string.question_title_5_foot));
            tv_question_6.setText(getString(R.string.question_title_6_foot));
            tv_question_7.setText(getString(R.string.question_title_7_foot));
        }else {    //腋下模式
            tv_question_1.setText(getString(R.string.question_title_1_armpit));
            tv_question_2.setText(getString(R.string.question_title_2_armpit));
            tv_question_3.setText(getString(R.string.question_title_3_armpit));
            tv_question_4.setText(getString(R.string.question_title_4_armpit));
            tv_question_5.setText(getString(R.string.question_title_5_armpit));
            tv_question_6.setText(getString(R.string.question_title_6_armpit));
            tv_question_7.setText(getString(R.string.question_title_7_armpit));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the bound fields are null; this Unbinder throws if it is unbound a second
        // time.
        mBinder.unbind();
    }

    @OnClick(R.id.iv_back)
    public void back(){
        // The back icon does the same as the system back action.
        onBackPressed();
    }

    /**
     * Uses the same mode test as initView, so the detail screen's title matches the row text the
     * user tapped.
     */
    @OnClick(R.id.ll_question_1)
    public void gotoQuestion1(){
        String title;
        String msg;
        if (mMode != 2) {
            title = getString(R.string.question_title_1_foot);
            msg = getString(R.string.question_msg_1_foot);
        }else{
            title = getString(R.string.question_title_1_armpit);
            msg = getString(R.string.question_msg_1_armpit);
        }
        // Both strings go under the keys "title" and "msg"; the receiving screen must read those
        // exact keys.
        Intent intent = new Intent(this,SockQuestionActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("msg",msg);
        startActivity(intent);
    }

    @OnClick(R.id.ll_question_2)
    public void gotoQuestion2(){
        String title;
        String msg;
        if (mMode != 2) {
            title = getString(R.string.question_title_2_foot);
            msg = getString(R.string.question_msg_2_foot);
        }else{
            title = getString(R.string.question_title_2_armpit);
            msg = getString(R.string.question_msg_2_armpit);
        }
        Intent intent = new Intent(this,SockQuestionActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("msg",msg);
        startActivity(intent);
    }

    @OnClick(R.id.ll_question_3)
    public void gotoQuestion3(){
        String title;
        String msg;
        if (mMode != 2) {
            title = getString(R.string.question_title_3_foot);
            msg = getString(R.string.question_msg_3_foot);
        }else{
            title = getString(R.string.question_title_3_armpit);
            msg = getString(R.string.question_msg_3_armpit);
        }
        Intent intent = new Intent(this,SockQuestionActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("msg",msg);
        startActivity(intent);
    }

    @OnClick(R.id.ll_question_4)
    public void gotoQuestion4(){
        String title;
        String msg;
        if (mMode != 2) {
            title = getString(R.string.question_title_4_foot);
            msg = getString(R.string.question_msg_4_foot);
        }else{
            title = getString(R.string.question_title_4_armpit);
            msg = getString(R.string.question_msg_4_armpit);
        }
        Intent intent = new Intent(this,SockQuestionActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("msg",msg);
        startActivity(intent);
    }

    @OnClick(R.id.ll_question_5)
    public void gotoQuestion5(){
        String title;
        String msg;
        if (mMode != 2) {
            title = getString(R.string.question_title_5_foot);
            msg = getString(R.string.question_msg_5_foot);
        }else{
            title = getString(R.string.question_title_5_armpit);
            msg = getString(R.string.question_msg_5_armpit);
        }
        Intent intent = new Intent(this,SockQuestionActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("msg",msg);
        startActivity(intent);
    }

    /**
     * Placed before question 6, but the order does not matter: each method is matched to its row
     * by the id in the annotation.
     */
    @OnClick(R.id.ll_question_7)
    public void gotoQuestion7(){
        String title;
        String msg;
        if (mMode != 2) {
            title = getString(R.string.question_title_7_foot);
            msg = getString(R.string.question_msg_7_foot);
        }else{
            title = getString(R.string.question_title_7_armpit);
            msg = getString(R.string.question_msg_7_armpit);
        }
        Intent intent = new Intent(this,SockQuestionActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("msg",msg);
        startActivity(intent);
    }

    /**
     * Handles the sixth row with the sixth string pair, choosing by mode like the others.
     */
    @OnClick(R.id.ll_question_6)
    public void gotoQuestion6(){
        String title;
        String msg;
        if (mMode != 2) {
            title = getString(R.string.question_title_6_foot);
            msg = getString(R.string.question_msg_6_foot);
        }else{
            title = getString(R.string.question_title_6_armpit);
            msg = getString(R.string.question_msg_6_armpit);
        }
        Intent intent = new Intent(this,SockQuestionActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("msg",msg);
        startActivity(intent);
    }

}
