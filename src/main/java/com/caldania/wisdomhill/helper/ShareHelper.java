/*
 * Common contract for sharing to a WeChat friend, a WeChat circle or a QQ friend, plus a hook for
 * forwarding activity results.
 */
package com.caldania.wisdomhill.helper;

import android.content.Intent;

public interface ShareHelper {
    public void share2wechatFriend();

    public void share2wechatCircle();

    public void share2qqFriend();

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
