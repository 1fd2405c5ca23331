/*
 * Shows a help screen with sixteen question rows and a feedback button, all sharing one click
 * listener that picks a target activity by the clicked view's id. onCreate sets the layout first,
 * then initView looks up the rows and the button, attaches the shared listener and copies the
 * device name and hardware id from the launching intent. The feedback button passes those two
 * values on to AddFeedbackActivity under the same extra keys, so this screen only relays what its
 * caller supplied. initMenu adds a toolbar item that opens FeedbackListActivity, and it runs after
 * initToolbar in onCreate.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

public class FeedbackMainActivity extends BaseActivity {
    private Button mFeedBack;
    /**
     * Extra key used both to read the incoming device name and to write it into the
     * AddFeedbackActivity intent, so caller and target must use this same key.
     */
    public static String DEV_NAME = "devName";
    /**
     * Extra key for the hardware id, used for reading and forwarding in the same way as DEV_NAME.
     */
    public static String HD_ID = "HdId";
    /**
     * Filled from the launching intent in initView; it stays null when the caller sent no such
     * extra, and that null is forwarded unchanged.
     */
    private String devName;
    private String hdId;

    /**
     * Rows looked up in initView; each one gets mClickListener and is told apart only by its view
     * id.
     */
    private RelativeLayout rl_question_1, rl_question_2, rl_question_3, rl_question_4
            ,rl_question_5,rl_question_6, rl_question_7,rl_question_8, rl_question_9
            , rl_question_10,rl_question_11, rl_question_12,rl_question_13, rl_question_14
            , rl_question_15,rl_question_16;

    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids are tested in order and the first match wins; a click from a view whose id is
            // not listed starts nothing. Rows 6 to 15 map to QuestionSleep1 through
            // QuestionSleep10 (row n opens sleep question n minus 5, so row 8 opens
            // QuestionSleep3Activity), and row 16 opens QuestionGateway1Activity.
            if (v.getId() == R.id.bt_question_feedback) {
                Intent feedbackIntent = new Intent(new Intent(FeedbackMainActivity.this, AddFeedbackActivity.class));
                // Forwards the values captured from this screen's own launch intent in initView,
                // not values computed here.
                feedbackIntent.putExtra(DEV_NAME,devName);
                feedbackIntent.putExtra(HD_ID,hdId);
                startActivity(feedbackIntent);
            } else if(v.getId() == R.id.rl_question_1){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionShareDeviceActivity.class));
            } else if(v.getId() == R.id.rl_question_2){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionTimeDelayActivity.class));
            } else if(v.getId() == R.id.rl_question_3){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionTimeTaskActivity.class));
            } else if(v.getId() == R.id.rl_question_4){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionQRModeActivity.class));
            }  else if(v.getId() == R.id.rl_question_5){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionMessageActivity.class));
            }else if(v.getId() == R.id.rl_question_6){ //Question Sleep 1 Starts
                startActivity(new Intent(FeedbackMainActivity.this,QuestionSleep1Activity.class));
            }else if(v.getId() == R.id.rl_question_7){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionSleep2Activity.class));
            }else if(v.getId() == R.id.rl_question_8){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionSleep3Activity.class));
            }else if(v.getId() == R.id.rl_question_9){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionSleep4Activity.class));
            }else if(v.getId() == R.id.rl_question_10){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionSleep5Activity.class));
            }else if(v.getId() == R.id.rl_question_11){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionSleep6Activity.class));
            }else if(v.getId() == R.id.rl_question_12){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionSleep7Activity.class));
            }else if(v.getId() == R.id.rl_question_13){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionSleep8Activity.class));
            }else if(v.getId() == R.id.rl_question_14){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionSleep9Activity.class));
            }else if(v.getId() == R.id.rl_question_15){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionSleep10Activity.class));
            }else if(v.getId() == R.id.rl_question_16){
                startActivity(new Intent(FeedbackMainActivity.this,QuestionGateway1Activity.class));
            }
            
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because findViewById returns null until a content view is set
        // and the setOnClickListener calls that follow would then throw.
        setContentView(R.layout.activity_main_feedback);
        initView();
        initToolbar();
        initMenu();
        initPresenter();
    }

    private void initPresenter() {

    }

    private void initMenu() {
        // The callback returns false for every item, even after it has started
        // FeedbackListActivity for the my_feedbacks item.
        setMenu(R.menu.toolbar_feedback, item -> {
            if (item.getItemId() == R.id.my_feedbacks) {
                Intent intent = new Intent(FeedbackMainActivity.this, FeedbackListActivity.class);
                startActivity(intent);
            }
            return false;
        });
        setTitle(getString(R.string.feedback_faq_q));
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        setLightStatusBarColor(this);
        mFeedBack = findViewById(R.id.bt_question_feedback);
        mFeedBack.setOnClickListener(mClickListener);
        // The extras are read once at creation time, so the feedback button always forwards the
        // values this instance was started with.
        devName = getIntent().getStringExtra(DEV_NAME);
        hdId = getIntent().getStringExtra(HD_ID);


        // Each of these ids must exist in activity_main_feedback; a missing one makes findViewById
        // return null and the next line throw.
        rl_question_1 = findViewById(R.id.rl_question_1);
        rl_question_1.setOnClickListener(mClickListener);
        rl_question_2 = findViewById(R.id.rl_question_2);
        rl_question_2.setOnClickListener(mClickListener);
        rl_question_3 = findViewById(R.id.rl_question_3);
        rl_question_3.setOnClickListener(mClickListener);

        rl_question_4 = findViewById(R.id.rl_question_4);
        rl_question_4.setOnClickListener(mClickListener);
        rl_question_5 = findViewById(R.id.rl_question_5);
        rl_question_5.setOnClickListener(mClickListener);

        rl_question_6 = findViewById(R.id.rl_question_6);
        rl_question_6.setOnClickListener(mClickListener);
        rl_question_7 = findViewById(R.id.rl_question_7);
        rl_question_7.setOnClickListener(mClickListener);
        rl_question_8 = findViewById(R.id.rl_question_8);
        rl_question_8.setOnClickListener(mClickListener);
        rl_question_9 = findViewById(R.id.rl_question_9);
        rl_question_9.setOnClickListener(mClickListener);
        rl_question_10 = findViewById(R.id.rl_question_10);
        rl_question_10.setOnClickListener(mClickListener);
        rl_question_11 = findViewById(R.id.rl_question_11);
        rl_question_11.setOnClickListener(mClickListener);
        rl_question_12 = findViewById(R.id.rl_question_12);
        rl_question_12.setOnClickListener(mClickListener);
        rl_question_13 = findViewById(R.id.rl_question_13);
        rl_question_13.setOnClickListener(mClickListener);
        rl_question_14 = findViewById(R.id.rl_question_14);
        rl_question_14.setOnClickListener(mClickListener);
        rl_question_15 = findViewById(R.id.rl_question_15);
        rl_question_15.setOnClickListener(mClickListener);
        rl_question_16 = findViewById(R.id.rl_question_16);
        rl_question_16.setOnClickListener(mClickListener);

    }

}
