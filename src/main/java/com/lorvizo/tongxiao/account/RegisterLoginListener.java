/*
 * Click handler for the register page's login button: opens the login page in a new SubPageAct and
 * finishes the current activity.
 */
package com.lorvizo.tongxiao.account;

import android.view.View;

import com.lorvizo.tongxiao.SubPageAct;

class RegisterLoginListener implements View.OnClickListener{

	final RegisterFragment fragment;
	
	RegisterLoginListener(RegisterFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		 SubPageAct.start(fragment.activity, LoginFragment.class.getName());
         fragment.activity.finish();
	}
}
