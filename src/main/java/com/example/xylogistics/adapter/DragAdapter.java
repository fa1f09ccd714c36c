/*
 * Shows a grid of named icon entries, each a map with a "name" key, and supports reordering by
 * drag, hiding one cell, a delete mode, and removing entries into a separate list. Reordering and
 * removal change channelList in place and then ask the widget to redraw; several flags set from
 * outside steer what the next getView draws. Removed entries stay in removeList until
 * clearRemoveList is called.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.Common;
import com.example.xylogistics.views.DragGrid;

import java.util.ArrayList;
import java.util.HashMap;

public class DragAdapter extends android.widget.BaseAdapter {

    private static final String TAG = "DragAdapter";

    private boolean isItemShow = false;
    private Context context;
    private int holdPosition;
    private boolean isChanged = false;
    boolean isVisible = true;
    private boolean isDelete = false;
    public int remove_position = -1;
    /**
     * The live list of entries, shared by reference with the caller and changed in place by
     * exchange, addItem and deletInfo.
     */
    public ArrayList<HashMap<String, Object>> channelList;
    private Handler mHandler = new Handler();
    private DragGrid grid;

    public ArrayList<HashMap<String, Object>> removeList;

    /**
     * Position whose cell is drawn INVISIBLE; -1 means none.
     */
    private int hideposition = -1;

    public DragAdapter(Context context, ArrayList<HashMap<String, Object>> channelList, DragGrid grid) {
        this.context = context;
        this.channelList = channelList;
        this.grid = grid;
        removeList = new ArrayList<HashMap<String, Object>>();
    }

    public ArrayList<HashMap<String, Object>> getRemoveList() {
        return removeList;
    }

    public void clearRemoveList() {
        removeList.clear();
    }

    @Override
    public int getCount() {
        return (null == channelList ? 0 : channelList.size());
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        // Returns null for an empty or null list, though getView only runs for positions below
        // getCount.
        if (null != channelList && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 每次都重新创建视图，不复用 convertView
        HolderView holderView = new HolderView();
        View view = LayoutInflater.from(context).inflate(
                R.layout.home_gridview_itemview, parent, false);
        holderView.iv_icon = (ImageView) view.findViewById(R.id.icon_iv);
        holderView.item_text = (TextView) view.findViewById(R.id.name_tv);
        holderView.iv_delete = (ImageView) view.findViewById(R.id.delet_iv);
        ViewGroup.LayoutParams mLayoutParams = holderView.iv_icon.getLayoutParams();
        // Width and height are both set to one ninth of Common.Width, so the icon stays square.
        mLayoutParams.width = Common.Width / 9;
        mLayoutParams.height = Common.Width / 9;
        holderView.iv_icon.setLayoutParams(mLayoutParams);
        view.setTag(holderView);

        HashMap<String, Object> iconInfo = getItem(position);
        holderView.item_text.setText(iconInfo.get("name").toString());
        holderView.iv_delete.setClickable(true);
        holderView.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion runs later on the handler, and only if Common.isAnimaEnd is true at
                // that moment; otherwise the tap has no effect.
                mHandler.post(new Runnable() {
                    public void run() {
                        if (Common.isAnimaEnd) {
                            notifyDataSetChanged();
                            grid.deleteInfo(position);
                            grid.refresh();

                        }

                    }
                });
            }
        });


        // After an exchange, the cell at the drop position has its text blanked the first time
        // that position is drawn, unless the drop item is being shown; isChanged is then cleared
        // so this happens once.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            holderView.item_text.setText("");
            holderView.item_text.setSelected(true);
            holderView.item_text.setEnabled(true);
            isChanged = false;
        }
        // While isVisible is false, the last cell's text is blanked.
        if (!isVisible && (position == channelList.size() - 1)) {
            holderView.item_text.setText("");
            holderView.item_text.setSelected(true);
            holderView.item_text.setEnabled(true);
        }
        // The item at remove_position is taken out of the list while this row is being drawn, once,
        // and that triggers another refresh.
        if (remove_position == position) {
            remove_position = -1;
            deletInfo(position);
        }
        if (!isDelete) {
            holderView.iv_delete.setVisibility(View.GONE);
        } else {
            // In delete mode every entry gets a delete icon except the one named "更多".
            if (!iconInfo.get("name").toString().equals("更多")) {
                holderView.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holderView.iv_delete.setVisibility(View.GONE);
            }

        }


        if (hideposition == position) {
            // INVISIBLE keeps the cell's space in the grid while hiding its content.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setisDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean getIsDelete() {
        return this.isDelete;
    }


    public void deletInfo(int position) {

        // The entry moves from channelList to removeList, and any hidden position is cleared.
        removeList.add(channelList.remove(position));

        hideposition = -1;
        notifyDataSetChanged();

    }

    /**
     * 添加频道列表
     */
    public void addItem(HashMap channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    public void exchange(int dragPostion, int dropPostion) {
        // Remembered so getView can blank the dropped cell on its next draw.
        holdPosition = dropPostion;
        HashMap<String, Object> dragItem = getItem(dragPostion);
        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        // Example, list [a,b,c,d,e]: exchange(1,3) inserts b at 4 giving [a,b,c,d,b,e], then
        // removes index 1 giving [a,c,d,b,e]; exchange(3,1) inserts d at 1 giving [a,d,b,c,d,e],
        // then removes index 4 giving [a,d,b,c,e]. Either way the dragged item ends at the drop
        // index.
        if (dragPostion < dropPostion) {
            channelList.add((dropPostion) + 1, dragItem);
            channelList.remove(dragPostion);
        } else {
            channelList.add(dropPostion, dragItem);
            channelList.remove(dragPostion + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        // Only records the position and requests a redraw; -1 means no removal is pending.
        remove_position = position;
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }


    /**
     * 排序动画
     */
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    public void setHidePosition(int position) {
        hideposition = position;
        notifyDataSetChanged();
    }

    class HolderView {
        private ImageView iv_icon;
        private TextView item_text;
        private ImageView iv_delete;

    }

}
