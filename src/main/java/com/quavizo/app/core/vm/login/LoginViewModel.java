/*
 * Wraps LoginRepository for the login screens: register, account login, verification code, phone
 * login and password binding each pass their arguments and callback through unchanged. The two
 * save methods work locally. saveUserInfo puts the password on the returned user bean and hands
 * the bean to UserInfoModel's singleton. saveAccountToSDK writes the account pair to a text file.
 */
package com.quavizo.app.core.vm.login;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.orhanobut.logger.Logger;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.model.user.VerificationCodeVo;
import com.quavizo.app.core.data.repository.LoginRepository;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.model.UserInfoModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Register, account and phone login and password binding; each one that answers a token signs
 * the user in.
 */
public class LoginViewModel extends AbsViewModel<LoginRepository> {
    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void userNameRegister(String account, String password, OnBaseCallback<UserInfoVo> callback) {
        mRepository.register(account, password, callback);
    }

    public void accountLogin(String account, String password, OnBaseCallback<UserInfoVo> callback) {
        mRepository.login(account, password, callback);
    }

    public void getCode(String phone, int type, OnBaseCallback<VerificationCodeVo> callback) {
        mRepository.getCode(phone, type, callback);
    }

    public void mobileAutoLogin(String phone, String code, OnBaseCallback<UserInfoVo> callback) {
        mRepository.mobileLogin(phone, code, callback);
    }

    public void bindPassword(String password, OnBaseCallback<UserInfoVo> callback) {
        mRepository.bindPassword(password, callback);
    }

    /**
     * Keeps the user (whose username is the account) as the last login, with its password:
     * UserInfoModel.login stores the uid and auth that authAutoLogin1 signs in with again.
     */
    public void saveUserInfo(String account, String password, UserInfoVo.DataBean dataBean) {
        // The password is set on the bean before login, so UserInfoModel receives it with the rest
        // of the user data; the bean is changed in place.
        dataBean.setPassword(password);
        UserInfoModel.getInstance().login(dataBean);
    }

    /**
     * Writes the account to the app's external files dir, to sign in with it later.
     */
    public void saveAccountToSDK(String account, String password) {
        File dir = getApplication().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, and then nothing
        // is written.
        if (dir == null) {
            return;
        }
        dir.mkdirs();
        // FileWriter without append replaces account.txt on each call, so it holds only the last
        // pair, as two lines; try-with-resources closes the writer, and an IOException is only
        // logged.
        try (FileWriter writer = new FileWriter(new File(dir, "account.txt"))) {
            writer.write(account + "\n" + password + "\n");
        } catch (IOException e) {
            Logger.e(e, "saveAccountToSDK");
        }
    }
}
