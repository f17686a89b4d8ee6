package com.jalnozo.app.vocatepsi.util;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The exit banner from the app server: the image to show and the page a tap opens.
 */
public class BannerRepo {

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("link_url")
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public interface BannerApiInterface {
        /**
         * The banner made for the screen's density bucket (hdpi, xhdpi, ..., sw-xxhdpi).
         */
        @GET("?m=app&a=exit_banner")
        Call<BannerRepo> getBanner(@Query("resolution") String resolution);
    }
}
