/*
 * Picks a display name: the nickname if it is non-empty, otherwise the real name if it is
 * non-empty, otherwise an empty string.
 */
package library.bestvee.activity.util;

import android.text.TextUtils;

import library.caldania.activity.model.LatestWorksInfo;

public class UserNameUtil {
    public static String getUserExistName(LatestWorksInfo latestWorksInfo){
        return !TextUtils.isEmpty(latestWorksInfo.getNickname()) ? latestWorksInfo.getNickname() : !TextUtils.isEmpty(latestWorksInfo.getRealname()) ? latestWorksInfo.getRealname() : "";
    }
}
