/*
 * Lets a hybrid web page pick an image or a video and returns the result to a JavaScript
 * completion handler. selectSingleImage shows a chooser and launches a crop screen, the system
 * image picker or a video gallery through the context's launch interceptor. sendImage, uploadImage
 * and uploadVideo then each take the Intent such an activity returns. Images come back either as
 * raw bytes or, after being written to cache and uploaded, as a cloud key; videos are uploaded and
 * answered with key, duration and poster frame. Replies are JSON, wrapped in a JSON.stringify(...)
 * expression when mNeedStringify is set.
 */
package com.calverex.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.internal.ByteStreams;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.gallery.GalleryPickerAct;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.multimedia.crop.CropActivity;
import com.calverex.smart.multimedia.crop.ImageLoader;
import com.calverex.smart.rpc.model.UploadFileModel;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.FileUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImagePicker {

    private HybridContext mContext;
    private boolean mNeedStringify;
    private CompletionHandler<Object> mHandle;
    /**
     * Crop output file name. It is set when the crop screen is launched and read again by
     * uploadImage to rebuild the same content URI, so a crop result must come back through the
     * instance that launched the crop.
     */
    private String mPickName;
    private boolean mNeedCrop;
    /**
     * Request code for the launched activity. Choosing the video option overwrites it with
     * REQUEST_VIDEO_ORIGIN_CODE for the rest of this instance's life.
     */
    private int mRequestCode;
    /**
     * Error code that userCancel sends when the chooser is dismissed or uploadImage receives a
     * non-OK result.
     */
    private int mUserCancelCode;
    private boolean mHasVideo;
    /**
     * When set, uploadImage returns the decoded image as JPEG bytes instead of uploading it.
     */
    private boolean mIsOrigin;
    private UploadFileModel mUploadFileModel;
    private String mBizCode;

    public ImagePicker(HybridContext context, boolean hasVideo, int requestCode, String
            bizCode, boolean needCrop, boolean needStringify, int userCancelCode, boolean isOrigin, CompletionHandler<Object> handle) {
        mContext = context;
        // The upload model is created once per picker and released through onDestroy.
        mUploadFileModel = new UploadFileModel(mContext);
        mBizCode = bizCode;
        mNeedCrop = needCrop;
        mIsOrigin = isOrigin;
        mUserCancelCode = userCancelCode;
        mHandle = handle;
        mRequestCode = requestCode;
        mNeedStringify = needStringify;
        mHasVideo = hasVideo;
    }

    /**
     * Target ceiling for the decoded width in uploadImage's non-crop path; source widths are
     * halved until they are at or below this value.
     */
    public static final int MIN_WIDTH = 512;

    public static final int REQUEST_PERMISSION_CODE = 2;
    public static final int PERMISSION_DENY = 2002;
    public static final int REQUEST_IMAGE_CODE = 4;
    public static final int REQUEST_IMAGE_CROP_CODE = 3;
    public static final int REQUEST_VIDEO_ORIGIN_CODE = 6;

    public static final int REQUEST_IMAGE_ORIGIN_CODE = 5;


    /**
     * The chooser offers a video entry only when mHasVideo is set, so index 1 can be picked only
     * in that case and always means video.
     */
    public void selectSingleImage() {
        String[] items;
        if (mHasVideo) {
            items = new String[2];
            items[0] = mContext.getResources().getString(R.string.select_image_from_album);
            items[1] = mContext.getResources().getString(R.string.select_video_from_album);
        } else {
            items = new String[1];
            items[0] = mContext.getResources().getString(R.string.my_profile_choose_pic_from_local);
        }

        FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(), items, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                Intent intent;
                if (index == 0) {
                    intent = new Intent();
                    if (mNeedCrop) {
                        IThingUserPlugin plugin = PluginManager.service(IThingUserPlugin.class);
                        if (null == plugin || null == plugin.getUserInstance()) {
                            // Without a user, the millisecond time and the random 0–99 value are
                            // added as numbers before they become text, so 1000 + 42 gives
                            // "1042.jpg". With a user, the uid string comes first, so both values
                            // are appended after it as text.
                            mPickName = System.currentTimeMillis() + ((int) (Math.random() * 100)) + ".jpg";
                        } else {
                            mPickName = plugin.getUserInstance().getUser().getUid() + System.currentTimeMillis() + ((int) (Math.random() * 100)) + ".jpg";
                        }
                        // The crop screen writes to a content URI whose authority is the app
                        // package plus .hybrid.imageCrop, with a pic_name query carrying the
                        // generated name. uploadImage rebuilds this identical string to read the
                        // result.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(String.format("content://%s.hybrid.imageCrop?", mContext.getPackageName()) + "pic_name=" + mPickName));
                        intent.setClass(mContext.getCurrentActivity(), CropActivity.class);
                    } else {
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setType("image/*");
                    }
                } else {
                    // Video picks open the in-app gallery in video-only mode, and the request code
                    // is switched to the video code before launch.
                    mRequestCode = REQUEST_VIDEO_ORIGIN_CODE;
                    intent = new Intent(mContext, GalleryPickerAct.class);
                    intent.putExtra("isShowVideo", true);
                    intent.putExtra("isShowImage", false);
                    intent.putExtra("isSkipCutter", true);
                }

                // Without a launch interceptor, nothing is started and the handler is not
                // completed for this choice.
                if (mContext.getActivityLaunchInterceptor() != null) {
                    mContext.getActivityLaunchInterceptor().startActivityForResult(intent, mRequestCode);
                }
            }

            // Dismissing the chooser reports the cancel code. userCancel uses mHandle without a
            // null check, so mHandle must be non-null here.
            @Override
            public void onCancelClick() {
                userCancel();
            }
        });
    }


    /**
     * Returns the picked image itself rather than uploading it. A null handler, Intent or data
     * URI, or a non-OK result, shows a toast and sends a failure. With a null handler the toast
     * still appears, but uploadFailCallBack does nothing.
     */
    public void sendImage(Intent data, int resultCode) {
        if (mHandle == null || data == null || data.getData() == null || resultCode != Activity.RESULT_OK) {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
            return;
        }
        byte[] imageData;
        try {
            InputStream is = mContext.getContentResolver().openInputStream(data.getData());

            // Example: a rotation of 270 gives 270 % 180 = 90, so the bitmap path is taken, while
            // 180 gives 0 and the bytes pass through as read.
            int rotate = ImageLoader.getMetadataRotation(mContext, data.getData());

            int absroate = rotate >= 0 ? rotate : -rotate;
            // A 90 or 270 degree orientation, either sign, is decoded, rotated by that angle and
            // re-encoded as JPEG at quality 100; any other orientation passes the original bytes
            // through unchanged.
            if (absroate % 180 == 90) {
                Bitmap image = BitmapFactory.decodeStream(is);
                image = rotatingImageView(rotate, image);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                imageData = baos.toByteArray();
            } else {
                imageData = ByteStreams.toByteArray(is);
            }
            sendOrigin(imageData);
        } catch (IOException e) {

            // An I/O error while opening or reading the stream becomes a failure with the generic
            // load-failure message, without a toast.
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
        }
    }

    /**
     * Returns a new bitmap rotated with filtering enabled. createBitmap sizes the output to the
     * rotated bounds, so a 4000×3000 input turned 90 degrees comes back as 3000×4000. The input
     * bitmap is not recycled here.
     */
    public static Bitmap rotatingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bitmap;
    }


    /**
     * Marks the result as successful and puts the raw bytes in its data payload; no error code is
     * set.
     */
    private void sendOrigin(byte[] imageData) {
        ErrorResponseData result = new ErrorResponseData();
        result.setSuccess(true);
        result.setData(imageData);
        if (mNeedStringify) {
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(result)));
        } else {
            mHandle.complete(JSON.toJSONString(result));
        }
    }

    /**
     * Handles a crop result or an image-picker result by decoding a bitmap, then either returns it
     * as bytes or uploads it. A non-OK result is treated as a user cancel rather than as a
     * failure.
     */
    public void uploadImage(Intent data, int resultCode) {
        if (Activity.RESULT_OK != resultCode) {
            if (mHandle != null) {
                userCancel();
            }
            return;
        }
        Bitmap bmp = null;
        try {
            // cropped image
            if (mNeedCrop) {
                // Rebuilds the crop output URI from mPickName, which selectSingleImage set. The
                // Intent is not read on this path.
                Uri imageUri = Uri.parse(String.format("content://%s.hybrid.imageCrop?", mContext.getPackageName()) + "pic_name=" + mPickName);
                bmp = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(imageUri), null, new BitmapFactory.Options());
            } else {
                Uri uri = data.getData();
                BitmapFactory.Options boundOptions = new BitmapFactory.Options();
                //Decode image size only
                boundOptions.inJustDecodeBounds = true;
                // Each decode opens a fresh stream, because decoding consumes it; this first pass
                // reads only the dimensions.
                BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri), null, boundOptions);
                int maxSize = boundOptions.outWidth;
                // compress
                int i = 1;
                // Halves the width until it is at most MIN_WIDTH, doubling the sample size each
                // time. For example, 3000 → 1500 → 750 → 375 gives inSampleSize 8. A width of 512
                // or less, or the -1 an undecodable image reports, keeps the sample size at 1.
                while (maxSize > MIN_WIDTH) {
                    maxSize /= 2;
                    i *= 2;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                //Downsample by the computed power of two
                options.inJustDecodeBounds = false;
                // inSampleSize makes the decoder skip pixels, so a factor of 8 yields about an
                // eighth of the width and height.
                options.inSampleSize = i;
                bmp = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri), null, options);

                int rotate = ImageLoader.getMetadataRotation(mContext, data.getData());

                int absroate = rotate >= 0 ? rotate : -rotate;
                // Quarter-turn rotations are applied so the bitmap passed on is upright; the crop
                // path has no rotation step.
                if (absroate % 180 == 90) {
                    bmp = rotatingImageView(rotate, bmp);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                }

            }
        } catch (Exception e) {
            // Any exception, including a null Intent on the non-crop path, ends in a failure
            // callback without a toast.
            e.printStackTrace();
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
            return;
        }

        // A null bitmap means decoding failed and gets a toast plus a failure. Otherwise, origin
        // mode sends JPEG bytes at quality 100 right away, and upload mode hands the bitmap to a
        // background thread.
        if (bmp != null) {
            if (mIsOrigin) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                sendOrigin(baos.toByteArray());
            } else {
                processAndUploadImage(bmp);
            }
        } else {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
        }
    }

    /**
     * The result carries only the configured cancel code. mHandle is dereferenced directly, so
     * callers must ensure it is non-null.
     */
    private void userCancel() {
        ErrorResponseData result = new ErrorResponseData();
        result.setErrorCode(mUserCancelCode);
        if (mNeedStringify) {
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(result)));
        } else {
            mHandle.complete(JSON.toJSONString(result));
        }
    }

    /**
     * Encodes and writes the image on an I/O thread, then starts the upload on the UI thread. Both
     * upload callbacks hop back to the UI thread to hide the loading indicator before completing
     * the handler.
     */
    private void processAndUploadImage(final Bitmap bitmap) {
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

                byte[] bytes = os.toByteArray();
                final String picFileName;
                IThingUserPlugin plugin = PluginManager.service(IThingUserPlugin.class);
                if (null == plugin || null == plugin.getUserInstance()) {
                    // Names the file the same way as the crop name: without a user the timestamp
                    // and random number are summed, and with a user they follow the uid as text.
                    picFileName = System.currentTimeMillis() + ((int) (Math.random() * 100)) + ".jpg";
                } else {
                    picFileName = plugin.getUserInstance().getUser().getUid() + System.currentTimeMillis() + ((int) (Math.random() * 100)) + ".jpg";
                }
                // The cache directory string is joined directly to "h5" with no separator added
                // here, and the file name follows after a separator.
                final String picFilePath = StorageUtil.getThingDeletableCacheDirectory(mContext) + "h5" + File.separator + picFileName;
                // The boolean from byteToFile picks the branch. On false, a toast and a failure
                // are posted to the UI thread instead of an upload.
                if (FileUtil.byteToFile(bytes, picFilePath)) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.showLoading(mContext, "");
                            // Uploads as type "image" under mBizCode; a successful upload returns
                            // only the cloudKey from the response.
                            mUploadFileModel.upload(picFileName, new File(picFilePath), "image", mBizCode, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                                @Override
                                public void onFailure(final BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String errorMsg) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            // The failure uses the server response's own message
                                            // rather than the local load-failure string.
                                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, businessResponse.getErrorMsg());
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(BusinessResponse businessResponse, final UploadFileModel.FileUploadData fileUploadData, String errorMsg) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            ResponseData result = new ResponseData();
                                            result.setSuccess(true);
                                            Map<String, String> map = new HashMap<>();
                                            map.put("cloudKey", fileUploadData.cloudKey);
                                            result.setData(map);
                                            if (mNeedStringify) {
                                                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(result)));
                                            } else {
                                                mHandle.complete(JSON.toJSONString(result));
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, R.string.image_load_failure);
                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
                        }
                    });
                }
            }
        });
    }


    /**
     * Reports a failure result to the JS callback.
     *
     * @param errorCode
     * @param errorMessage
     */
    public void uploadFailCallBack(int errorCode, String errorMessage) {
        // Sends success false with the given code and message. It does nothing when mHandle is
        // null, so such failures are dropped silently.
        if (mHandle != null) {
            ErrorResponseData result = new ErrorResponseData();
            result.setSuccess(false);
            result.setErrorCode(errorCode);
            result.setErrorMsg(errorMessage);
            if (mNeedStringify) {
                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(result)));
            } else {
                mHandle.complete(JSON.toJSONString(result));
            }
        }
    }

    /**
     * Forwards teardown to the upload model created in the constructor.
     */
    public void onDestroy() {
        if (mUploadFileModel != null) {
            mUploadFileModel.onDestroy();
        }
    }

    /**
     * Uploads the first video from the gallery result. A null Intent, a missing or empty
     * videoListJson list, a null first entry or a nonexistent file returns without calling the
     * handler.
     */
    public void uploadVideo(Intent data) {
        if (data == null) return;

        JSONArray jsonArray = JSONArray.parseArray(data.getStringExtra("videoListJson"));
        if (jsonArray == null || jsonArray.isEmpty()) return;

        JSONObject jsonObject = jsonArray.getJSONObject(0);
        if (jsonObject == null) return;

        // videoUri is used as a plain file path, not parsed as a URI.
        final String videoPath = jsonObject.getString("videoUri");
        final File file = new File(videoPath);
        if (!file.exists()) return;

        // Converts the size to MiB. For example, 41,943,040 bytes is exactly 40.0 and passes,
        // while one byte more only shows a toast and never completes the handler.
        double length = (double) file.length() / 1024 / 1024;
        if (length > 40) {
            ThingToast.show(mContext, mContext.getResources().getString(R.string.video_size_limit_40MB));
            return;
        }

        ProgressUtil.showLoading(mContext, "");
        L.d("upload video file size", String.valueOf(length));
        mUploadFileModel.upload(file.getName(), file, "video", mBizCode, new Business.ResultListener<UploadFileModel.FileUploadData>() {
            @Override
            public void onFailure(final BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String errorMsg) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressUtil.hideLoading();
                        uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, businessResponse.getErrorMsg());
                    }
                });
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final UploadFileModel.FileUploadData fileUploadData, String errorMsg) {
                // param is filled on the I/O thread and read on the UI thread only after the
                // posted runnable runs, so cloudKey is added last.
                final Map<String, Object> param = new HashMap<>();
                ThreadEnv.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(videoPath);
                            //Get screenshot
                            Bitmap bitmap = media.getFrameAtTime();
                            // Duration metadata is in milliseconds and is truncated to whole
                            // seconds, so "125400" becomes 125.
                            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            if (!TextUtils.isEmpty(duration)) {
                                param.put("duration", Long.parseLong(duration) / 1000);
                            }
                            param.put("poster", convert(bitmap));
                        } catch (Exception e) {
                            // An extraction failure is only printed, so the reply still succeeds
                            // with cloudKey plus whichever of duration and poster were set.
                            e.printStackTrace();
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressUtil.hideLoading();
                                ResponseData result = new ResponseData();
                                result.setSuccess(true);
                                param.put("cloudKey", fileUploadData.cloudKey);
                                result.setData(param);
                                if (mNeedStringify) {
                                    mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(result)));
                                } else {
                                    mHandle.complete(JSON.toJSONString(result));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * @return base64
     */
    public static String convert(Bitmap bitmap) {
        // A null frame yields an empty string. PNG is lossless, so the quality argument has no
        // effect, and Base64.DEFAULT inserts line breaks into the output.
        if (bitmap == null) return "";
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        return Base64.encodeToString(result, Base64.DEFAULT);
    }

}
