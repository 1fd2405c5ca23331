/*
 * Reads and writes plain text on the system clipboard through the ClipboardManager obtained from
 * the given Context.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    public static void writeToClipboard(Context context, String content) {

        // The clip's label is null, so only the text is stored.
        final ClipData clip = ClipData.newPlainText(null, content);
        ClipboardManager clipboard = getClipboardService(context);
        clipboard.setPrimaryClip(clip);

    }

    public static String readFromClipBoard(Context context) {
        // Starts empty, so callers get "" rather than null when there is no clip, the clip has no
        // items, or the first item holds no text.
        String readText = "";
        ClipboardManager clipboardManager = getClipboardService(context);
        ClipData data = clipboardManager.getPrimaryClip();
        if (data == null || data.getItemCount() < 1) {
            return readText;
        } else {

            // 从数据集中获取（粘贴）第一条文本数据
            final ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);

            if (item.getText() != null) {
                // Appending the CharSequence to "" turns styled text into a plain String.
                readText += item.getText();
            }

        }
        return readText;
    }

    public static ClipboardManager getClipboardService(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
