/*
 * Shows a centered popup list of FilterBean rows that allows a single choice. A row tap marks only
 * that row as clicked and redraws the list. Confirm finds the clicked entry, reports its id and
 * name through ResultListener.res and closes the popup. Every close, whether by cancel, confirm or
 * an outside touch, ends in ResultListener.dismiss, so after a confirm, res runs before dismiss.
 */
package com.brinevio.sousou.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevio.sousou.R;
import com.brinevio.sousou.detail.entity.FilterBean;

import java.util.List;

public class CommonPop extends PopupWindow {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FilterBean> lists;
    private ResultListener mListener;
    /**
     * Both start empty, so with no clicked entry the confirm callback receives two empty strings.
     */
    private String id = "";
    private String name = "";


    /**
     * The popup marks rows in listdata in place through setClicked, so the caller's list reflects
     * the choice after the popup closes.
     */
    public CommonPop(Context context, final List<FilterBean> listdata, final ResultListener listener) {
        super(context);
        this.mContext = context;
        this.lists = listdata;
        this.mInflater = LayoutInflater.from(context);
        this.mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_device, null);

        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        RecyclerView recyclerView = view.findViewById(R.id.rl_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is given the same list instance that the click handler edits, so
        // notifyDataSetChanged redraws the new flags without the list being rebuilt.
        BaseQuickAdapter<FilterBean, BaseViewHolder> adapter = new BaseQuickAdapter<FilterBean, BaseViewHolder>(R.layout.item_my_pop_list, lists) {

            @Override
            protected void convert(BaseViewHolder helper, FilterBean item) {
                helper.setText(R.id.tv_name, item.getName());
                // id and name follow the clicked row as it is drawn; confirm takes them from the
                // whole list, so a clicked row that has never scrolled into view counts too.
                if (item.isClicked()) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.blue_bg));
                    id = item.getId();
                    name = item.getName();
                }else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.black));
                }
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every other flag while setting the tapped one. With rows A, B and C and a
                // tap on position 1, only B stays clicked.
                for (int i = 0; i < lists.size(); i++) {
                        lists.get(i).setClicked(position == i);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The width is multiplied before dividing, so integer math keeps precision. On a
        // 1080-pixel-wide screen this gives 1080*4/5 = 864 wide and 1080 tall.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setWidth(screenWidth * 4/5);
        setHeight(screenWidth);
        setContentView(view);
        setFocusable(true);
        // The transparent background keeps only the inflated layout visible while outside touches
        // still close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        // Runs on every close path, including after confirm, so the listener must not be null
        // here.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mListener.dismiss();
            }
        });
        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //确定
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the clicked item of the whole list, drawn or not, and leaves the list
                // unchanged.
                for (FilterBean item : lists) {
                    if (item.isClicked()) {
                        id = item.getId();
                        name = item.getName();
                    }
                }
                if (mListener != null){
                    mListener.res(id,name);
                }
                dismiss();
            }
        });
    }


    /**
     * Centers the popup in the window that holds the given view; the view only supplies the window
     * token.
     */
    public void show(View view) {
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * res carries the confirmed choice, and dismiss fires on every close, including after res.
     */
    public interface ResultListener{
        //结果
        void res(String id,String name);

        void dismiss();
    }
}
