/*
 * Receives the storage-permission result from the registration dialog. On a grant it saves the
 * account through the fragment's view model, using the password from the response data bean. In
 * every case it then finishes the fragment's activity.
 */
package com.quavizo.app.auditmedia.view.fragment;

import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.utils.PermissionHelper;

import java.util.List;

class SaveAccountPermissionListener implements PermissionHelper.OnPermissionListener {
    final MediaRegisterFragment fragment;
    final String loginAccount;
    final UserInfoVo.DataBean dataBean;

    SaveAccountPermissionListener(MediaRegisterFragment fragment, String loginAccount, UserInfoVo.DataBean dataBean) {
        this.fragment = fragment;
        this.loginAccount = loginAccount;
        this.dataBean = dataBean;
    }

    @Override
    public void onGranted() {
        fragment.mViewModel.saveAccountToSDK(loginAccount, dataBean.getPassword());
        fragment._mActivity.finish();
    }

    @Override
    public void onDenied(List<String> deniedList, List<String> alwaysDeniedList) {
        fragment._mActivity.finish();
    }
}
