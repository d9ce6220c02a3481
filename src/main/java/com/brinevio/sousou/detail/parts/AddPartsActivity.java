/*
 * Lets the user set how many of one part to take, between 0 and the part's stock. The part arrives
 * as a sticky EventBus event delivered to onGetStickyEvent once init registers, which fills the
 * labels and seeds count, stock and unit price. The plus and minus buttons and typing in the count
 * field all pass through the text watcher, which keeps the total price in step. Saving posts the
 * count back as a sticky EventNum and closes the screen.
 */
package com.brinevio.sousou.detail.parts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseActivity;
import com.brinevio.sousou.detail.entity.EventNum;
import com.brinevio.sousou.detail.entity.PartsEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddPartsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected Object setContentLayout() {
        return R.layout.activity_add_parts;
    }

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_has)
    TextView tvHas;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    /**
     * Count being edited, kept between 0 and stock; stock and price come from the delivered part
     * and feed the total.
     */
    private int currentNum;
    private int stock;
    private float price;

    @Override
    protected void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mTvTitle.setText("选择配件");
        EventBus.getDefault().getStickyEvent(PartsEntity.DataEntity.class);
        setListener();
    }
    private void setListener() {
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so clearing the field leaves the count and total as they
                // were until a digit is typed.
                if (!TextUtils.isEmpty(s.toString())) {
                    currentNum = Integer.parseInt(s.toString());
                    // Over stock, the count drops to 0 rather than to stock: with stock 5 and
                    // input 8 the toast shows and the field is rewritten to "0", which re-enters
                    // this watcher and shows a total of 0.
                    if (currentNum > stock) {
                        ToastUtils.showLong("不能超过库存");
                        currentNum = 0;
                        etNum.setText(String.valueOf(currentNum));
                    }
                    tvTotalPrice.setText(String.valueOf(currentNum * price));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(PartsEntity.DataEntity entity) {
        tvName.setText(entity.getProname());
        tvUnit.setText(entity.getPjdw());
        tvNum.setText(entity.getXinghao());
        tvHas.setText(entity.getKucun());
        tvPrice.setText(String.format("￥%s", entity.getDanjia()));
        etNum.setText(String.valueOf(entity.getHave_num()));
        currentNum = entity.getHave_num();
        stock = Integer.parseInt(entity.getKucun());
        price = Float.parseFloat(entity.getDanjia());
        // The total is worked out here after price is parsed, because the setText above ran the
        // watcher before price was assigned.
        tvTotalPrice.setText(String.valueOf(currentNum * price));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_add, R.id.tv_minus, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Picked up by SelectPartsActivity.onGetSelectNum, which writes the count into the
                // row that opened this screen.
                EventBus.getDefault().postSticky(new EventNum(currentNum));
                finish();
                break;
            case R.id.tv_add:
                currentNum++;
                if (currentNum > stock) {
                    currentNum = stock;
                    ToastUtils.showLong("不能大于库存");
                }
                break;
            case R.id.tv_minus:
                currentNum--;
                if (currentNum < 0) {
                    currentNum = 0;
                }
                break;
            default:
                break;
        }
        // Every branch, save included, writes the count back to the field, and the watcher then
        // recomputes the total price.
        etNum.setText(String.valueOf(currentNum));
    }
}
