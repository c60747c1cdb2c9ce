/*
 * Gathers the user's data into one object, with one field per section, each a model built from its
 * own JSON object. The constructor fills only the account, real-name and code parts. Other
 * sections start as empty models, and the matching load method replaces each one wholesale when
 * its data arrives. Because each load builds a fresh model, references taken from an earlier
 * getter keep the old values. Only the constructor copies the code into BaseActivity's static code
 * field.
 */
package com.priteren.uzone.models;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetail implements Serializable {

    /**
     * A fixed value lets Java serialization accept saved instances after compatible field changes;
     * changing it makes earlier saved objects unreadable.
     */
    static final long serialVersionUID = 7734284250024821438L;
    String token;
    MoreLinkmanModel linkman = new MoreLinkmanModel();
    ArrayList<CreditCardModel> creditCards = new ArrayList<>();
    ArrayList<DebitCardModel> debitCards = new ArrayList<>();
    BorrowStatus borrowStatus = new BorrowStatus();

    AccountInfo accountInfo = new AccountInfo();
    RealnameInfo realnameInfo = new RealnameInfo();
    UserInfo userInfo = new UserInfo();
    DormainInfo domainInfo = new DormainInfo();
    CallLogEntry extraInfo = new CallLogEntry();
    ContactModel contact = new ContactModel();
    AlipayStatus alipayStatus = new AlipayStatus();
    CardCount cardCount = new CardCount();
    PaymentBalance paymentBalance = new PaymentBalance();
    RepayPlan repayPlan = new RepayPlan();
    ThirdInfo thirdInfo = new ThirdInfo();
    String code = null;

    public UserDetail() {

    }
    // 用户认证状态
    AuthStatus authStatus = new AuthStatus();

    public UserDetail(JSONObject data) {
        super();
        if (data != null) {
            try {

                loadAccountInfo(data.optJSONObject("info"));

                loadRealnameInfo(data.optJSONObject("realname"));

                code = data.optString("code");

                // Writes into a static field shared across the app, so creating another UserDetail
                // overwrites the value for every reader of that field.
                com.priteren.uzone.network.BaseActivity.code = code;// 赋值全局参数
            } catch (Exception e) {
                // A failure keeps whatever sections were set before it, and the rest stay at their
                // empty defaults.
                e.printStackTrace();
            }
        }
    }

    public void loadAccountInfo(JSONObject data) {
        accountInfo = new AccountInfo(data);
    }

    public void loadRealnameInfo(JSONObject data) {
        realnameInfo = new RealnameInfo(data);
    }

    public void loadCreditCards(JSONObject data) {
        // A null or empty object, or a missing or empty credit array, keeps the current list
        // instead of clearing it.
        if (data == null || data.length() == 0) return;
        try {
            JSONArray credit = data.optJSONArray("credit");
            if (credit != null && credit.length() != 0) {
                // The new list is assigned before the loop, so an entry that is not an object
                // throws JSONException midway and leaves only the cards read so far.
                creditCards = new ArrayList<>(credit.length());
                for (int i = 0; i < credit.length(); i++) {
                    JSONObject itemData = credit.getJSONObject(i);
                    creditCards.add(new CreditCardModel(itemData));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<DebitCardModel> getDebitCards() {
        return debitCards;
    }

    public void loadDebitCards(JSONObject data) {
        if (data == null || data.length() == 0) return;
        try {
            JSONArray debit = data.optJSONArray("debit");
            if (debit != null && debit.length() != 0) {
                // Same pattern as loadCreditCards: the list is replaced before the loop, so a bad
                // entry leaves it partly filled.
                debitCards = new ArrayList<>(debit.length());
                for (int i = 0; i < debit.length(); i++) {
                    JSONObject itemData = debit.getJSONObject(i);
                    debitCards.add(new DebitCardModel(itemData));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public MoreLinkmanModel getLinkman() {
        // The substitute for a null linkman is not stored, so each such call returns a new empty
        // model.
        return linkman == null ? new MoreLinkmanModel() : linkman;
    }

    public void loadLinkman(JSONObject data) {
        linkman = new MoreLinkmanModel(data);
    }

    public BorrowStatus getBorrowStatus() {
        return borrowStatus;
    }

    public void loadBorrowStatus(JSONObject data) {
        borrowStatus = new BorrowStatus(data);
    }

    public String getUserId() {
        return getAccountInfo().getUserId();
    }

    public AccountInfo getAccountInfo() {

        return accountInfo;
    }

    public AlipayStatus getAlipayStatus() {
        return alipayStatus;
    }

    public void loadAlipayStatus(JSONObject data) {
        alipayStatus = new AlipayStatus(data);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void loadUserInfo(JSONObject data) {
        userInfo = new UserInfo(data);
    }

    public RealnameInfo getRealnameInfo() {
        return realnameInfo;
    }

    public DormainInfo getDomainInfo() {
        return domainInfo;
    }

    public void loadDomainInfo(JSONObject data) {
        domainInfo = new DormainInfo(data);
    }

    public CallLogEntry getExtraInfo() {
        return extraInfo;
    }

    public void loadExtraInfo(JSONObject data) {
        extraInfo = new CallLogEntry(data);
    }

    public ContactModel getContact() {
        return contact;
    }

    public void loadContact(JSONObject data) {
        contact = new ContactModel(data);
    }

    public CardCount getCardCount() {
        return cardCount;
    }

    public void loadCardCount(JSONObject data) {
        cardCount = new CardCount(data);
    }

    public PaymentBalance getPaymentBalance() {
        return paymentBalance;
    }

    public void loadPaymentBalance(@NonNull JSONObject data) {
        paymentBalance = new PaymentBalance(data);
    }

    public RepayPlan getRepayPlan() {
        return repayPlan;
    }

    public void loadRepayPlan(JSONObject data) {
        repayPlan = new RepayPlan(data);
    }

    public ThirdInfo getThirdInfo() {
        return thirdInfo;
    }

    public void loadThirdInfo(JSONObject data) {
        thirdInfo = new ThirdInfo(data);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void loadAuthStatus(JSONObject data) {
        // As in AuthStatus's constructor, data must not be null.
        authStatus = new AuthStatus(data);
    }

    public AuthStatus getAuthStatus() {
        return authStatus;
    }

    // ---- the user/login answer's data (code, user_id, name) ----
    String name = "";

    public void loadLogin(JSONObject data) {
        // Data must not be null. The account fields are read from this same object, so user_id and
        // avatar_url come from the login answer.
        code = data.optString("code");
        loadAccountInfo(data);
        name = data.optString("name");
    }

    public String getName() {
        return name;
    }

    // ---- the user/get_detail sections PersonData stores as they come ----
    JSONObject borrow;
    String studentCardUrl = "";

    /** The "info" section: the account and the profile. */
    public void setInfo(JSONObject data) {
        loadAccountInfo(data);
        // UserInfo rejects null, so a null section is swapped for an empty object, giving empty
        // strings and zero flags; the account part handles null on its own.
        loadUserInfo(data == null ? new JSONObject() : data);
    }

    public void setBorrow(JSONObject data) {
        // Kept as the raw JSON object: it is neither parsed nor copied.
        borrow = data;
    }

    public void setStudentCardUrl(String url) {
        studentCardUrl = url;
    }

    // ---- PersonIdentifyActivity stores the confirmed name ----
    public void setName(String name) {
        this.name = name;
    }
}
