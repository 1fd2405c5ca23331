/*
 * Loads an encrypted JSON config from the app's assets, decrypts it with AES-GCM keyed from the
 * network app id and secret, and serves its "certifications" and "regionDomains" strings. Both
 * getters go through getConfigObj. It keeps the parsed object in a cache and schedules its
 * clearing on the main looper one minute after the last access, so a later call reads and decrypts
 * the file again. Whether the asset exists is checked once and remembered for the life of the
 * singleton.
 */
package com.tuya.smart.android.network.http;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import com.calverex.smart.android.common.utils.AesGcmUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.ThingSmartNetWork;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.util.Arrays;

public class AssetsConfig {
    public final String TAG = "AssetsConfig";
    /**
     * Null until isFileExist first lists the asset root, then holds the remembered answer.
     */
    public Boolean isFileExist = null;
    /**
     * Idle time before the cached config is dropped: 60 * 1000 ms, one minute.
     */
    public final long DELAY_TIME = 60 * 1000;
    public final String FILE_NAME = "t_cdc.tcfg";
    public JSONObject cache;
    /**
     * Bound to the main looper, so the clear runs on the main thread whichever thread read the
     * config.
     */
    public Handler delayClearHandler = new SafeHandler(Looper.getMainLooper());
    public Runnable delayClearRunnable = new Runnable() {
        @Override
        public void run() {
            if (cache != null) {
                cache.clear();
            }
            cache = null;
        }
    };

    static {
        // Registers the Bouncy Castle JCE provider once when the class loads, before any
        // decryption can run.
        Security.addProvider(new BouncyCastleProvider());
    }

    private AssetsConfig() {
    }

    /**
     * Holder idiom: the single instance is created when getInstance first touches this nested
     * class.
     */
    public static class Holder {
        public static AssetsConfig config = new AssetsConfig();
    }

    public static AssetsConfig getInstance() {
        return Holder.config;
    }

    private JSONObject getConfigObj(Context context) {
        // Any pending clear is cancelled first, so each access restarts the one-minute timer.
        delayClearHandler.removeCallbacks(delayClearRunnable);
        if (null != cache) {
            delayClearHandler.postDelayed(delayClearRunnable, DELAY_TIME);
            return cache;
        }
        if (!isFileExist(context)) {
            return null;
        }
        InputStream inputStream;
        String jsonString = null;
        try {
            inputStream = context.getAssets().open(FILE_NAME);
            byte[] buffer = new byte[8192];
            int readLen = 0;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while ((readLen = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readLen);
            }
            byte[] decryptByte = outputStream.toByteArray();
            outputStream.close();
            // The AES key is the first 16 bytes of the UTF-8 app id. The app secret and the
            // package name bytes go to the GCM decrypt as its further arguments.
            byte[] bytesAes = new byte[16];
            System.arraycopy(ThingSmartNetWork.mAppId.getBytes(StandardCharsets.UTF_8), 0, bytesAes, 0, bytesAes.length);
            byte[] results = AesGcmUtil.decryptBytes2Bytes(bytesAes, ThingSmartNetWork.mAppSecret.getBytes(), decryptByte, context.getPackageName().getBytes());
            jsonString = new String(results);
            L.i(TAG, "read custom domain config success");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            L.i(TAG, FILE_NAME +" decrypt failed");
        } catch (IOException e) {
            e.printStackTrace();
            L.i(TAG, "read " + FILE_NAME + " failed");
        }
        // A read or decrypt failure leaves jsonString null, so null is returned and nothing is
        // cached; the next call tries the file again.
        if (TextUtils.isEmpty(jsonString)) {
            L.i(TAG, FILE_NAME + " file load failed!");
            return null;
        }
        cache = JSON.parseObject(jsonString);
        // With the cache now set, the recursive call takes the early branch, which schedules the
        // clear and returns the cache.
        return getConfigObj(context);
    }

    public String getCert(Context context) {
        JSONObject obj = getConfigObj(context);
        return null != obj ? obj.getString("certifications") : null;
    }

    public String getRegion(Context context) {
        JSONObject obj = getConfigObj(context);
        return null != obj ? obj.getString("regionDomains") : null;
    }

    /**
     * Synchronized so the asset listing runs once even across threads. An IOException while
     * listing leaves children null, which is remembered as absent.
     */
    synchronized public boolean isFileExist(Context context) {
        if (null == isFileExist) {
            AssetManager assetMgr = context.getApplicationContext().getAssets();
            String[] children = null;
            try {
                children = assetMgr.list("");
            } catch (IOException e) {
                e.printStackTrace();
            }
            isFileExist = ((null != children) && Arrays.asList(children).contains(FILE_NAME));
            StringBuilder sb = new StringBuilder(FILE_NAME);
            sb.append(isFileExist ? " " : " NOT");
            sb.append(" exist");
            L.i(TAG, sb.toString());
        }
        return isFileExist;
    }
}
