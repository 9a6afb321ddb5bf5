/*
 * Waits for the device's OAID and then starts the Kwai TurboAgent with the app id, name, channel
 * and that OAID. The kwaiEnabled flag is set only after init returns, so code that checks it finds
 * an agent that is already initialized.
 */
package com.EldaLio.module.sdkinit;

import com.EldaLio.config.GlobalConfig;
import com.kwai.monitor.log.TurboAgent;

final class OaidListener implements TurboAgent.OAIDListener {
    final SdkInitializer initializer;
    final String appId;
    final String appName;
    final String channel;

    OaidListener(SdkInitializer initializer, String appId, String appName, String channel) {
        this.initializer = initializer;
        this.appId = appId;
        this.appName = appName;
        this.channel = channel;
    }

    @Override
    public void OnOAIDValid(String oaid) {
        TurboAgent.init(initializer.context, appId, appName, channel, oaid);
        GlobalConfig.kwaiEnabled = true;
    }
}
