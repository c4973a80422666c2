package library.bestvee.activity.api;

import android.content.Context;

import library.caldania.activity.model.VoteResp;

public class SimpleApi {
    public static Api get(Context context) {
        return new ApiClient(context).get();
    }

    /**
     * Votes for a work: the answer carries the new like count and the distance to the work ranked
     * before it.
     */
    public static VoteResp lovePlusPlus(Context context, String workId, String userId, String token,
                                        String deviceId) throws Exception {
        return get(context).love(workId, userId, token, deviceId);
    }

    /**
     * Takes the user's vote back.
     */
    public static VoteResp loveSubSub(Context context, String workId, String userId, String token,
                                      String deviceId) throws Exception {
        return get(context).unlove(workId, userId, token, deviceId);
    }
}
