/*
 * Posts the cancellation request with the password and, through a ForwardListener, logs the user
 * out locally only when the server answers ok.
 */
package com.quavizo.app.core.data.repository;

import com.quavizo.app.core.data.BaseRepository;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.inner.OnNetWorkListener;
import com.quavizo.app.model.UserInfoModel;

import java.util.Map;
import java.util.TreeMap;

public class CancellationRepository extends BaseRepository {
    /**
     * Cancels the signed-in account, confirmed by its password; on success the user is logged out.
     */
    public void cancellation(String password, OnNetWorkListener<BaseVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("password", password);
        request(iApiService.cancellation(createPostData(params)), params, BaseVo.class, new ForwardListener<BaseVo>(listener) {
            @Override
            protected void onResult(BaseVo vo) {
                // A null or failed answer keeps the session, so the user stays signed in after,
                // for example, a wrong password.
                if (vo != null && vo.isStateOK()) {
                    UserInfoModel.getInstance().logout();
                }
            }
        });
    }
}
