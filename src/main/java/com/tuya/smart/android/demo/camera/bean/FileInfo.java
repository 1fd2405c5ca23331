/*
 * Describes one local media file (a video when the name ends in "mp4", otherwise an image) with a
 * selection flag, an id and a display time, and passes between components as a Parcelable.
 * setFileName and getType derive the type from the name, while parseTime, getImagePath and delete
 * read the stored type, so the name must be set first. parseTime fills time with the video's
 * duration using a MediaPlayer supplied by the caller.
 */
package com.tuya.smart.android.demo.camera.bean;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class FileInfo implements Parcelable {

    private String fileName;
    private boolean isSelect;
    private String time;
    private String id;
    private FileType type;

    public FileInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the type is not in the parcel
     * and is set again when getType or setFileName runs.
     */
    public FileInfo(Parcel in) {
        fileName = in.readString();
        isSelect = in.readByte() == 1;
        id = in.readString();
        time = in.readString();
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(id);
        dest.writeString(time);
    }

    public void parseTime(Context context, MediaPlayer player) {
        if (type == FileType.Movie) {
            try {
                // Resetting first lets one player be reused for several files before a new data
                // source is set.
                player.reset();
                player.setDataSource(context, Uri.parse(fileName));
                player.prepare();
                time = formatTime(player.getDuration());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For example, 125000 ms gives 125 s and "02:05"; minutes are not wrapped at 60, so 3725000 ms
     * gives "62:05".
     */
    public String formatTime(long duration) {
        long totalSeconds = duration / 1000;
        String strMinute = totalSeconds / 60 + "";
        String strSecond = totalSeconds % 60 + "";
        if (strMinute.length() < 2) {
            strMinute = "0" + strMinute;
        }
        if (strSecond.length() < 2) {
            strSecond = "0" + strSecond;
        }
        return strMinute + ":" + strSecond;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        if (type == FileType.Movie) {
            // Replaces the last three characters, so "clip.mp4" becomes "clip.jpg", the same-named
            // jpg beside the video.
            return fileName.substring(0, fileName.length() - 3) + "jpg";
        } else {
            return fileName;
        }
    }

    public boolean delete() {
        // The jpg is removed only when the main file's delete succeeds, and its own result does
        // not change the return value.
        if (new File(fileName).delete()) {
            if (type == FileType.Movie) {
                new File(getImagePath()).delete();
            }
            return true;
        }
        return false;
    }

    public FileType getType() {
        if (fileName.endsWith("mp4")) {
            type = FileType.Movie;
        } else {
            type = FileType.Image;
        }
        return type;
    }

    public enum FileType {
        Movie, Image
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        if (fileName.endsWith("mp4")) {
            type = FileType.Movie;
        } else {
            type = FileType.Image;
        }
        this.fileName = fileName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
