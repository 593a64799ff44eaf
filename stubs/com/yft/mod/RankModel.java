// Stand-in for the points-ranking SDK's RankModel (com.yft.mod, not served): one ranking entry with
// the avatar, nickname and points that YftRankAdapter shows.
package com.yft.mod;

public class RankModel {
    private String avatar;
    private String nickName;
    private int studyintegral;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getStudyintegral() {
        return studyintegral;
    }
}
