/*
 * Reads and writes plain text on the system clipboard through the ClipboardManager returned by
 * getClipboardService. Written text is flagged with the IS_SENSITIVE extra on API 24 and above.
 * Reading returns the first item's text, or an empty string.
 */
package com.calverex.smart.jsbridge.jscomponent.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

public class ClipboardUtil {

    public static void writeToClipboard(Context context,String str) {
        ClipboardManager clipboard = null;
        // The clip has no label, and the text becomes its only item.
        ClipData clip = ClipData.newPlainText(null, str);
        PersistableBundle persistableBundle = new PersistableBundle();
        // Both branches add the same sensitive flag. Below API 24 (N) no extras are set, since
        // ClipDescription.setExtras only exists from that level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE",true);
            clip.getDescription().setExtras(persistableBundle);
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE",true);
                clip.getDescription().setExtras(persistableBundle);
            }
        }

        clipboard = getClipboardService(context);
        clipboard.setPrimaryClip(clip);
    }

    public static String readFromClipBoard(Context context) {
        ClipboardManager clipboard = getClipboardService(context);
        ClipData primaryClip = clipboard.getPrimaryClip();
        // 如果返回值为 null , 或者 clip 数据的条目数小于 1 ，可以直接返回了
        if (primaryClip == null || primaryClip.getItemCount() < 1) {
            return "";
        }
        // Only the first item is read, even when the clip holds more.
        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
        String pasteData = "";
        // 如果粘贴的是文本类型
        if (item.getText() != null) {
            // Concatenating with an empty string turns the CharSequence into a String. An item
            // with no text, such as a URI-only item, yields an empty string.
            pasteData = pasteData + item.getText();
        }
        return pasteData;
    }



    public static ClipboardManager getClipboardService(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
