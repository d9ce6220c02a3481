/*
 * Base for fragments, where a subclass supplies its layout through setLayoutId as a layout
 * resource id or a ready View. onCreateView inflates or uses it, binds ButterKnife views, records
 * the screen width and then calls initView. onFirstVisible gives a one-time hook on resume, and
 * other helpers dim or restore the host window around popups, highlight one of several TextViews,
 * start activities by class and show short toasts.
 */
package com.brinevio.sousou.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brinevio.sousou.R;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach and null before it, so getActivityContext and the helpers that use it must
     * not run earlier.
     */
    private Context mContext;
    private Unbinder mUnbinder = null;
    protected int mScreenWidth;
    public boolean hasLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public Context getActivityContext() {
        return mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // setLayoutId is called up to three times here, so it should return the same value each
        // time; an int return is autoboxed to Integer.
        if (setLayoutId() instanceof Integer) {
            view = inflater.inflate((Integer) setLayoutId(), container, false);
        } else if (setLayoutId() instanceof View) {
            view = (View) setLayoutId();
        } else {
            throw new ClassCastException("type of setLayout() must be int or View!");
        }
        // Bound to the chosen view before initView so injected fields are ready there; undone in
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasLoaded) {
            // Runs on every resume until hasLoaded turns true.
            onFirstVisible();
        }
    }

    /**
     * Overrides must call super, or hasLoaded stays false and the hook repeats on every resume.
     */
    protected void onFirstVisible() {
        hasLoaded = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers an onCreateView that threw before binding.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    protected abstract Object setLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);


    protected void startActivity(Class mClass) {
        Intent intent = new Intent(mContext, mClass);
        startActivity(intent);
    }

    //弹出框显示后，修改 activity的背景,
    public void makeWindowDark() {
        // Does nothing while detached; alpha 0.5 plus FLAG_DIM_BEHIND darkens the window, and
        // makeWindowLight undoes both.
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 0.5f;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(lp);
        }
    }

    //弹框消失，恢复
    public void makeWindowLight() {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(lp);
        }
    }

    /**
     * Only the view at index position gets the selected background and white text; a position
     * outside the list leaves every view unselected.
     */
    protected void setState(List<TextView> tvs, int position) {
        for (int i = 0; i < tvs.size(); i++) {
            if (position == i) {
                tvs.get(i).setBackgroundResource(R.drawable.login_btn_bg);
                tvs.get(i).setTextColor(ContextCompat.getColor(getActivityContext(), R.color.white));
            } else {
                tvs.get(i).setBackgroundResource(R.drawable.work_state_out_bg);
                tvs.get(i).setTextColor(ContextCompat.getColor(getActivityContext(), R.color.gray_text));
            }
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivityContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
