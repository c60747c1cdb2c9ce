/*
 * Turns a list of HistoryRecordItem loans into expandable rows, one per RepayRecord a loan
 * carries, and shows them in a RecyclerView. The constructor builds every RecordItem up front;
 * getItemViewType then sends rows whose status is 1 to the repay layout and holder and all others
 * to the borrow layout and holder, and onBindViewHolder fills each holder from its row. Binding
 * also attaches two click handlers: a toggle on the summary that opens or closes the sublayout,
 * and a row handler that passes the loan to the RecordChangeCallback. Both act only while a
 * callback is set.
 */
package com.priteren.uzone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.models.HistoryRecordItem;
import com.priteren.uzone.models.RepayRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled only by the constructor; nothing else in the adapter adds or removes rows, so
     * positions stay fixed.
     */
    private ArrayList<RecordItem> items = new ArrayList<>();
    /**
     * View type codes returned by getItemViewType and tested by onCreateViewHolder; they only need
     * to differ from each other.
     */
    private int repayType = 1;
    private int borrowType = 2;
    /**
     * Package-private so BorrowToggleListener and RepayToggleListener can check it; it is read at
     * click time, so setting it after binding still takes effect.
     */
    RecordChangeCallback listener;

    /**
     * One display row. Money fields hold text already formatted with 元; borrowTime and repayTime
     * are seconds since the epoch; record links back to the loan the row came from.
     */
    public class RecordItem {
        String title;
        int borrowDays;
        String fee;
        int borrowTime;
        String startDate;
        int status;
        int repayTime;
        int lateDays;
        String lateFee;
        String lateInterest;
        HistoryRecordItem record;

        public String getTitle() {
            return title;
        }

        /**
         * Setters return the item itself so calls can be chained.
         */
        public RecordItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public int getBorrowDays() {
            return borrowDays;
        }

        public RecordItem setBorrowDays(int borrowDays) {
            this.borrowDays = borrowDays;
            return this;
        }

        public String getFee() {
            return fee;
        }

        public RecordItem setFee(String fee) {
            this.fee = fee;
            return this;
        }

        public int getBorrowTime() {
            return borrowTime;
        }

        public RecordItem setBorrowTime(int borrowTime) {
            this.borrowTime = borrowTime;
            return this;
        }

        public String getStartDate() {
            return startDate;
        }

        public RecordItem setStartDate(String startDate) {
            this.startDate = startDate;
            return this;
        }

        public int getStatus() {
            return status;
        }

        public RecordItem setStatus(int status) {
            this.status = status;
            return this;
        }

        public int getRepayTime() {
            return repayTime;
        }

        public RecordItem setRepayTime(int repayTime) {
            this.repayTime = repayTime;
            return this;
        }

        public int getLateDays() {
            return lateDays;
        }

        public RecordItem setLateDays(int lateDays) {
            this.lateDays = lateDays;
            return this;
        }

        public String getLateFee() {
            return lateFee;
        }

        public RecordItem setLateFee(String lateFee) {
            this.lateFee = lateFee;
            return this;
        }

        public String getLateInterest() {
            return lateInterest;
        }

        public RecordItem setLateInterest(String lateInterest) {
            this.lateInterest = lateInterest;
            return this;
        }
    }

    /**
     * history must be non-null, since the for-each loop iterates it directly; later additions to
     * history are not seen, as items is a separate list.
     */
    public RecordAdapter(ArrayList<HistoryRecordItem> history) {
        for (HistoryRecordItem hr : history) {
            RecordItem ri = new RecordItem();
            ri.setTitle(String.format("借款%.0f元", Double.valueOf(hr.getAmount())));
            ri.setBorrowDays((int) (hr.getPeriods() * hr.getPeriodDays()));
            ri.setFee(String.format("%.0f元", hr.getFee() + Double.valueOf(hr.getAmount()) * hr.getPeriods() * hr.getRate() * (hr.getInterestRate() / hr.getRateDivisor() / 100.0) + hr.getExtraFee()));
            ri.setBorrowTime(hr.getBorrowTime());
            ri.setRepayTime(hr.getRepayTime());
            ri.setStartDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(hr.getCreateTime() * 1000L)));
            ri.setStatus(hr.getStatus());

            // one row per repayment record
            List<RepayRecord> repays = hr.getRepayRecords();
            // A loan with a null or empty record list adds no row.
            if (repays != null && repays.size() > 0) {
                for (RepayRecord repay : repays) {
                    RecordItem row = new RecordItem();
                    row.setTitle(String.format("借款%.0f元", Double.valueOf(hr.getAmount())));
                    // Total days over all periods, truncated to int: 2 periods of 14 days gives
                    // 28.
                    row.setBorrowDays((int) (hr.getPeriods() * hr.getPeriodDays()));
                    // Total fee = fee + amount × periods × rate × (interestRate / rateDivisor /
                    // 100) + extraFee, rounded to a whole number by %.0f. With fee 5, amount 1000,
                    // 2 periods, rate 1, interestRate 10, rateDivisor 1 and extraFee 0: 5 + 1000 ×
                    // 2 × 1 × 0.1 + 0 = 205, shown as 205元.
                    row.setFee(String.format("%.0f元", hr.getFee() + Double.valueOf(hr.getAmount()) * hr.getPeriods() * hr.getRate() * (hr.getInterestRate() / hr.getRateDivisor() / 100.0) + hr.getExtraFee()));
                    row.setBorrowTime(hr.getBorrowTime());
                    row.setRepayTime(hr.getRepayTime());
                    // The day of createTime (seconds).
                    row.setStartDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(hr.getCreateTime() * 1000L)));
                    row.setStatus(hr.getStatus());

                    // Only these three values come from the repay record; the rest are copied from
                    // the loan, so a loan with three records gives three rows that differ only
                    // here.
                    row.setLateDays(repay.getLateDays());
                    // Late fee and interest are rounded to whole numbers the same way as the total
                    // fee.
                    row.setLateFee(String.format("%.0f元", Double.valueOf(repay.getLateFee())));
                    row.setLateInterest(String.format("%.0f元", Double.valueOf(repay.getLateInterest())));

                    // Kept so detailClick can hand the loan itself to the callback.
                    row.record = hr;
                    items.add(row);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: repayType gets the repay layout and holder, any
        // other value the borrow ones.
        return viewType == repayType ? new RepayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.repay_record_item_layout, parent, false)) :
                new BorrowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.borrow_record_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordItem item = items.get(position);
        // Dispatches on the holder's class rather than the row's status; the two agree because
        // both come from getItemViewType for the same position.
        if (holder instanceof RepayViewHolder) {
            this.bindRepayItem(item, (RepayViewHolder) holder);
        } else if (holder instanceof BorrowViewHolder) {
            this.bindBorrowItem(item, (BorrowViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Status 1 marks a paid-off loan; every other status, including 0 and negatives, shows as
        // a borrow row.
        return 1 == items.get(position).getStatus() ? repayType : borrowType;
    }

    /**
     * RepayViewHolder and BorrowViewHolder look up the same ids in different layouts. Each layout
     * must contain every id its bind method writes to, because findViewById returns null for a
     * missing id and the setText call then throws a NullPointerException.
     */
    class RepayViewHolder extends RecyclerView.ViewHolder {

        TextView amount;
        TextView borrowFee;
        TextView borrowPeriod;
        TextView borrowTimeText;
        TextView repayTime;
        TextView repayYesTime;
        LinearLayout borrowAmountLayout;
        RelativeLayout summaryLayout;
        TextView borrowStatus;
        ImageView displayWaySymbol;
        TextView lateDays;
        TextView lateFee;
        TextView lateInterest;
        LinearLayout lateLayout;
        LinearLayout subLayout;

        public RepayViewHolder(View itemView) {
            super(itemView);
            amount = (TextView) itemView.findViewById(R.id.amount);
            borrowFee = (TextView) itemView.findViewById(R.id.borrow_fee);
            borrowPeriod = (TextView) itemView.findViewById(R.id.borrow_period);
            borrowTimeText = (TextView) itemView.findViewById(R.id.borrow_time);
            repayTime = (TextView) itemView.findViewById(R.id.repay_time);
            repayYesTime = (TextView) itemView.findViewById(R.id.repay_yestime);
            borrowAmountLayout = (LinearLayout) itemView.findViewById(R.id.borrow_amount_layout);
            summaryLayout = (RelativeLayout) itemView.findViewById(R.id.sumary_layout);
            borrowStatus = (TextView) itemView.findViewById(R.id.borrow_status);
            displayWaySymbol = (ImageView) itemView.findViewById(R.id.display_way_symbol);
            lateDays = (TextView) itemView.findViewById(R.id.late_days);
            lateFee = (TextView) itemView.findViewById(R.id.late_fee);
            lateInterest = (TextView) itemView.findViewById(R.id.late_interest);
            lateLayout = (LinearLayout) itemView.findViewById(R.id.late_layout);
            subLayout = (LinearLayout) itemView.findViewById(R.id.sublayout);
        }
    }

    class BorrowViewHolder extends RecyclerView.ViewHolder {

        TextView amount;
        TextView borrowFee;
        TextView borrowPeriod;
        TextView borrowTimeText;
        TextView repayTime;
        TextView repayYesTime;
        LinearLayout borrowAmountLayout;
        RelativeLayout summaryLayout;
        TextView borrowStatus;
        ImageView displayWaySymbol;
        TextView lateDays;
        TextView lateFee;
        TextView lateInterest;
        LinearLayout lateLayout;
        LinearLayout subLayout;

        public BorrowViewHolder(View itemView) {
            super(itemView);
            amount = (TextView) itemView.findViewById(R.id.amount);
            borrowFee = (TextView) itemView.findViewById(R.id.borrow_fee);
            borrowPeriod = (TextView) itemView.findViewById(R.id.borrow_period);
            borrowTimeText = (TextView) itemView.findViewById(R.id.borrow_time);
            repayTime = (TextView) itemView.findViewById(R.id.repay_time);
            repayYesTime = (TextView) itemView.findViewById(R.id.repay_yestime);
            borrowAmountLayout = (LinearLayout) itemView.findViewById(R.id.borrow_amount_layout);
            summaryLayout = (RelativeLayout) itemView.findViewById(R.id.sumary_layout);
            borrowStatus = (TextView) itemView.findViewById(R.id.borrow_status);
            displayWaySymbol = (ImageView) itemView.findViewById(R.id.display_way_symbol);
            lateDays = (TextView) itemView.findViewById(R.id.late_days);
            lateFee = (TextView) itemView.findViewById(R.id.late_fee);
            lateInterest = (TextView) itemView.findViewById(R.id.late_interest);
            lateLayout = (LinearLayout) itemView.findViewById(R.id.late_layout);
            subLayout = (LinearLayout) itemView.findViewById(R.id.sublayout);
        }
    }

    void bindRepayItem(RecordItem data, RepayViewHolder holder) {
        // A new formatter per bind, using the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        holder.amount.setText(data.getTitle());
        holder.borrowPeriod.setText(data.getBorrowDays() + "天");
        holder.borrowFee.setText(data.getFee());
        // Times are stored in seconds; the long literal 1000l makes the product a long, whereas
        // int seconds times an int 1000 would overflow for any value over 2,147,483 seconds.
        holder.repayTime.setText(sdf.format(new Date(data.getRepayTime() * 1000l)));
        holder.borrowTimeText.setText(sdf.format(new Date(data.getBorrowTime() * 1000l)));
        // repayYesTime shows startDate, the day built from the loan's createTime.
        holder.repayYesTime.setText(data.getStartDate());
        // Fixed text; only rows with status 1 reach this method.
        holder.borrowStatus.setText("已还清");
        holder.lateDays.setText(data.getLateDays() + "天");
        holder.lateFee.setText(data.getLateFee());
        holder.lateInterest.setText(data.getLateInterest());

        // A new toggle is created on each bind, replacing any listener left from the holder's
        // previous row.
        holder.summaryLayout.setOnClickListener(new RepayToggleListener(this, holder));
        holder.itemView.setOnClickListener(detailClick(data));
    }

    void bindBorrowItem(RecordItem data, BorrowViewHolder holder) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        holder.amount.setText(data.getTitle());
        holder.borrowPeriod.setText(data.getBorrowDays() + "天");
        holder.borrowFee.setText(data.getFee());
        holder.repayTime.setText(sdf.format(new Date(data.getRepayTime() * 1000l)));
        holder.borrowTimeText.setText(sdf.format(new Date(data.getBorrowTime() * 1000l)));
        holder.repayYesTime.setText(data.getStartDate());
        // This overwrites the startDate set just above, so borrow rows show 暂未还款 in that field.
        holder.repayYesTime.setText("暂未还款");
        // Fixed text; any status other than 1 lands here.
        holder.borrowStatus.setText("借款中");
        holder.lateDays.setText(data.getLateDays() + "天");
        holder.lateFee.setText(data.getLateFee());
        holder.lateInterest.setText(data.getLateInterest());

        holder.summaryLayout.setOnClickListener(new BorrowToggleListener(this, holder));
        // Each bind passes its own row, so a recycled holder reports the row it currently shows.
        holder.itemView.setOnClickListener(detailClick(data));
    }

    /**
     * The click handlers read this field when tapped, not when bound, so it can be set or replaced
     * at any time.
     */
    public void setListener(RecordChangeCallback listener) {
        this.listener = listener;
    }

    /**
     * A tap on the row outside its summary hands the row's loan on to the listener; a repaid row
     * asks for its repayment records.
     */
    View.OnClickListener detailClick(final RecordItem data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data was captured when the row was bound; the second argument is true only for
                // status 1.
                if (listener != null) {
                    listener.onRecordClick(data.record, data.getStatus() == 1);
                }
            }
        };
    }

    /**
     * Set through setListener. Having one enables the expand toggle and the opening of a row.
     */
    public interface RecordChangeCallback {
        void onRecordClick(HistoryRecordItem record, boolean repayStatus);
    }
}
