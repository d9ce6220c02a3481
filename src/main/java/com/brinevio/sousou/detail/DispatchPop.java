/*
 * Shows a full-width drop-down list of FilterBean options under an anchor view and reports the
 * tapped option's id. A tap marks only that row as clicked, redraws the list, passes the id to
 * GetIdsListener.ids and closes the popup. Closing then triggers GetIdsListener.dismiss. The inner
 * ListAdapter draws the rows, highlighting the clicked one and indenting each by offsetX. show
 * sizes the popup to the space below the anchor before dropping it down.
 */
package com.brinevio.sousou.detail;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brinevio.sousou.R;
import com.brinevio.sousou.detail.entity.FilterBean;

import java.util.List;

/**
 * 筛选
 */
public class DispatchPop extends PopupWindow {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FilterBean> lists;
    private GetIdsListener mListener;

    /**
     * Package-private, so only classes in this package create it. The list is marked in place, so
     * the caller's FilterBean flags keep the last choice when the popup is shown again.
     */
    DispatchPop(Context context, List<FilterBean> listBeans, float offsetX, GetIdsListener listener) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = listBeans;
        this.mListener = listener;

        View popView = mInflater.inflate(R.layout.pop_my_window, null);
        ListView lv_rooms = (ListView) popView.findViewById(R.id.lv_rooms);
        ListAdapter adapter = new ListAdapter(context, listBeans,offsetX);
        lv_rooms.setAdapter(adapter);
        LinearLayout ll_main = (LinearLayout) popView.findViewById(R.id.ll_main);
        // Tapping the root layout outside the list rows closes the popup without reporting an id.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(popView);
        // The popup is not focusable, so the window behind it keeps input focus and can still
        // receive its own clicks, such as a second tap on the filter header.
        setFocusable(false);
        setAnimationStyle(R.style.PopupWindowAnimation);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        lv_rooms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: every flag is reset, so only the tapped position stays clicked.
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setClicked(position == i);
                }
                adapter.notifyDataSetChanged();
                // ids is called before dismiss, so the listener sees the new id first and its
                // dismiss callback runs afterwards.
                mListener.ids(lists.get(position).getId());
                dismiss();
            }
        });

        // Fires for every close path: a row tap, a tap on the root layout, or a dismiss from
        // outside.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(mListener != null){
                    mListener.dismiss();
                }
            }
        });
    }


    /**
     * 适配的listview
     */
    private class ListAdapter extends MyBaseAdapter<FilterBean, ListView> {

        /**
         * Left padding in pixels applied to each row; the float is cut to an int when it is
         * applied.
         */
        float offsetX;

        ListAdapter(Context ct, List<FilterBean> list, float offsetX) {
            super(ct, list);
            this.offsetX = offsetX;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A ViewHolder is built only when a new row view is inflated; a recycled view carries
            // its holder in the tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_my_pop_list, null);
                holder = new ViewHolder();
                holder.mTvRoomName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.mRlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FilterBean item = list.get(position);
            holder.mTvRoomName.setText(item.getName());
            // The padding and the text color are reset on every bind, because a recycled view may
            // still show another row's state.
            holder.mRlItem.setPadding((int) offsetX, 0, 0, 0);
            if (item.isClicked()) {
                holder.mTvRoomName.setTextColor(ContextCompat.getColor(mContext,R.color.blue_bg));
            } else {
                holder.mTvRoomName.setTextColor(ContextCompat.getColor(mContext,R.color.black));
            }
            return convertView;
        }
    }

    static class ViewHolder {
        RelativeLayout mRlItem;
        TextView mTvRoomName;
    }

    /**
     * x and y are offsets from the anchor's bottom-left corner, as with showAsDropDown.
     */
    public void show(View anchor, int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // On Android 7.0 and later, the height is limited to the space between the anchor's
            // visible bottom and the screen bottom. A 1920-pixel-tall screen with the anchor
            // ending at 300 gives 1620. Older versions keep the MATCH_PARENT height set in the
            // constructor.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
            showAsDropDown(anchor, x, y);
        } else {
            showAsDropDown(anchor, x, y);
        }
    }

    public interface GetIdsListener {
        void ids(String id);

        void dismiss();
    }
}
