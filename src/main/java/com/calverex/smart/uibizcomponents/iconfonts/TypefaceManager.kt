/*
 * Loads iconfont typefaces and glyph tables from the app's assets through one shared instance.
 * Each style name maps to iconfont/<name>.ttf for the font and iconfont/<name>.json for the glyph
 * list, and both are cached per style in concurrent maps after the first successful load. A null
 * style falls back to DEFAULT_ICONFONT_NAME, and clearCache empties both caches and drops the
 * singleton.
 */
package com.calverex.smart.uibizcomponents.iconfonts

import android.content.Context
import android.graphics.Typeface
import com.alibaba.fastjson.JSONReader
import com.alibaba.fastjson.TypeReference
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

/**
 * 字体文件管理类
 */
class TypefaceManager private constructor(context: Context) {
    /**
     * The application context is taken lazily, so the manager keeps no Activity even when one is
     * passed to instance.
     */
    private val mContext: Context by lazy { context.applicationContext }
    private val mCache = ConcurrentHashMap<String, Typeface>()
    private  val mIconfontCache = ConcurrentHashMap<String, ThingUiBizIconfontBean>()

    companion object {
        private const val TAG: String = "TypefaceManager"

        const val DEFAULT_ICONFONT_NAME: String = "default_iconfont"

        private const val ICONFONT_DIR = "iconfont"

        private const val DOT_TTF: String = ".ttf"

        private const val DOT_JSON: String = ".json"

        @Volatile
        private var mInstance: TypefaceManager? = null

        /**
         * 此处传入Application级别context
         */
        @JvmStatic
        fun instance(context: Context): TypefaceManager {
            // Double-checked locking: the volatile field is read once without the lock and read
            // again inside it, so only one manager is built.
            var manager = mInstance
            if (manager == null) {
                synchronized(this) {
                    manager = mInstance
                    if (manager == null) {
                        manager = TypefaceManager(context)
                        mInstance = manager
                    }
                }
            }
            return manager!!
        }
    }

    fun clearCache() {
        mCache.clear()
        mIconfontCache.clear()
        // The next instance call then builds a new manager, while callers holding the old
        // reference keep using it with emptied caches.
        mInstance = null
    }

    /**
     * 获取 iconfont 文件对应的 Typeface
     */
    fun getTypeface(styleName: String? = DEFAULT_ICONFONT_NAME): Typeface? {
        var typeface: Typeface? = null
        val name: String = styleName ?: DEFAULT_ICONFONT_NAME
        typeface = mCache[name]

        if (typeface == null) {
            typeface = try {
                val file = "$ICONFONT_DIR${File.separator}$name$DOT_TTF"
                Typeface.createFromAsset(mContext.assets, file).also {
                    mCache[name] = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        return typeface
    }

    /**
     * 获取 iconfont 文件对应的 iconfont 数据
     */
    @Throws(IOException::class)
    fun getIconfontValue(
        styleName: String? = DEFAULT_ICONFONT_NAME,
        iconfontName: String
    ): String? {
        val name: String = styleName ?: DEFAULT_ICONFONT_NAME
        val iconfontBean = if (!mIconfontCache.containsKey(name)) {
            val file = "$ICONFONT_DIR${File.separator}$name$DOT_JSON"
            // A missing JSON asset throws IOException to the caller, and nothing is cached.
            mContext.assets.open(file).use { inputStream ->
                JSONReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).use { reader ->
                    reader.readObject(object : TypeReference<ThingUiBizIconfontBean>() {}).also { bean ->
                        mIconfontCache[name] = bean
                    }
                }
            }
        } else {
            mIconfontCache[name]
        }

        // Takes the first glyph with a matching name; its unicode field is a hex code point that
        // encode turns into the character.
        val value = iconfontBean?.glyphs?.firstOrNull { glyph -> glyph.name == iconfontName }?.unicode
        return value?.encode()
    }

    /**
     * 获取iconfont 对应的数据
     */
    @Throws(IOException::class)
    fun getIconfontValue(iconfontName: String): String? =
        getIconfontValue(DEFAULT_ICONFONT_NAME, iconfontName)

    val typeface: Typeface?
        /**
         * 获取默认的 iconfont
         */
        get() = getTypeface()
}
