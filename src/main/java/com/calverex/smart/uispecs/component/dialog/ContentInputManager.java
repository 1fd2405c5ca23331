/*
 * Provides a text input for a dialog body, with an optional clear button and a callback for text
 * changes. initView fills the field from editName or shows the hint, moves the caret to the end,
 * and posts a delayed request for the soft keyboard. A TextWatcher then forwards the text to the
 * listener. When deletion is enabled, the watcher shows the clear button only while the field has
 * text. getData returns the current text. deleteEnabled starts false and initView runs inside the
 * constructor, so the clear button stays hidden until setDeleteEnabled or an edit changes it.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.calverex.smart.uispecs.R;

public class ContentInputManager extends IContentManager{

    private EditText mEtContent;
    /**
     * Optional: every watcher callback checks it for null, so the manager works without one.
     */
    private TextChangeListener listener;
    String hint;
    String editName;
    private Button mButtonClear;

    public interface TextChangeListener{
        void onTextChange(String content);
    }

    public ContentInputManager(Context context, String hint, String editName) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_input, null);
        this.hint = hint;
        this.editName = editName;
        initView();
    }

    private void initView() {
        mEtContent = mContentView.findViewById(R.id.et_content);
        mButtonClear = mContentView.findViewById(R.id.btn_clear);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here s is the text before the edit, so the listener first sees the old value.
                // With the two callbacks below, each edit reaches the listener three times.
                if (listener != null){
                    listener.onTextChange(s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null){
                    listener.onTextChange(s.toString());
                }
                if (deleteEnabled){
                    if (TextUtils.isEmpty(s)) {
                        mButtonClear.setVisibility(View.GONE);
                    } else {
                        mButtonClear.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null){
                    // Reads the field itself rather than the Editable, which gives the same final
                    // text.
                    listener.onTextChange(mEtContent.getText().toString());
                }
            }
        });
        mButtonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing fires the watcher, which reports the empty text and, when deletion is
                // enabled, hides this button.
                mEtContent.setText("");
            }
        });

        mEtContent.requestFocus();
        if(TextUtils.isEmpty(editName)) {
            mEtContent.setHint(hint);
            mButtonClear.setVisibility(View.GONE);

        } else {
            mEtContent.setText(editName);
            // Puts the caret after the last character: for editName "Kitchen" the selection is set
            // to 7.
            mEtContent.setSelection(mEtContent.getText().toString().length());
            if (deleteEnabled){
                mButtonClear.setVisibility(View.VISIBLE);
            }
        }
        // show the soft keyboard shortly after the view is set up
        final Handler handler = new Handler(activityWeakReference.get().getMainLooper());
        // The application context is captured now, so the delayed call does not read the weak
        // reference again.
        final Context context = activityWeakReference.get().getApplicationContext();
        Runnable runnable = new Runnable() {
            public void run() {
                focus(context);
            }
        };
        // The request runs 100 ms later on the main looper, after the constructor has returned.
        handler.postDelayed(runnable, 100);


    }

    public void focus(Context context) {
        // Does nothing if the field was never found, and also skips the call when no input service
        // is returned.
        if(mEtContent != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputManager != null) {
                inputManager.showSoftInput(mEtContent, 0);
            }
        }
    }

    @Override
    public Object getData() {
        return mEtContent.getText().toString();
    }

    public void setListener(TextChangeListener listener){
        this.listener = listener;
    }


    private boolean deleteEnabled = false;

    /**
     * Unlike the watcher, this decides only from editName, not from the field's current text. With
     * editName set and deleteEnabled false, the button's visibility is left as it was.
     */
    public void setDeleteEnabled(boolean deleteEnabled){
        this.deleteEnabled = deleteEnabled;
        if(TextUtils.isEmpty(editName)) {
            mButtonClear.setVisibility(View.GONE);

        } else {
            if (deleteEnabled){
                mButtonClear.setVisibility(View.VISIBLE);
            }
        }
    }

}
