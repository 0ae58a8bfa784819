/*
 * Plugin button that opens the boutique recommendation screen for the current chat user. Its icon
 * switches on Apphelper.isTCM(), while its title always comes from the boutique_recommend string
 * resource.
 */
package com.dordator.xzard.workflow.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;
import com.dordator.xzard.workjava.boutique.BoutiqueRecommendActivity;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public class DiscountGoodsPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        if (Apphelper.isTCM()) {
            return ResUtils.getDrawable(R.mipmap.bouti_icon_tcm);
        }
        return ResUtils.getDrawable(R.mipmap.bouti_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return ResUtils.getString(R.string.boutique_recommend);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        // Without a fragment or an attached context there is nothing to start a screen from, so
        // the tap is ignored.
        if (currentFragment == null || currentFragment.getContext() == null) {
            return;
        }

        // Only CustomConversationFragment supplies the user entry whose id is passed on. The
        // intent also gets true as its second argument.
        if (currentFragment instanceof CustomConversationFragment) {
            CustomConversationFragment convFragment = (CustomConversationFragment) currentFragment;
            currentFragment.getContext().startActivity(BoutiqueRecommendActivity.getIntent(currentFragment.getContext(), true, convFragment.getUserEntry().getId()));
        }
    }

    /**
     * Left empty because the screen is started with startActivity, so no result comes back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
