/*
 * Builds the customer-service requests. Each method fills a sorted parameter map and has
 * createPostData encode it. It then hands the encoded body and the same map to the inherited
 * request, with the response class to parse and the caller's listener.
 */
package com.quavizo.app.core.data.repository;

import com.quavizo.app.core.data.BaseRepository;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.kefu.KefuInfoDataVo;
import com.quavizo.app.core.inner.OnNetWorkListener;

import java.util.Map;
import java.util.TreeMap;

public class KefuRepository extends BaseRepository {
    public void getKefuInfo(OnNetWorkListener<KefuInfoDataVo> listener) {
        // getKefuInfo sends an empty map, so this call carries no parameters of its own.
        Map<String, String> params = new TreeMap<>();
        request(iApiService.kefuInfo(createPostData(params)), params, KefuInfoDataVo.class, listener);
    }

    /**
     * The questions of one issue type, answered in data.question_list.
     */
    public void getKefuQuestionList(int typeId, OnNetWorkListener<KefuInfoDataVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("type_id", String.valueOf(typeId));
        request(iApiService.kefuQuestionList(createPostData(params)), params, KefuInfoDataVo.class, listener);
    }

    public void feedback(String content, OnNetWorkListener<BaseVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("content", content);
        request(iApiService.feedback(createPostData(params)), params, BaseVo.class, listener);
    }
}
