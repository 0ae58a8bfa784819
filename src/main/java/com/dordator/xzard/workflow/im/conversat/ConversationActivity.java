/*
 * Hosts a private chat whose peer id and optional phone come from the launching intent, and shows
 * the chat fragment once Rong IM is usable. On first creation onCreate goes through
 * gotoPrivateConversation, which loads the fragment at once when already connected and otherwise
 * reconnects with the stored token. On recreation it always reconnects and, on success, asks the
 * restored fragment to handle a camera image. gotoPriceSetting stacks the price screen over the
 * chat on the back stack, and gotoConversation pops it and asks the chat fragment to refresh its
 * price. targetId and phone are set once in onCreate and read by both fragment builders.
 */
package com.dordator.xzard.workflow.im.conversat;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.MyMedicaid;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.AndroidBug5497Workaround;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.ScreenUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * Hosts one private chat. CustomConversationFragment is added under the tag
 * "CustomConversationFrag" once the Rong connect attempt ends, and the price setting screen is stacked on
 * top of it.
 */
public class ConversationActivity extends StyleActivity {
    private static final String TAG = "ConversationPage";

    /**
     * Peer's Rong user id from the "targetId" extra; passed to both fragments and used to look up
     * the peer's cached name. Null when the extra is missing.
     */
    private String targetId;
    /**
     * Phone from the "assistants" parcelable extra; stays null when that extra is absent.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        // Must run before any fragment is built, because loadConversationFragment can run
        // synchronously below and reads targetId and phone.
        parseIntentData();
        setContentView(R.layout.activity_conversation);
        // Passes the status bar height because the status bar was just made translucent.
        AndroidBug5497Workaround.assistActivity(this, ScreenUtils.STATUS_BAR_HEIGHT);
        RongIMClient.ConnectionStatusListener.ConnectionStatus connectState = RongIM.getInstance().getCurrentConnectionStatus();
        Log.i(TAG, "onCreate,ConversationActivity:: connectState:: " + connectState);

        // A null bundle means first creation; a non-null one means the fragment manager restores
        // the chat fragment itself, so only the connection is rebuilt here.
        if (savedInstanceState == null) {
            gotoPrivateConversation(null);
        } else {
            String rongToken = SharedPreferenceUtils.getString("KEY_RONG_TOKEN");
            // With no stored token no connect is tried and no new fragment is added.
            if (TextUtils.isEmpty(rongToken)) return;
            reConnectRong(rongToken, savedInstanceState);
        }
    }

    /**
     * savedInstanceState only picks the success path. Null adds a new fragment; non-null finds the
     * restored one by tag. On error, first creation still adds a new fragment so the container is
     * not left empty.
     */
    private void reConnectRong(String rongToken, Bundle savedInstanceState) {
        RongIM.connect(rongToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }

            @Override
            public void onSuccess(String userId) {
                Log.i(TAG, "rong connect success");
                // The cache is refreshed before the fragment is added or notified, so the own side
                // of the chat can show the account name and avatar.
                providerUserInfo();
                if (savedInstanceState == null) {
                    loadConversationFragment();
                } else {
                    // Looked up by the tag set in loadConversationFragment; a missing or different
                    // fragment is skipped.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("CustomConversationFrag");
                    if (fragment instanceof CustomConversationFragment) {
                        ((CustomConversationFragment) fragment).dealCameraImage();
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                Log.e(TAG, "rong connect error: " + e);
                if (savedInstanceState == null) {
                    loadConversationFragment();
                }
            }
        });
    }

    /**
     * Pushes the logged-in account's name and avatar into Rong's user info cache under the current
     * Rong user id. Does nothing when no account is stored, and an empty avatar string gives a
     * null Uri rather than a parsed empty one.
     */
    private void providerUserInfo() {
        UserEntity userEntity = AccountManager.get().getAccount();
        if (userEntity == null) return;
        UserInfo info = new UserInfo(RongIM.getInstance().getCurrentUserId(), userEntity.getAccountName()
                , TextUtils.isEmpty(userEntity.getAccountAvatar()) ? null : Uri.parse(userEntity.getAccountAvatar()));
        RongIM.getInstance().refreshUserInfoCache(info);
    }

    /**
     * Only called with null from onCreate, so a failed reconnect still falls back to adding a new
     * fragment.
     */
    private void gotoPrivateConversation(Bundle savedInstanceState) {
        RongIMClient.ConnectionStatusListener.ConnectionStatus connectState = RongIM.getInstance().getCurrentConnectionStatus();

        //如果融云连接没连接，重新连接一次
        if (connectState == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            loadConversationFragment();
        } else {
            String rongToken = SharedPreferenceUtils.getString("KEY_RONG_TOKEN");
            if (TextUtils.isEmpty(rongToken)) return;
            reConnectRong(rongToken, savedInstanceState);
        }
    }


    /**
     * replace removes whatever is in the container, so at most one chat fragment stays there.
     * commitAllowingStateLoss lets the commit go through when this runs from the connect callback
     * after the activity state has been saved.
     */
    private void loadConversationFragment() {
        Fragment fragment = CustomConversationFragment.
                newInstance(targetId, phone);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.conversation_container, fragment, "CustomConversationFrag")
                .commitAllowingStateLoss();
    }

    /**
     * Each extra is read on its own: a missing intent or extras bundle simply leaves the fields
     * null.
     */
    private void parseIntentData() {
        if (getIntent() == null) {
            return;
        }
        targetId = getIntent().getStringExtra("targetId");
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        MyMedicaid myMedicaid = bundle.getParcelable("assistants");
        if (myMedicaid != null) {
            phone = myMedicaid.phone;
        }
    }

    /**
     * Order matters: onBackPressed pops the price screen off the back stack first, then the chat
     * fragment, found by its tag, reloads its price. With an empty back stack onBackPressed takes
     * the default back action instead.
     */
    public void gotoConversation() {
        onBackPressed();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CustomConversationFrag");
        if (fragment instanceof CustomConversationFragment) {
            ((CustomConversationFragment) fragment).updatePrice();
        }
    }

    public void gotoPriceSetting() {
        // The name comes only from Rong's cached user info; an uncached peer gives an empty name.
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        String userName = "";
        if (info != null) {
            userName = info.getName();
        }
        PriceSettingFragment fragment = PriceSettingFragment.newInstance(targetId, userName);
        // add keeps the chat fragment alive underneath, and the back stack entry lets back or the
        // home button remove the price screen.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.conversation_container, fragment, "PriceSettingFragment")
                .addToBackStack("PriceSettingFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Home first closes a stacked price screen; only with an empty back stack does it act
            // as back for the activity.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                onBackPressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
