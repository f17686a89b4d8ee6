/*
 * Shows an exit-screen banner ad. onCreate logs an analytics select-content event, then
 * callBanner() picks a screen-density bucket, asks the banner service for that bucket through
 * Retrofit, and loads the returned image with Glide into R.id.img. Tapping the loaded banner opens
 * its link URL, and a failed request shows an error drawable instead.
 */
package com.jalnozo.app.vocatepsi.ad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.UIBaseActivity;
import com.jalnozo.app.vocatepsi.util.BannerRepo;
import com.jalnozo.app.vocatepsi.version.Utill;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ADExitActivity extends UIBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_exit_activity);

        final Bundle params = new Bundle();
        params.putString("page", "종료 배너광고");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        callBanner();

    }

    void callBanner(){
        final RequestManager requestManager = Glide.with(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Screen height in dp: heightPixels 2960 at 640 dpi gives 160 * 2960 / 640 = 740; integer
        // division drops any fraction.
        int height = (160 * displaymetrics.heightPixels / displaymetrics.densityDpi);

        String resolution="";

        // The 740 or 725 dp height check runs first, so it wins over the plain density buckets;
        // otherwise the first limit at or above densityDpi picks the bucket, so 420 dpi gives
        // xxhdpi. Above 640 dpi no bucket is assigned.
        if( (height == 740 || height == 725) && displaymetrics.densityDpi <= 640 ){
            resolution = "sw-xxhdpi";
        } else if(displaymetrics.densityDpi <= 240 ){
            resolution = "hdpi";
        } else if(displaymetrics.densityDpi <= 320 ) {
            resolution = "xhdpi";
        } else if(displaymetrics.densityDpi <= 480 ) {
            resolution = "xxhdpi";
        } else if(displaymetrics.densityDpi <= 640 ){
            resolution = "xxxhdpi";
        }

        // A new Retrofit client with a Gson converter is built on each call from the shared base
        // URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utill.INSTANCE.getBASE_URL())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        BannerRepo.BannerApiInterface banner = retrofit.create(BannerRepo.BannerApiInterface.class);

        try{
            // enqueue runs the request off the main thread, and on Android Retrofit delivers the
            // callback on the main thread, so the callback can touch views.
            banner.getBanner(resolution)
                    .enqueue(new Callback<BannerRepo>() {
                        @Override
                        public void onResponse(Call<BannerRepo> call, Response<BannerRepo> response) {
                            // A non-successful HTTP response loads nothing and leaves the image
                            // view as it is; a successful one with no body shows the error
                            // drawable.
                            if (response.isSuccessful()) {
                                try{
                                    final BannerRepo b = response.body();
                                    if(b == null){
                                        requestManager.load(R.drawable.error)
                                                .into((ImageView) findViewById(R.id.img));
                                    }else {
                                        final ImageView bannerImg = findViewById(R.id.img);
                                        RequestOptions requestOptions = new RequestOptions()
                                                .error(R.drawable.error);

                                        // The error option shows the error drawable if the banner
                                        // image URL fails to load.
                                        requestManager.load(b.getImageUrl())
                                                .apply(requestOptions)
                                                .into(bannerImg);

                                        // b is captured, so the click opens the link of this
                                        // response's banner.
                                        bannerImg.setOnClickListener((view) -> {
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(b.getLinkUrl())));
                                            } catch (ActivityNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        });
                                    }
                                }catch (IllegalStateException e){
                                    e.printStackTrace();
                                }

                            }
                        }


                        @Override
                        public void onFailure(Call<BannerRepo> call, Throwable t) {
                            // Network or conversion failures also show the error drawable.
                            requestManager.load(R.drawable.error)
                                    .into((ImageView) findViewById(R.id.img));
                        }
                    });

        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }

    }

}
