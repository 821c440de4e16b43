/*
 * Connects a payment SDK wrapper to the BasePayAgent contract. init loads fee data, starts the SDK
 * and registers exit-game and second-pay callbacks with the shared PayManager. pay finds the fee
 * item for the requested id and price, copies its code and description into the params, and passes
 * the request to the SDK. Each SDK outcome becomes a result code reported through onPayFinish, and
 * pay only reaches the SDK after init.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;

import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.ralbeFen.Qihoo.QihooApi;

/**
 * 360代理
 */
public class QihooAgent extends BasePayAgent
{
	private static final String TAG = "QihooAgent";
	
	public static final int PAYTYPE = 103;
	public static final int PAYATTR = 0x3;

	@Override
	public boolean init(final Activity activity)
	{
		// Once inited, later calls return at once, so the callbacks are registered only once.
		if (isInited())
		{
			return true;
		}

		initFeeInfo(activity);
		
		QihooApi.getInstance().init(activity);
		
		PayManager.getInstance().setOpenExitGameCallback(new Runnable() {
			@Override
			public void run() {
				// The SDK's quit dialog decides; on confirm, the exit goes to the CM exit flow
				// when that callback is enabled, otherwise to the plain game exit, and cancelling
				// does nothing.
				QihooApi.getInstance().doSdkQuit(new QihooApi.QihooExitCallback() {
					
					@Override
					public void onConfirmExit() {
						if (PayManager.getInstance().isOpenCMExitGameCallback()) {
							PayManager.getInstance().openCmExitGame();
						} else {
							PayManager.getInstance().onConfirmExitGame();
						}
						
					}
					@Override
					public void onCancelExit() {
						
					}

				});
			}
		});
		
		PayManager.getInstance().setSecondPay(2);
		PayManager.getInstance().setPaySecondCallback(new PayManager.PaySecondCallback() {
			@Override
			public void onPay(PayParams params) 
			{
				// The second pay copies context, id, price and description into new params, marks
				// them with pay times 2, and routes them back through this agent's pay with the
				// activity captured at init.
				PayParams tPayParams = new PayParams();
				
				tPayParams.setContext(params.getContext());
				tPayParams.setPayId(params.getPayId());
				tPayParams.setPayPrice(params.getPayPrice());
				tPayParams.setPayDesc(params.getPayDesc());

				tPayParams.setPayTimes(2);
				
				tPayParams.setPayAgent(QihooAgent.this);
				
				pay(activity, tPayParams);
			}
		});

		onInitFinish();
		return true;
	}
	
	@Override
	public void pay(Activity activity, final PayParams _params) 
	{
		if (!isInited())
        {
                // A call before init reports result -2 at once.
                _params.setPayResult(-2);
                onPayFinish(_params);
                return;
        }

        final int payId = _params.getPayId();
        int payPrice = _params.getPayPrice();

        FeeInfo.FeeItem feeItem = mFeeInfo.getFeeItem(payId, payPrice);
        if (feeItem != null)
        {
                // The fee item's code and description replace the caller's; the SDK gets the id as
                // text, so payId 5 becomes "5".
                String code = feeItem.getCode();
                String desc = feeItem.getDesc();

                _params.setPayCode(code);
                _params.setPayDesc(desc);

                QihooApi.getInstance().doSdkPay("" + payId, desc, payPrice, new QihooApi.QihooPayCallback() {
                	
                	@Override
					public void onPaySuccess(int respCode, String respMsg) {//支付成功
                		// Outcomes map to 0 for success, 1 for failure and 2 for cancel, each
                		// keeping the SDK code as text and its message.
                		_params.setPayResult(0);
                        _params.setReason(respMsg);
                        _params.setReasonCode(respCode + "");
                        onPayFinish(_params);
					}
					
					@Override
					public void onPayFail(int respCode, String respMsg) {//支付失败
                		_params.setPayResult(1);
                        _params.setReason(respMsg);
                        _params.setReasonCode(respCode + "");
                        onPayFinish(_params);
					}
			
					@Override
					public void onPayCancel(int respCode, String respMsg) {//页面关闭、支付取消
                		_params.setPayResult(2);
                        _params.setReason(respMsg);
                        _params.setReasonCode(respCode + "");
                        onPayFinish(_params);
					}
                	
                });
        }
	}

	@Override
	public String getFeeInfoFileName()
	{
		return "feedata_360.xml";
	}

	@Override
	public int getPayAttribute()
	{
		return PAYATTR;
	}

	@Override
	public int getPayType()
	{
		return PAYTYPE;
	}
}
