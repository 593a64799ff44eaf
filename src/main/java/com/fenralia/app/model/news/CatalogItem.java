/*
 * Channel entry that travels between components as a Parcelable and answers the ICatalogNav
 * queries. writeToParcel and the Parcel constructor handle the same ten fields in the same order.
 * A field added to one must be added to the other at the same position, or every later read
 * shifts. navigate and styleOther go through Java serialization inside the Parcel. The politics
 * settings are not stored here but read from navigate.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.StyleOther;
import com.fenralia.app.reslib.interfaces.ICatalogNav;

/**
 * 栏目
 */
public class CatalogItem implements Parcelable, ICatalogNav {

    private String catid;
    private String catname;
    private String catalog_type;
    private Navigate navigate;
    private int catalogStyle;
    private StyleOther styleOther;
    /** 地区选择项，有值时列表顶部显示地区选择 */
    private String lbsItem;
    /** 选中地区对应的栏目 id */
    private String lbsNavigateDataId;
    /** 频道分类名与二级导航类型（1、2 默认显示） */
    private String tag_name;
    private int snavigate_type;

    public CatalogItem() {
    }

    protected CatalogItem(Parcel in) {
        catid = in.readString();
        catname = in.readString();
        catalog_type = in.readString();
        // readSerializable gives back null when null was written, so a missing navigate survives
        // the round trip; a present one must be a Navigate for the cast.
        navigate = (Navigate) in.readSerializable();
        catalogStyle = in.readInt();
        styleOther = (StyleOther) in.readSerializable();
        lbsItem = in.readString();
        lbsNavigateDataId = in.readString();
        tag_name = in.readString();
        snavigate_type = in.readInt();
    }

    /**
     * Same value as getCatid; getName likewise returns catname.
     */
    public String getId() {
        return catid;
    }

    public String getName() {
        return catname;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getSnavigate_type() {
        return snavigate_type;
    }

    public void setSnavigate_type(int snavigate_type) {
        this.snavigate_type = snavigate_type;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }

    public Navigate getNavigate() {
        return navigate;
    }

    public void setNavigate(Navigate navigate) {
        this.navigate = navigate;
    }

    public int getCatalogStyle() {
        return catalogStyle;
    }

    public void setCatalogStyle(int catalogStyle) {
        this.catalogStyle = catalogStyle;
    }

    public StyleOther getStyleOther() {
        return styleOther;
    }

    /**
     * In this class lbsItem is set only by the Parcel constructor.
     */
    public String getLbsItem() {
        return lbsItem;
    }

    public String getLbsNavigateDataId() {
        return lbsNavigateDataId;
    }

    public void setLbsNavigateDataId(String lbsNavigateDataId) {
        this.lbsNavigateDataId = lbsNavigateDataId;
    }

    /** 问政设置取自导航项 */
    @Override
    public String getPolitics_type() {
        // Null when the item has no navigate.
        return navigate == null ? null : navigate.getPolitics_type();
    }

    @Override
    public String getPolitics_identification() {
        return navigate == null ? null : navigate.getPolitics_identification();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field.
        dest.writeString(catid);
        dest.writeString(catname);
        dest.writeString(catalog_type);
        dest.writeSerializable(navigate);
        dest.writeInt(catalogStyle);
        dest.writeSerializable(styleOther);
        dest.writeString(lbsItem);
        dest.writeString(lbsNavigateDataId);
        dest.writeString(tag_name);
        dest.writeInt(snavigate_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return new CatalogItem(in);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };
}
