package com.fendatro.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The saved-account list behind the login views (no storage permission: kept in the app's preferences). */
@RunWith(RobolectricTestRunner.class)
public class LoginInfoUtilsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BaseInfo.gContext = context;
    }

    private static String accounts() {
        StringBuilder sb = new StringBuilder();
        for (LoginInfo i : LoginInfoUtils.getLoginInfoFormCache()) sb.append(i.getU()).append('/').append(i.getP()).append(' ');
        return sb.toString().trim();
    }

    private String last() {
        LoginInfo i = LoginInfoUtils.getLastLoginInfo(context, LoginInfoUtils.getLoginInfoFormCache());
        return i.getU() + "/" + i.getP();
    }

    @Test
    public void savedAccountsAreListedInOrderAndTheLastIsOfferedFirst() {
        LoginInfoUtils.saveLoginInfoToCache(context, "amy", "p1", true);
        LoginInfoUtils.saveLoginInfoToCache(context, "bob", "p2", true);
        assertEquals("amy/p1 bob/p2", accounts());
        assertEquals("bob/p2", last());
    }

    @Test
    public void savingAnAccountAgainReplacesItsEntryAndMovesItLast() {
        LoginInfoUtils.saveLoginInfoToCache(context, "amy", "p1", true);
        LoginInfoUtils.saveLoginInfoToCache(context, "bob", "p2", true);
        LoginInfoUtils.saveLoginInfoToCache(context, "amy", "new", true);
        assertEquals("bob/p2 amy/new", accounts());
    }

    @Test
    public void anAccountSavedWithoutItsPasswordIsOfferedWithAnEmptyOne() {
        LoginInfoUtils.saveLoginInfoToCache(context, "amy", "p1", false);
        assertEquals("amy/", last());
    }

    @Test
    public void deletingTheLastLoggedInAccountFallsBackToTheListsLastEntry() {
        LoginInfoUtils.saveLoginInfoToCache(context, "amy", "p1", true);
        LoginInfoUtils.saveLoginInfoToCache(context, "bob", "p2", true);
        LoginInfoUtils.saveLoginInfoToCache(context, "cat", "p3", true);
        LoginInfoUtils.delAccountFormSDCard("cat");
        assertEquals("amy/p1 bob/p2", accounts());
        assertEquals("bob/p2", last());
    }

    @Test
    public void deletingAnotherAccountKeepsTheLastLogin() {
        LoginInfoUtils.saveLoginInfoToCache(context, "amy", "p1", true);
        LoginInfoUtils.saveLoginInfoToCache(context, "bob", "p2", false);
        LoginInfoUtils.delAccountFormSDCard("amy");
        assertEquals("bob/p2", accounts());
        assertEquals("bob/", last()); // still the last login (password not kept), not the list's entry
    }

    @org.junit.After
    public void tearDown() {
        for (String f : new String[]{Constants.ACCOUNT_FILE_PATH, Constants.TANWAN_ACCOUNT_FILE_PATH,
                Constants.TRANSFER_ACCOUNT_FILE_PATH, Constants.TRANSFER_FLAG_FILE_PATH}) {
            new java.io.File(f).delete();
        }
    }

    @Test
    public void anAccountInBothTheOwnAndTheOtherMakersListIsKeptOnceWithItsNewPassword() throws Exception {
        android.app.Application app = (android.app.Application) context;
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginInfoUtils.saveLoginInfoToCache(context, "amy", "p1", true);
        // the other maker's game on this device saved the same account
        new java.io.File(Constants.TANWAN_ACCOUNT_DIR_PATH).mkdirs();
        java.nio.file.Files.write(new java.io.File(Constants.TANWAN_ACCOUNT_FILE_PATH).toPath(), "[{\"amy\":\"p1\"}]".getBytes("UTF-8"));
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("FENDATRO_LOGIN_TRANSFER_PACKAGE", true);

        LoginInfoUtils.saveLoginInfoToCache(context, "amy", "p2", true); // the lists are merged, then amy saved anew
        assertEquals("amy/p2", accounts());
    }
}
