/*
 * Static helpers that keep one AdMob and one Facebook interstitial loading, show them on demand,
 * and show a rate-the-app dialog. All state lives in static fields shared by every caller.
 * defineAdmobInter and initFacebook each create and load an ad, then attach listeners that build
 * and load a new ad when the current one closes or fails. displayAdmobInterAd and
 * ShowFaceboookLoadedAd show an ad only when it reports itself loaded. The rating dialog stores
 * acceptance through browser_MyApp's preference flags, so browser_MyApp.onCreate must have run
 * before the dialog is used.
 */
package com.norrovo.videodownloader.browser_Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norrovo.videodownloader.R;
import com.norrovo.videodownloader.browser_MyApp;

import java.util.Random;

public class Adsclassforall {

    /**
     * Null until initFacebook runs; ShowFaceboookLoadedAd treats null as having no Facebook ad and
     * starts an AdMob load instead.
     */
    static public com.facebook.ads.InterstitialAd interstitialFBAd;
    /**
     * Replaced by a new instance on each failed load or close, and null until defineAdmobInter
     * first runs.
     */
    static InterstitialAd admobINter;
    static public int screenwidth,screenHeight;

    /**
     * rate is set to 1 by browser_MyApp when a download is added.
     */
    static public int facebook_ad,rate;

    /**
     * Builds a new interstitial, overwriting any previous one, and starts its load; the listener
     * keeps the context so it can reload later.
     */
    static public void defineAdmobInter(final Context context){
        Log.d("r---","init admob");
        admobINter=new InterstitialAd(context);
        admobINter.setAdUnitId(context.getResources().getString(R.string.inter_ad));

        String str_device_id = context.getResources().getString(R.string.inter_ad);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(str_device_id).build();

        admobINter.loadAd(adRequest);
        admobINter.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("r---error----","--"+errorCode);
                // A failed load starts a new load straight away, with a new instance.
                defineAdmobInter(context);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After the ad is dismissed a new one is built and loaded, because an AdMob
                // interstitial can be shown only once.
                defineAdmobInter(context);
            }
        });


    }



    /**
     * Does nothing when no ad exists yet or the current one has not finished loading, and it never
     * starts a load itself.
     */
    static public void displayAdmobInterAd(Context context){
        if(admobINter!=null && admobINter.isLoaded()){
            Log.d("r---","show admob");
            admobINter.show();
        }
    }


    /**
     * AlertDialog needs an Activity context. The dialog is cancelable, so dismissing it with back
     * or an outside tap leaves both flags untouched.
     */
    static public void showrateUsdialog(final Context context){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Enjoy this Application?");

        alertDialogBuilder.setMessage("Give us some stars!!!");

        alertDialogBuilder.setPositiveButton("OK,Lets go", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The second flag is set only when the user had already accepted once, so "check"
                // marks a first acceptance and "checked" a repeat.
                if (browser_MyApp.isRateAccepted()){
                    browser_MyApp.setRateAcceptedAgain(true);
                }

                browser_MyApp.setRateAccepted(true);

                final String packageName =""+ context.getPackageName();
                try {
                    // Tries the Play Store app's market: scheme first; if no app handles it, the
                    // ActivityNotFoundException is caught and the web page is opened instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }

            }
        });
        alertDialogBuilder.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                Random r = new Random();
                // nextInt(3) gives 0, 1 or 2, and the value is only written to the log.
                int random = r.nextInt(3-0)+0;
                Log.d(">>>>>>rr--", random+"");

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }






    ///////////////Facebook Ads//////////////////

    public static void initFacebook(final Context context){
        // Creates a new Facebook interstitial that replaces the previous one and starts loading
        // it; the listener below is attached after loadAd has been called.
        Log.d("r---","init facebook");
        interstitialFBAd=new com.facebook.ads.InterstitialAd(context,context.getResources().getString(R.string.facebook_app_id));
        interstitialFBAd.loadAd();


        // Dismissal and errors both go back through initFacebook, so a fresh ad is requested after
        // each show or failure; the other callbacks do nothing.
        interstitialFBAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                initFacebook(context);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                initFacebook(context);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
    }
    /**
     * When no Facebook ad is loaded, or initFacebook never ran, nothing is shown and a new AdMob
     * interstitial load is started instead.
     */
    public static void ShowFaceboookLoadedAd(Context context){
        if (interstitialFBAd == null){
            defineAdmobInter(context);
        }else if(interstitialFBAd!=null && interstitialFBAd.isAdLoaded()){
            Log.d("r---","show facebook");
            interstitialFBAd.show();
        }else {
            defineAdmobInter(context);
        }
    }


}
