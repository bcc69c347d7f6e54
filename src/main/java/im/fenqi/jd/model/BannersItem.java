package im.fenqi.jd.model;

import java.util.List;

/**
 * List item that holds all home page banners as one row.
 */
public class BannersItem {
    private final List<BannerInfo> banners;

    public BannersItem(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public List<BannerInfo> getBanners() {
        return banners;
    }
}
