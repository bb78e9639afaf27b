/*
 * Lets AppMainActivity tell a content fragment about a platform switch and ask whether it is busy.
 */
package com.yy.hiido.ui.fragment.interfaces;

import com.yy.hiido.entity.PlatformAppInfo;

/**
 * A content fragment of AppMainActivity: told when the platform changes, asked whether it is loading.
 */
public interface IContentListener {
	void onPlatformChange(PlatformAppInfo platform);

	boolean isLoading();
}
