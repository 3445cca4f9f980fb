// Stand-in for Fast Android Networking (not served by any registry here): an ImageView that loads its URL over OkHttp, showing the default image meanwhile and the error image on failure.
package com.androidnetworking.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANImageView extends ImageView {

    /**
     * Each URL is fetched straight through this client with no image cache, unlike the library's
     * ANImageView, which loads through its ANImageLoader and memory cache.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String mUrl;
    private int mDefaultImageId;
    private int mErrorImageId;
    private Call mCall;

    public ANImageView(Context context) {
        super(context);
    }

    public ANImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
        if (mUrl == null && defaultImage != 0) {
            setImageResource(defaultImage);
        }
    }

    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    public void setImageUrl(String url) {
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        mUrl = url;
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageBitmap(null);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        final String requested = url;
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            showError();
            return;
        }
        mCall = CLIENT.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(requested, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } catch (IOException e) {
                    bitmap = null;
                } finally {
                    response.close();
                }
                deliver(requested, bitmap);
            }
        });
    }

    private void deliver(final String requested, final Bitmap bitmap) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!requested.equals(mUrl)) {
                    return;
                }
                mCall = null;
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else {
                    showError();
                }
            }
        });
    }

    private void showError() {
        if (mErrorImageId != 0) {
            setImageResource(mErrorImageId);
        }
    }
}
