/*
 * Binds this activity to GetAwayService only while it is in the foreground and exposes the
 * resulting AIDL interface through getAidl. onCreate builds one connection. onResume binds it with
 * auto-create and onPause unbinds it. When the connection delivers the interface, it is stored in
 * aidl and the onAidlConnected hook runs. If the binder dies, the service is started again.
 */
package com.pl.getaway.component.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.pl.getaway.aidl.GetAwayAidl;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayService;

import app.shared.AidlConnection;
import app.shared.AidlProvider;
import app.shared.Logger;

/**
 * 用于需要service连接的Activity
 */
public class BaseConnectServiceActivity extends BaseActivity implements AidlProvider {
	public AidlConnection.AidlCallback serviceCallback;
	public AidlConnection serviceConnection;
	public GetAwayAidl aidl;

	@Override
	public GetAwayAidl getAidl() {
		// Null until the connection callback has delivered the interface at least once.
		return aidl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceCallback = new AidlConnection.AidlCallback() {
			@Override
			public void onConnected(GetAwayAidl iAidl) {
				aidl = iAidl;
				onAidlConnected();
			}

			@Override
			public void binderDied() {
				GetAwayService.startGetAwayService();
			}
		};
		serviceConnection = new AidlConnection(serviceCallback);
	}

	/**
	 * Hook for subclasses; runs after aidl has been set, so it can use getAidl directly.
	 */
	public void onAidlConnected() {

	}

	@Override
	public void onPause() {
		// Any failure from unbinding, for example when no binding is registered, is swallowed so
		// that onPause always reaches super.
		try {
			unbindService(serviceConnection);
		} catch (Throwable t) {
			//ignore
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent service = new Intent(this, GetAwayService.class);
		bindService(service, serviceConnection, BIND_AUTO_CREATE);
		if (Logger.isEnabled())
			Logger.log("bindservice over");
	}
}
