/*
 * Runs ApiClient requests against the Backend test server under Robolectric and checks what
 * reaches their callbacks. It covers an init call answered once with decoded JSON and once with
 * the server's error, repeated image downloads that must not each add a pool thread, and
 * JsonResultInterceptor's refusal of an empty reply. Every request is followed by
 * Backend.settle(), and the assertions rely on the callbacks having run by then.
 */
package com.EldaLio.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.EldaLio.Backend;
import com.EldaLio.config.GlobalConfig;
import com.EldaLio.net.bean.LoginConfig;
import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void anInitRequestIsAnsweredWithTheDecodedReplyOrTheServerError() {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        GlobalConfig.appId = "1001";
        GlobalConfig.appKey = "YOUR_APP_KEY";
        List<String> replies = new ArrayList<>();
        // The two init calls differ only in GlobalConfig.appKey. The first is signed with the key
        // the server accepts and gets JSON; the second gets the error text. So replies holds
        // exactly two entries, in that order.
        init(context, replies);
        Backend.settle();
        GlobalConfig.appKey = "NOT_THE_KEY";
        init(context, replies);
        Backend.settle();

        assertEquals(2, replies.size());
        LoginConfig config = new Gson().fromJson(replies.get(0), LoginConfig.class);
        assertEquals(15, config.getTimeout());
        assertEquals("true", config.getEmulatorFlag());
        assertEquals("error 签名错误", replies.get(1));
    }

    @Test
    public void repeatedImageDownloadsShareOneCallbackThread() {
        Backend.start();
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        // The count is taken after Backend.start(), so only threads that the three downloads add
        // are compared; a bound of one allows a single shared callback thread.
        int before = poolThreads();
        for (int i = 0; i < 3; i++) {
            ApiClient.getInstance().downloadImage(null, "share.png", new ApiClient.ImageCallback() {
                public void onSuccess(Bitmap image) { results.add("image"); }
                public void onFail(String tip) { results.add("fail " + tip); }
            });
            Backend.settle();
        }
        assertEquals(3, results.size());
        assertTrue(poolThreads() - before <= 1);
    }

    private static int poolThreads() {
        int n = 0;
        // Threads from the default thread factory of java.util.concurrent.Executors are named
        // pool-N-thread-M, so only those threads are counted.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("pool-")) n++;
        }
        return n;
    }

    @Test
    public void anEmptyReplyFailsAsAnIOException() {
        Backend.assertEmptyReplyFails(new JsonResultInterceptor());
    }

    private static void init(Context context, final List<String> replies) {
        // The signing secret is SECRETTOKEN followed by appKey as it stands at call time, so
        // changing appKey between calls changes the signature the server checks.
        String sign = HttpUtil.signParams(RequestParamsFactory.getInitParamsData(context), GlobalConfig.SECRETTOKEN + GlobalConfig.appKey);
        ApiClient.getInstance().callApiCode1(sign, new RequestTask<String>(false, context, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                replies.add(result);
            }

            @Override
            public void onFailure(String msg) {
                replies.add("error " + msg);
            }
        }));
    }
}
