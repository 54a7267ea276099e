/*
 * Submits real-name certification and reloads the signed-in user. On success userCertification
 * copies the name and id card into the cached user. refreshUserData fetches the full record again
 * through getUserInfo with the cached uid, token and username.
 */
package com.quavizo.app.core.data.repository;

import com.quavizo.app.core.data.BaseRepository;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.inner.OnNetWorkListener;
import com.quavizo.app.model.UserInfoModel;

import java.util.Map;
import java.util.TreeMap;

public class CertificationRepository extends BaseRepository {
    /**
     * Submits the real name and id card (act 1: no phone bound, 2: phone bound). On success the
     * signed-in user keeps them at once, so the screen shows its certified state before the reload.
     */
    public void userCertification(String realName, String idCard, String code, String mobile, int act, OnNetWorkListener<BaseVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("real_name", realName);
        params.put("id_card", idCard);
        params.put("code", code);
        params.put("mobile", mobile);
        // act goes out as a decimal string, so 2 becomes "2".
        params.put("act", String.valueOf(act));
        request(iApiService.userCertification(createPostData(params)), params, BaseVo.class, new ForwardListener<BaseVo>(listener) {
            @Override
            protected void onResult(BaseVo vo) {
                // Read inside the callback, so this is the user signed in when the answer arrives,
                // not when the request left.
                UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
                if (vo != null && vo.isStateOK() && user != null) {
                    user.setReal_name(realName);
                    user.setId_card(idCard);
                }
            }
        });
    }

    public void refreshUserData() {
        UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
        // With no signed-in user nothing is requested.
        if (user != null) {
            getUserInfo(user.getUid(), user.getToken(), user.getUsername());
        }
    }
}
