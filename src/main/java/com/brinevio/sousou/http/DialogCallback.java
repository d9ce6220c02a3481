/*
 * Extends JsonCallback so that each request shows a LoadingDialog when it starts and hides it on
 * success, on error and on finish. On error it also shows a long Toast built from the
 * connect_net_failed string and the response message. The isShowing checks make the repeated
 * dismiss calls harmless.
 */
package com.brinevio.sousou.http;

import android.content.Context;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.brinevio.sousou.R;
import com.brinevio.sousou.widget.LoadingDialog;

public abstract class DialogCallback<T> extends JsonCallback<T>{
    private LoadingDialog dialog;
    private Context mContext;
    public DialogCallback(Class<T> clazz, Context context) {
        super(clazz);
        initDialog(context);
    }
    private void initDialog( Context context){
        mContext = context;
        dialog = new LoadingDialog(mContext,"加载中",R.mipmap.ic_dialog_loading);
    }
    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Subclasses such as RankingActivity override onSuccess without calling super, and their
     * dialog is still closed through onFinish.
     */
    @Override
    public void onSuccess(Response<T> response) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Toast.makeText(mContext, mContext.getString(R.string.connect_net_failed, response.message()), Toast.LENGTH_LONG).show();
    }
}
