/*
 * Shows the message center list. initViews requests message/get_message. A successful reply
 * replaces the local MessageDbHelper store with the parsed items and then rereads up to 20 from
 * it. A failed reply or a request error falls back to messages already stored. bindMessages then
 * fills the RecyclerView or shows a tip. The store is closed in both onStop and onDestroy.
 */
package com.priteren.uzone.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.adapter.MessageAdapter;
import com.priteren.uzone.database.MessageDbHelper;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.models.MessageItem;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity
public class MessageListActivity extends BaseActivity {

	MessageAdapter mAdapter;

	@ViewById(R.id.message)
	RecyclerView mMessageList;

	/**
	 * Parsed items are appended here, and the list is replaced whenever messages are reloaded from
	 * the store.
	 */
	ArrayList<MessageItem> messages = new ArrayList<MessageItem>();

	/**
	 * Null until initViews runs; every use checks for null first.
	 */
	MessageDbHelper messageStore = null;

	@ViewById
	TextView emptyView, mNoticeView;

	protected RecyclerView.LayoutManager mLayoutManager;

	@Override
	protected void onStop() {
		super.onStop();
		// Close errors are printed and ignored, so stopping or destroying the screen never fails
		// because of the store.
		if (messageStore != null)
			try {
				messageStore.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageStore != null)
			try {
				messageStore.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		titleResId = R.string.message_center;
		setContentView(R.layout.activity_message_center);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initViews() {
		initTitleBar();
		messageStore = MessageDbHelper.getInstance(appContext);
		RequestParams params = new RequestParams();
		params.put("detail", 1);
		params.put("limit", 20);
		params.put("begin_time", 1420041601);
		sendRequest(new ApiRequest("message/get_message", params), true, "获取消息中...");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected boolean validateInput() {
		return false;
	}

	@Override
	protected void onResponse(ApiRequest apiRequest) {
		if (isResponseOk()) {
			if (apiRequest.matches("message/get_message")) {
				if (responseJson != null) {
					JSONArray array = responseJson.optJSONArray("data");
					if (array != null) {
						// Each entry is parsed in its own try block, so one malformed object is
						// skipped without losing the others.
						for (int i = 0; i < array.length(); i++) {
							try {
								JSONObject item = array.getJSONObject(i);
								// messages is not cleared first, so new items are added after
								// whatever the list already holds.
								if (item != null)
									messages.add(new MessageItem(item));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				if (messageStore != null) {
					// Clearing before inserting leaves the store holding only this response. The
					// list shown is then the store's reload limited to 20. Without a store, the
					// parsed list is bound directly.
					messageStore.clearMessages();
					messageStore.insertMessages(messages);
					messages = messageStore.loadMessages(20);
				}
			}
		} else if (apiRequest.matches("message/get_message") && messageStore != null) {
			// 请求未成功时读取本地保存的消息
			messages = messageStore.loadMessages(20);
		}
		bindMessages();
	}

	public void restoreScrollPosition() {
		// If no layout manager is set yet, position 0 is used. Otherwise it is cast to
		// LinearLayoutManager, and any other type throws ClassCastException.
		int currentPosition = (mMessageList.getLayoutManager() != null) ? ((LinearLayoutManager) mMessageList
				.getLayoutManager()).findFirstVisibleItemPosition() : 0;
		// The first visible position is read from the old manager before the new one is installed,
		// then reapplied.
		mMessageList.setLayoutManager(mLayoutManager);
		mMessageList.scrollToPosition(currentPosition);
	}

	/**
	 * Null messages show no_any_messages (type 2), and an empty list shows no_more_message (type
	 * 3). Otherwise a new LinearLayoutManager and MessageAdapter are created on every call. For
	 * example, a failed request with an empty store ends at no_more_message.
	 */
	private void bindMessages() {
		if (messages != null) {
			if (messages.size() <= 0) {
				showTip(R.string.no_more_message, 3);
				return;
			}
			mLayoutManager = new LinearLayoutManager(this);
			restoreScrollPosition();
			mAdapter = new MessageAdapter(this, messages, R.layout.message_item_layout);
			mMessageList.setAdapter(mAdapter);
		} else {
			showTip(R.string.no_any_messages, 2);
			return;
		}
	}

	@Override
	protected void onRequestError(ApiRequest apiRequest) {

		// Any request error falls back to the stored messages, whichever request failed.
		if (messageStore != null) {
			messages = messageStore.loadMessages(20);
		}
		bindMessages();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	@Override
	protected void showTip(int promptRes, int type) {
		// Tips are serialized on this activity's lock and shown in mNoticeView rather than the
		// title.
		synchronized (this) {
			CommonUtils.showAnimatedTipRes(this, mNoticeView, promptRes, type);
		}
	}

	@Override
	protected void showTip(String prompt, int type) {
		synchronized (this) {
			CommonUtils.showAnimatedTip(this, mNoticeView, prompt, type);
		}
	}
}
