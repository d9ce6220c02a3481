package com.brinevio.sousou.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.brinevio.sousou.R;

import java.util.List;

/**
 * Base activity: sets the content view, binds views with ButterKnife and records the screen width
 * before init runs. The twin of BaseFragment.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set by each subclass from the stored preferences; BaseActivity never fills it.
     */
    protected String mUserId;
    /**
     * Display width in pixels, read once in onCreate before init runs.
     */
    protected int mScreenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentLayout may return a layout id or a ready View; anything else throws.
        Object layout = setContentLayout();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        } else {
            throw new ClassCastException("type of setContentLayout() must be int or View!");
        }
        // Views are bound before init, so every @BindView field is set when init runs.
        ButterKnife.bind(this);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        init(savedInstanceState);
    }

    /**
     * Subclasses return either a layout resource id or a built View. Any other type makes onCreate
     * throw.
     */
    protected abstract Object setContentLayout();

    /**
     * Called once per onCreate, after the views are bound. savedInstanceState is null on a first
     * start.
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * Starts mClass with an empty Intent. Callers that need extras build their own Intent.
     */
    protected void startActivity(Class mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }

    //弹出框显示后，修改 activity的背景,
    public void makeWindowDark() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Alpha 0.5 dims the whole window; makeWindowLight sets it back to 1.
        lp.alpha = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    //弹框消失，恢复
    public void makeWindowLight() {
        // Undoes makeWindowDark by restoring full alpha and clearing the dim flag.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    /**
     * Gives tvs[position] the selected style and every other view the unselected style. For
     * example, position 1 of three tabs lights only the second.
     */
    protected void setState(List<TextView> tvs, int position) {
        for (int i = 0; i < tvs.size(); i++) {
            // Only the item at position is highlighted; a position outside the list resets all.
            if (position == i) {
                tvs.get(i).setBackgroundResource(R.drawable.login_btn_bg);
                tvs.get(i).setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                tvs.get(i).setBackgroundResource(R.drawable.work_state_out_bg);
                tvs.get(i).setTextColor(ContextCompat.getColor(this, R.color.gray_text));
            }
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
