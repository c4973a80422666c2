/*
 * Playback listener, told with the PlayInfo when playback starts and told when it pauses.
 */
package com.caldania.wisdomhill.listenners;

import com.caldania.wisdomhill.tables.PlayInfo;

/**
 * @Description 播放监听器
 * 
 */
public interface OnPlayListenner {
	public void onPlay(final PlayInfo playInfo);
	public void onPause();
}
