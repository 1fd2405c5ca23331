/*
 * Detects whether the system locale has changed since the last check by comparing it with a value
 * kept in StorageHelper. The stored value is overwritten on each change, so a change is reported
 * only once. A separate in-memory flag is not persisted and starts false in each process.
 */
package com.calverex.smart.homepage.utils;

import android.content.Context;
import android.os.Build;

import com.calverex.smart.android.base.database.StorageHelper;

import java.util.Locale;

public final class LangChangeDetector {

  private static final String TAG = "LangChangeDetector";

  private static final String KEY_LAST_SYSTEM_LANGUAGE = "last_system_language";
  private static boolean languageDetected = false;

  private LangChangeDetector() {

  }

  /**
   * Reports a change and stores the new key. Because the current key always contains "$", it never
   * matches the empty default, so the first call on a fresh install returns true.
   */
  public static boolean isLanguageChanged(Context context) {
    String lastLanguage = StorageHelper.getStringValue(KEY_LAST_SYSTEM_LANGUAGE, "");

    Locale currentLocale;
    String currentLanguage;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      currentLocale = context.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
    } else {
      currentLocale = context.getApplicationContext().getResources().getConfiguration().locale;
    }
    // Builds a key such as "en$US", so a change of country alone (en$US to en$GB) also counts as a
    // change.
    currentLanguage = currentLocale.getLanguage() + "$" + currentLocale.getCountry();

    if (!lastLanguage.equals(currentLanguage)) {
      StorageHelper.setStringValue(KEY_LAST_SYSTEM_LANGUAGE, currentLanguage);
      return true;
    }

    return false;
  }

  public static boolean isLanguageDetected() {
    return languageDetected;
  }

  public static void setLanguageDetected(boolean languageDetected) {
    LangChangeDetector.languageDetected = languageDetected;
  }

}
