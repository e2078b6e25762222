/*
 * Drives the account and service screens that the float button opens after a login. These cover
 * upgrading a guest by binding a phone, the tip screen, changing the password or phone with SMS
 * codes, calling the service number, showing QQ numbers, and hiding the float button when
 * server.floatEnabled is false. floatEntry waits for the float view as the third child of the
 * content view, opens it, presses an entry and takes the ProxyActivity that entry started.
 * typeCode puts one character into each code box in turn. Each code comes from sendCode with a
 * purpose name ("bindphone", "findpass", "removephone"), and each test then checks the screen,
 * LoginInfoHelper, the preferences and the server's user record.
 */
package com.oblarex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.charles.library.utils.SPHelper;
import com.oblarex.channel.AppTestBase;
import com.oblarex.sdk.base.ProxyActivity;
import com.oblarex.sdk.helper.OblarexSdk;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.fragment.BindingFragment;
import com.oblarex.sdk.login.fragment.CenterFragment;
import com.oblarex.sdk.login.fragment.ContactFragment;
import com.oblarex.sdk.login.fragment.PasswordFragment;
import com.oblarex.sdk.login.fragment.ServerFragment;
import com.oblarex.sdk.login.fragment.TipFragment;
import com.oblarex.sdk.login.fragment.UpgradeFragment;
import com.oblarex.sdk.login.fragment.VerifyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Jobs 11 to 14: the float button and the account screens it opens. */
public class AccountJobsTest extends AppTestBase {

    /** Presses the float button's entry (1 account, 2 service) and opens the screen it starts. */
    private ProxyActivity floatEntry(int entry) throws InterruptedException {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The content view holds two children until the float view is added after login. The test
        // waits for a third child.
        await(() -> content.getChildCount() == 3);
        ViewGroup floatView = (ViewGroup) content.getChildAt(2);
        // Child 0 opens the menu. The entries follow it, with 1 for account and 2 for service.
        // performClick returns false when no listener runs, which the assertTrue on the next line
        // catches.
        floatView.getChildAt(0).performClick();
        assertTrue(floatView.getChildAt(entry).performClick());
        return openStarted(main);
    }

