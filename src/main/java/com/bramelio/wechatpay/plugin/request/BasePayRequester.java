/*
 * Base for pay requests that gives subclasses two ways to hand a message to a SendTask, passing
 * itself, a PayRequestListener, to the task. sendFormattedMessage first builds the message from a
 * command and data through MessageBuilder and logs it. sendMessage sends the text exactly as
 * given.
 */
package com.bramelio.wechatpay.plugin.request;

import android.app.ProgressDialog;

import com.bramelio.wechatpay.plugin.core.callback.PayCallback;
import com.bramelio.wechatpay.plugin.network.task.SendTask;
import com.bramelio.wechatpay.plugin.util.PayLogger;
import com.bramelio.wechatpay.plugin.manager.message.MessageBuilder;
import com.bramelio.wechatpay.plugin.request.listener.PayRequestListener;
import com.bramelio.wechatpay.plugin.view.BramelioLoading;

public abstract class BasePayRequester implements PayRequestListener
{
  public ProgressDialog progressDialog = null;

  public BramelioLoading loadingView = null;

  public PayCallback callback = null;

  public BasePayRequester(PayCallback callback)
  {
    this.callback = callback;
  }

  private void bindLoadingView(SendTask task)
  {
    // A progress dialog takes precedence over the loading view, and with neither set the task is
    // executed with no indicator bound.
    if (this.progressDialog != null)
    {
      task.setProgressDialog(this.progressDialog);
      return;
    }
    if (this.loadingView != null)
      task.setLoadingView(this.loadingView);
  }

  public final void sendFormattedMessage(String command, String data)
  {
    String message = MessageBuilder.buildMessage(command, data);
    PayLogger.debug("发送的原文:" + message);
    // Passes 3 to the task where sendMessage passes 1; otherwise both send paths bind and execute
    // the same way.
    SendTask task = new SendTask(this, 3);
    bindLoadingView(task);
    task.execute(message);
  }

  public final void sendMessage(String message)
  {
    SendTask task = new SendTask(this, 1);
    bindLoadingView(task);
    task.execute(message);
  }
}
