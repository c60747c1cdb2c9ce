/*
 * Holds the borrowing terms offered to a user: credit and available amounts, the allowed
 * auto-repay days and a list of fee rules, each parsed into a FeeItem. Each FeeItem turns its
 * limits into lists of period, day and amount choices and computes a daily rate from its yearly
 * one. getLoanTypes collects the distinct borrow types across all rules. The getters return the
 * plan's own lists, so changes callers make to them show up in the plan.
 */
package com.priteren.uzone.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepayPlan implements Serializable {
    /**
     * Both day getters return this same list, not a copy.
     */
    ArrayList<Integer> autoRepayDays = new ArrayList<>();
    int creditAmount;
    int availableAmount;
    ArrayList<FeeItem> feeItems = new ArrayList<>();

    public RepayPlan() {
    }

    /**
     * Null data leaves both lists empty and both amounts at 0.
     */
    public RepayPlan(JSONObject data) {
        if (data != null) {
            creditAmount = data.optInt("credit_amount");
            availableAmount = data.optInt("available_amount");
            JSONArray repayDays = data.optJSONArray("auto_repay_day_list");
            if (repayDays != null) {
                int size = repayDays.length();
                for (int i = 0; i < size; i++) {
                    // optInt gives 0 for an entry that is not a number, so a bad entry becomes day
                    // 0 rather than being skipped.
                    autoRepayDays.add(repayDays.optInt(i));
                }
            }
            JSONArray feeList = data.optJSONArray("fee_list");
            // This return only ends fee parsing; the amounts and repay days above are already set.
            if (feeList == null || feeList.length() < 1) return;
            int len = feeList.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = feeList.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so feeItems can be shorter than
                // fee_list.
                if (obj != null) feeItems.add(new FeeItem(obj));
            }
        }
    }

    public int getCreditAmount() {
        return creditAmount;
    }

    public int getAvailableAmount() {
        return availableAmount;
    }

    public ArrayList<Integer> getAutoRepayDays() {
        return autoRepayDays;
    }

    public ArrayList<Integer> getAutoRepayDayList() {
        return autoRepayDays;
    }

    public ArrayList<FeeItem> getFeeItems() {
        return feeItems;
    }

    /**
     * The borrow types of the fee rules, each once, in rule order.
     */
    public ArrayList<Integer> getLoanTypes() {
        // contains compares boxed Integers with equals, so borrow types 1, 2, 1 give [1, 2].
        ArrayList<Integer> types = new ArrayList<>();
        for (FeeItem item : feeItems) {
            if (!types.contains(item.borrowType)) types.add(item.borrowType);
        }
        return types;
    }

    /**
     * This is a non-static inner class, so each FeeItem holds a reference to its RepayPlan, and
     * serializing a FeeItem also writes that plan.
     */
    public  class FeeItem implements Serializable {
        String id = "";
        /**
         * Fields read with optDouble are NaN when the key is absent, and the getters below return
         * that NaN unchanged.
         */
        double borrowApr;
        double borrowAprDays;
        String lateApr1, lateApr2, lateApr3; // 逾期费率
        double tradingFee; // 交易费率
        double approveFee; // 认证费
        double minPeriod, maxPeriod; // 期限
        int minAmount, maxAmount; // 金额
        int addTime;
        String lateReminder;
        double tradingFeeFixed;
        int frontEndFeeFlag;
        double periodDayCnt;
        double amountStep;
        String lateDaySteps;
        int borrowType;
        int periodDay;
        int dayStep;
        int minPeriodDay;
        int maxPeriodDay;

        public FeeItem(JSONObject item) {
            if (item != null) {
                id = item.optString("id");
                borrowApr = item.optDouble("borrow_apr");
                borrowAprDays = item.optDouble("borrow_apr_days");
                lateApr1 = item.optString("late_apr1");
                lateApr2 = item.optString("late_apr2");
                lateApr3 = item.optString("late_apr3");
                tradingFee = item.optDouble("trading_fee");
                approveFee = item.optDouble("approve_fee");
                minPeriod = item.optDouble("min_period");
                maxPeriod = item.optDouble("max_period");
                minAmount = item.optInt("min_amount");
                maxAmount = item.optInt("max_amount");
                addTime = item.optInt("add_time");
                lateReminder = item.optString("late_reminder");
                tradingFeeFixed = item.optDouble("trading_fee_fixed");
                frontEndFeeFlag = item.optInt("front_end_fee_flag");
                periodDayCnt = item.optDouble("period_day_cnt");
                amountStep = item.optDouble("amount_step");
                lateDaySteps = item.optString("late_day_steps");
                borrowType = item.optInt("borrow_type");
                periodDay = item.optInt("period_day");
                dayStep = item.optInt("day_step");
                minPeriodDay = item.optInt("min_period_day");
                maxPeriodDay = item.optInt("max_period_day");
            }
        }

        /**
         * Periods run from minPeriod/periodDayCnt to maxPeriod/periodDayCnt, with both ends
         * truncated and both included. For example, min 7, max 30 and a count of 7 give 1 and 4,
         * so the result is [1, 2, 3, 4]. A count of 0 or less yields only the first.
         */
        public ArrayList<Integer> getPeriodOptions() {
            ArrayList<Integer> options = new ArrayList<>();
            // The int cast cuts each quotient toward zero. An absent min_period makes the division
            // NaN, and the cast turns that into 0.
            int min = (int) (minPeriod / periodDayCnt);
            int max = (int) (maxPeriod / periodDayCnt);
            int period = min;
            // 至少包含最小期限
            do {
                options.add(period);
                if (periodDayCnt <= 0) break;
            } while (++period <= max);
            return options;
        }

        public ArrayList<Integer> getDayStepOptions() {
            ArrayList<Integer> options = new ArrayList<>();
            // Starts at minPeriodDay and adds dayStep while the result stays within maxPeriodDay,
            // always keeping the first day even if it is above the maximum. For example, 7 to 21
            // by 7 gives [7, 14, 21], and 7 to 20 by 7 gives [7, 14].
            int day = minPeriodDay;
            int max = maxPeriodDay;
            do {
                options.add(day);
                // A step of 0 or less could never pass the limit, so the loop stops after the
                // first day.
                if (dayStep <= 0) break;
                day += dayStep;
            } while (day <= max);
            return options;
        }

        /**
         * 获取金额选项
         * @param maxAmountLimit 该选项的最大值不超过该参数的值
         */
        public ArrayList<Integer> getAmountOptions(int maxAmountLimit) {
            // Options start at minAmount and rise by the truncated amountStep up to the smaller of
            // maxAmount and the limit; minAmount is always included even if it is above that
            // ceiling. For example, min 500, max 3000, step 500 and limit 2000 give [500, 1000,
            // 1500, 2000].
            int max = maxAmount;
            int min = minAmount;
            // A fractional step such as 499.9 is cut to 499 before use.
            int step = (int) amountStep;
            ArrayList<Integer> options = new ArrayList<>();
            if (maxAmountLimit > 0) {
                if (max >= maxAmountLimit) max = maxAmountLimit;
                while(true) {
                    options.add(min);
                    if (step <= 0) break;
                    min += step;
                    if (min <= max) continue; else break;
                }
            } else {
                // A limit of 0 or less yields the single option 0 instead of a range.
                options.add(0);
            }

            return options;
        }

        /**
         * 计算日费率
         * @return 日费率
         */
        public double getDailyRate() {
            // Spreads the yearly percentage over borrowAprDays and turns it into a fraction, e.g.
            // 36 / 360 / 100 = 0.001. With borrowAprDays at 0 the double division gives Infinity
            // or NaN instead of throwing.
            return (borrowApr / borrowAprDays / 100d);
        }

        public double getTradingFee() {
            return tradingFee;
        }

        public double getApproveFee() {
            return approveFee;
        }

        public double getMinAmount() {
            return minAmount;
        }

        public double getMaxAmount() {
            return maxAmount;
        }

        public double getTradingFeeFixed() {
            return tradingFeeFixed;
        }

        public int getFrontEndFeeFlag() {
            return frontEndFeeFlag;
        }

        public int getPeriodDay() { return periodDay; }

        public int getDayStep() { return dayStep; }

        @Override
        public String toString() {
            // Labels are the JSON key names, not the field names, e.g. borrow_apr for borrowApr.
            return "FeeItem{" +
                    "id='" + id + '\'' +
                    ", borrow_apr=" + borrowApr +
                    ", borrow_apr_days='" + borrowAprDays + '\'' +
                    ", late_apr1='" + lateApr1 + '\'' +
                    ", late_apr2='" + lateApr2 + '\'' +
                    ", late_apr3='" + lateApr3 + '\'' +
                    ", trading_fee=" + tradingFee +
                    ", approve_fee=" + approveFee +
                    ", min_period=" + minPeriod +
                    ", max_period=" + maxPeriod +
                    ", min_amount=" + minAmount +
                    ", max_amount=" + maxAmount +
                    ", add_time=" + addTime +
                    ", late_reminder='" + lateReminder + '\'' +
                    ", trading_fee_fixed=" + tradingFeeFixed +
                    ", front_end_fee_flag='" + frontEndFeeFlag + '\'' +
                    ", period_day_cnt=" + periodDayCnt +
                    ", amount_step=" + amountStep +
                    ", late_day_steps='" + lateDaySteps + '\'' +
                    ", borrow_type=" + borrowType +
                    ", period_day=" + periodDay +
                    ", day_step=" + dayStep +
                    ", min_period_day=" + minPeriodDay +
                    ", max_period_day=" + maxPeriodDay +
                    '}';
        }
    }

}