    private void typeCode(ProxyActivity activity, String code) {
        // For example, "12" puts "1" into edit_code_0 and "2" into edit_code_1. idle() runs once,
        // after all the boxes are filled.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) view(activity, "edit_code_" + i)).setText(code.substring(i, i + 1));
        }
        idle();
    }

    @Test
    public void upgradeBindsAPhone() throws Exception {
        // A guest with no bound phone gets UpgradeFragment from entry 1. Users with a phone get
        // CenterFragment instead.
        SdkServer.User user = loginAs("guest1", "pass1", null);
        ProxyActivity upgrade = floatEntry(1);
        assertTrue(shown(upgrade) instanceof UpgradeFragment);
        assertEquals("账号升级", text(upgrade, "text_title"));
        click(upgrade, "text_binding");
        // The fields are checked in order: an empty phone is reported first, then an empty code.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(upgrade, "edit_phone", "13800000011");
        click(upgrade, "text_binding");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        String code = sendCode(upgrade, "text_code", "bindphone", "13800000011");
        type(upgrade, "edit_verify", code);
        click(upgrade, "text_binding");
        // A successful binding finishes the screen. After that, LoginInfoHelper, sp_user_name and
        // the server's user all hold the new phone number.
        await(upgrade::isFinishing);
        LoginInfoHelper helper = LoginInfoHelper.getInstance();
        assertTrue(helper.isBindPhone());
        assertEquals("13800000011", helper.getBindPhone());
        assertEquals("13800000011", SPHelper.getString(main, "sp_user_name"));
        assertEquals("13800000011", user.phone);
        // The login gave one game result, and the binding adds a second.
        assertEquals(2, gameResults.size());
    }

    @Test
    public void tipScreenRecordsTheBoundPhone() throws Exception {
        loginAs("guest1", "pass1", null);
        // login(TipFragment.class) opens the login screen directly on TipFragment. Confirming
        // there records the phone as bound and closes the screen.
        OblarexSdk.INSTANCE.login(TipFragment.class);
        ProxyActivity tip = openStarted(main);
        click(tip, "text_confirm");
        assertTrue(LoginInfoHelper.getInstance().isBindPhone());
        assertTrue(tip.isFinishing());
    }

    @Test
    public void accountCenterChangesPassword() throws Exception {
        loginAs("13800000012", "oldpass", "13800000012");
        ProxyActivity center = floatEntry(1);
        assertTrue(shown(center) instanceof CenterFragment);
        // The bound phone is masked to its first three and last four digits: 13800000012 becomes
        // 138****0012.
        assertEquals("您的账号已绑定手机号：138****0012", text(center, "text_phone_tip"));
        click(center, "text_alert_password");
        assertEquals("138****0012", text(center, "text_phone"));
        String code = sendCode(center, "text_verify", "findpass", "13800000012");
        // Filling all the boxes with the right code moves on to PasswordFragment without a confirm
        // press.
        typeCode(center, code);
        assertTrue(shown(center) instanceof PasswordFragment);
        EditText password = (EditText) view(center, "edit_password");
        click(center, "image_eye");
        // image_eye switches the field to plain TYPE_CLASS_TEXT so the password is shown.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        click(center, "text_confirm");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        password.setText("newpass");
        click(center, "text_confirm");
        awaitToast("密码修改成功");
        assertTrue(center.isFinishing());
        assertEquals("newpass", server.findUser("13800000012").password);
        // The new password is stored both on the server and in sp_user_password.
        assertEquals("newpass", SPHelper.getString(main, "sp_user_password"));
    }

    @Test
    public void codeBoxesStartAgainOnDelAndOnComingBack() throws Exception {
        loginAs("13800000013", "oldpass", "13800000013");
        ProxyActivity center = floatEntry(1);
        click(center, "text_alert_password");
        typeCode(center, "12");
        EditText third = (EditText) view(center, "edit_code_2");
        // edit_code_2 is empty when DEL is pressed in it. This must enable edit_code_1 again so
        // its digit can be replaced.
        third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(view(center, "edit_code_1").isEnabled());
        ((EditText) view(center, "edit_code_1")).setText("9");
        for (int i = 2; i < 6; i++) {
            ((EditText) view(center, "edit_code_" + i)).setText(String.valueOf(i));
        }
        idle();
        // The boxes end as 1 from the first typing, 9 from the retyped box, then 2 to 5, and the
        // stored code is "192345".
        assertEquals("192345", SPHelper.getString(main, "sp_verify"));
        click(center, "text_back");
        assertTrue(shown(center) instanceof VerifyFragment);
        // After text_back returns to VerifyFragment, the boxes start again and the new full code
        // replaces sp_verify.
        typeCode(center, "654321");
        assertEquals("654321", SPHelper.getString(main, "sp_verify"));
    }

    @Test
    public void accountCenterChangesPhone() throws Exception {
        SdkServer.User user = loginAs("13800000014", "pass", "13800000014");
        ProxyActivity center = floatEntry(1);
        click(center, "text_alert_phone");
        assertEquals("138****0014", text(center, "text_phone"));
        click(center, "text_confirm");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // No code was sent, so "000000" is refused with the wrong-code toast.
        type(center, "edit_verify", "000000");
        click(center, "text_confirm");
        awaitToast("验证码错误");
        // Removing the old phone needs a "removephone" code. Binding the new number then needs a
        // "bindphone" code sent to that number.
        type(center, "edit_verify", sendCode(center, "text_code", "removephone", "13800000014"));
        click(center, "text_confirm");
        await(() -> shown(center) instanceof BindingFragment);
        type(center, "edit_phone", "13900000014");
        type(center, "edit_verify", sendCode(center, "text_code", "bindphone", "13900000014"));
        click(center, "text_confirm");
        await(center::isFinishing);
        assertEquals("13900000014", user.phone);
        assertEquals("13900000014", LoginInfoHelper.getInstance().getBindPhone());
    }

    @Test
    public void contactShowsServicePhoneAndCalls() throws Exception {
        loginAs("13800000015", "pass", "13800000015");
        ProxyActivity center = floatEntry(1);
        click(center, "text_alert_password");
        // text_tip leads to ContactFragment from both the password screen and the phone screen.
        // The service number appears on text_confirm.
        click(center, "text_tip");
        assertTrue(shown(center) instanceof ContactFragment);
        await(() -> text(center, "text_confirm").equals("客服电话：4008001234"));
        // Two back presses leave the contact screen and then the verify screen, which returns to
        // the account center.
        click(center, "text_back");
        click(center, "text_back");
        click(center, "text_alert_phone");
        click(center, "text_tip");
        await(() -> text(center, "text_confirm").equals("客服电话：4008001234"));
        click(center, "text_confirm");
        // Without the permission, text_confirm starts a permission request whose first entry is
        // CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(center).getNextStartedActivity()
                .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        shadowOf(center.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission is granted before request code 1 is passed to the fragment. The fragment
        // must then start ACTION_CALL with "tel:" plus the service number.
        shown(center).onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void serviceCenterShowsQqNumbers() throws Exception {
        loginAs("player1", "pass", null);
        // Entry 2 opens ServerFragment, where the QQ number and QQ group fill in after loading.
        ProxyActivity service = floatEntry(2);
        assertTrue(shown(service) instanceof ServerFragment);
        await(() -> text(service, "text_qq").equals("800012345"));
        assertEquals("123456789", text(service, "text_qq_group"));
    }

    @Test
    public void floatButtonShowsOnlyWhenTheServerAllowsIt() throws Exception {
        // floatEnabled is cleared before login, so the content view keeps two children and no
        // float view is added.
        server.floatEnabled = false;
        loginAs("player1", "pass", null);
        ViewGroup content = main.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
    }
}
