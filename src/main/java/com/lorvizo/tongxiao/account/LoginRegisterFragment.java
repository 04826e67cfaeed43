/*
 * Start page with a rotating banner and a version label that leads to either login or
 * registration. initBanner gives the banner three pages built by BannerHolderCreator and a
 * two-image page indicator. onResume starts the pages turning every 5000 ms and onPause stops
 * them. Either button opens the chosen fragment in SubPageAct with canBack set to true, then
 * finishes the current activity.
 */
package com.lorvizo.tongxiao.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvizo.cbanner.ConvenientBanner;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class LoginRegisterFragment extends
		BaseFragment {

	@ViewInject(R.id.versionTv)
	private TextView versionText;
	@ViewInject(R.id.convenientBanner)
	private ConvenientBanner banner;


	private void initBanner() {
		// The list size sets the page count to three; each entry is an empty string.
		List pages = new ArrayList();
		pages.add("");
		pages.add("");
		pages.add("");
		this.banner.setPages(new BannerHolderCreator(this),
				pages)
				.setPageIndicator(
						new int[] { R.mipmap.point_half,
								R.mipmap.point }).setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_login_register;
	}

	@Override
	protected void initView() {
		super.initView();

		initBanner();
		// Shows the version with a "v" prefix, so a version name of 2.1 appears as v2.1.
		this.versionText.setText("v" + ScreenUtil.getVersionName());
	}

	@Override
	@OnClick({ R.id.loginBtn, R.id.registerBtn })
	public void onClick(View view) {
		// When the host is not a SubPageAct, both buttons do nothing.
		if ((this.activity instanceof SubPageAct)) {
			Bundle bundle = new Bundle();
			bundle
					.putString(
							"className",
							view.getId() == R.id.loginBtn ? LoginFragment.class
									.getName() : RegisterFragment.class
									.getName());
			bundle.putBoolean("canBack", true);
			SubPageAct.start(this, bundle);
			this.activity.finish();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// The null check skips the banner if the view was never injected; onResume applies the
		// same guard before it restarts turning.
		if (this.banner != null)
			this.banner.stopTurning();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (this.banner != null)
			this.banner.startTurning(5000L);
	}
}
