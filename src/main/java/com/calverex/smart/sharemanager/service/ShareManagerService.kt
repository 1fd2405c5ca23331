/*
 * Routes each ShareType to a handler that builds an Intent and hands it to one common start
 * helper. Text shares use an ACTION_SEND text intent, SMS and e-mail use ACTION_SENDTO with smsto:
 * and mailto: uris, copy writes to the clipboard, and files and images go through streamIntent.
 * The only state is wxAppId, which initWxShare sets and getWxAppId returns unchanged.
 */
package com.calverex.smart.sharemanager.service

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.FileUriExposedException
import android.text.TextUtils
import androidx.core.content.FileProvider

import com.calverex.smart.api.MicroContext
import com.calverex.smart.sharemanager.api.AbsShareManager
import com.calverex.smart.sharemanager.constant.ShareType

import java.io.File

/**
 * The program's share service (registered for [AbsShareManager] in META-INF/thing/module-config.json):
 * shares text, files and images through the system's own apps (SMS, e-mail, clipboard, the share
 * sheet). The project configures no WeChat app id, so [getWxAppId] is null and no WeChat item shows.
 */
class ShareManagerService : AbsShareManager() {

    private var wxAppId: String? = null

    override fun initWxShare(appId: String?) {
        wxAppId = appId
    }

    override fun getWxAppId(): String? = wxAppId

    /**
     * Checks only that the WeChat package is installed; the answer does not depend on wxAppId.
     */
    override fun isWxInstalled(): Boolean = isInstalled(WX_PACKAGE)

    override fun getEmailPackage(): String? {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        // Null when no app takes a bare mailto: uri. When several apps can and none is the
        // default, this can be the system chooser's package instead of a mail app.
        return MicroContext.getApplication().packageManager.resolveActivity(intent, 0)?.activityInfo?.packageName
    }

    override fun checkEmailApkExist(emailPackageName: String?): Boolean =
        !TextUtils.isEmpty(emailPackageName) && isInstalled(emailPackageName!!)

    override fun launchSharePlatform(context: Activity, selectType: ShareType, shareContent: String) {
        // shareContent is text for the text channels but a file path for TYPE_FILE and TYPE_IMAGE.
        when (selectType) {
            ShareType.TYPE_WX -> doShareByWeChat(shareContent)
            ShareType.TYPE_SMS -> doShareBySms(context, shareContent)
            ShareType.TYPE_EMAIL -> doShareByEmail(context, shareContent)
            ShareType.TYPE_COPY -> doShareByCopy(shareContent)
            ShareType.TYPE_TEXT -> doShareByText(context, shareContent)
            ShareType.TYPE_FILE -> doShareByFile(context, shareContent)
            ShareType.TYPE_IMAGE -> doShareByImage(context, shareContent)
            ShareType.TYPE_MORE -> doShareBySystemDefault(context, shareContent)
            // an invitation to an app account opens the add-member page instead
            ShareType.TYPE_APP -> Unit
        }
    }

    override fun doShareByCopy(shareContent: String) {
        val clipboard = MicroContext.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever was on the clipboard; CLIP_LABEL is only the label that goes with the
        // clip.
        clipboard.setPrimaryClip(ClipData.newPlainText(CLIP_LABEL, shareContent))
    }

    override fun doShareByWeChat(shareContent: String) {
        // Uses the application context, so start adds FLAG_ACTIVITY_NEW_TASK. If WeChat is
        // missing, the share ends quietly in start's ActivityNotFoundException branch.
        val intent = textIntent(shareContent).setPackage(WX_PACKAGE)
        start(MicroContext.getApplication(), intent)
    }

    override fun doShareByEmail(context: Activity, shareTitle: String, shareContent: String, emailUrl: String) {
        // emailUrl is placed after mailto: as the recipient without encoding; the subject and body
        // go as extras.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailUrl"))
            .putExtra(Intent.EXTRA_SUBJECT, shareTitle)
            .putExtra(Intent.EXTRA_TEXT, shareContent)
        start(context, intent)
    }

    override fun doShareByEmail(context: Context, shareContent: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_TEXT, shareContent)
        // Pins the intent to the default mail app only when that package is also among the apps
        // that handle this very intent. Otherwise, such as when getEmailPackage returns the
        // chooser or null, the intent stays open and the system picks the app.
        getEmailPackage()
            ?.takeIf { pkg -> context.packageManager.queryIntentActivities(intent, 0).any { it.activityInfo.packageName == pkg } }
            ?.let { intent.setPackage(it) }
        start(context, intent)
    }

    override fun doShareBySystemDefault(context: Context, shareContent: String) {
        start(context, Intent.createChooser(textIntent(shareContent), null))
    }

    override fun doShareBySms(context: Context, shareContent: String) {
        // "sms_body" is the extra SMS apps read for the draft text, and smsto: with no number
        // leaves the recipient to the user.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", shareContent)
        start(context, intent)
    }

    override fun doShareByText(context: Activity, shareContent: String) {
        start(context, textIntent(shareContent))
    }

    override fun doShareByFile(context: Activity, filePath: String) {
        start(context, streamIntent(context, filePath, "*/*"))
    }

    override fun doShareByImage(context: Activity, imagePath: String) {
        start(context, streamIntent(context, imagePath, "image/*"))
    }

    private fun textIntent(text: String): Intent =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    /** Files under the app's folders go out through its FileProvider; others as file uris. */
    private fun streamIntent(context: Context, path: String, type: String): Intent {
        val file = File(path)
        val uri = try {
            // getUriForFile throws IllegalArgumentException for a path outside the provider's
            // roots, and that path then falls back to a plain file uri.
            FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
        } catch (e: IllegalArgumentException) {
            Uri.fromFile(file)
        }
        return Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) {
            // Starting an activity from a non-Activity context needs a new task; without this
            // flag, startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            // Callers never see a failure here: a missing app is ignored, and from Android 7 on so
            // is a FileUriExposedException raised for a file uri. Any other runtime error is
            // rethrown.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no app on the phone takes this kind of share
        } catch (e: RuntimeException) {
            // a file outside the provider's folders cannot be handed out as a file uri
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || e !is FileUriExposedException) throw e
        }
    }

    private fun isInstalled(packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException when the package is absent, and that is the
        // only failure mapped to false.
        MicroContext.getApplication().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private companion object {
        const val WX_PACKAGE = "com.tencent.mm"
        const val CLIP_LABEL = "share"
    }
}
