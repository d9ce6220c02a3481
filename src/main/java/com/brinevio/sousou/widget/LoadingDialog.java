/*
 * Builds a title-less dialog from dialog_loading, showing the icon and text passed to the
 * constructor on a transparent window.
 */
package com.brinevio.sousou.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevio.sousou.R;

/**
 * 加载框：图标加文字，请求进行中显示
 */
public class LoadingDialog extends Dialog {

    private String mText;
    private int mIconRes;

    public LoadingDialog(Context context, String text, int iconRes) {
        super(context);
        this.mText = text;
        this.mIconRes = iconRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the framework rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // The layout draws its own white box, so the window around it is see-through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivIcon = findViewById(R.id.iv_loading);
        TextView tvText = findViewById(R.id.tv_loading);
        // The icon and text are applied only here in onCreate, so they cannot change after the
        // dialog is first created.
        ivIcon.setImageResource(mIconRes);
        tvText.setText(mText);
    }
}
