/*
 * Hosts the libGDX bubble game as the Android entry activity and wires the ad, analytics and
 * notification SDKs around it. onCreate closes any copy that is not its task's root, stores the
 * banner height, starts Facebook, DoodleBI and the MAX ad mediation, builds the GL config and
 * starts BubbleGame through an AndroidDoodleHelper. When mediation hands over a loaded banner
 * view, an Amazon bid is requested and its result attached before the view loads. initFlurry then
 * fixes a stored A/B group and logs a game-start event, while lifecycle methods pair Flurry
 * sessions, audio focus, immersive mode and scheduled notifications.
 */
package com.gardavik.bubble;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.cybetix.BubbleGame;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.utils.preferences.ActiveDayPreferences;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.GameConfig;
import com.doodlemobile.doodle_bi.DoodleBI;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerMax;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.BannerViewLoadedListener;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AndroidLauncher extends AndroidApplication implements DoodleAdsListener, BannerViewLoadedListener {

	/**
	 * Set in onCreate; onResume requests transient focus with it and onPause abandons it, so it
	 * must exist before the first onResume.
	 */
	private AudioManager mAudioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// When another activity already sits below this one in the task, this copy closes at once
		// and skips all SDK and game setup.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		// Stores the banner height in GameConfig before the game object is created.
		initDevice();

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The helper is handed to BubbleGame, and the interstitial and video close callbacks below
		// forward to it, so it must exist before DoodleAds can call back.
		androidAdsAndRateListener = new AndroidDoodleHelper(this);

        // Any Facebook setup exception is swallowed so the game still starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			try {
				FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
				FacebookSdk.sdkInitialize(getApplicationContext());
				AppEventsLogger.activateApp(this);
			} catch (Exception ignored) {}
		}
		DoodleBI.onCreate(getApplication(), AppsFlyerLib.getInstance().getAppsFlyerUID(this));
        // Amazon registration and the ad mediation start only above API 18; on older devices
        // DoodleAds is never created and no banner callback arrives.
        if(Build.VERSION.SDK_INT > 18) {
			AdRegistration.getInstance("YOUR_AMAZON_APP_ID", this);
			AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
			AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
			AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
			// Passes this activity as both context and listener, so the banner, interstitial and
			// video configs come from the getters in this class.
			DoodleAds.onCreate(this, this);
			// Routes each loaded banner view to onBannerViewLoaded, which starts the Amazon bid.
			DoodleAds.getBannerManager().setBannerViewLoadedListener(this);
        }
		mAudioManager =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
		initImmersiveMode();

		// 8 bits per RGBA channel and 2 multisample samples; the wakelock keeps the screen on, and
		// compass and accelerometer stay off so no sensor listeners are registered.
		config.r = 8;
		config.g = 8;
		config.b = 8;
		config.a = 8;
		config.useCompass = false;
		config.useAccelerometer = false;
		config.useWakelock = true;
		config.numSamples = 2;

		// From API 28 the window never extends into the display cutout area.
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
			getWindow().setAttributes(lp);
		}
		bubbleGameGame = new BubbleGame(androidAdsAndRateListener);

		// Creates the GL view and starts the game loop; dispatchKeyEvent relies on the graphics
		// view made here.
		initialize(bubbleGameGame, config);

		// The ad id fetch starts before Flurry, but gameStart reads getAdId, which the background
		// thread may not have set yet, so it can pass null.
		printId();
		initFlurry();
	}

	/**
	 * Written by the background thread in printId and read on the main thread; stays null until
	 * the lookup succeeds, and for good if it fails.
	 */
	private String adId;
    public void printId(){

		// The Play services lookup blocks and must not run on the main thread; any exception is
		// printed and leaves adId unchanged.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				AdvertisingIdClient.Info advertisingIdInfo = null;
				try {
					advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(AndroidLauncher.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(advertisingIdInfo != null) {
					adId = advertisingIdInfo.getId();
				}

			}
		});

		thread.start();

	}
	public String getAdId () {
		return adId;
	}

	private MaxAdView maxView;
	@Override
	public void onBannerViewLoaded(String id, View o) {
		// Each call replaces the stored banner view with the newest one.
		maxView = (MaxAdView) o;
		android.util.Log.d("Doodle", "onBannerViewLoaded");
		LoadAps(maxView);
	}

	/**
	 * Requests an Amazon banner bid, then loads the MAX view with either the bid response or the
	 * error as a local extra. Both branches load the view and set BannerMax.IsInit, so a failed
	 * bid still yields a banner.
	 */
	private void LoadAps(final MaxAdView maxView) {
		if(maxView == null) {
			return;
		}
		android.util.Log.d("Doodle", "LoadAps");
		// The bid size comes from MaxAdFormat.BANNER, so it matches the format MAX renders.
		AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
		DTBAdSize dtbAdSize = new DTBAdSize(size.getWidth(), size.getHeight(), "YOUR_AMAZON_SLOT_ID");
		DTBAdRequest loader = new DTBAdRequest();
		loader.setSizes(dtbAdSize);

		loader.loadAd(new DTBAdCallback() {
			@Override
			public void onSuccess(DTBAdResponse response) {
				android.util.Log.d("Doodle", "onSuccess" + response.toString());
				// Attached before loadAd so the load carries the bid result.
				maxView.setLocalExtraParameter("amazon_ad_response", response);
				maxView.loadAd();
				BannerMax.IsInit = true;
			}

			@Override
			public void onFailure(AdError error) {
				android.util.Log.d("Doodle", "onFailure" + error.getMessage() + " " + error.getCode());
				maxView.setLocalExtraParameter("amazon_ad_error", error);
				maxView.loadAd();
				BannerMax.IsInit = true;
			}
		});
	}

	/**
	 * Only API 33 and later have the runtime notification permission; on older versions nothing is
	 * requested.
	 */
	public void requestNotificationPermission() {
		if (Build.VERSION.SDK_INT >= 33) {
			if (!hasNotificationPermission()) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS},
						101);
			}
		}
	}

	/**
	 * Returns false when the check throws, so an error counts as no permission.
	 */
	public boolean hasNotificationPermission() {
		boolean canUse = false;
		try {
			canUse = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS)
					== PackageManager.PERMISSION_GRANTED;
		} catch (Exception ignored) { }

		return canUse;
	}


	/**
	 * The event name is the lowercased argument while af_content keeps the original case; a null
	 * argument throws inside the try and the event is dropped.
	 */
	public void AFADViewTrackEvent(String familyZh) {
		try {
			   Map<String, Object> af_params = new HashMap<>();
				 af_params.put("af_content",familyZh);
				 AppsFlyerLib.getInstance().logEvent(getApplicationContext(), familyZh.toLowerCase(), af_params);

		} catch (Exception ignored) { }
	}


    /**
     * Converts the adaptive banner height for the current orientation from dp to pixels. Example:
     * width 392dp from getAdWidth at density 2.75; if the SDK returns 60dp, the result is 60 ×
     * 2.75 = 165px.
     */
    public int getAdHeight() {
         return (int) TypedValue.applyDimension(
						 TypedValue.COMPLEX_UNIT_DIP,
						 AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
								 this,
								 getAdWidth()).getHeight(),
						 getResources().getDisplayMetrics());
	}
	AndroidDoodleHelper androidAdsAndRateListener;
	BubbleGame bubbleGameGame;

	@Override
	public Activity getActivity() {
		return AndroidLauncher.this;
	}

	@Override
	public BannerConfig[] getAdmobBannerConfigs() {
		// A single MAX banner whose adaptive size matches the one measured in getAdHeight.
		return new BannerConfig[]{new BannerConfig(AdsType.MAX, "YOUR_MAX_BANNER_AD_UNIT_ID", true, BannerSize.ADAPTIVE_BANNER_FULL, 30)};
	}

	@Override
	public DAdsConfig[] getInterstitialConfigs() {
		return new DAdsConfig[]{new DAdsConfig(AdsType.MAX, "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID")};
	}

	@Override
	public void onVideoAdLoadError(AdsType type, int errorCode) {

	}

	@Override
	public void onInterstitialAdShowed(AdsType type) {

	}

	@Override
	public void onInterstitialAdLoaded() {

	}

	@Override
	public void onInterstitialAdLoadError(AdsType type, int errorCode) {

	}

	/**
	 * Only the interstitial close and the video close are forwarded to the helper; every other ad
	 * event here is ignored.
	 */
	@Override
	public void onInterstitialAdClosed() {
		androidAdsAndRateListener.closeInterstitialAds();
	}

	@Override
	public Bundle getCustomEventExtrasBundle() {
		// Null means no custom event extras or adapter class are supplied.
		return null;
	}

	@Override
	public Class getCustomEventAdapterClass() {
		return null;
	}

	@Override
	public void onInterstitialAdEcpm(AdsType type, float ecpm, String ecpmCurrency, String adUnitId, String adSource, String precisionType) {
	}

	@Override
	public DAdsConfig[] getVideoAdsConfigs() {
		return new DAdsConfig[]{new DAdsConfig(AdsType.MAX, "YOUR_MAX_REWARDED_AD_UNIT_ID")};
	}

	@Override
	public void onVideoAdsReady(AdsType type) {

	}

	@Override
	public void onVideoAdsShowedFailed(AdsType adsType) {

	}

	@Override
	public void onVideoAdsShowed(AdsType type) {

	}

	@Override
	public void onVideoAdsClosed(AdsType rewardFailed) {
		// The ad type is not passed on; the helper's onVideoAdsClosed takes no argument.
		androidAdsAndRateListener.onVideoAdsClosed();
	}

	@Override
	public void onVideoShowStart(AdsType type) {

	}

	@Override
	public void onVideoAdsSkipped(AdsType type) {

	}

	@Override
	public void onVideoAdsEcpm(AdsType type, float ecpm, String ecpmCurrency, String adUnitId, String adSource, String precisionType) {
	}


	/**
	 * Stores the banner height in pixels, derived from the screen width through getAdHeight.
	 */
	private void initDevice(){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GameConfig.bannerScreenHeight = getAdHeight();
	}

	private void enterImmersiveMode() {
		// Applied only from API 19.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(5894);
		}

	}

	/**
	 * Flurry is built before setUserId and setABTestFlurryName, so the A/B version name is in
	 * place before gameStart is logged.
	 */
	private void initFlurry() {
		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.build(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setUserId(getUUID(this));
		setABTestFlurryName();

		// Sends game-side FlurryUtils events to FlurryAgent; a failure is printed and the game
		// carries on.
		FlurryUtils.setListener(new FlurryUtils.FlurryListener() {
			@Override
			public void logEvent(String data, Map<String, String> action) {
				try {
					// 在这里调用 FlurryAgent.logEvent() 方法
					FlurryAgent.logEvent(data, action);
					Log.d("flurry", String.format("flurry log android - k %s v %s" , data , action));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Recorded before gameStart reads the active day count.
		ActiveDayPreferences.getPreferences().setActiveDay();
		// Reports the ad id, getPalyGameNum, getCustomNum, the day count from chaTime since
		// getFirstTime, and the active day count.
		FlurryUtils.gameStart(getAdId(),
				BubbleGamePreferences.getPreferences().getPalyGameNum(),
				BubbleGamePreferences.getPreferences().getCustomNum(),
				chaTime(BubbleGamePreferences.getPreferences().getFirstTime(), System.currentTimeMillis()),
				ActiveDayPreferences.getPreferences().getActiveDatNum());
	}

	/**
	 * Counts UTC calendar days inclusively by flooring both epoch-millisecond times to whole days.
	 * Example: day 19000 at 23:00 and day 19001 at 01:00 give 19001 − 19000 + 1 = 2; two times on
	 * the same day give 1.
	 */
	public static int chaTime(long time1, long time2) {
		// 将时间转换为天数
		long days1 = time1 / (24 * 60 * 60 * 1000); // 转换为天数
		long days2 = time2 / (24 * 60 * 60 * 1000); // 转换为天数
		return (int) (days2 - days1) + 1;
	}
	/**
	 * The first call creates a random UUID and stores it in default SharedPreferences under
	 * "UUID"; later calls return that stored value. apply writes in the background, but the
	 * in-memory preferences already hold the value for the next read.
	 */
	public static String getUUID(Context context) {
		String id = PreferenceManager.getDefaultSharedPreferences(context).getString("UUID", null);
		if (id != null) {
			return id;
		} else {
			UUID uuid = UUID.randomUUID();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("UUID",
					uuid.toString()).apply();
			return uuid.toString();
		}
	}

	/**
	 * Runs from onCreate and every onResume, each time re-registering the listener and re-applying
	 * immersive mode; the listener re-applies it whenever the reported visibility lacks the tested
	 * flag.
	 */
	private void initImmersiveMode() {
		if (Build.VERSION.SDK_INT >= 19) {
			View.OnSystemUiVisibilityChangeListener visibilityListener = new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					if ((visibility & 4) == 0) {
						AndroidLauncher.this.enterImmersiveMode();
					}

				}
			};
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibilityListener);
			enterImmersiveMode();
		}

	}

	/**
	 * Sends the user to the home screen and leaves this activity running instead of finishing it.
	 */
	public void reduceActivity() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	@Override
	public String getApsAppKey() {
		return null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAudioManager.abandonAudioFocus(null);
		// Notifications are scheduled only on pause, and only while initNotifications returns
		// true; onResume cancels them all, so they fire only while the game is in the background.
		if (BubbleGamePreferences.getPreferences().initNotifications()) {
			NotificationUtil.add(this);
			NotificationUtil.addMonthLastFiveDayNotification(this);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The game handles the back key instead of the activity closing.
		Gdx.input.setCatchBackKey(true);
		NotificationUtil.cancelAll(this);
		initImmersiveMode();
		mAudioManager.requestAudioFocus(null, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Hands focus back to the GL view whenever it has lost it, so libGDX keeps receiving
		// input.
		if (!graphics.getView().isFocused()) {
			graphics.getView().requestFocus();
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Ends the Flurry session that onStart opened.
		FlurryAgent.onEndSession(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process after the game instance is destroyed, so static state never
		// survives into the next launch.
		if (bubbleGameGame != null) {
			System.exit(0);
		}
	}

	/**
	 * Screen width in dp, truncated: 1080px at density 2.75 gives 392.7, so 392.
	 */
	private int getAdWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		return (int)(widthPixels / density);
	}

	@Override
	public void onAdaptiveBannerHeight(int height) {

	}

	@Override
	public void onFacebookLoggingImpression(AdsType adsType, float v, String s, String s1, String s2, String s3) {

	}

	@Override
	public void onFacebookInterstitialDisplayed() {

	}

	@Override
	public void onFacebookInterstitialDismissed() {

	}

	@Override
	public void onFacebookVideoLoggingImpression(AdsType adsType, float v, String s, String s1, String s2, String s3) {

	}

	@Override
	public void onFacebookVideoCompleted() {

	}

	@Override
	public void onFacebookVideoClosed() {

	}

	/**
	 * Fixes the A/B group once in the "preference" file. Without "Version", a new user gets a
	 * random group A (abtest 0) or B (1), but one with "isLogin" set gets the empty group and
	 * abtest 0. With "Version", a stored "ver109" keeps the saved group; otherwise the user moves
	 * to the empty group. The group is appended to the version name, e.g. "1.1.2B".
	 */
	protected void setABTestFlurryName() {
		PackageManager pm = getPackageManager();
		String appHardCodeVersionName;
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			appHardCodeVersionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Falls back to "Unkown" when the package lookup fails.
			appHardCodeVersionName = "Unkown";
		}

		SharedPreferences sharedPreferences = getSharedPreferences("preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		String version;
		if (!sharedPreferences.contains("Version")) {
			boolean isRegister = sharedPreferences.getBoolean("isLogin", false);
			if (!isRegister) {
				// nextInt(2) yields 0 or 1 with equal chance.
				GameConfig.abtest = new Random().nextInt(2);
				if (GameConfig.abtest == 0) {
					editor.putBoolean("ver109", true);
					editor.putString("Version", "A");
					// commit writes synchronously, so the group is on disk before the method
					// returns.
					editor.commit();
					version = "A";
				} else {
					editor.putBoolean("ver109", true);
					editor.putString("Version", "B");
					editor.commit();
					version = "B";
				}
			} else {
				GameConfig.abtest = 0;
				editor.putString("Version", "");
				editor.putBoolean("ver109", true);
				editor.commit();
				version = "";
			}
		} else {
			if (sharedPreferences.contains("ver109")) {
				version = sharedPreferences.getString("Version", null);
				if (version.equals("A")) {
					GameConfig.abtest = 0;
				}
				if (version.equals("B")) {
					GameConfig.abtest = 1;
				}
				if (version.equals("")) {
					GameConfig.abtest = 0;
				}
			} else {
				GameConfig.abtest = 0;
				editor.putString("Version", "");
				editor.putBoolean("ver109", true);
				editor.commit();
				version = "";
			}
		}

		// Flurry and DoodleBI receive the same combined version name.
		FlurryAgent.setVersionName(appHardCodeVersionName + version);
		DoodleBI.setAppVersion(appHardCodeVersionName + version);
	}

}
