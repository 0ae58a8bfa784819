/*
 * Sets which plugin buttons appear in the chat input extension. It discards the kit's defaults and
 * builds one of two fixed lists, chosen by Apphelper.isTCM(). Each plugin's position in the panel
 * follows the order in which it is added.
 */
package com.dordator.xzard.workflow.im.plugin;

import com.dordator.xzard.utilities.Apphelper;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public final class CustomExtensionModule extends DefaultExtensionConfig {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType, targetId);

        // Clearing the default list means only the plugins added below appear.
        pluginModules.clear();

        // The TCM list starts with the two TCM prescription plugins and has no
        // DiagnosticRecordPlugin. The other list puts DiagnosticRecordPlugin between
        // PaySettingPlugin and DetailFilePlugin.
        if (Apphelper.isTCM()) {
            pluginModules.add(new TCMOnLinePrescriptionPlugin());
            pluginModules.add(new TCMTakePhotoPrescriptionPlugin());
            pluginModules.add(new ImagePlugin());
            pluginModules.add(new TakePhotoPlugin());
            pluginModules.add(new PaySettingPlugin());
            pluginModules.add(new DetailFilePlugin());
            pluginModules.add(new RecommendedMedicationPlugin());

            pluginModules.add(new DiscountGoodsPlugin());
        } else {
            pluginModules.add(new ImagePlugin());
            pluginModules.add(new TakePhotoPlugin());
            pluginModules.add(new PaySettingPlugin());
            pluginModules.add(new DiagnosticRecordPlugin());
            pluginModules.add(new DetailFilePlugin());
            pluginModules.add(new RecommendedMedicationPlugin());
            pluginModules.add(new DiscountGoodsPlugin());
        }

        return pluginModules;
    }

}
