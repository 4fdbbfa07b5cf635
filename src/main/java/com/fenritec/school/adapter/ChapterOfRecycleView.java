/*
 * Holds one chapter row of the list: a chapter name, the name of the unit it belongs to, and a
 * favorite flag. It can be written to a Parcel and rebuilt from one. The Parcel constructor reads
 * the fields in the same order that writeToParcel writes them: both strings, then one byte for the
 * flag.
 */
package com.fenritec.school.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *   主Adapter中的子项
 */

public class ChapterOfRecycleView implements Parcelable {

    //章名
    private String chapterName;

    //单元名
    private String unitName;

    //是否收藏
    private boolean isFavorite;


    public ChapterOfRecycleView(String chapterName, String unitName, boolean isFavorite) {
        this.chapterName = chapterName;
        this.unitName = unitName;
        this.isFavorite = isFavorite;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isFavorite() {
        return isFavorite;
    }


    /**
     * Must read in exactly the order writeToParcel writes. Any byte other than 0 reads back as
     * true.
     */
    protected ChapterOfRecycleView(Parcel in) {
        chapterName = in.readString();
        unitName = in.readString();
        isFavorite = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterName);
        dest.writeString(unitName);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<ChapterOfRecycleView> CREATOR = new Creator<ChapterOfRecycleView>() {
        @Override
        public ChapterOfRecycleView createFromParcel(Parcel in) {
            return new ChapterOfRecycleView(in);
        }

        @Override
        public ChapterOfRecycleView[] newArray(int size) {
            return new ChapterOfRecycleView[size];
        }
    };
}
