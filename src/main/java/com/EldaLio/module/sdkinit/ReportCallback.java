/*
 * Chains two reports: the scene event for extraDataInfo is sent only after the first request
 * succeeds. A failure drops it silently, with no retry.
 */
package com.EldaLio.module.sdkinit;

import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.net.rx.subscriber.RequestCallback;

final class ReportCallback implements RequestCallback<String> {
    final SdkEventReporter reporter;
    final ExtraDataInfo extraDataInfo;

    ReportCallback(SdkEventReporter reporter, ExtraDataInfo extraDataInfo) {
        this.reporter = reporter;
        this.extraDataInfo = extraDataInfo;
    }

    @Override
    public void onSuccess(String s) {
        reporter.reportSceneEvent(extraDataInfo);
    }

    @Override
    public void onFailure(String error) {
    }
}
