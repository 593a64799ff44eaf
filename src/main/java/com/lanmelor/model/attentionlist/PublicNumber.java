package com.lanmelor.model.attentionlist;

/**
 * 公众号（自媒体号）：头像、名称、粉丝、简介、是否已关注
 */
public class PublicNumber {
    public String userId;
    public String userName;
    public String userNickName;
    public String userImage;
    public String description;
    public String fansNumber_format;
    public boolean isFollowed;

    /** 关注用的号 id */
    public String getSpiderId() {
        return userId;
    }
}
