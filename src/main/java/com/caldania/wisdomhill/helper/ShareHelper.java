package com.caldania.wisdomhill.helper;

import android.content.Intent;

/**
 * Common share actions. The host Activity must pass its onActivityResult here so a QQ share gets
 * its result.
 */
public interface ShareHelper {
    public void share2wetchatFirend();

    public void share2wetchatCirle();

    public void share2qqFirend();

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
