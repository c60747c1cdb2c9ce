package com.priteren.uzone.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.priteren.uzone.R;

/**
 * 银行卡: with "operation_type" 1 (choose the card to borrow to) the user types a card number and
 * a bank; they go back to the caller as "card_no" and "bank_name".
 */
public final class Bankcard_ extends Activity {

    EditText cardNoInput;
    EditText bankNameInput;
    int operationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcard_layout);
        cardNoInput = (EditText) findViewById(R.id.card_no_input);
        bankNameInput = (EditText) findViewById(R.id.bank_name_input);
        operationType = getIntent().getIntExtra("operation_type", 0);
    }

    public void onSaveCardClick(View v) {
        String cardNo = cardNoInput.getText().toString().replaceAll(" ", "");
        String bankName = bankNameInput.getText().toString().trim();
        // The caller shows the first and last four digits.
        if (cardNo.length() < 8 || bankName.length() == 0) {
            cardNoInput.setError("请输入银行卡号和开户银行");
            return;
        }
        if (operationType == 1) {
            setResult(RESULT_OK, new Intent().putExtra("card_no", cardNo).putExtra("bank_name", bankName));
        }
        finish();
    }
}
