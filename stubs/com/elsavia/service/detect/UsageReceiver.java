// Stand-in for the Gism SDK's usage-report receiver interface that UsageTracker reports to.
package com.elsavia.service.detect;

public interface UsageReceiver {

    void onReport(long duration, boolean fromServer, boolean wholeSession);

    void onSessionEnd(long duration, long sessionStart, String sessionLog);
}
