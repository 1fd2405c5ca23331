/*
 * Shrinks a JPEG on disk in two ways: sampleCompress decodes it at a reduced resolution whose step
 * computeSize picks from the image bounds, and qualityCompress reloads it and re-encodes it at a
 * given JPEG quality. Both paths end in saveBitmap, which overwrites the same file.
 * determineImageRotation turns a decoded bitmap upright from its EXIF orientation tag before it is
 * saved.
 */
package com.calverex.smart.base.utils.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.calverex.utilscore.logger.ThingLogUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

const val TAG = "Basic-Utils-Compressor"

/**
 * Decodes the file at full resolution and writes it back in place, so each call re-encodes
 * whatever was last saved at that path.
 */
fun qualityCompress(tempPicPath: String, quality: Int) {
    val picFile = File(tempPicPath)

    // load image
    val bitmap = loadBitmap(tempPicPath)

    saveBitmap(picFile, bitmap, quality)
}

fun saveBitmap(tempPicFile: File, tempBitmap: Bitmap, quality: Int = 100) {
    ThingLogUtil.e(TAG, quality.toString())

    // The target is deleted first; the JPEG bytes are then produced in memory and written to the
    // same path.
    tempPicFile.delete()
    val baos = ByteArrayOutputStream()
    tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)

    baos.use { bb ->
        FileOutputStream(tempPicFile).use {
            bb.writeTo(it)
        }
    }
}

/**
 * The file is opened here and once more inside computeSize, which reads only the bounds;
 * decodeStream returns null when the data cannot be decoded.
 */
fun sampleCompress(tempPicFile: File): Bitmap? { // images compress
    FileInputStream(tempPicFile).use {
        BitmapFactory.Options().apply {
            this.inSampleSize = computeSize(tempPicFile)  // zoom images
            ThingLogUtil.e(TAG, "inSampleSize : $inSampleSize")
        }.run {
            // compress image
            return BitmapFactory.decodeStream(it, null, this)
        }
    }
}

fun computeSize(tempPicFile: File): Int {
    var size: Int

    FileInputStream(tempPicFile).use {
        // With inJustDecodeBounds set, decodeStream returns no pixels and only fills outWidth and
        // outHeight.
        val (options, width, height) = BitmapFactory.Options().run {
            this.inJustDecodeBounds = true // Only get image size
            this.inSampleSize = 1

            BitmapFactory.decodeStream(it, null, this)

            // image width and height
            ThingLogUtil.e(TAG, "width : $outWidth")
            ThingLogUtil.e(TAG, "height : $outHeight")
            this
        }.run {
            // Odd sides are rounded up to even before the ratio is taken, e.g. 1079 becomes 1080.
            if (this.outWidth % 2 == 1) {
                this.outWidth++
            }

            if (this.outHeight % 2 == 1) {
                this.outHeight++
            }

            Triple(this, this.outWidth, this.outHeight)
        }

        val larger = if (width > height) width else height
        val smaller = if (width > height) height else width
        val scale: Float = smaller.toFloat() / larger

        // Near-square ratios pick a step from the long side, e.g. 3000x4000 gives scale 0.75 and
        // larger 4000, so size 2; a 1080x1920 image has scale exactly 0.5625 and takes the next
        // branch, 1920 / 1280 = 1.
        if (scale <= 1 && scale > 0.5625) {
            // square image, but larger which is not planned to compress
            size = if (larger < 1664) {
                1
            } else if (larger < 4990) {
                2
            } else if (larger > 4990 && larger < 10240) {
                4
            } else {
                larger / 1280
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // rectangle, and width is 1280
            size = larger / 1280
        } else {
            // Narrow images return here directly, skipping the zero check below, e.g. 1000x3000
            // has scale 1/3, so ceil(3000 / 3840) = 1.
            return Math.ceil(larger / (1280.0 / scale)).toInt()
        }

        // Integer division above gives 0 when the long side is under 1280, so the step is raised
        // to 1.
        if (size == 0) {
            size = 1
        }
    }

    return size
}

fun deleteFile(filePath: String): Boolean {
    val tempFile = File(filePath)
    // Returns false both when the file is absent and when deletion fails.
    return if (tempFile.exists())
        tempFile.delete()
    else false
}

fun loadBitmap(picPath: String): Bitmap {
    return BitmapFactory.decodeFile(picPath)
}

/**
 * determine image rotation on image, solving problems as image rotating 90 degrees
 */
fun determineImageRotation(tempPicPath: String, bitmap: Bitmap): Bitmap {
    // Orientations other than the three rotations, such as undefined or mirrored ones, leave the
    // matrix as identity and the pixels unturned.
    val exif = ExifInterface(tempPicPath)
    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

    ThingLogUtil.e(TAG, "orientation : $orientation")

    val matrix = Matrix()
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
    }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
