/*
 * Asks borrow/get_fee once on create. When the reply is good, it writes one formatted line per fee
 * rule into a single text view; until then the view is empty.
 */
package com.priteren.uzone.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.models.RepayPlan;
import com.priteren.uzone.network.BaseActivity;

/**
 * The rate calculator page, opened from the home screen: the rates of each fee rule of
 * borrow/get_fee.
 */
public final class RateCalculate_ extends BaseActivity {

    TextView text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        text = new TextView(this);
        setContentView(text);
        super.onCreate(savedInstanceState);
        sendRequest(new ApiRequest("borrow/get_fee"), true, "");
    }

    @Override
    protected void onResponse(ApiRequest request) {
        // A failed reply leaves the text view empty.
        if (!isResponseOk()) return;
        StringBuilder rates = new StringBuilder();
        for (RepayPlan.FeeItem item : new RepayPlan(responseJson.optJSONObject("data")).getFeeItems()) {
            // Rates arrive as fractions and are shown as percents: a daily rate of 0.0005 is shown
            // as 0.05.
            rates.append(getString(R.string.rate_calculate_text, item.getMinAmount(), item.getMaxAmount(),
                    item.getDailyRate() * 100, item.getTradingFee() * 100)).append('\n');
        }
        text.setText(rates);
    }
}
