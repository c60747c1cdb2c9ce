package com.priteren.uzone.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started after a loan is submitted (WantLoanActivity); a plain started service with no binding.
 */
public class LogoutWatchService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
