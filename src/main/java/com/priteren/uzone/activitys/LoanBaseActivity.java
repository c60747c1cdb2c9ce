/*
 * Formats the loan contract string resource with twelve values from loanInfo and loads the result
 * into htmlView as HTML. Both loanInfo and htmlView must already be set by a subclass when
 * onCreate reaches the formatting.
 */
package com.priteren.uzone.activitys;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.models.LoanInfoModle;
import com.priteren.uzone.network.BaseActivity;

/**
 * 借款协议: shows the contract in its WebView, filled with the figures of the "loaninfo" extra.
 */
public class LoanBaseActivity extends BaseActivity {

    TextView animatorText;
    WebView htmlView;
    LoanInfoModle loanInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        titleResId = R.string.nav_contract;
        setContentView(R.layout.loan_contract_layout);
        // By this point setContentView has run, so a binding subclass has set htmlView; loanInfo
        // must have been set before this onCreate started.
        super.onCreate(savedInstanceState);
        // The argument order must follow the placeholders in loan_contract_html; swapping two
        // getters here swaps those figures in the contract.
        String html = getString(R.string.loan_contract_html, loanInfo.getName(), loanInfo.getMobile(),
                loanInfo.getAddress(), loanInfo.getAmount(), loanInfo.getPeriodDays(), loanInfo.getTotalRepay(),
                loanInfo.getApplyDate(), loanInfo.getLoanDate(), loanInfo.getDueDate(), loanInfo.getPayDate(),
                loanInfo.getBankName(), loanInfo.getCardNumber());
        // loadDataWithBaseURL takes the markup as it is, so characters such as # and % in the
        // figures need no escaping, and the content is read as UTF-8.
        htmlView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
