/*
 * Describes one picture in a list: its url and an integer type taken from the constants below. It
 * also supplies the list adapter's item type and a readable label for the picture.
 */
package im.fenqi.jd.model;

import im.fenqi.jd.adapter.BaseListAdapter;

public class PicInfo implements BaseListAdapter.ItemType {

    public static final int BANKCARD_FRONT = 102; //银行卡正面照
    public static final int BANKCARD_BACK = 1320; //银行卡背面照
    public static final int SELF_PIC = 100; //自拍照
    public static final int ID_FRONT = 101; //身份证正面
    public static final int ID_BACK = 1310; //身份证反面
    public static final int GROUP_PIC = 114;
    public static final int WORKCARD = 10;
    public static final int WORKCARD_UNIFORM = 116;
    public static final int INVITE_BASE_LOAN_INFO_PIC = 10;
    public static final int INVITE_REPAYMENT_LIST_PIC = 20;
    public static final int INVITE_OTHER_EVIDENCE_PIC = 30;


    private String url;
    private int type = 0;

    @Override
    public int getItemType() {
        // Every PicInfo reports item type 2 to BaseListAdapter, whatever its picture type.
        return 2;
    }

    /**
     * Maps the picture types in the cases below to a fixed label. Any other type, including the
     * default 0, gives an empty string rather than null.
     */
    public String getPicDescription() {
        switch (type) {
            case BANKCARD_FRONT:
                return "银行卡正面照";
            case BANKCARD_BACK:
                return "银行卡背面照";
            case SELF_PIC:
                return "自拍照";
            case ID_FRONT:
                return "身份证正面扫描";
            case ID_BACK:
                return "身份证背面扫描";
            case WORKCARD:
                return "工作证明";
        }
        return "";
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
