/*
 * Hosts the game in a full-screen activity with a bottom banner ad, an interstitial ad and an
 * in-app purchase that removes ads. onCreate shows a splash, adds the game view after one second,
 * and from three seconds on runs a 300 ms loop on the main thread. Activity and game talk through
 * flags on myGdxGame.gameEngine. The game reports loading and asks for interstitials or the
 * purchase; the loop applies those requests and writes back whether ads were removed.
 */
package com.nornevik.user.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class AndroidLauncher extends AndroidApplication implements PurchasesUpdatedListener {
	MyGdxGame myGdxGame;
	final Activity thisActivity = this;
	private BillingClient billingClient;
	private Handler handler;

	/**
	 * Any non-empty purchase list from the store marks ads as removed; which product it holds is
	 * not checked.
	 */
	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
		if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
			if (purchases == null || purchases.size() <= 0)
				return;
			myGdxGame.gameEngine.userRemovedAds = true;
		} else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
			Gdx.app.log("myTag", "user cancelled purchase");
		}
	}

	/**
	 * Looks up the single in-app product remove_ads and, if the store returns details, opens the
	 * purchase screen for the first one. The outcome arrives in onPurchasesUpdated.
	 */
	public void startRemoveAdsPurchase()  {
		List<String> skuList = new ArrayList<> ();
		skuList.add("remove_ads");
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

		billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
				if (skuDetailsList == null || skuDetailsList.isEmpty())
					return;
				Gdx.app.log("myTag", "Response: " + Integer.toString(responseCode));
				BillingFlowParams flowParams = BillingFlowParams.newBuilder()
						.setSkuDetails(skuDetailsList.get(0))
						.build();
				billingClient.launchBillingFlow(thisActivity, flowParams);
			}
		});
	}
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		final AdView adView;
		final InterstitialAd interstitialAd;
		final RelativeLayout layout = new RelativeLayout(this);
		final LinearLayout splash;

		// The title bar must be turned off before setContentView is called, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

     MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

		adView = new AdView(this);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int code) {
					layout.removeView(adView);
					Gdx.app.log("adsTag", "faield to load ad");
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);




		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Gdx.app.log("adsTag", "failed to load interstiaila");
			}


			// Loads the next interstitial as soon as one closes, so another is ready, and clears
			// the game's request.
			@Override
			public void onAdClosed() {
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitialAd.loadAd(adRequest);
					myGdxGame.gameEngine.showInterstitial = false;

			}
		});
		AdRequest adRequest2 = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest2);



		splash = new LinearLayout(this);
			splash.setBackgroundResource(R.drawable.splash4);



		// params3 pins the banner to the bottom, and params2 later puts the game view at the top.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);



		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);


		myGdxGame = new MyGdxGame();
		final View gameView = initializeForView(myGdxGame, config);
		// The splash is raised last so it covers everything until the game has loaded.
		layout.addView(adView, params3);
			layout.addView(splash);
			adView.bringToFront();
			splash.bringToFront();


		setContentView(layout);
				{
					// The client exists from here, but it connects only after loading finishes.
					billingClient = BillingClient.newBuilder(this).setListener(this).build();
				}
				final Handler handler0 = new Handler();
				// After one second the game view is added, then splash and banner are raised again
				// so the new view does not cover them.
				handler0.postDelayed(new Runnable() {
					@Override
					public void run() {
						layout.addView(gameView, params2);
						splash.bringToFront();
						adView.bringToFront();

					}
				}, 1000);


				handler = new Handler();
				int delay2 = 3000; //milliseconds
				// This Handler was made on the main thread, so the loop can change views directly.
				handler.postDelayed(new Runnable(){
					boolean start = false;
					public void run(){

						// Until the game has built its engine, this only re-posts itself every 300
						// ms; the return makes the while act as an if.
						while (myGdxGame.gameEngine == null) {
							handler.postDelayed(this, 300);
							return;
						}
					// start limits the splash removal and store connection to a single run.
					if (myGdxGame.gameEngine.finishedLoading && !start){
						start = true;
						layout.removeView(splash);




						billingClient.startConnection(new BillingClientStateListener() {
							public void onBillingSetupFinished(int responseCode) {
								if (responseCode == BillingClient.BillingResponse.OK) {
									Gdx.app.log("myTag", "ready");
									// Existing purchases found on connect also mark ads as
									// removed, so an earlier purchase is honoured.
									Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
									List<Purchase> list = purchasesResult.getPurchasesList();
									if (list == null || list.size() <= 0)
											return;
									myGdxGame.gameEngine.userRemovedAds = true;
								}
							}

							public void onBillingServiceDisconnected() {
								Gdx.app.log("myTag", "Disconnected");
							}
						});
					}
					// The flag is cleared before starting, so one request opens one purchase flow.
					if (myGdxGame.gameEngine.startRemoveAdsPurchase) {
						myGdxGame.gameEngine.startRemoveAdsPurchase = false;
							startRemoveAdsPurchase();
					}

						if (!myGdxGame.gameEngine.userRemovedAds) {
						if (myGdxGame.gameEngine.adEnabled)
							adView.setVisibility(View.VISIBLE);
						else
							adView.setVisibility(View.GONE);
						// Shown only when loaded and asked for; clearing the flag means one
						// request shows at most one ad.
						if (interstitialAd.isLoaded() && myGdxGame.gameEngine.showInterstitial) {
							interstitialAd.show();
							myGdxGame.gameEngine.showInterstitial = false;
						}
					}

					else {
						// Once ads are removed, the banner stays hidden and interstitial requests
						// are dropped every tick.
						myGdxGame.gameEngine.showInterstitial = false;
							adView.setVisibility(View.GONE);
					}

					// Re-posting keeps the loop alive until onDestroy removes pending callbacks.
					handler.postDelayed(this, 300);
				}}, delay2);


	}

	@Override
	protected void onDestroy () {
		// The 300 ms loop and the store connection end with the activity.
		handler.removeCallbacksAndMessages(null);
		billingClient.endConnection();
		super.onDestroy();
	}


}
