/*
 * Keeps the signed-in account in three places that change together: the volatile user field, a
 * JSON entry in private SharedPreferences, and the session handed to ThingApiParams. Each public
 * account call hands its work to UserBusiness. It passes a ResultListener that maps the cloud's
 * answer onto the caller's callback. Sign-in and sign-up succeed through signedIn, sign-out goes
 * through signedOut, and cancellation through setUser(null). All of these end in setUser, which
 * updates memory, session and preferences in one step. The constructor reloads the saved user and
 * restores its session before any request is made. ThingUserPlugin fills the three listener lists.
 */
package com.calverex.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.api.IValidateCallback;
import com.calverex.smart.android.user.bean.Domain;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.interior.callback.ICancelAccountListener;
import com.calverex.smart.interior.callback.ILoginSuccessListener;
import com.calverex.smart.interior.callback.ILogoutSuccessListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingUser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account of the app: signs up, in and out through {@link UserBusiness} and keeps the signed-in
 * user (in memory and in the app's preferences, so that a restart stays signed in). The session of
 * the user is handed to the network layer, which sends it with every request that needs one.
 */
public class ThingUserManager implements IThingUser, IBaseUser {

    /** Purposes of a verification code. */
    public static final int CODE_REGISTER = 1;
    /**
     * Like CODE_REGISTER, these values go to the cloud as the type field of the verification-code
     * calls.
     */
    public static final int CODE_LOGIN = 2;
    public static final int CODE_RESET_PASSWORD = 3;

    /**
     * Name of the preferences file and key under which the current user is stored as a fastjson
     * string.
     */
    private static final String PREFS = "thing_user";
    private static final String KEY_USER = "user";

    private final Context context;
    private final UserBusiness business;
    /**
     * The field is volatile because network callbacks replace it on one thread while getters read
     * it on others. Readers copy it into a local first, so the null check and the use see the same
     * object.
     */
    private volatile User user;
    /**
     * CopyOnWriteArrayList lets ThingUserPlugin add listeners while a notify loop is iterating,
     * without ConcurrentModificationException. The field is package-private so the plugin can
     * reach it.
     */
    final List<ILoginSuccessListener> loginListeners = new CopyOnWriteArrayList<>();
    final List<ILogoutSuccessListener> logoutListeners = new CopyOnWriteArrayList<>();
    final List<ICancelAccountListener> cancelListeners = new CopyOnWriteArrayList<>();

    public ThingUserManager(Context context) {
        this(context, new UserBusiness());
    }

    /**
     * Takes the UserBusiness as a parameter, so another instance can be passed in.
     */
    ThingUserManager(Context context, UserBusiness business) {
        this.context = context;
        this.business = business;
        this.user = load();
        // The stored session is restored at once, so requests made after an app restart carry it
        // without a new sign-in.
        if (user != null) {
            ThingApiParams.setSession(user.getSid(), user.getEcode());
        }
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public boolean isLogin() {
        // A stored user with an empty or missing sid counts as signed out.
        User current = user;
        return current != null && !TextUtils.isEmpty(current.getSid());
    }

    @Override
    public String getUid() {
        User current = user;
        return current == null ? null : current.getUid();
    }

    @Override
    public String getSid() {
        User current = user;
        return current == null ? null : current.getSid();
    }

    @Override
    public String getEcode() {
        User current = user;
        return current == null ? null : current.getEcode();
    }

    @Override
    public Domain getDomain() {
        User current = user;
        return current == null ? null : current.getDomain();
    }

    @Override
    public String getPartnerIdentity() {
        return getUid();
    }

    @Override
    public void removeUser() {
        // Clears memory, session and preferences, but unlike logout it calls no listener and tells
        // the cloud nothing.
        setUser(null);
    }

    @Override
    public void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback) {
        business.loginWithPassword(countryCode, phone, password, loginListener(callback));
    }

    @Override
    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        business.loginWithCode(countryCode, phone, code, loginListener(callback));
    }

    @Override
    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        // E-mail sign-in uses the same password endpoint as phone sign-in, with the address passed
        // as userName.
        business.loginWithPassword(countryCode, email, password, loginListener(callback));
    }

    @Override
    public void registerAccountWithPhone(String countryCode, String phone, String password, String code, IRegisterCallback callback) {
        // The last flag tells the cloud the user name is a phone number. The e-mail variant below
        // passes true.
        business.register(countryCode, phone, password, code, false, registerListener(callback));
    }

    @Override
    public void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback) {
        business.register(countryCode, email, password, code, true, registerListener(callback));
    }

    @Override
    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, final IResultCallback callback) {
        business.sendVerifyCode(userName, region, countryCode, type, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, final IResultCallback callback) {
        business.checkVerifyCode(userName, region, countryCode, code, type, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** A code for signing up with the e-mail address. */
    @Override
    public void getEmailValidateCode(String countryCode, String email, final IValidateCallback callback) {
        // The type is always CODE_REGISTER and the region is always null, whatever the caller
        // intends.
        business.sendVerifyCode(email, null, countryCode, CODE_REGISTER, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IResetPasswordCallback callback) {
        // A password reset leaves the stored user and session unchanged.
        business.resetPassword(countryCode, phone, code, newPassword, resetListener(callback));
    }

    @Override
    public void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback) {
        business.resetPassword(countryCode, email, code, newPassword, resetListener(callback));
    }

    @Override
    public void reRickName(final String nickName, final IReNickNameCallback callback) {
        business.updateNickName(nickName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // The new nickname is written into the stored user and saved, so it survives a
                // restart. With nobody signed in, only the callback is told.
                User current = user;
                if (current != null) {
                    current.setNickName(nickName);
                    save(current);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void uploadUserAvatar(File file, final IBooleanCallback callback) {
        // A missing path or a directory fails at once with FILE_NOT_EXIST, and no request is sent.
        if (file == null || !file.isFile()) {
            if (callback != null) {
                callback.onError("FILE_NOT_EXIST", "The picture file does not exist");
            }
            return;
        }
        String picture;
        try {
            // The whole file is read into memory and encoded without line breaks for the post
            // body. For example, a 3-byte file becomes 4 characters.
            picture = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            if (callback != null) {
                // A read error reuses the FILE_NOT_EXIST code, with a different message.
                callback.onError("FILE_NOT_EXIST", "The picture file cannot be read");
            }
            return;
        }
        // file.length() is the size in bytes, sent next to the encoded picture.
        business.updateAvatar(file.getName(), file.length(), picture, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String result, String apiName) {
                User current = user;
                if (current != null) {
                    // The answer string is stored as the head picture and saved with the user.
                    current.setHeadPic(result);
                    save(current);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Signs out: the cloud ends the session; the user is forgotten here even when that fails. */
    @Override
    public void logout(final ILogoutCallback callback) {
        business.logout(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                // The local sign-out runs before the callback in both branches. A failed cloud
                // logout therefore still leaves the app signed out, and the callback sees that
                // state.
                signedOut();
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                signedOut();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void cancelAccount(final IResultCallback callback) {
        business.cancelAccount(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // Only success clears the user. A failed cancellation leaves the account signed
                // in. Cancel listeners are told, not logout listeners.
                setUser(null);
                for (ICancelAccountListener listener : cancelListeners) {
                    listener.onCancelAccountSuccess();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * State is cleared before listeners run, so they already see isLogin() as false.
     */
    private void signedOut() {
        setUser(null);
        for (ILogoutSuccessListener listener : logoutListeners) {
            listener.logoutSuccess();
        }
    }

    /**
     * setUser runs first, so login listeners can read getUser() and getSid() for the new session.
     */
    private void signedIn(User signedIn) {
        setUser(signedIn);
        for (ILoginSuccessListener listener : loginListeners) {
            listener.loginSuccess();
        }
    }

    /**
     * The single place where the three copies of the user change together. Null clears the session
     * and removes the preference entry.
     */
    private void setUser(User newUser) {
        user = newUser;
        if (newUser == null) {
            ThingApiParams.setSession(null, null);
        } else {
            ThingApiParams.setSession(newUser.getSid(), newUser.getEcode());
        }
        save(newUser);
    }

    /**
     * Shared by all three sign-in methods. On success the returned user becomes current before the
     * caller's callback runs.
     */
    private Business.ResultListener<User> loginListener(final ILoginCallback callback) {
        return new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User result, String apiName) {
                signedIn(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        };
    }

    private Business.ResultListener<User> registerListener(final IRegisterCallback callback) {
        return new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User result, String apiName) {
                // A successful registration also signs the new user in, with listeners told.
                signedIn(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        };
    }

    private Business.ResultListener<Boolean> resetListener(final IResetPasswordCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }

    private SharedPreferences prefs() {
        // With a null context there are no preferences, so load returns null and save does
        // nothing. The user then lives only in memory.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private User load() {
        SharedPreferences prefs = prefs();
        String text = prefs == null ? null : prefs.getString(KEY_USER, null);
        // A missing or empty entry means nobody is signed in. Otherwise fastjson rebuilds the User
        // from the stored text.
        return TextUtils.isEmpty(text) ? null : JSON.parseObject(text, User.class);
    }

    private void save(User current) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        if (current == null) {
            // apply() writes in the background. The in-memory field has already changed, so
            // readers see the new state first.
            prefs.edit().remove(KEY_USER).apply();
        } else {
            prefs.edit().putString(KEY_USER, JSON.toJSONString(current)).apply();
        }
    }
}
