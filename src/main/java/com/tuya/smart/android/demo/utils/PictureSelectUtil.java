/*
 * Turns a picked picture into a square JPEG without showing a crop screen. The picker's crop
 * engine calls `onStartCrop`, which runs `cropToSquare` on the calling thread and answers the
 * fragment directly through `onActivityResult`, as a crop activity's result would. `cropToSquare`
 * decodes the whole source, cuts the centred square, shrinks it to `MAX_SIZE` when larger and
 * writes it out. `open` and `openOutput` use plain file streams for file or scheme-less URIs and
 * the `ContentResolver` for everything else.
 */
package com.tuya.smart.android.demo.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.engine.CropFileEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Helpers for picking an avatar or device picture with the picture selector: ImageFileCropEngine
 * cuts the chosen picture to a centred square (at most MAX_SIZE pixels) and hands it back as the
 * crop result.
 */
public class PictureSelectUtil {

    /** Longest side of a cropped picture. */
    public static final int MAX_SIZE = 720;

    public class ImageFileCropEngine implements CropFileEngine {
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri,
                                ArrayList<String> dataSource, int requestCode) {
            Intent data = new Intent();
            try {
                // Decoding, scaling and compressing all finish before any result is delivered.
                int size = cropToSquare(fragment.requireContext().getContentResolver(), srcUri, destinationUri);
                data.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
                // Width and height both get the returned side, and the aspect ratio 1 marks the
                // result as square.
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, size);
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, size);
                data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f);
                fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
            } catch (IOException e) {
                // Any read, decode or write failure goes back as the error extra with the
                // crop-error result code instead of being thrown.
                data.putExtra(Crop.EXTRA_ERROR, e);
                fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, data);
            }
        }
    }

    /** Writes the centred square of the picture at src as JPEG to dest; returns its side. */
    static int cropToSquare(ContentResolver resolver, Uri src, Uri dest) throws IOException {
        Bitmap source;
        try (InputStream in = open(resolver, src)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("not a picture: " + src);
        }
        // Example: a 4000×3000 picture gives side 3000 and offsets (500, 0); `outSide` is then
        // 720.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        int outSide = Math.min(side, MAX_SIZE);
        // Scaling is skipped when the square is no larger than `MAX_SIZE`, so small pictures keep
        // their pixels.
        Bitmap scaled = outSide == side ? square : Bitmap.createScaledBitmap(square, outSide, outSide, true);
        try (OutputStream out = openOutput(resolver, dest)) {
            // JPEG quality 90 of 100.
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return outSide;
    }

    private static InputStream open(ContentResolver resolver, Uri uri) throws IOException {
        // A Uri without a scheme is taken as a bare file path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new java.io.FileInputStream(new File(uri.getPath()));
        }
        InputStream in = resolver.openInputStream(uri);
        // A null stream from the resolver becomes an `IOException`, so it reaches the crop-error
        // result like any other failure.
        if (in == null) {
            throw new IOException("can't open " + uri);
        }
        return in;
    }

    private static OutputStream openOutput(ContentResolver resolver, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            File parent = file.getParentFile();
            // Missing parent folders are created so a destination in a new folder can be written.
            // If they can't be made, `FileOutputStream` throws.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return new FileOutputStream(file);
        }
        OutputStream out = resolver.openOutputStream(uri);
        if (out == null) {
            throw new IOException("can't write " + uri);
        }
        return out;
    }
}
