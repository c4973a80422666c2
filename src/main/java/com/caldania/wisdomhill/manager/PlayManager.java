/*
 * Contract for a playback controller: transport controls, moving the playlist index, status
 * requests, seeking, A-B loop points, and a Handler for background work.
 */
package com.caldania.wisdomhill.manager;

import android.os.Handler;

public interface PlayManager {

	void pause();

	void start();

	void stop();

	void setPlayIndex(int playIndex);

	void next();

	void pre();

	void sendCurrentStatus();

	void release();

	void play();

	void sendIsPlayingStatus(int requestCode);

	void setThreadHandler(Handler threadHandler);

	void changeProgress(int position);

	void setAB(boolean isAB);

	void setA(int startAB);

	void setB(int endAB);

	boolean isPlaying();
}
