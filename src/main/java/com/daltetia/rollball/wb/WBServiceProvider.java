/*
 * Bridges a Unity game to native payment, ad, statistics and community SDKs through one lazily
 * created singleton. OnActivityStart must run first: it stores the activity, initializes the
 * native modules and registers their callbacks. Unity calls the public methods, which mostly pass
 * straight to PayNative, ADNative, TJNative or CDKey. SDK results come back through the callbacks,
 * are turned into small result objects, serialized to JSON and sent to the NotifyCallback method
 * of the WBServiceProvider game object via UnitySendMessage.
 */
package com.daltetia.rollball.wb;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.daltetia.minigame.common.Debug;
import com.daltetia.minigame.common.Utility;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.lanreLio.BasePayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.unity3d.player.UnityPlayer;
import com.vigame.CDKey;
import com.vigame.CoreNative;
import com.vigame.Notice;
import com.vigame.Rank;
import com.vigame.UserAgreement;
import com.vigame.ad.ADNative;
import com.vigame.pay.PayNative;
import com.vigame.tj.TJNative;

public class WBServiceProvider {
	/**
	 * These are the Unity game object and method that every callback message is sent to, and both
	 * must match names on the Unity side.
	 */
	public static final String TargetGameObject = "WBServiceProvider";
	public static final String TargetMethod = "NotifyCallback";
	private static WBServiceProvider instance;
	private Context mainContext;
	private Activity mainActivity;

	private WBServiceProvider() {
	}

	public static WBServiceProvider GetInstance() {
		// The first call creates the instance, and later calls reuse it.
		if (instance == null) {
			instance = new WBServiceProvider();
		}
		return instance;
	}

	public void OnApplicationCreate(Context context) {
		mainContext = context;
	}

	public void OnActivityStart(final Activity activity) {
		mainActivity = activity;

		// The native modules are initialized before any callbacks are registered on them.
		CoreNative.init();
		PayNative.init();
		ADNative.init();
		TJNative.init();

		PayNative.setGameExitCallback(new PayManager.GameExitCallback() {
			public void onFinish() {
				Log.d("Native", "Native Exit game");
				activity.finish();
				// System.exit ends the whole process, not just the activity, so nothing runs after
				// this callback.
				System.exit(0);
			}
		});

		PayNative.setPayResultCallback(new PayManager.PayCallback() {
			public void onPayFinish(PayParams payParams) {
				Debug.Log("Native onPayFinish");
				GoodsPayInfo info = new GoodsPayInfo();
				// Maps the SDK's integer result onto GoodsPayInfo.PayResult as 0 success, 1 error
				// and 2 cancel. Any other code leaves info.result as GoodsPayInfo initializes it.
				switch (payParams.getPayResult()) {
				case 0:
					info.result = GoodsPayInfo.PayResult.PaySuccess;
					break;
				case 1:
					info.result = GoodsPayInfo.PayResult.PayError;
					break;
				case 2:
					info.result = GoodsPayInfo.PayResult.PayCancel;
					break;
				}
				// The order's userdata is returned as extendInfo alongside the result.
				info.extendInfo = payParams.getUserdata();
				OnLaunchGoodsPay(info);
			}

			public void onInitPayAgentFinish(BasePayAgent agent) {
				Debug.Log("BasePayAgent : " + agent.isInited() + ", Finish: "
						+ agent.isInitFinished());
			}
		});

		ADNative.setAdResultCallback(new ADManager.AdParamCallback() {
			@Override
			public void onStatusChanged(final ADParam adParam, final int status) {
				Debug.Log("onStatusChanged:" + status);
				AdsStatusChanged changed = new AdsStatusChanged();
				// Status callbacks carry only the ad id and the new status code to Unity.
				changed.adID = adParam.getId();
				changed.status = status;
				OnAdsStatusChanged(changed);
			}

			@Override
			public void onRequestAddGameCoin(ADParam adParam, int addResult, int num,
					String reason) {
				Debug.Log("onRequestAddGameCoin");
				RequestAdsAddGameCoinResult result = new RequestAdsAddGameCoinResult();
				result.adID = adParam.getId();
				result.result = addResult;
				result.num = num;
				result.reason = reason;
				OnAdsRequestAddGameCoin(result);
			}

			@Override
			public void onOpenResult(ADParam adParam, int openResult) {
				Debug.Log("onOpenResult:" + openResult);
				AdsOpenResult result = new AdsOpenResult();
				result.adID = adParam.getId();
				// The ad's current status is read from adParam, not passed in as an argument the
				// way openResult is.
				result.status = adParam.getStatus();
				result.result = openResult;
				OnOpenAdsResult(result);
			}

		});
	}

	/************************* Payment ************************/

	public int GetPaymentButtonType(int giftId) {
		return PayNative.getButtonType(giftId);
	}

	public void LaunchGoodsPay(String goodsInfo) {
		Debug.Log("--->LaunchGoodsPay: " + goodsInfo);
		GoodsRequestInfo info = new GoodsRequestInfo();
		// Only productId from the parsed JSON reaches the order call. The result arrives later
		// through the pay callback registered in OnActivityStart.
		info.FromJson(goodsInfo);
		PayNative.orderPay(info.productId);
	}

