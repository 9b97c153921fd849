/*
 * Carries one uri string as a Parcelable: writeToParcel writes the uri as its only value, and
 * CREATOR reads that one string back in the same order to rebuild the item. A null uri round-trips
 * as null through writeString and readString.
 */
package com.mivorio.dev518376.app490353;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that the audio service broadcasts with its state.
 */
public class AudioItem implements Parcelable {
    private final String uri;

    public AudioItem(String uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem(source.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
