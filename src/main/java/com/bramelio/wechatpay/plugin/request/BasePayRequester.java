package com.bramelio.wechatpay.plugin.request;

import android.app.ProgressDialog;

import com.bramelio.wechatpay.plugin.core.callback.PayCallback;
import com.bramelio.wechatpay.plugin.network.task.SendTask;
import com.bramelio.wechatpay.plugin.util.PayLogger;
import com.bramelio.wechatpay.plugin.manager.message.MessageBuilder;
import com.bramelio.wechatpay.plugin.request.listener.PayRequestListener;
import com.bramelio.wechatpay.plugin.view.BramelioLoading;

/**
 * Base for requests that send a payment message through SendTask and get its results back as the
 * PayRequestListener.
 */
public abstract class BasePayRequester implements PayRequestListener
{
  public ProgressDialog progressDialog = null;

  public BramelioLoading loadingView = null;

  public PayCallback callback = null;

  public BasePayRequester(PayCallback paramPayCallback)
  {
    this.callback = paramPayCallback;
    this.progressDialog = null;
  }

  /**
   * A set progressDialog takes priority. loadingView is bound only when there is no dialog, so a
   * task gets at most one indicator.
   */
  private void bindLoadingView(SendTask paramSendTask)
  {
    if (this.progressDialog != null)
    {
      paramSendTask.setProgressDialog(this.progressDialog);
      return;
    }
    if (this.loadingView != null)
      paramSendTask.setLoadingView(this.loadingView);
  }

  /**
   * Wraps both strings with MessageBuilder and sends the result as task type 3. sendMessage sends
   * its string unchanged as type 1.
   */
  public final void sendFormattedMessage(String paramString1, String paramString2)
  {
    String str = MessageBuilder.buildMessage(paramString1, paramString2);
    PayLogger.debug("发送的原文:" + str);
    SendTask localSendTask = new SendTask(this, 3);
    bindLoadingView(localSendTask);
    localSendTask.execute(new String[] { str });
  }

  public final void sendMessage(String paramString)
  {
    SendTask localSendTask = new SendTask(this, 1);
    bindLoadingView(localSendTask);
    localSendTask.execute(new String[] { paramString });
  }
}
