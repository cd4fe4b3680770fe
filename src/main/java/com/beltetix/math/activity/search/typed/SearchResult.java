/*
 * A Parcelable holding a picture's address and size plus the answer HTML, so it can be carried by
 * an intent to the answer page. CREATOR rebuilds it by reading the fields in the same order
 * writeToParcel wrote them.
 */
package com.beltetix.math.activity.search.typed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer page's content: the searched picture and its size, and the answers as HTML.
 */
public class SearchResult implements Parcelable {
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public List<String> htmlContents;

    public SearchResult(String imageUrl, int imageWidth, int imageHeight, List<String> htmlContents) {
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.htmlContents = htmlContents;
    }

    @Override
    public int describeContents() {
        // 0 because nothing in it is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel: a string, two ints, then the list.
        // Reordering either side misreads every later field.
        dest.writeString(imageUrl);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeStringList(htmlContents);
    }

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            String imageUrl = source.readString();
            int imageWidth = source.readInt();
            int imageHeight = source.readInt();
            // readStringList fills a list it is given, so a fresh one is passed in.
            List<String> htmlContents = new ArrayList<>();
            source.readStringList(htmlContents);
            return new SearchResult(imageUrl, imageWidth, imageHeight, htmlContents);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}
