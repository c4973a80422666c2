/*
 * Supplies the OnPlayListenner that keeps a playback notification current.
 */
package com.caldania.wisdomhill.notify;

import com.caldania.wisdomhill.listenners.OnPlayListenner;

public interface NotifyView {

    public OnPlayListenner getListenner();
}
