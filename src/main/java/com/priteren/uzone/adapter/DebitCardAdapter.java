/*
 * Shows DebitCardModel cards in a RecyclerView, each with bank name, logo, the card number's last
 * five characters and a verification label. onCreateViewHolder inflates person_card_list_item into
 * a CardViewHolder, and bindCard fills it from the card at that position. With selectMode 1 the
 * list acts as a picker: only cards with status "1" are visible, and a tap shows the checkBox
 * image and, if a listener is set, reports the adapter position to the OnCardClickListener. With
 * any other selectMode every card is shown and taps do nothing.
 */
package com.priteren.uzone.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.models.DebitCardModel;

import java.util.ArrayList;
import java.util.List;

public class DebitCardAdapter extends RecyclerView.Adapter {


    private final FragmentActivity activity;
    // 保存数据的列表
    private List<DebitCardModel> debitCards = new ArrayList<>();

    public interface OnCardClickListener {
        public void onItemClick(View view, int position);
    }

    // 建立监听器
    int selectMode;
    /**
     * Null until setOnItemClickListener is called; a tap in select mode with no listener still
     * shows the checkBox image.
     */
    OnCardClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder ignores viewType and always builds a
        // CardViewHolder.
        bindCard((CardViewHolder) holder, position);
    }

    /**
     * The list is stored by reference, not copied, and replaces the empty default; the caller must
     * notify the adapter after changing it.
     */
    public DebitCardAdapter(FragmentActivity activity,ArrayList<DebitCardModel> debitCards,int selectMode) {
        this.activity = activity;
        this.debitCards = debitCards;
        this.selectMode = selectMode;
    }

    /**
     * Description  : 构造viewHolder对象
     */
    public CardViewHolder createCardHolder(ViewGroup parent, int viewType) {
        View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_card_list_item, parent, false);
        return new CardViewHolder(adapterView);
    }

    /**
     * Description :绑定数据
     */
    public void bindCard(CardViewHolder holder, int position) {

        DebitCardModel data = debitCards.get(position);

        // The card number must be non-null and at least five characters long, or substring throws.
        // For 1234567890 (length 10), substring(5, 10) gives 67890, shown as 尾号 67890.
        int cardIdLength = data.getCardNumber().length();
        String bankName = data.getBankName();
        holder.bankName.setText(bankName);
        holder.cardId.setText("尾号 " + data.getCardNumber().substring(cardIdLength - 5, cardIdLength));
        // Status codes -1 to 4 map to labels; any other code, or null, leaves the TextView's text
        // as it was.
        if ("-1".equals(data.getVerifyStatus())) {
            holder.verifyStatus.setText("未验证");
        } else if ("0".equals(data.getVerifyStatus())) {
            holder.verifyStatus.setText("验证中");
        } else if ("1".equals(data.getVerifyStatus())) {
            holder.verifyStatus.setText("已验证");
        } else if ("2".equals(data.getVerifyStatus())) {
            holder.verifyStatus.setText("验证失败");
        } else if ("3".equals(data.getVerifyStatus())) {
            holder.verifyStatus.setText("验证超时");
        } else if ("4".equals(data.getVerifyStatus())) {
            holder.verifyStatus.setText("服务不可用");
        }
        // 动态已验证卡才展示，已为成功
        if (selectMode == 1) {
            holder.checkBox.setVisibility(View.GONE);
            // Unlike the label chain above, this call needs a non-null status. Unverified cards
            // are hidden but keep their adapter positions, so positions reported by clicks still
            // index debitCards directly.
            if (data.getVerifyStatus().equals("1")) {
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.verifyStatus.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }

        //设置银行logo
        holder.bankLogo.setBackgroundResource(0);
        // The logo is cleared first so a recycled holder keeps no old logo when the name matches
        // no bank. The checks below are separate ifs, not else-ifs, so if a name contained two
        // keys the later check would set the logo.
        if (bankName.contains("工商银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.gs);
        }
        if (bankName.contains("农业银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.ny);
        }
        if (bankName.contains("兴业银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.xy);
        }
        if (bankName.contains("中国光大银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.gd);
        }
        if (bankName.contains("建设银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.js);
        }
        if (bankName.contains("招商银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.zs);
        }
        if (bankName.contains("交通银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.jt);
        }
        if (bankName.contains("中国邮政储蓄银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.yz);
        }
        if (bankName.contains("平安银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.pa);
        }
        if (bankName.contains("中信银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.zx);
        }
        if (bankName.contains("上海浦东发展银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.pf);
        }
        if (bankName.contains("深圳发展银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.szfz);
        }
        if (bankName.contains("中国民生银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.ms);
        }
        if (bankName.contains("中国银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.zg);
        }
        if (bankName.contains("上海银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.sh);
        }
        if (bankName.contains("北京银行")) {
            holder.bankLogo.setBackgroundResource(R.drawable.bj);
        }
    }

    /**
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return debitCards.size();
    }

    public void setOnItemClickListener(OnCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 卡列表 Adapter ViewHolder
     */
    public class CardViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Found once per holder in the constructor and reused on every bind.
         */
        ImageView checkBox = null;
        TextView cardId = null;
        TextView bankName = null;
        TextView verifyStatus = null;
        ImageView bankLogo;
        View itemView;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardId = (TextView) itemView.findViewById(R.id.cardid_tv);
            checkBox = (ImageView) itemView.findViewById(R.id.select_cb);
            bankName = (TextView) itemView.findViewById(R.id.bank_name);
            verifyStatus = (TextView) itemView.findViewById(R.id.verify_status);
            bankLogo = (ImageView) itemView.findViewById(R.id.bank_logo);
            // The holder is its own click listener, registered on the whole row.
            itemView.setOnClickListener(this);
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            // Only select mode reacts. The checkBox image stays visible until bindCard hides it on
            // the next bind; getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a
            // layout is pending, and it is passed on as is.
            if(selectMode == 1)
            {
                checkBox.setVisibility(View.VISIBLE);
                if (clickListener != null) {
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }
}
