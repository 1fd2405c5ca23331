/*
 * Copies an image from a path or content Uri into a timestamped JPEG in a cache directory and
 * shrinks it until it fits a byte limit. Builder collects the source stream and settings; compress
 * copies the source, then, only if the copy exceeds maxSize, downsamples and rotates it at the
 * builder quality and lowers quality in steps. It returns the cache path, or null when no file was
 * written.
 */
package com.calverex.smart.base.utils.compress

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * cachePath and maxSize are taken from the builder at construction, while builder.quality is read
 * later, during realCompress.
 */
class Compressor(val builder: Builder) {

    private var originalInputStream: InputStream? = null
    private var cachePath: String = builder.cachePath
    private var maxSize: Long = builder.maxSize

    init {
        originalInputStream = builder.originalInputStream
    }

    fun compress(): String? {
        // The cache directory is created if missing; the source is always copied, even when it is
        // already under the limit.
        File(cachePath).mkdirs()
        val tempPicPath = "$cachePath${File.separator}${System.currentTimeMillis()}.jpg"
        copy2cache(tempPicPath)

        if (checkNeedCompress(tempPicPath)) {
            realCompress(tempPicPath)
        }
        // Null means nothing was copied, e.g. when the builder had no source stream.
        return if (File(tempPicPath).exists()) tempPicPath else null
    }

    companion object {

        /**
         * 600 KiB, i.e. 614400 bytes.
         */
        const val MAX_SIZE = 600L * 1024 //max file size

        const val DIMINISHING_QUALITY: Int = 10
        const val MIN_QUALITY: Int = 40
        const val MAX_QUALITY: Int = 100

        const val DEFAULT_COMPRESS_QUALITY: Int = 60

        fun with(context: Context): Builder {
            return Builder(context)
        }
    }

    private fun realCompress(tempPicPath: String) {
        sampleCompress(File(tempPicPath))?.let { bitmap ->
            saveBitmap(File(tempPicPath), determineImageRotation(tempPicPath, bitmap), builder.quality)
        }

        // Runs after sampling even if the sampled file is already small enough; the loop then
        // stops at its first check.
        loopQualityCompress(tempPicPath)
    }

    private fun loopQualityCompress(tempPicPath: String) {
        // Starting at 100 and dropping 10 before each pass, the tries are 90, 80, 70, 60, 50 and
        // 40; once quality reaches 40 the loop ends whatever the size.
        var quality: Int = MAX_QUALITY
        while (checkNeedCompress(tempPicPath) && quality > MIN_QUALITY) {
            // do compression
            quality -= DIMINISHING_QUALITY
            qualityCompress(tempPicPath, quality)
        }
    }

    private fun checkNeedCompress(tempPicPath: String): Boolean {
        val file = File(tempPicPath)
        // A missing file counts as not needing compression.
        if (!file.exists()) return false // check if file exists

        var fileLength: Long = File(tempPicPath).length()
        return if (fileLength > maxSize) true else false
    }

    private fun copy2cache(tempPicPath: String): File {
        deleteFile(tempPicPath)
        val file = File(tempPicPath)
        // use closes the source stream after copying, so a Compressor's input can be copied only
        // once.
        originalInputStream?.use {input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output, 1024 * 8)
            }
        }
        return file
    }

    class Builder(private val context: Context) {
        internal var path: String? = null
        internal var uri: Uri? = null
        internal var originalInputStream: InputStream? = null
        internal var cachePath: String = context.cacheDir.absolutePath
        internal var maxSize: Long = MAX_SIZE
        internal var quality: Int = DEFAULT_COMPRESS_QUALITY

        fun load(uri: Uri): Builder {
            this.uri = uri
            // Opens the descriptor read-only at once; a null descriptor throws here through !!.
            this.originalInputStream = context.contentResolver.openFileDescriptor(uri, "r")!!
                .let {
                    ParcelFileDescriptor.AutoCloseInputStream(it)
                }

            return this
        }

        fun load(path: String): Builder {
            this.path = path
            // The file stream is opened when load is called, not when compress runs.
            originalInputStream = File(path).inputStream()
            return this
        }

        fun cachePath(cachePath: String): Builder {
            this.cachePath = cachePath
            return this
        }

        fun maxSize(maxSize: Long): Builder {
            this.maxSize = maxSize
            return this
        }

        fun quality(quality: Int): Builder {
            this.quality = quality
            return this
        }

        /**
         * Builds and runs a Compressor from the current settings; that run consumes the stored
         * stream.
         */
        fun compress(): String? {
            return Compressor(this).compress()
        }
    }
}