	public void UserExchangeCode(String code) {
		CDKey.DhmCallback cb = new CDKey.DhmCallback() {
			@Override
			public void onFinish(CDKey.DhmData data) {
				OnUserExchangeCode(data);
			}
		};
		// CDKey reports the redemption through onFinish, which relays the price, message and state
		// to Unity as OnUserExchangeCode.
		CDKey.use(code, cb);
	}

	final void OnUserExchangeCode(CDKey.DhmData data) {
		ExchangeCodeResult result = new ExchangeCodeResult();
		result.price = data.price;
		result.message = data.message;
		result.state = data.state;
		String json = result.ToJson();
		Debug.Log("OnUserExchangeCode: " + json);
		UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod,
				Utility.GetJavaMessage("OnUserExchangeCode", json));
	}

	public void OpenActivityPage() {
		com.vigame.Activity.open();
	}

	public void OpenNoticePage() {
		Notice.open();
	}

	public void OpenRank() {
		Rank.open();
	}

	public void OpenUserLisence() {
		UserAgreement.open();
	}

	public int GetMarketType() {
		return PayNative.getMarketType();
	}

	public int GetGiftControl(int giftId) {
		return PayNative.getGiftCtrlFlagUse(giftId);
	}

	public boolean IsMoreGame() {
		return PayNative.isMoreGame();
	}

	public void OpenMoreGame() {
		PayNative.openMoreGame();
	}

	public void ExitGame() {
		PayNative.openExitGame();
	}

	public boolean IsExitGame() {
		return PayNative.isExitGame();
	}

	public void SystemExitGame() {
		// Requires OnActivityStart to have stored mainActivity.
		mainActivity.finish();
		System.exit(0);
	}

	/************************* Callback ************************/

	public void OnLaunchGoodsPay(GoodsPayInfo info) {
		// Callback relays share one pattern: serialize the result to JSON, log it, then wrap it
		// with its event name via Utility.GetJavaMessage before sending.
		String json = info.ToJson();
		Debug.Log("OnLaunchGoodsPay: " + json);
		UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod,
				Utility.GetJavaMessage("OnLaunchGoodsPay", json));
	}

	public void OnExitGame(Boolean value) {
		// Sends the boolean as its toString text under the name OnGameExit, not as JSON.
		UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod,
				Utility.GetJavaMessage("OnGameExit", value.toString()));
	}

	/************************* ADs ************************/

	public void OpenAds(String adID) {
		Debug.Log("Native: OpenAds " + adID);
		ADNative.openAd(adID);
	}

	public boolean CheckAdIsReady(String adID) {
		Debug.Log("Native: CheckAdIsReady " + adID);
		return ADNative.isAdReady(adID);
	}

	public void CloseAds(String adID) {
		Debug.Log("Native: CloseAds " + adID);
		ADNative.closeAd(adID);
	}

	public int GetVideoLimitOpenNum() {
		Debug.Log("Native: GetVideoLimitOpenNum ");
		return ADNative.getVideoLimitOpenNum();
	}

	final void OnAdsStatusChanged(AdsStatusChanged status) {
		String json = status.ToJson();
		Debug.Log("OnAdsStatusChanged: " + json);
		UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod,
				Utility.GetJavaMessage("OnAdsStatusChanged", json));
	}

	final void OnOpenAdsResult(AdsOpenResult result) {
		String json = result.ToJson();
		Debug.Log("OnAdsOpenResult: " + json);
		UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod,
				Utility.GetJavaMessage("OnAdsOpenResult", json));
	}

	final void OnAdsRequestAddGameCoin(RequestAdsAddGameCoinResult result) {
		String json = result.ToJson();
		Debug.Log("OnAdsRequestAddGameCoin: " + json);
		UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod,
				Utility.GetJavaMessage("OnAdsRequestAddGameCoin", json));
	}

	/************************* Event Tracking ************************/

	public void SendEvent(String str) {
		Debug.Log("SendEvent : " + str);
		EventInfo info = new EventInfo();
		info.FromJson(str);

		// info.type selects which TJNative.event overload is used: event id only, id with a label,
		// or id with attributes. Any other type sends nothing.
		if (info.type == EventInfo.EventId) {
			Debug.Log("SendEvent EventId = " + info.eventId);
			TJNative.event(info.eventId);
		} else if (info.type == EventInfo.Label) {
			Debug.Log("SendEvent Label = " + info.eventId + ", Lable = "
					+ info.eventLabel);
			TJNative.event(info.eventId, info.eventLabel);
		} else if (info.type == EventInfo.Attributes) {
			Debug.Log("SendEvent Attributes = " + info.eventId + ", Lable = "
					+ info.attributes);
			TJNative.event(info.eventId, info.attributes);
		}
	}

	public String getApplicationName() {
		ApplicationInfo ai = null;
		PackageManager pm = null;
		try {
			// The label is looked up through the package manager of the stored activity, so
			// OnActivityStart must have run.
			pm = mainActivity.getApplicationContext().getPackageManager();
			ai = pm.getApplicationInfo(mainActivity.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return (String) pm.getApplicationLabel(ai);
	}
}
