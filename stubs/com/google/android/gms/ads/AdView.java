/*
 * Stand-in for an AdMob banner, which no registry here serves: a grey box of the banner's size that
 * keeps the request it was given and fetches no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    private static final int AUTO_HEIGHT_DP = 50;
    private AdSize adSize = AdSize.BANNER;
    private AdRequest loadedRequest;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loadedRequest = request;
    }

    public AdRequest getLoadedRequest() {
        return loadedRequest;
    }

    /** Releases the banner: it keeps no request after this. */
    public void destroy() {
        loadedRequest = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() == AdSize.FULL_WIDTH ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.round(adSize.getWidth() * density);
        int height = adSize.getHeight() == AdSize.AUTO_HEIGHT ? AUTO_HEIGHT_DP : adSize.getHeight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(Math.round(height * density), heightMeasureSpec));
    }
}
