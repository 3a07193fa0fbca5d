/*
 * Forwards app download and install events from the AdService to the download listener held by a
 * JmRewardVideoAdapter. The adapter field is read on each call, so a listener set or cleared after
 * construction takes effect, and events are dropped while it is null.
 */
package com.calbetor.sdk.core.mix.sdk.ad.wrapper;

import com.calbetor.sdk.core.inner.sdk.ads.AdService;

public final class JmRewardDownloadCallback implements AdService.AppDownloadListener {

	final JmRewardVideoAdapter adapter;

	public JmRewardDownloadCallback(JmRewardVideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void downloadStart(String adUniKey) {
		if (adapter.downloadListener != null) {
			adapter.downloadListener.downloadStart(adUniKey);
		}
	}

	@Override
	public void downloadSuccess(String adUniKey) {
		if (adapter.downloadListener != null) {
			adapter.downloadListener.downloadSuccess(adUniKey);
		}
	}

	@Override
	public void onInstallStart(String adUniKey) {
		if (adapter.downloadListener != null) {
			adapter.downloadListener.onInstallStart(adUniKey);
		}
	}

	@Override
	public void onInstalled(String adUniKey) {
		if (adapter.downloadListener != null) {
			adapter.downloadListener.onInstalled(adUniKey);
		}
	}

}
