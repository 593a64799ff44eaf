/*
 * Article record that Gson fills from list and detail replies, matching JSON keys to fields by
 * name. The raw JSONObject is kept alongside in orginDataObject for values read directly from it
 * (getImage here, is_pay in payTips). getExtendField joins two sources: a value set in code
 * through setExtendField wins over the creative parsed from JSON. The item crosses a Parcel as one
 * Gson JSON string, so no transient field survives, including the raw JSON and the setExtendField
 * value. On the receiving side getImage returns null and payTips shows no paid label.
 */
package com.fenralia.app.model.news;

import com.fenralia.app.model.afpadv.AfpAdvResult;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 文章
 */
public class ArticleItem implements Parcelable {

    private int type;
    private String content;
    private boolean linkNews;
    private String title;
    private String url;
    private long id;
    /** 列表样式 */
    private int listStyle;
    private String parentId;
    private String goodsID;
    private String logo;
    private String listPic;
    private String slidePic;
    private String publishdate_format;
    private long commentCount;
    /** 浏览数 */
    private int viewCount;
    /** 1 当前用户已赞 */
    private int isSupport;
    private String referName;
    private int image_counts;
    private String prop4;
    private String summary;
    /** 付费文章：价格、会员价、是否有会员价 */
    private String price;
    private String vip_price;
    private boolean is_vip_price;
    private String cps_id;
    /** 专题下的文章 */
    private List<ArticleItem> special;
    /** 广告行的创意 */
    private AfpAdvResult extendField;
    /** 直播状态：0 预约 1 直播中 2 结束 3 回放 */
    public int liveStatus;
    /** 音频地址（音频直播） */
    private String audio;
    /** 列表回复中的原始数据 */
    public transient JSONObject orginDataObject;
    /** 原始 JSON 文本 */
    public transient String orginData;

    public String getAudio() {
        return audio;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public int getListStyle() {
        return listStyle;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getLogo() {
        return logo;
    }

    public String getListPic() {
        return listPic;
    }

    public String getSlidePic() {
        return slidePic;
    }

    public String getPublishdate_format() {
        return publishdate_format;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getReferName() {
        return referName;
    }

    public int getImage_counts() {
        return image_counts;
    }

    /**
     * 图集图片 [{src}]
     */
    public String getImage() {
        // Reads the raw JSON, not a parsed field. Returns null when there is no raw object or no
        // image array; otherwise returns the array as JSON text.
        JSONArray image = orginDataObject == null ? null : orginDataObject.optJSONArray("image");
        return image == null ? null : image.toString();
    }

    public String getProp4() {
        return prop4;
    }

    /** CMS 自定义列表样式 */
    private CmsCustomStyle cmsCustomStyle;
    /** 作者（号） */
    private SpiderUser spider_user;

    public CmsCustomStyle getCmsCustomStyle() {
        return cmsCustomStyle;
    }

    public SpiderUser getSpider_user() {
        return spider_user;
    }

    public List<ArticleItem> getSpecial() {
        return special;
    }

    public Object getExtendField() {
        // A value from setExtendField takes precedence over the extendField parsed from JSON; with
        // neither, the result is null.
        return extendObject != null ? extendObject : extendField;
    }

    /** 组件元素原始数据等（不随 JSON 带） */
    private transient Object extendObject;

    public void setExtendField(Object extendField) {
        // Stores into extendObject and leaves the JSON-backed extendField untouched.
        this.extendObject = extendField;
    }

    /** 组件内显示开关 */
    public transient ShowSwitch mShowSwitch;
    public transient Object appCustomParams;
    /** 频道是否正在播放 */
    public boolean isPlayNow;
    private String vid;

    public String getVid() {
        return vid;
    }

    public void setReferName(String referName) {
        this.referName = referName;
    }

    public void setPublishdate_format(String publishdate_format) {
        this.publishdate_format = publishdate_format;
    }

    public void setCmsCustomStyle(CmsCustomStyle cmsCustomStyle) {
        this.cmsCustomStyle = cmsCustomStyle;
    }

    /** 由 JSON 建立（保留原始数据） */
    public static ArticleItem parse(JSONObject object) {
        // Gson fills fields whose names match JSON keys. Keys without a field are ignored, and
        // absent keys leave the defaults (0, false, null). object must not be null.
        ArticleItem item = new Gson().fromJson(object.toString(), ArticleItem.class);
        // Set after parsing because Gson never fills transient fields.
        item.orginDataObject = object;
        return item;
    }

    public String getSummary() {
        return summary;
    }

    public String getPrice() {
        return price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public boolean is_vip_price() {
        return is_vip_price;
    }

    public String getCps_id() {
        return cps_id;
    }

    private String pay_tips;

    public String getPay_tips() {
        return pay_tips;
    }

    private int isAdvertisement;
    private int isBarrage;
    private String referSourceID;
    private String isComment;
    /** 第三方 sdk 参数 */
    public String sdkPara;

    public void setId(long id) {
        this.id = id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIsAdvertisement(int isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }

    public void setIsBarrage(int isBarrage) {
        this.isBarrage = isBarrage;
    }

    public void setReferSourceID(String referSourceID) {
        this.referSourceID = referSourceID;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    private String author;
    private String duration;
    private String location;
    private String tipImage;
    private String catalogName;
    /** 所属栏目 id */
    private String catalogId;
    private String favorCount_format;
    private String tipVideoAdress;

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTipImage() {
        return tipImage;
    }

    public void setTipImage(String tipImage) {
        this.tipImage = tipImage;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getFavorCount_format() {
        return favorCount_format;
    }

    public void setFavorCount_format(String favorCount_format) {
        this.favorCount_format = favorCount_format;
    }

    public String getTipVideoAdress() {
        return tipVideoAdress;
    }

    public void setTipVideoAdress(String tipVideoAdress) {
        this.tipVideoAdress = tipVideoAdress;
    }

    /** 当前用户已关注作者 */
    private boolean isFollowed;
    /** 点赞数 */
    private long supportCount;
    private String commentCount_format;
    /** 自定义字段、影片信息（只在详情中用到） */
    private Object customColumns;
    private Object customColumn;
    private Object movie;


    public boolean isFollowed() {
        return isFollowed;
    }

    public long getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(long supportCount) {
        this.supportCount = supportCount;
    }

    public String getCommentCount_format() {
        return commentCount_format;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public Object getCustomColumns() {
        return customColumns;
    }

    public Object getCustomColumn() {
        return customColumn;
    }

    public Object getMovie() {
        return movie;
    }

    public void setCustomColumns(Object customColumns) {
        this.customColumns = customColumns;
    }

    public void setCustomColumn(Object customColumn) {
        this.customColumn = customColumn;
    }

    public void setMovie(Object movie) {
        this.movie = movie;
    }

    private String referTarget;

    public void setReferTarget(String referTarget) {
        this.referTarget = referTarget;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    /** 以 JSON 写入 Parcel（orginDataObject 不随带） */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is written as one Gson JSON string; transient fields are left out.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel source) {
            // Reads the single string written by writeToParcel; transient fields come back null,
            // while nested special items are rebuilt.
            return new Gson().fromJson(source.readString(), ArticleItem.class);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };
}
