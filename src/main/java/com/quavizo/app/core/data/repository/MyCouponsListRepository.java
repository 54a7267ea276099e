/*
 * Requests the user's coupon list and the use history of one coupon. Each is a paged call built
 * from a sorted parameter map and passed to the inherited request with the response class it
 * expects.
 */
package com.quavizo.app.core.data.repository;

import com.quavizo.app.core.data.BaseRepository;
import com.quavizo.app.core.data.model.welfare.MyCouponDetailVo;
import com.quavizo.app.core.data.model.welfare.UserCombineVo;
import com.quavizo.app.core.inner.OnNetWorkListener;

import java.util.Map;
import java.util.TreeMap;

public class MyCouponsListRepository extends BaseRepository {
    public void getCouponList(String type, int page, int pageCount, OnNetWorkListener<UserCombineVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("page", String.valueOf(page));
        // page and pageCount are sent as given, and nothing here checks that they are positive.
        params.put("pagecount", String.valueOf(pageCount));
        request(iApiService.userCouponList(createPostData(params)), params, UserCombineVo.class, listener);
    }

    /**
     * One page (12 rows) of the uses of a coupon.
     */
    public void couponDetail(int page, int couponId, OnNetWorkListener<MyCouponDetailVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("coupon_id", String.valueOf(couponId));
        params.put("page", String.valueOf(page));
        // The page size is fixed here, so callers can't choose it as they can in getCouponList.
        params.put("pagecount", "12");
        request(iApiService.couponDetail(createPostData(params)), params, MyCouponDetailVo.class, listener);
    }
}
