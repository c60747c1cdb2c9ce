/*
 * Lists MessageItem entries in a RecyclerView, each row showing the item's time and content with a
 * state icon. Rows are inflated from the layout id given to the constructor into
 * MessageViewHolder, and bindMessage marks the first position with the state_click drawable and
 * all others with state.
 */
package com.priteren.uzone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.models.MessageItem;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter {
    private static final String TAG = "CustomAdapter";

    // 保存数据的列表
    private ArrayList<MessageItem> messages = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is a MessageViewHolder, as createMessageHolder builds only those.
        bindMessage((MessageViewHolder) holder, position);
    }

    private int layoutId;

    /**
     * infos is kept by reference. The layout must contain state_icon, dateleft and sendleft, or
     * the matching getter returns null and bindMessage throws.
     */
    public MessageAdapter(Context context, ArrayList<MessageItem> infos,int layoutId) {
        this.messages = infos;
        this.layoutId = layoutId;
    }

    /**
     * Description  : 构造viewHolder对象
     */
    public MessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        View adapterView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MessageViewHolder(adapterView);
    }

    /**
     * Description :绑定数据
     */
    public void bindMessage(MessageViewHolder holder, int position) {
        // The icon is set on both branches so a recycled holder moved away from position 0 loses
        // the state_click drawable.
        if (position == 0) {
            holder.getStateIconView().setBackgroundResource(R.drawable.state_click);
        } else {
            holder.getStateIconView().setBackgroundResource(R.drawable.state);
        }
        holder.getDateView().setText(messages.get(position).getTime());
        holder.getSendView().setText(messages.get(position).getContent());
    }

    /**
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView sendLeft;
        TextView dateLeft;
        ImageView stateIcon = null;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // Each holder gets its own MessageClickListener once, at creation, not per bind.
            itemView.setOnClickListener(new MessageClickListener(this));
            stateIcon = (ImageView) itemView.findViewById(R.id.state_icon);
            dateLeft = (TextView) itemView.findViewById(R.id.dateleft);
            sendLeft = (TextView) itemView.findViewById(R.id.sendleft);
        }

        public TextView getDateView() {
            return dateLeft;
        }

        public TextView getSendView() {
            return sendLeft;
        }

        public ImageView getStateIconView() {
            return stateIcon;
        }
    }
}
