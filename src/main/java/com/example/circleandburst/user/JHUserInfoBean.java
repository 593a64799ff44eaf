package com.example.circleandburst.user;

/**
 * 圈子模块的用户信息
 */
public class JHUserInfoBean {

    private String avatar;
    private String cmsAccessToken;
    private String mobile;
    private String nickname;
    private String platform;
    private int redites;
    private String token;
    private String userid;
    private String username;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCmsAccessToken(String cmsAccessToken) {
        this.cmsAccessToken = cmsAccessToken;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRedites(int redites) {
        this.redites = redites;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
