/*
 * Wraps the Qihoo game-center SDK (Matrix) for one host Activity: login, account switching, exit
 * confirmation and payment. Each operation builds an Intent aimed at ContainerActivity, with a
 * function_code extra picking the SDK screen, and hands it to Matrix with a dispatcher callback
 * that parses the returned JSON and forwards the outcome to a caller interface. init must run
 * first, because every Intent and SDK call uses mActivity and mIsLandScape. A successful login
 * stores the user info and resets the two static validity flags; doSdkPay checks those flags
 * first, and payment errors can clear them and start a fresh login.
 */
package com.ralbeFen.Qihoo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralbeFen.Qihoo.payment.QihooPayInfo;
import com.ralbeFen.Qihoo.utils.ProgressUtil;
import com.ralbeFen.Qihoo.utils.QihooUserInfo;
import com.ralbeFen.Qihoo.utils.QihooUserInfoListener;
import com.ralbeFen.Qihoo.utils.QihooUserInfoTask;
import com.libVigame.VigameLoader;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooApi {
	private static final String TAG = "QihooApi";
	private static QihooApi mInstance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static QihooApi getInstance() {
		if (null == mInstance)
			mInstance = new QihooApi();
		return mInstance;
	}

	protected QihooUserInfo mQihooUserInfo = null;
	/**
	 * Static, so the value is shared by every QihooApi object; doSdkPay refuses to pay with code
	 * -1 while it is false.
	 */
	protected static boolean isAccessTokenValid = true;		// 当前登录的AccessToken是否有效
	/**
	 * Static like the token flag; doSdkPay refuses with code -2 while it is false, and
	 * PayIDispatcherCallback clears it on error 4009911.
	 */
	protected static boolean isQTValid = true;			// 当前登录的QT是否有效
	Activity mActivity = null;
	private boolean mIsLandScape = false;

	/**
	 * 使用SDK前必须调用此方法进行初始化，否则SDK提供的功能不能正常使用(使用当前横竖屏属性初始化)
	 */
	public void init(Activity activity) {
		// The orientation flag is the opposite of the loader's portrait state, so a portrait
		// screen gives isLandScape false.
		boolean isLandScape = !VigameLoader.isScreenPortrait();
		init(activity, isLandScape);
	}

	/**
	 * 使用SDK前必须调用此方法进行初始化，否则SDK提供的功能不能正常使用
	 */
	public void init(Activity activity, boolean isLandScape) {
		mActivity = activity;

		// Matrix.setActivity()用于处理SDK中账号切换的回调
		Matrix.setActivity(mActivity, new CPCallBackMgr.MatrixCallBack() {

			// The SDK calls this for account events; only type 258, the same function_code the
			// switch-account Intent uses, is handled.
			@Override
			public void execute(Context context, int callbackType,
					String callbackParams) {
				switch (callbackType) {
				case 258: {
					// SDK账号切换的回调
					doSdkSwitchAccount(new QihooLoginCallback() {
						
						// These three handlers are empty, so the result of an SDK-started account
						// switch is not reported anywhere.
						@Override
						public void onLoginSuccess(String msg) {
							
						}
						
						@Override
						public void onLoginFail(String msg) {
							
						}
						
						@Override
						public void onLoginCancel(String msg) {
							
						}
					});
					break;
				}
				// Every other callback type is ignored.
				default: {
					break;
				}
				}
			}
		}, false);
		
		// Set after the Matrix registration; the login, switch, quit and pay Intents all read it
		// as their screen_orientation extra.
		mIsLandScape = isLandScape;
	}

	/**
	 * Login outcome callback, shared by doSdkLogin, doSdkSwitchAccount and the re-login done
	 * during payment.
	 */
	public static interface QihooLoginCallback {
		void onLoginSuccess(String msg);
		void onLoginFail(String msg);
		void onLoginCancel(String msg);
	}

	/**
	 * Payment outcome callback; errcode is either the SDK's error_code or errno, or a local code
	 * (-1, -2 and -3 from the precondition checks, -10 for unreadable JSON).
	 */
	public static interface QihooPayCallback {
		void onPaySuccess(int errcode, String msg);
		void onPayFail(int errcode, String msg);
		void onPayCancel(int errcode, String msg);
	}

	/**
	 * Exit dialog outcome; only the "which" values 0 and 2 reach it.
	 */
	public static interface QihooExitCallback {
		void onConfirmExit();
		void onCancelExit();
	}

	/**
	 * 触发登录操作
	 */
	public void doSdkLogin(QihooLoginCallback callback) {
		Intent intent = getLoginIntent();
		// Login goes through Matrix.execute, while switching, quitting and paying use
		// Matrix.invokeActivity.
		Matrix.execute(mActivity, intent, new LoginIDispatcherCallback(callback));
	}

	/**
	 * 触发切换账号操作
	 */
	public void doSdkSwitchAccount(QihooLoginCallback callback) {
		Intent intent = getSwitchAccountIntent();
		// The same dispatcher as login, so a switched account also has its user info fetched
		// before success is reported.
		IDispatcherCallback cb = new LoginIDispatcherCallback(callback);

		Matrix.invokeActivity(mActivity, intent, cb);
	}

	// 构造登录时使用的Intent对象
	private Intent getLoginIntent() {
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtra("screen_orientation",
				mIsLandScape); // 是否横屏显示
		intent.putExtra("function_code",
				257); // 功能号
		intent.putExtra("login_show_close_icon", true);// 是否显示登录界面的关闭按钮
		intent.putExtra("support_offline", true); // 是否支持离线
		intent.putExtra("show_autologin_switch", true); // 是否支持显示"自动登录开关"
		intent.putExtra("hide_wellcom", true); // 是否隐藏欢迎界面
		intent.putExtra("ui_background_pictrue", "");// 非必须，设置登录界面背景图片
		intent.putExtra("ui_background_picture_in_assets", "");// 非必须，设置登录界面背景图片（assets内）
		intent.putExtra("autologin_noui", false); // 是否启用静默自动登录
		intent.putExtra("show_dlg_on_failed_autologin", false); // 自动登录无UI时登录失败，是否显示dialog
		return intent;
	}

	/**
	 * Same extras as getLoginIntent except function_code 258.
	 */
	private Intent getSwitchAccountIntent() {
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtra("screen_orientation",
				mIsLandScape); // 是否横屏显示
		intent.putExtra("function_code",
				258); // 功能号
		intent.putExtra("login_show_close_icon", true);// 是否显示登录界面的关闭按钮
		intent.putExtra("support_offline", true); // 是否支持离线
		intent.putExtra("show_autologin_switch", true); // 是否支持显示"自动登录开关"
		intent.putExtra("hide_wellcom", true); // 是否隐藏欢迎界面
		intent.putExtra("ui_background_pictrue", "");// 非必须，设置登录界面背景图片
		intent.putExtra("ui_background_picture_in_assets", "");// 非必须，设置登录界面背景图片（assets内）
		intent.putExtra("autologin_noui", false); // 是否启用静默自动登录
		intent.putExtra("show_dlg_on_failed_autologin", false); // 自动登录无UI时登录失败，是否显示dialog

		return intent;
	}

	/**
	 * 判断用户是否取消登录
	 * {"errno":"-1","errmsg":"operation canceled","data":{}}
	 */
	private boolean isCancelLogin(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// optInt also converts the string "-1" from the sample above to -1. Data that is not
			// JSON throws, returns false, and then fails token parsing, so onFinished reports
			// onLoginFail.
			int errno = jsonObject.optInt("errno",-1);
			if(-1 == errno){
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 解析 access_token
	 */
	private String parseAccessTokenFromLoginResult(String data) {
		String accessToken = null;

		try {
			JSONObject jsonObject = new JSONObject(data);
			// getJSONObject and getString throw when a key is missing, so any incomplete payload
			// returns null, and the caller's isEmpty check treats that as a failed login.
			JSONObject jsonData = jsonObject.getJSONObject("data");
			accessToken = jsonData.getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return accessToken;
	}

	private class LoginIDispatcherCallback implements IDispatcherCallback {
		QihooLoginCallback mQihooLoginCallback = null;
		LoginIDispatcherCallback(QihooLoginCallback callback) {
            mQihooLoginCallback = callback;
		}

		@Override
		public void onFinished(String data) {
			// A cancel stops here, before the data is logged or parsed.
			if (isCancelLogin(data)) {
				if (null != mQihooLoginCallback) {
					mQihooLoginCallback.onLoginCancel("取消登录");
				}
				return;
			}
			Log.d(TAG, "LoginCallback, data is " + data);

			String access_token = parseAccessTokenFromLoginResult(data);
			if (!TextUtils.isEmpty(access_token)) {
				// 登录成功后请求用户信息
				getUserInfo(access_token, mQihooLoginCallback);
			} else {
				// 登录失败
				if (null != mQihooLoginCallback) {
					mQihooLoginCallback.onLoginFail("登录失败，获取AccessToken失败");
				}
				Log.d(TAG, "get access_token failed!");
			}
		}
	}

	private void getUserInfo (String accessToken, final QihooLoginCallback callback) {
		// The task is final so the dialog's cancel listener and the request can share it.
		final QihooUserInfoTask task = QihooUserInfoTask.newInstance();
		final ProgressDialog dialog = ProgressUtil.show(mActivity,
				"正在获取用户信息", "正在请求应用服务器,请稍候……");
		// Cancelling the progress dialog stops the request and reports a cancel rather than a
		// failure.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != task) {
					task.doCancel();
				}
				if (null != callback) {
					callback.onLoginCancel("取消登录");
				}
			}
		});

		task.doRequest(mActivity, accessToken,
				Matrix.getAppKey(mActivity),
				new QihooUserInfoListener() {
					@Override
					public void onGotUserInfo(
							final QihooUserInfo userInfo) {
						// The dialog is dismissed before the result is checked, so it closes on
						// both success and failure.
						dialog.dismiss();
						if (null != userInfo && userInfo.isValid()) {
							// 得到用户信息
							mQihooUserInfo = userInfo;
							isAccessTokenValid = true;
							isQTValid = true;
							if (null != callback) {
								callback.onLoginSuccess("登录成功");
							}
						} else {
							// Cleared on failure, so later payments carry a null user id.
							mQihooUserInfo = null;
							// 登录失败，获取用户信息失败
							if (null != callback) {
								callback.onLoginFail("登录失败，获取用户信息失败");
							}
						}
					}
				});
	}

	/**
	 * 触发退出
	 */
	public void doSdkQuit(QihooExitCallback callback) {
		// Extras are collected in a Bundle and copied into the Intent with putExtras.
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation",
				mIsLandScape);
		bundle.putString("ui_background_pictrue", "");
		bundle.putInt("function_code",
				2050);

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);

		Matrix.invokeActivity(mActivity, intent, new ExitIDispatcherCallback(callback));
	}

	private class ExitIDispatcherCallback implements IDispatcherCallback {
		QihooExitCallback mQihooExitCallback = null;

		ExitIDispatcherCallback(QihooExitCallback callback) {
			mQihooExitCallback = callback;
		}

		@Override
		public void onFinished(String data) {
			try {
				JSONObject jsonRet = new JSONObject(data);
				int which = jsonRet.optInt("which", -1);
				Log.d(TAG, "按钮标识：" + which + "，按钮描述:" + jsonRet.optString("label"));

				// 退出界面取消退出
				if(which==0){
					if(null!=mQihooExitCallback){
						mQihooExitCallback.onCancelExit();
					}
					return;
				}

				// 退出界面确认退出
				if(which==2){
					if(null!=mQihooExitCallback){
						mQihooExitCallback.onConfirmExit();
					}
					return;
				}
			} catch (Exception e) {
				// A parse failure is only logged, and the caller gets no callback.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 触发支付
	 * @param productId 商品ID
	 * @param productName 商品名称
	 * @param amount 商品金额
	 */
	public void doSdkPay(final String productId, final String productName,final int amount,final QihooPayCallback callback) {
		// The checks run in order token, QT, activity, so a token failure returns -1 even before
		// init has run.
		if(!isAccessTokenValid){
			if(null!=callback){
				callback.onPayFail(-1, "支付失败，AccessToken已失效，请重新登录");
			}
			return;
		}
		if(!isQTValid){
			if(null!=callback){
				callback.onPayFail(-2, "支付失败，QT已失效，请重新登录");
			}
			return;
		}
		if(mActivity==null){
			if(null!=callback){
				callback.onPayFail(-3, "支付失败，尚未初始化");
			}
			return;
		}

		// The int amount becomes a string by concatenation, so 600 is sent as "600".
		QihooPayInfo qihooPayInfo = getQihooPayInfo(productId, productName, "" + amount);
		Intent intent = getPayIntent(qihooPayInfo);
		Matrix.invokeActivity(mActivity, intent, new PayIDispatcherCallback(callback, qihooPayInfo));
	}

	protected Intent getPayIntent(QihooPayInfo qihooPayInfo) {
		Bundle bundle = new Bundle();

		bundle.putBoolean("screen_orientation", mIsLandScape);
		// Both user-id fields come from the same user_id in getQihooPayInfo, so qihoo_user_id is
		// added exactly when a user has logged in.
		if (qihooPayInfo.getAppUserId() != null) {
			bundle.putString("qihoo_user_id", qihooPayInfo.getQihooUserId());
		}
		bundle.putString("amount", qihooPayInfo.getMoneyAmount());
		bundle.putString("product_name", qihooPayInfo.getProductName());
		bundle.putString("product_id", qihooPayInfo.getProductId());

		bundle.putString("notify_uri", qihooPayInfo.getNotifyUri());
		bundle.putString("app_name", qihooPayInfo.getAppName());
		bundle.putString("app_user_name", qihooPayInfo.getAppUserName());
		bundle.putString("app_user_id", qihooPayInfo.getAppUserId());

		bundle.putString("app_ext_1", qihooPayInfo.getAppExt1());
		bundle.putString("app_ext_2", qihooPayInfo.getAppExt2());
		bundle.putString("app_order_id", qihooPayInfo.getAppOrderId());
		bundle.putInt("function_code",
				1025);
		bundle.putString("ui_background_pictrue", "");// 非必须，设置背景图片

		Intent intent = new Intent(mActivity, ContainerActivity.class);

		intent.putExtras(bundle);

		return intent;
	}

	final QihooPayInfo getQihooPayInfo(String productId, String productName,String moneyAmount) {

		// Stays null when no login has stored user info.
		String user_id = null;
		if (mQihooUserInfo != null) {
			user_id = mQihooUserInfo.getId();
		}

		QihooPayInfo qihooPayInfo = new QihooPayInfo();
		qihooPayInfo.setProductId(productId);
		qihooPayInfo.setProductName(productName);
		qihooPayInfo.setMoneyAmount(moneyAmount);
		qihooPayInfo.setQihooUserId(user_id);		// 360的用户id

		qihooPayInfo.setExchangeRate("1");
		qihooPayInfo.setNotifyUri("http://callback.example:8998/PayCallback");		// 服务器回调地址

		// Resolves the host app's "app_name" string resource by name at run time, so this needs
		// mActivity to be set.
		int identifierAppName = mActivity.getResources().getIdentifier("app_name", "string", mActivity.getPackageName());
		qihooPayInfo.setAppName(mActivity.getString(identifierAppName));

		qihooPayInfo.setAppUserName("AppUserName");
		qihooPayInfo.setAppUserId(user_id);

		qihooPayInfo.setAppExt1("appExt1");
		qihooPayInfo.setAppExt2("appExt2");

		qihooPayInfo.setAppOrderId("");

		return qihooPayInfo;
	}

	protected class PayIDispatcherCallback implements IDispatcherCallback {
		/**
		 * May be null; every delivery below checks it first.
		 */
		QihooPayCallback mQihooPayCallback = null;
		/**
		 * A non-null value marks a first attempt that may re-login once; the retry passes null.
		 */
		QihooPayInfo mPayInfo = null;

		PayIDispatcherCallback(QihooPayCallback callback, QihooPayInfo payInfo) {
			mQihooPayCallback = callback;
			mPayInfo = payInfo;
		}

		void doSdkLoginOnPay() {
			// Without the original order details there is nothing to resubmit, so no login starts.
			if (null != mPayInfo) {
				doSdkLogin(new QihooLoginCallback() {
					
					@Override
					public void onLoginSuccess(String msg) {
						
						// Rebuilt after login so the new user id from mQihooUserInfo goes into the
						// order.
						QihooPayInfo qihooPayInfo = getQihooPayInfo(
								mPayInfo.getProductId(),
								mPayInfo.getProductName(),
								mPayInfo.getMoneyAmount());
						Intent intent = getPayIntent(qihooPayInfo);
						// The retry reports to the same payment callback, so a caller may get
						// onPayFail and then a later onPaySuccess. The null payInfo means a second
						// token error will not start yet another login.
						Matrix.invokeActivity(mActivity, intent, new PayIDispatcherCallback(
								 mQihooPayCallback, null ));
					}

					// A failed or cancelled re-login reports nothing more, because onPayFail has
					// already been sent.
					@Override
					public void onLoginFail(String msg) {
						
					}

					@Override
					public void onLoginCancel(String msg) {
						
					}
					
				});
			}
		}

		public void onFinished(String data) {
			// Empty or null data returns with no callback at all.
			if (TextUtils.isEmpty(data)) {
				return;
			}
			try {
				JSONObject json = new JSONObject(data);
				// error_code is checked before errno, so a payload with both uses error_code.
				if (json.has("error_code")) {
					int error_code = json.getInt("error_code");
					switch (error_code) {
					case 0:
						if(null!=mQihooPayCallback){
							mQihooPayCallback.onPaySuccess(error_code,"支付成功");
						}
						break;
					case -1:
						if(null!=mQihooPayCallback){
							mQihooPayCallback.onPayCancel(error_code,"支付取消");
						}
						break;
					case -2:
						isAccessTokenValid = true;
						isQTValid = true;
						String error_msg = json.optString("error_msg");
						if(null!=mQihooPayCallback){
							mQihooPayCallback.onPayFail(error_code,"支付失败,状态码:" + error_code+ ", 状态描述：" + error_msg);
						}
						break;
					case 1:
						if(null!=mQihooPayCallback){
							mQihooPayCallback.onPayFail(error_code,"支付失败");
						}
						break;
					case 4009911: // invalid qt
						isQTValid = false;
						if(null!=mQihooPayCallback){
							mQihooPayCallback.onPayFail(error_code,"支付失败，QT已失效，请重新登录");
							// The re-login runs only inside the callback check, so a null pay
							// callback never triggers it.
							doSdkLoginOnPay();// 重新登录
						}
						break;
					case 4010201: // invalid token
						isAccessTokenValid = false;
						if(null!=mQihooPayCallback){
							mQihooPayCallback.onPayFail(error_code,"支付失败，AccessToken已失效，请重新登录");
							doSdkLoginOnPay();// 重新登录
						}
						break;
					default:
						if(null!=mQihooPayCallback){
							mQihooPayCallback.onPayFail(error_code,"支付失败");
						}
						break;
					}
				} else if (json.has("errno")) {
					int errno = json.getInt("errno");

					if (errno == -100) {
						if(null!=mQihooPayCallback){
							mQihooPayCallback.onPayFail(errno,"请先登录360账号");
							doSdkLoginOnPay();// 重新登录
						}
					} else {
						if(null!=mQihooPayCallback){
							mQihooPayCallback.onPayFail(errno,"支付失败");
						}
					}
				} else {
					if(null!=mQihooPayCallback){
						mQihooPayCallback.onPayFail(-10,"支付失败，严重错误！！接口返回数据格式错误！！");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(null!=mQihooPayCallback){
					mQihooPayCallback.onPayFail(-10,"支付失败，严重错误！！接口返回数据格式错误！！");
				}
			}
		}

	}

}
