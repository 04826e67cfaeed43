/*
 * Supplies banner pages. Each createHolder call goes through newBannerItem and returns a new
 * GuideImageHolder. The stored fragment is kept but never read by these methods.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.cbanner.HolderCreator;
import com.lorvizo.tongxiao.banner.GuideImageHolder;

class BannerHolderCreator
		implements HolderCreator {
	final LoginRegisterFragment fragment;

	BannerHolderCreator(LoginRegisterFragment fragment) {
		this.fragment = fragment;
	}

	public GuideImageHolder newBannerItem() {
		return new GuideImageHolder();
	}

	@Override
	public Object createHolder() {
		return newBannerItem();
	}
}
