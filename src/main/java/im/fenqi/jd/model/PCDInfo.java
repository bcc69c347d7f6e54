/*
 * Base class for province, city and district entries, each a numeric code plus a display name. It
 * also has a lookup that joins the three names found by their codes. toString returns the name, so
 * lists of these entries display names directly.
 */
package im.fenqi.jd.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class PCDInfo {

    protected int code;
    protected String name;

    /**
     * Walks the provinces, then the matched province's cities, then that city's districts,
     * matching by code. No loop breaks, so with duplicate codes the last match wins. Returns null
     * if the list is null, if a matched province or city has a null child list, or if any of the
     * three names is missing or empty. Names are joined with no separator, so matches named "A",
     * "B" and "C" give "ABC".
     */
    public static String getAddressByCode(ArrayList<ProvinceInfo> provinceList, int pId, int cId, int dId) {
        if (provinceList == null) {
            return null;
        }

        String pName = null;
        String cName = null;
        String dName = null;
        for (ProvinceInfo province : provinceList) {
            if (province.getCode() == pId) {
                pName = province.getName();

                ArrayList<CityInfo> cityList = province.getCity();

                if (cityList == null) {
                    return null;
                }

                for (CityInfo city : cityList) {
                    if (city.getCode() == cId) {
                        cName = city.getName();

                        ArrayList<AreaInfo> areaList = city.getDist();

                        if (areaList == null) {
                            return null;
                        }

                        for (PCDInfo area : areaList) {
                            if (area.getCode() == dId) {
                                dName = area.getName();
                            }
                        }
                    }
                }
            }
        }

        if (TextUtils.isEmpty(pName) || TextUtils.isEmpty(cName) || TextUtils.isEmpty(dName)) {
            return null;
        }

        return pName + cName + dName;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
