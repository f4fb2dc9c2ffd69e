/*
 * Carries one media item, its id and image URL, and is Parcelable so it can travel in an Intent
 * extra, as ItemAdapter sends it.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/** One media item of an account: its id and the URL of its image. */
public class MediaData implements Parcelable {
    private String id;
    private String imageUrl;

    /**
     * Leaves both fields null.
     */
    public MediaData() {
    }

    public MediaData(String id, String imageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order, id then imageUrl, must match the read order in createFromParcel.
        out.writeString(id);
        out.writeString(imageUrl);
    }

    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString yields the id.
            return new MediaData(in.readString(), in.readString());
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };
}
