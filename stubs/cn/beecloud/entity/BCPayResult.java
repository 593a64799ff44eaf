// Stand-in for BeeCloud's pay result (not served): payment is not rebuilt.
package cn.beecloud.entity;

public class BCPayResult {
    public static final String RESULT_FAIL = "FAIL";

    private final String result;
    private final String detailInfo;

    public BCPayResult(String result, String detailInfo) {
        this.result = result;
        this.detailInfo = detailInfo;
    }

    public String getResult() {
        return result;
    }

    public String getDetailInfo() {
        return detailInfo;
    }
}
