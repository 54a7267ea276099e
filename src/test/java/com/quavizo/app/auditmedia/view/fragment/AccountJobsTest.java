/*
 * Walks each account screen with the helpers below. open places a fragment in a
 * FragmentHolderActivity; view and text look up ids in whichever fragment top reports; type sets
 * text directly; click performs a click and then idles the main looper so results made without the
 * server, such as toasts, are ready. Server results are awaited with waitUntil on a toast, a
 * dialog, a finishing activity or a change in visibility, and the test then asks the server what
 * it stored. Verification codes are read back from the server after the send button succeeds.
 */
package com.quavizo.app.auditmedia.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavizo.app.ServerTestCase;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.repository.LoginRepository;
import com.quavizo.app.core.ui.eventbus.EventCenter;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.model.UserInfoModel;
import com.wbzkb.xunyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The account jobs through their screens against the API server stand-in: login, register,
 * phone login, phone binding, real-name authentication, the security rows and cancellation.
 */
public class AccountJobsTest extends ServerTestCase {
    /**
     * Event codes received by onEvent while this test object is registered on EventBus.
     */
    private final List<Integer> events = new ArrayList<>();

    /** Opens the screen under test and keeps the result it hands back when popped. */
    public static class Opener extends SupportFragment {
        /**
         * Stays null until the popped screen reports back, which is what the unbinding test waits
         * for.
         */
        Integer result;

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            result = resultCode;
        }
    }

    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event.getEventCode());
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static View view(Activity a, int id) {
        // Always searches the fragment now on top, so after a screen pushes another the same ids
        // are found in the new one.
        return top(a).getView().findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    private static void click(Activity a, int id) {
        view(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        // The last dialog Robolectric recorded, or null if none has been shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typeInDialog(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    /**
     * Fills the three register fields and submits without waiting, so only checks made before any
     * request can be seen right after it.
     */
    private static void register(Activity a, String name, String password, String confirm) {
        type(a, R.id.et_register_account, name);
        type(a, R.id.et_register_account_password, password);
        type(a, R.id.et_register_account_password_confirm, confirm);
        click(a, R.id.btn_register);
    }

    /** Sends a code of the type from the screen's send button, and types it into the code field. */
    private void sendAndTypeCode(Activity a, int send, int field, String mobile, int type) throws Exception {
        click(a, send);
        // The toast confirms the server took the send, so a code exists when it is looked up by
        // mobile and type.
        waitUntil(() -> "验证码已发送，请注意查收".equals(toast()));
        type(a, field, server.lastCode(mobile, type));
    }

    @Test
    public void accountLoginSignsInAndAWrongPasswordShowsTheServersMessage() throws Exception {
        Activity a = open(MediaLoginFragment.newInstance());
        type(a, R.id.et_account, "player01");
        type(a, R.id.et_password, "654321");
        click(a, R.id.btn_login);
        // A wrong password gets the server's message as a toast and leaves the screen open and the
        // user signed out.
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertFalse(UserInfoModel.getInstance().isLogined());

        type(a, R.id.et_password, "123456");
        click(a, R.id.btn_login);
        // A successful login finishes the holder activity.
        waitUntil(a::isFinishing);
        assertEquals(10001, UserInfoModel.getInstance().getUserInfo().getUid());
    }

    @Test
    public void registerWithTheAgreementTickedSignsInAndTheGrantedTipSavesTheAccount() throws Exception {
        // Storage permissions are granted first so that the tip shown after registering mentions
        // the storage permission and its confirm can write the account file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "account.txt");
        // Deleted first so that the contents checked later come from this run.
        file.delete();
        Activity a = open(new MediaRegisterFragment());
        // With the agreement ticked no consent dialog appears, so the next dialog is the tip.
        click(a, R.id.ll_agree);
        register(a, "newbie01", "abcdef", "abcdef");
        waitUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("注册成功", toast());
        assertFalse(a.isFinishing());
        assertTrue(((TextView) dialog().findViewById(R.id.tv_content)).getText().toString().contains("“存储”权限"));
        assertEquals("abcdef", server.user("newbie01").password);
        assertEquals("newbie01", UserInfoModel.getInstance().getUserInfo().getUsername());
        clickInDialog(R.id.tv_confirm);
        assertTrue(a.isFinishing());
        // The file holds the username and the password, each on its own line ending in a newline.
        assertEquals("newbie01\nabcdef\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void registerChecksTheInputAndAsksForConsentWhoseConfirmRegisters() throws Exception {
        Activity a = open(new MediaRegisterFragment());
        // A two-character name fails the 6 to 16 check and mismatched passwords fail next, both
        // without any request or dialog.
        register(a, "ab", "abcdef", "abcdef");
        assertEquals("用户名为6-16位字母或数字", toast());
        register(a, "newbie02", "abcdef", "abcdeg");
        assertEquals("两次密码不一致", toast());
        assertNull(ShadowDialog.getLatestDialog());

        // With the agreement not ticked, a valid form opens a consent dialog, and nothing is
        // registered until its confirm is clicked.
        register(a, "newbie02", "abcdef", "abcdef");
        assertTrue(dialog().isShowing());
        assertNull(server.user("newbie02"));
        clickInDialog(R.id.tv_confirm);
        // The tip is told apart from the consent dialog by its tv_cancel view.
        waitUntil(() -> dialog().findViewById(R.id.tv_cancel) != null && dialog().isShowing());
        assertEquals("abcdef", server.user("newbie02").password);
        assertTrue(UserInfoModel.getInstance().isLogined());
        // Cancelling the tip still finishes the screen.
        clickInDialog(R.id.tv_cancel);
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneLoginNeedsAPhoneCountsDownAndSignsInWithTheCode() throws Exception {
        Activity a = open(MediaPhoneLoginFragment.newInstance());
        // Sending with an empty phone shows a prompt, and the server records no message.
        click(a, R.id.tv_send_code);
        assertEquals("请输入手机号", toast());
        assertTrue(server.sms().isEmpty());

        type(a, R.id.et_phone, "13800000001");
        sendAndTypeCode(a, R.id.tv_send_code, R.id.et_verification_code, "13800000001", 3);
        // Right after sending, the button counts down from 59s and cannot be clicked.
        assertEquals("59s", text(a, R.id.tv_send_code));
        assertFalse(view(a, R.id.tv_send_code).isClickable());
        click(a, R.id.iv_agree);
        click(a, R.id.btn_login);
        waitUntil(a::isFinishing);
        assertEquals("player01", UserInfoModel.getInstance().getUserInfo().getUsername());
    }

    @Test
    public void aNewPhoneSetsItsPasswordInTheDialog() throws Exception {
        // Registered here so that the event posted on success is recorded; unregister runs after
        // the test.
        EventBus.getDefault().register(this);
        Activity a = open(MediaPhoneLoginFragment.newInstance());
        type(a, R.id.et_phone, "13900000002");
        sendAndTypeCode(a, R.id.tv_send_code, R.id.et_verification_code, "13900000002", 3);
        click(a, R.id.iv_agree);
        click(a, R.id.btn_login);
        // A phone with no account gets a set-password dialog, found by its et_repassword field,
        // and the screen stays open.
        waitUntil(() -> dialog().findViewById(R.id.et_repassword) != null && dialog().isShowing());
        assertFalse(a.isFinishing());

        typeInDialog(R.id.et_password, "abcdef");
        typeInDialog(R.id.et_repassword, "abcdeg");
        clickInDialog(R.id.tv_confirm);
        // The mismatch is caught before any request, so the toast is there once the click's idle
        // ends.
        assertEquals("两次密码不一致", toast());
        typeInDialog(R.id.et_repassword, "abcdef");
        clickInDialog(R.id.tv_confirm);
        waitUntil(a::isFinishing);
        assertFalse(dialog().isShowing());
        assertTrue(events.contains(20066));
        // The new account's username is the phone number with an m in front: 13900000002 gives
        // m13900000002.
        assertEquals("abcdef", server.user("m13900000002").password);
    }

    @Test
    public void bindingNeedsTheCodeAndShowsTheBoundNumber() throws Exception {
        // A new account without a phone is created first, through the repository rather than the
        // screen.
        UserInfoVo registered = answer(l -> new LoginRepository().register("binder01", "abcdef", l));
        assertTrue(registered.isStateOK());
        Activity a = open(MediaBindPhoneFragment.newInstance());
        assertEquals("绑定手机", text(a, R.id.tv_title));
        type(a, R.id.et_bind_phone_unbind, "13900000003");
        // Binding without a code is refused on the screen with a prompt.
        click(a, R.id.btn_bind_phone);
        assertEquals("请输入验证码", toast());

        sendAndTypeCode(a, R.id.tv_send_code_unbind, R.id.et_verification_code_unbind, "13900000003", 2);
        // In bind mode the countdown shows in tv_second_unbind, not on the send button.
        assertEquals("59s", text(a, R.id.tv_second_unbind));
        click(a, R.id.btn_bind_phone);
        waitUntil(() -> view(a, R.id.ll_bind_success).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(a, R.id.fl_unbind).getVisibility());
        assertEquals("已绑定手机号：13900000003", text(a, R.id.tv_bind_phone_num));
        assertEquals("13900000003", server.user("binder01").mobile);
    }

    @Test
    public void unbindingUsesTheStoredNumberAndReturnsToTheOpener() throws Exception {
        login("player01", "123456");
        Activity a = open(new Opener());
        Opener opener = top(a);
        // Started from Opener so that popping hands a result back to it; the two-argument
        // newInstance opens the unbind mode with the given number.
        opener.start(MediaBindPhoneFragment.newInstance(true, "13800000001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("解绑手机", text(a, R.id.tv_title));
        // The stored number is shown as its first three digits, four stars and its last four, in a
        // field that is disabled.
        assertEquals("138****0001", text(a, R.id.et_bind_phone_unbind));
        assertFalse(view(a, R.id.et_bind_phone_unbind).isEnabled());

        sendAndTypeCode(a, R.id.tv_send_code_unbind, R.id.et_verification_code_unbind, "13800000001", 2);
        click(a, R.id.btn_bind_phone);
        waitUntil(() -> opener.result != null);
        // The screen pops with result -1, the value of Activity.RESULT_OK, and leaves the opener
        // on top.
        assertEquals(-1, (int) opener.result);
        assertEquals("解绑成功", toast());
        // The local profile's mobile becomes empty, while the server's becomes null.
        assertEquals("", UserInfoModel.getInstance().getUserInfo().getMobile());
        assertNull(server.user("player01").mobile);
        assertSame(opener, top(a));
    }

    @Test
    public void authenticationNeedsANameThenShowsTheCertifiedStateMasked() throws Exception {
        login("player01", "123456");
        Activity a = open(new MediaAuthenticationFragment());
        // Committing with empty fields asks for the real name first.
        click(a, R.id.tv_commit);
        assertEquals("请输入真实姓名", toast());

        type(a, R.id.et_realname, "张三丰");
        type(a, R.id.et_idcard, "110101199001011234");
        click(a, R.id.tv_commit);
        waitUntil(() -> view(a, R.id.tv_commit).getVisibility() == View.GONE);
        // After certification only the name's first character stays: three characters give one
        // plus two stars, and a two-character name set on the profile gives one plus one star on a
        // newly opened screen.
        assertEquals("张**", text(a, R.id.et_realname));
        UserInfoModel.getInstance().getUserInfo().setReal_name("林林");
        assertEquals("林*", text(open(new MediaAuthenticationFragment()), R.id.et_realname));
        // The 18-digit id keeps its first three and last three digits with eight stars between,
        // and both fields stop taking focus.
        assertEquals("110********234", text(a, R.id.et_idcard));
        assertFalse(view(a, R.id.et_realname).isFocusable());
        assertFalse(view(a, R.id.et_idcard).isFocusable());
        assertEquals("张三丰", server.user("player01").realName);
        assertEquals("110101199001011234", server.user("player01").idCard);
    }

    @Test
    public void eachSecurityRowOpensItsPage() {
        Activity a = open(MediaSecurityFragment.newInstance());
        // Rows and urls are paired by index; each click must start BrowserActivity with that url
        // as its extra.
        int[] rows = {R.id.cl_record_code, R.id.cl_user_agreement, R.id.cl_privacy_agreement, R.id.cl_data_sharing};
        String[] urls = {"https://beian.miit.gov.cn/", "https://api.example/agreement/registration.html",
                "https://api.example/agreement/privacy.html", "https://api.example/agreement/data.html"};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("url"));
        }
    }

    @Test
    public void feedbackAndCancellationAskForALoginWhenSignedOut() throws Exception {
        Activity a = open(MediaSecurityFragment.newInstance());
        // While signed out, both rows push the login screen, and back returns to the security
        // screen.
        for (int row : new int[]{R.id.cl_feedback, R.id.cl_cancellation}) {
            click(a, row);
            assertTrue(top(a) instanceof MediaLoginFragment);
            click(a, R.id.base_iv_back);
            assertTrue(top(a) instanceof MediaSecurityFragment);
        }
        // Once signed in, the feedback row opens its own screen instead of login.
        login("player01", "123456");
        click(a, R.id.cl_feedback);
        assertTrue(top(a) instanceof MediaFeedBackFragment);
    }

    @Test
    public void cancellationAsksForThePasswordThenCancelsTheAccount() throws Exception {
        login("player01", "123456");
        Activity a = open(MediaSecurityFragment.newInstance());
        click(a, R.id.cl_cancellation);
        assertTrue(top(a) instanceof MediaCancellationOneFragment);
        click(a, R.id.tv_next);
        assertTrue(top(a) instanceof MediaCancellationTwoFragment);
        // Step two refuses an empty password with a toast and stays on the same screen.
        click(a, R.id.tv_next);
        assertEquals("请输入密码", toast());
        assertTrue(top(a) instanceof MediaCancellationTwoFragment);

        type(a, R.id.et_code, "123456");
        click(a, R.id.tv_next);
        assertTrue(top(a) instanceof MediaCancellationThreeFragment);
        // Confirming on step three removes the account on the server, finishes the activity and
        // signs the user out.
        click(a, R.id.tv_confirm);
        waitUntil(a::isFinishing);
        assertEquals("账号已注销", toast());
        assertNull(server.user("player01"));
        assertFalse(UserInfoModel.getInstance().isLogined());
    }
}
