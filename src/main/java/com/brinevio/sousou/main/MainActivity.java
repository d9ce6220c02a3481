/*
 * Home screen after login, built from values stored in HDPreference: a permission string, name,
 * work state, department, duty and user id. The permission codes decide both which OrderFragment
 * pages the tabbed ViewPager shows and which entries the top menu popup offers. The popup's
 * entries lead to a work-state popup, the ranking screen, a change-password popup and logout. A
 * filter drawer holds OrderFilterFragment and closes when an OrderFilterBean arrives over
 * EventBus, which only happens between onStart and onStop. All popups reuse the single mPop field.
 * The server calls go through OkGo with a DialogCallback and count as successful only on return
 * code "0".
 */
package com.brinevio.sousou.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinevio.sousou.Api;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseActivity;
import com.brinevio.sousou.base.BaseEntity;
import com.brinevio.sousou.create.CreateNewOrderActivity;
import com.brinevio.sousou.create.entity.Finish;
import com.brinevio.sousou.http.DialogCallback;
import com.brinevio.sousou.integral.RankingActivity;
import com.brinevio.sousou.main.entity.MenuBean;
import com.brinevio.sousou.main.entity.OrderFilterBean;
import com.brinevio.sousou.user.AccountManager;
import com.brinevio.sousou.user.LoginActivity;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.HDPreference;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_work_state)
    TextView mTvWorkState;

    @BindView(R.id.tv_department)
    TextView mTvDepartment;

    @BindView(R.id.tab_selector)
    TabLayout mTabLayout;

    @BindView(R.id.vp_content)
    ViewPager mViewPager;

    @BindView(R.id.iv_filter)
    TextView mIvFilter;

    @BindView(R.id.drawer_content)
    FrameLayout mDrawerContent;

    @BindView(R.id.iv_top_click)
    ImageView mIvTopClick;

    @BindView(R.id.fl_main)
    FrameLayout mFlMain;

    @BindView(R.id.ll_menu)
    LinearLayout mLlMenu;

    /**
     * Pages in tab order; kept the same length as mTitles because getCount reads mTitles while
     * getItem indexes this list. Each branch in init adds 3/3, 2/2 or 1/1.
     */
    private List<OrderFragment> mFragments = new ArrayList<>();
    private String[] mTitles = null;
    private List<MenuBean> mMenuBeans = new ArrayList<>();
    /**
     * Whether the filter icon shows its pressed image; reset by the OrderFilterBean handler.
     */
    private boolean isFilterClick = false;
    /**
     * Holds only the most recently created popup; each show method builds a new one and overwrites
     * it.
     */
    private PopupWindow mPop;
    private String permission;

    @Override
    protected Object setContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        permission = HDPreference.getString(LoginTag.PERMISSION.name());

        // Permission codes are tested with String.contains, a substring test on the stored string.
        if (permission.contains("117")) {
            // Repair staff get three pages with from values 0, 1 and 2; the third title depends on
            // whether code 118 is also present.
            mTitles = new String[]{"我的接单", "待接单", permission.contains("118") ? "我的报修" : "报修列表"};
            mTvWorkState.setVisibility(View.VISIBLE);
            mFragments.add(OrderFragment.newInstance(0));
            mFragments.add(OrderFragment.newInstance(1));
            mFragments.add(OrderFragment.newInstance(2));
        } else {
            // With 118 but not 124, two pages (from 2 and 3). Otherwise one page (from 2); for
            // example, a string holding both 118 and 124 gets only the single list.
            if (permission.contains("118") && !permission.contains("124")) {
                mTitles = new String[]{"全部报修", "我的报修"};
                mFragments.add(OrderFragment.newInstance(2));
                mFragments.add(OrderFragment.newInstance(3));
            } else {
                mTitles = new String[]{"全部报修"};
                mFragments.add(OrderFragment.newInstance(2));

            }
        }


        // User id sent as the form parameter by exit and changeWorkState.
        mUserId = HDPreference.getString(LoginTag.USER_ID.name());

        // Must run after permission is read, because the menu entries it builds depend on it.
        setText();
        NewsPagerAdapter pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side alive, which covers every page in the three-page
        // layout.
        mViewPager.setOffscreenPageLimit(2);
        // Tab labels come from the adapter's getPageTitle, that is, from mTitles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setInlineLabel(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Child fragments read the selected tab's "from" through getCurrentIndex.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The filter fragment is added once into the drawer container (a recreated screen gets it back
        // from the saved state); clicking the filter icon only toggles the container's visibility.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.drawer_content, OrderFilterFragment.newInstance()).commit();
        }

    }

    private void setText() {
        String userName = HDPreference.getString(LoginTag.USER_NAME.name());
        mTvName.setText(userName);

        String workstate = HDPreference.getString(LoginTag.WORK_STATE.name());
        mTvWorkState.setText(workstate);

        String department = HDPreference.getString(LoginTag.DEPARTMENT.name());

        String duty = HDPreference.getString(LoginTag.DUTY.name());
        // Shows department and duty joined by a bar; for example, A and B display as A | B.
        mTvDepartment.setText(department + " | " + duty);

        if (permission.contains("117")) {
            // MenuBean ids 0 to 3 are the keys setMenuClick switches on. List order is display
            // order, so without 117 and 115 the list holds ids 2 and 3 at positions 0 and 1.
            mMenuBeans.add(new MenuBean(0, "在岗状态", R.mipmap.main_menu_work_state, false));
        }

        if (permission.contains("117") || permission.contains("115")) {
            mMenuBeans.add(new MenuBean(1, "绩效排名", R.mipmap.main_menu_ranking, false));
        }

        mMenuBeans.add(new MenuBean(2, "修改密码", R.mipmap.main_menu_password, false));
        mMenuBeans.add(new MenuBean(3, "退出登录", R.mipmap.main_menu_exit, false));
    }

    /**
     * ViewPager position of the selected tab; starts at 0 and is updated by onPageSelected.
     */
    int currentIndex;

    /**
     * Returns the selected fragment's from argument, not its position; for example, position 1 in
     * the two-page layout gives 3.
     */
    public int getCurrentIndex() {
        return mFragments.get(currentIndex).getArguments().getInt("from");
    }

    @OnClick({R.id.ll_menu, R.id.iv_filter, R.id.tv_create_order})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter:
                // The icon state and the drawer visibility are toggled separately; an event that
                // closes the drawer sets both back to closed.
                isFilterClick = !isFilterClick;
                if (isFilterClick) {
                    mIvFilter.setBackgroundResource(R.mipmap.filter_icon_click);
                } else {
                    mIvFilter.setBackgroundResource(R.mipmap.filter_icon);
                }
                // The drawer's visibility flips alongside the icon, so the two stay in step as
                // long as they start in the same state.
                mDrawerContent.setVisibility(mDrawerContent.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.ll_menu:
                // The highlighted arrow is set back to normal by the menu popup's dismiss
                // listener.
                mIvTopClick.setBackgroundResource(R.mipmap.main_arrow_click);
                showMenu();
                break;

            case R.id.tv_create_order:
                Intent intent = new Intent(this, CreateNewOrderActivity.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // In the three-page layout this selects the third page. In the two-page layout
            // ViewPager clamps index 2 to the last page, index 1.
            if (mFragments.size() > 1) {
                mViewPager.setCurrentItem(2);
            }
            // Every page reloads, not only the visible one, since a new order can belong to
            // several lists.
            for (OrderFragment fragment : mFragments) {
                fragment.refresh();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop; EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void handleSomethingElse(OrderFilterBean event) {
        mDrawerContent.setVisibility(View.GONE);
        isFilterClick = false;
        mIvFilter.setBackgroundResource(R.mipmap.filter_icon);
    }

    private void showMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_menu, null);
        RecyclerView recyclerView = view.findViewById(R.id.lv_menu);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        BaseQuickAdapter<MenuBean, BaseViewHolder> adapter = new BaseQuickAdapter<MenuBean, BaseViewHolder>
                (R.layout.item_menu, mMenuBeans) {
            @Override
            protected void convert(BaseViewHolder helper, MenuBean item) {
                TextView textView = helper.getView(R.id.tv_name);
                textView.setText(item.getName());
                textView.setCompoundDrawablesWithIntrinsicBounds(item.getIconId(), 0, 0, 0);

            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismissing before setMenuClick matters: cases 0 and 2 assign a new popup to
                // mPop, and a later dismiss here would then close the new one.
                mPop.dismiss();
                // position indexes mMenuBeans, and the bean's id picks the action.
                setMenuClick(mMenuBeans.get(position).getId());
            }
        });
        recyclerView.setAdapter(adapter);

        // One third of the screen width; for example, 1080 px gives a 360 px wide menu.
        mPop = new PopupWindow(view, mScreenWidth * 3 / 9, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        // Gives the popup a transparent background.
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setOutsideTouchable(true);//点击外部消失
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
                mIvTopClick.setBackgroundResource(R.mipmap.main_arrow_normal);
            }
        });

        // For example, a 360 px menu and a 200 px department label give an x offset of -160, with
        // the menu shown 15 px below mLlMenu.
        int departmentWidth = mTvDepartment.getWidth();
        int offset = mScreenWidth * 3 / 9 - departmentWidth;
        mPop.showAsDropDown(mLlMenu, -offset, 15);
    }

    private void setMenuClick(int id) {
        switch (id) {
            case 0:
                // The popup is shown first and the window is dimmed after; its dismiss listener
                // calls makeWindowLight.
                showStatePop();
                makeWindowDark();
                break;

            case 1:
                startActivity(RankingActivity.class);
                break;
            case 2:

                changePasswordPop();

                makeWindowDark();
                break;
            case 3:
                // Logout opens no popup, so nothing is dimmed.
                exit();

                break;
        }
    }

    private void exit() {
        OkGo.<Finish>post(Api.get().getExit())
                .tag(this)
                .params("user_id", mUserId)//工号
                .execute(new DialogCallback<Finish>(Finish.class, this) {
                    @Override
                    public void onSuccess(Response<Finish> response) {

                        Finish finish = response.body();
                        // Only return code "0" logs out; any other code shows the server message
                        // and leaves the user signed in.
                        if (finish.getReturncode().equals("0")) {
                            showToast("退出成功");
                            // Opens the login screen, clears the sign-in flag, then finishes so
                            // Back cannot return to this screen.
                            startActivity(LoginActivity.class);
                            AccountManager.setSingState(false);
                            MainActivity.this.finish();
                        } else {
                            showToast("退出失败:" + finish.getReturnmsg());
                        }
                    }
                });
    }

    private void changePasswordPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_change_password, null);
        ImageView ivClose = view.findViewById(R.id.tv_close);
        TextView tvTitle = view.findViewById(R.id.tv_pop_title);
        tvTitle.setText("修改密码");

        TextInputEditText editOldPassword = view.findViewById(R.id.edit_old_password);

        TextInputEditText editNewPassword = view.findViewById(R.id.edit_new_password);

        TextInputEditText editConfirmPassword = view.findViewById(R.id.edit_confirm_password);

        TextView btnChange = view.findViewById(R.id.btn_change);


        // Four fifths of the screen width; for example, 1080 px gives 864 px.
        mPop = new PopupWindow(view, mScreenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setOutsideTouchable(true);//点击外部消失

        mPop.showAtLocation(mFlMain, Gravity.CENTER, 0, 0);
        // The listener is attached after showing, which still covers every later dismissal.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });


        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is read from preferences at click time rather than from the name
                // view.
                String username = HDPreference.getString(LoginTag.USER_NAME.name());
                String old = editOldPassword.getText().toString();
                String newStr = editNewPassword.getText().toString();
                String confirm = editConfirmPassword.getText().toString();

                // The only local check is that the new and confirmation fields match; two empty
                // fields count as a match and are sent.
                if (!newStr.equals(confirm)) {
                    showToast("两次密码不一致");
                    return;
                }

                OkGo.<BaseEntity>post(Api.get().getChangePassword())
                        .tag(this)
                        .params("username", username)
                        .params("old_password", old)
                        .params("new_password", newStr)
                        .execute(new DialogCallback<BaseEntity>(BaseEntity.class, MainActivity.this) {
                            @Override
                            public void onSuccess(Response<BaseEntity> response) {
                                BaseEntity entity = response.body();
                                // On failure the popup stays open with its fields filled, so the
                                // user can correct and resend.
                                if (entity.getReturncode().equals("0")) {
                                    showToast("修改成功");
                                    mPop.dismiss();
                                } else {
                                    showToast("修改失败：" + entity.getReturnmsg());
                                }
                            }
                        });
            }
        });

    }

    private void showStatePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_change_work_state, null);
        TextView tv_in_work = view.findViewById(R.id.tv_in_work);
        TextView tv_out_work = view.findViewById(R.id.tv_out_work);
        TextView tvTitle = view.findViewById(R.id.tv_pop_title);
        tvTitle.setText("工作状态");
        // Compares against the same "[在岗]" text that changeWorkState stores; any other text,
        // including empty, highlights the off-duty button.
        if (mTvWorkState.getText().toString().equals("[在岗]")) {
            tv_in_work.setBackgroundResource(R.drawable.login_btn_bg);
            tv_in_work.setTextColor(ContextCompat.getColor(this, R.color.white));
            tv_out_work.setBackgroundResource(R.drawable.work_state_out_bg);
            tv_out_work.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        } else {
            tv_in_work.setBackgroundResource(R.drawable.work_state_out_bg);
            tv_in_work.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
            tv_out_work.setBackgroundResource(R.drawable.login_btn_bg);
            tv_out_work.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        ImageView ivClose = view.findViewById(R.id.tv_close);

        mPop = new PopupWindow(view, mScreenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setOutsideTouchable(true);//点击外部消失

        mPop.showAtLocation(mFlMain, Gravity.CENTER, 0, 0);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        tv_in_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the request starts, so a failure only shows a toast.
                mPop.dismiss();
                changeWorkState(1);

            }
        });

        tv_out_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                changeWorkState(2);
            }
        });
    }

    private void changeWorkState(int state) {
        OkGo.<Finish>post(Api.get().getChangeState())
                .tag(this)
                .params("opt_uid", mUserId)//工号
                .params("state", state)//1-在岗 2-离岗
                .execute(new DialogCallback<Finish>(Finish.class, this) {
                    @Override
                    public void onSuccess(Response<Finish> response) {

                        // Only a return code of "0" updates the state, as in exit; a refused change
                        // keeps the state shown.
                        Finish finish = response.body();
                        if (!finish.getReturncode().equals("0")) {
                            showToast("修改失败：" + finish.getReturnmsg());
                            return;
                        }
                        String stateStr;
                        if (state == 1) {
                            stateStr = "[在岗]";
                        } else {
                            stateStr = "[离岗]";
                        }
                        // Persisted so that setText shows it on the next start and showStatePop
                        // highlights the matching button.
                        HDPreference.setString(LoginTag.WORK_STATE.name(), stateStr);
                        mTvWorkState.setText(stateStr);
                    }
                });

    }


    /**
     * Serves the outer mFragments and mTitles directly, so both must be filled before the adapter
     * is set.
     */
    private class NewsPagerAdapter extends FragmentStatePagerAdapter {

        public NewsPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in init instead of creating new ones.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
