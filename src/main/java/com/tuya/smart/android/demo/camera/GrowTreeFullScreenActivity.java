/*
 * Shows one growth-tree picture full screen in a zoomable view, and a long press saves it as a
 * file under the app's Camera folder. The picture address and an encryption flag arrive as intent
 * extras. Encrypted addresses are split into url and key and fetched through the camera SDK tool;
 * plain ones are loaded by Glide. The bitmap field is shared by these paths: the SDK callback
 * fills it and the save dialog writes it out. When it is still empty for a plain picture,
 * getBitmap downloads it on a background thread, stores the file and fills the field.
 */
package com.tuya.smart.android.demo.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCTool;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.utils.IPCCameraUtils;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class GrowTreeFullScreenActivity extends AppCompatActivity {

    private ImageView back;
    private PhotoView iv;
    /**
     * Set by the encrypted-download callback or by getBitmap. For a plain picture it stays null
     * until a first save has downloaded it, and the save dialog branches on whether it is null.
     */
    private Bitmap bitmap;
    private String url;
    private String key;
    private String attachPics;

    /**
     * Defaults to true when the caller sends no "isEncrypt" extra, so a plain address must be
     * passed with false or it is treated as url@key.
     */
    private boolean isEncrypt;
    private AlertNeilDialog alertNeilDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_tree_full_screen);
        initView();
    }

    private void initView() {
        // Hides the status bar for the whole window; setLightStatusBarColor below also lets the
        // layout extend under the bar's area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setLightStatusBarColor(GrowTreeFullScreenActivity.this);
        alertNeilDialog = new AlertNeilDialog(GrowTreeFullScreenActivity.this).builder();
        iv = findViewById(R.id.photo);
        back = (ImageView) findViewById(R.id.iv_grow_tree_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        attachPics = getIntent().getStringExtra("attachPics");
        isEncrypt = getIntent().getBooleanExtra("isEncrypt", true);
        if (isEncrypt) {
            IThingIPCTool iTuyaIPCTool = ThingIPCSdk.getTool();
            // the decryption key starts at the last '@' of the picture address
            int keyIndex = attachPics.lastIndexOf("@");
            url = attachPics.substring(0, keyIndex);
            // The key is what follows the '@' (as the growth tree list reads it); for
            // "a/b.jpg@k1" the url is "a/b.jpg" and the key "k1".
            key = attachPics.substring(keyIndex + 1);
            if (iTuyaIPCTool != null) {
                // The result arrives asynchronously. Until onSuccess runs the bitmap field is
                // null, so a confirmed save only dismisses the dialog. An error leaves both the
                // view and the field empty.
                iTuyaIPCTool.downloadEncryptedImg(url, key, new IThingResultCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap data) {
                        bitmap = data;
                        iv.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String code, String error) {

                    }
                });
            }
        } else {
            // Glide draws into the view but never fills the bitmap field, so the save branch has
            // to fetch the address again.
            Glide.with(GrowTreeFullScreenActivity.this).load(attachPics).into(iv);
        }

        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                alertNeilDialog.setGone()
                        .setTitle(getString(R.string.ty_simple_confirm_title))
                        .setMsg(getString(R.string.grow_tree_dialog_save_photo))
                        .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v12 -> {
                    // An in-memory bitmap is written at once on the UI thread. Otherwise only a
                    // plain picture is fetched again, and an encrypted one whose download has not
                    // arrived is skipped without a message.
                    if (bitmap != null) {

                        String sdCard = IPCCameraUtils.getDir(GrowTreeFullScreenActivity.this);
                        String path = sdCard + File.separator + "Camera" + File.separator;
                        File file_path = new File(path);
                        if (!file_path.exists()) {
                            // mkdir creates only the last "Camera" level, so the folder from
                            // getDir must already exist; otherwise opening the output stream
                            // throws and the failure toast shows.
                            file_path.mkdir();
                        }
                        //获得当前时间的毫秒数
                        final long now = System.currentTimeMillis();
                        // The name is the current clock in milliseconds, so a clock of 123456789
                        // gives 123456789.jpg. Two saves within the same millisecond write to the
                        // same file.
                        String filename = now + ".jpg";
                        File pic = new File(file_path, filename);
                        try {
                            FileOutputStream fos = new FileOutputStream(pic);
                            // For PNG the quality argument 100 has no effect, because the format
                            // is lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();

                            ToastUtil.shortToast(GrowTreeFullScreenActivity.this, R.string.save_success);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.shortToast(GrowTreeFullScreenActivity.this, R.string.save_failed);
                        }
                    } else {
                        if (!isEncrypt) {
                            // Network access may not run on the main thread, so the download goes
                            // to a new thread. Its return value is discarded; what it leaves
                            // behind is the saved file and the filled bitmap field.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    getBitmap(attachPics);
                                }
                            }.start();
                        }
                    }
                    // Dismissed right after the thread is started, so the dialog closes before the
                    // download finishes.
                    alertNeilDialog.dismiss();
                }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v1 -> {
                    alertNeilDialog.dismiss();
                }).show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }
    /**
     * Downloads a plain picture, decodes it and writes it as PNG to a new time-named file in the
     * Camera folder. It also stores the picture in the bitmap field, so a later save takes the
     * in-memory path. Any failure is caught and reported with the failure toast. This includes an
     * address that is not HTTP, which fails the cast. The field is returned, and it is null after
     * a failed decode.
     */
    public Bitmap getBitmap(String httpUrl) {
        try {
            URL url = new URL(httpUrl);
            URLConnection connection = url.openConnection();
            // getContentLength connects implicitly, so the later connect() call has no further
            // effect.
            int fileLen = ((HttpURLConnection) connection).getContentLength();
            connection.connect();
            final InputStream is = connection.getInputStream();
            // The content length is used as buffer size; when the server sends no length it is -1,
            // and the default buffer size is used instead.
            BufferedInputStream stream = fileLen > 0
                    ? new BufferedInputStream(is, fileLen) : new BufferedInputStream(is);
            String sdCard = IPCCameraUtils.getDir(GrowTreeFullScreenActivity.this);
            String path = sdCard + File.separator + "Camera" + File.separator;
            File file_path = new File(path);
            if (!file_path.exists()) {
                file_path.mkdir();
            }
            //获得当前时间的毫秒数
            final long now = System.currentTimeMillis();
            String filename = now + ".jpg";
            File pic = new File(file_path, filename);
            FileOutputStream fos = new FileOutputStream(pic);


            // decodeStream returns null for data that is not an image. compress then throws and
            // the catch reports the failure.
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            is.close();

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            ToastUtil.shortToast(GrowTreeFullScreenActivity.this, R.string.save_success);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(GrowTreeFullScreenActivity.this, R.string.save_failed);
        }
        return bitmap;
    }

    /**
     * On API 23 and later this replaces the decor view's system UI flags with layout-fullscreen
     * plus light status bar, which draws dark status icons over content laid out beneath the bar.
     * Earlier versions are left unchanged.
     */
    public static void setLightStatusBarColor(Activity activity) {
        // 设置状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
