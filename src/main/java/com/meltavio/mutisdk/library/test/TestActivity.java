/*
 * A test screen whose requestPermission handler runs execute on the shared PermissionWorker
 * instance each time it is called; onCreate only sets the content view.
 */
package com.meltavio.mutisdk.library.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dongcai.klmj.R;
import com.meltavio.sdk.library.permission.PermissionWorker;

public class TestActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
	}
	/**
	 * The single View parameter fits the signature Android requires for a click handler named in
	 * layout XML.
	 */
	public void requestPermission(View view){
		PermissionWorker.getInstance().execute();
	}
}
