/*
 * Shows one growth-tree picture in a zoomable view under a toolbar. A button opens the same
 * picture in the full-screen viewer, and a long press saves it to the app's Camera folder and
 * registers it with the media library. Encrypted addresses, the default, are split at the last '@'
 * into url and key and decoded by the camera SDK tool; plain ones load through Glide. The bitmap
 * field links loading and saving. When it is empty for a plain picture, getBitmap downloads and
 * saves it on a worker thread and posts the result toast back to the UI thread.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCTool;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.utils.AlbumUtils;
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

public class GrowTreePhotoActivity extends BaseActivity {

    private PhotoView photos;
    private ImageView fullScreen;
    /**
     * Filled by the encrypted-download callback or by getBitmap, never by Glide. A null value
     * decides whether saving needs a fresh download.
     */
    private Bitmap bitmap;
    private String attachPics;

    private String url;
    private String key;
    /**
     * true unless the caller explicitly passes false, so a plain address sent without the extra is
     * split as url@key.
     */
    private boolean isEncrypt;
    private AlertNeilDialog alertNeilDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_tree_photo);
        initView();
        initToolbar();
        initMenu();
        setDisplayHomeAsUpEnabled();



    }

    private void initView() {
        setLightStatusBarColor(GrowTreePhotoActivity.this);
        alertNeilDialog = new AlertNeilDialog(GrowTreePhotoActivity.this).builder();
        attachPics = getIntent().getStringExtra("attachPics");
        photos = findViewById(R.id.grow_tree_photo_iv);
        isEncrypt = getIntent().getBooleanExtra("isEncrypt", true);
        if (isEncrypt) {

            // the decryption key starts at the last '@' of the picture address
            int keyIndex = attachPics.lastIndexOf("@");
            url = attachPics.substring(0, keyIndex);
            // Everything after the last '@' becomes the key, so a url part that itself contains
            // '@' still splits correctly. For "x@y/p.jpg@k" the url is "x@y/p.jpg" and the key is
            // "k".
            key = attachPics.substring(keyIndex + 1);
            IThingIPCTool iTuyaIPCTool = ThingIPCSdk.getTool();
            if (iTuyaIPCTool != null) {
                // Asynchronous: until onSuccess runs the bitmap field stays null, and an error
                // leaves the view blank with nothing reported.
                iTuyaIPCTool.downloadEncryptedImg(url, key, new IThingResultCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap data) {
                        bitmap = data;
                        photos.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String code, String error) {

                    }
                });
            }
        } else {
            // Exceptions thrown while starting the Glide request are printed and the view stays
            // empty. The bitmap field is not touched either way.
            try {
                Glide.with(GrowTreePhotoActivity.this).load(attachPics).into(photos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }




        fullScreen = findViewById(R.id.full_screen);
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen viewer gets only the raw address and flag and loads the picture
                // again on its own. No bitmap is handed over.
                Intent intent = new Intent(GrowTreePhotoActivity.this, GrowTreeFullScreenActivity.class);
                intent.putExtra("attachPics", attachPics);
                intent.putExtra("isEncrypt", isEncrypt);
                startActivity(intent);
            }
        });
        photos.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                alertNeilDialog.setGone()
                        .setTitle(getString(R.string.ty_simple_confirm_title))
                        .setMsg(getString(R.string.grow_tree_dialog_save_photo))
                        .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v12 -> {
                            // A bitmap already in memory is written synchronously on the UI
                            // thread, and the file is named by the current clock in milliseconds.
                            if (bitmap != null) {
                                String sdCard = IPCCameraUtils.getDir(GrowTreePhotoActivity.this);
                                String path = sdCard + File.separator + "Camera" + File.separator;
                                File file_path = new File(path);
                                if (!file_path.exists()) {
                                    // mkdir makes only the final "Camera" folder, so the getDir
                                    // folder must exist or the stream open below throws into the
                                    // failure toast.
                                    file_path.mkdir();
                                }
                                //获得当前时间的毫秒数
                                final long now = System.currentTimeMillis();
                                String filename = now + ".jpg";
                                File pic = new File(file_path, filename);
                                try {
                                    FileOutputStream fos = new FileOutputStream(pic);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.flush();
                                    fos.close();
                                    // On API 30 and later the file is announced through
                                    // AlbumUtils; older versions broadcast a media-scanner
                                    // request, so gallery apps can list the picture.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        AlbumUtils.notifyAlbum(GrowTreePhotoActivity.this, pic.getPath(), "image/jpeg", true);
                                    } else {
                                        GrowTreePhotoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(pic.getPath()))));
                                    }
                                    ToastUtil.shortToast(GrowTreePhotoActivity.this, R.string.save_success);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtil.shortToast(GrowTreePhotoActivity.this, R.string.save_failed);
                                }
                            } else {
                                // An encrypted picture whose download has not arrived cannot be
                                // fetched by plain URL, so the dialog just closes.
                                if (!isEncrypt) {
                                    // The download runs off the main thread because Android
                                    // rejects network calls there. The returned bitmap is ignored;
                                    // the method saves the file itself.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            getBitmap(attachPics);
                                        }
                                    }.start();
                                }
                            }
                            alertNeilDialog.dismiss();
                        }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v1 -> {
                    alertNeilDialog.dismiss();
                }).show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    private void initMenu() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Downloads a plain picture, decodes it and writes it as PNG into a new time-named file in the
     * Camera folder, then announces it to the media library. Storing the decoded picture in the
     * bitmap field lets a later save skip the download. Any exception, including a null decode
     * making compress throw, ends in the failure toast, and the field is returned.
     */
    public Bitmap getBitmap(String httpUrl) {
        try {
            URL url = new URL(httpUrl);
            URLConnection connection = url.openConnection();
            // Only http or https addresses cast, and any other ends in the failure toast; with no
            // content length sent the default buffer size is used.
            int fileLen = ((HttpURLConnection) connection).getContentLength();
            connection.connect();
            final InputStream is = connection.getInputStream();
            BufferedInputStream stream = fileLen > 0 ? new BufferedInputStream(is, fileLen) : new BufferedInputStream(is);
            String sdCard = IPCCameraUtils.getDir(GrowTreePhotoActivity.this);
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


            // Returns null when the bytes are not a decodable image. The compress call below then
            // throws and the catch takes over.
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            is.close();

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // Same version split as the in-memory save: AlbumUtils on API 30 and later, the
            // media-scanner broadcast before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                AlbumUtils.notifyAlbum(GrowTreePhotoActivity.this, pic.getPath(), "image/jpeg", true);
            } else {
                GrowTreePhotoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(pic.getPath()))));
            }
            fos.flush();
            fos.close();
            // This method runs on the worker thread started by the save dialog and toasts need the
            // UI thread, so both outcomes are posted with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.shortToast(GrowTreePhotoActivity.this, R.string.save_success);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.shortToast(GrowTreePhotoActivity.this, R.string.save_failed);
                }
            });
        }
        return bitmap;
    }
}
