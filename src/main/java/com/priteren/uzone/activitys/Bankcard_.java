/*
 * Lists the user's saved debit cards from BaseActivity.appData in a RecyclerView, and also accepts
 * a typed card number and bank name; a tapped card and a saved entry both end in returnCard. Only
 * when the "operation_type" extra is 1 does returnCard hand the card back to the caller as a
 * result; with any other type the screen just closes.
 */
package com.priteren.uzone.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.priteren.uzone.R;
import com.priteren.uzone.adapter.DebitCardAdapter;
import com.priteren.uzone.models.DebitCardModel;
import com.priteren.uzone.network.BaseActivity;

import java.util.ArrayList;

/**
 * 银行卡: the user's cards (DebitCardAdapter; with "operation_type" 1 only verified ones, to choose
 * the card to borrow to), or a typed card number and bank; the choice goes back to the caller as
 * "card_no" and "bank_name".
 */
public final class Bankcard_ extends FragmentActivity {

    EditText cardNoInput;
    EditText bankNameInput;
    /**
     * Read from the "operation_type" extra, 0 when absent; the adapter gets the same value to
     * decide which cards to show.
     */
    int operationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcard_layout);
        cardNoInput = (EditText) findViewById(R.id.card_no_input);
        bankNameInput = (EditText) findViewById(R.id.bank_name_input);
        operationType = getIntent().getIntExtra("operation_type", 0);
        // Final so the click listener can reach it; the position the adapter reports indexes into
        // this same list, so the adapter must not reorder or filter it independently of these
        // positions.
        final ArrayList<DebitCardModel> cards = BaseActivity.appData.getDebitCards();
        DebitCardAdapter adapter = new DebitCardAdapter(this, cards, operationType);
        adapter.setOnItemClickListener(new DebitCardAdapter.OnCardClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                returnCard(cards.get(position).getCardNumber(), cards.get(position).getBankName());
            }
        });
        RecyclerView cardList = (RecyclerView) findViewById(R.id.card_list);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardList.setAdapter(adapter);
    }

    public void onSaveCardClick(View v) {
        // Spaces are stripped before the length check, so "6222 0212" becomes "62220212", 8
        // characters, and passes.
        String cardNo = cardNoInput.getText().toString().replaceAll(" ", "");
        String bankName = bankNameInput.getText().toString().trim();
        // The caller shows the first and last four digits.
        if (cardNo.length() < 8 || bankName.length() == 0) {
            // The error is set on the card field even when only the bank name is empty.
            cardNoInput.setError("请输入银行卡号和开户银行");
            return;
        }
        returnCard(cardNo, bankName);
    }

    void returnCard(String cardNo, String bankName) {
        // With any other operation type no result is set, so the caller receives RESULT_CANCELED
        // and no data.
        if (operationType == 1) {
            setResult(RESULT_OK, new Intent().putExtra("card_no", cardNo).putExtra("bank_name", bankName));
        }
        finish();
    }
}
