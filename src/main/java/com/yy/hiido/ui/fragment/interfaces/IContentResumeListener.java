/*
 * Called by a content fragment on resume with the platform it shows.
 */
package com.yy.hiido.ui.fragment.interfaces;

import com.yy.hiido.entity.PlatformAppInfo;

/**
 * The host of content fragments: told which platform a resumed content shows.
 */
public interface IContentResumeListener {
	void onContentResume(PlatformAppInfo info);
}
