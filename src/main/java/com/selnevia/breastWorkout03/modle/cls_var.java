/*
 * Carries one exercise between screens as a Parcelable: all fields are public, most with plain
 * accessors, and the Parcel constructor and writeToParcel copy every field in one fixed order,
 * with CREATOR letting the platform rebuild single instances and arrays from a Parcel.
 */
package com.selnevia.breastWorkout03.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One exercise (motion) of a day. Passed between screens as a Parcelable list under "arr".
 * id is the database row id of a MyPrograms entry; actionId names the exercise and its frames.
 */
public class cls_var implements Parcelable {

    /**
     * The platform looks up this static CREATOR by name when unparcelling; createFromParcel hands
     * the parcel to the protected constructor.
     */
    public static final Creator<cls_var> CREATOR = new Creator<cls_var>() {
        @Override
        public cls_var createFromParcel(Parcel in) {
            return new cls_var(in);
        }

        @Override
        public cls_var[] newArray(int size) {
            return new cls_var[size];
        }
    };

    public int id;
    public int actionId;
    public String name;
    public String info;
    public String film;
    public int imageCount;
    /**
     * Starts empty so a new object parcels an empty list; after unparcelling it holds whatever
     * createStringArrayList returns, which is null if a null list was written.
     */
    public List<String> frames = new ArrayList<>();
    public int day;
    public int time;
    public int motionCount;
    public int startMillis;
    public int j;

    public cls_var() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected cls_var(Parcel in) {
        // Each read must match writeToParcel's type and position; adding or moving a field in only
        // one of the two shifts every later value.
        id = in.readInt();
        actionId = in.readInt();
        name = in.readString();
        info = in.readString();
        film = in.readString();
        imageCount = in.readInt();
        frames = in.createStringArrayList();
        day = in.readInt();
        time = in.readInt();
        motionCount = in.readInt();
        startMillis = in.readInt();
        j = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeInt(actionId);
        parcel.writeString(name);
        parcel.writeString(info);
        parcel.writeString(film);
        parcel.writeInt(imageCount);
        // writeStringList records the list's size first, which createStringArrayList uses to
        // rebuild it.
        parcel.writeStringList(frames);
        parcel.writeInt(day);
        parcel.writeInt(time);
        parcel.writeInt(motionCount);
        parcel.writeInt(startMillis);
        parcel.writeInt(j);
    }

    @Override
    public int describeContents() {
        // 0 because no field carries a file descriptor.
        return 0;
    }

    /**
     * Accessors stop at motionCount; startMillis and j are reached only through the public fields.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getFilm() {
        return film;
    }

    public void setFilm(String film) {
        this.film = film;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<String> getFrames() {
        return frames;
    }

    public void setFrames(List<String> frames) {
        this.frames = frames;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMotionCount() {
        return motionCount;
    }

    public void setMotionCount(int motionCount) {
        this.motionCount = motionCount;
    }
}
