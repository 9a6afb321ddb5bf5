/*
 * Repeats the init round trip through RetrofitUtil, with parameters signed by
 * TransformUtil.getParams using AppConfig's key: one reply decodes into InitDao, and the other,
 * sent after the key changes, is answered with the server's error. It also checks that
 * LInterceptorUtil fails an empty reply. Finally, DecodeConverterFactory's converter must throw
 * IOException on a body cut short rather than return a partial BaseData.
 */
package com.EldaLio.remote.retrofit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.EldaLio.Backend;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.InitDao;
import com.EldaLio.remote.retrofit.bean.BaseData;
import com.EldaLio.remote.retrofit.converter.DecodeConverterFactory;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilTest {

    @Test
    public void anInitRequestIsAnsweredWithTheDecodedReplyOrTheServerError() {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.appId = "1001";
        AppConfig.appKey = "YOUR_APP_KEY";
        List<String> replies = new ArrayList<>();
        init(context, replies);
        Backend.settle();
        AppConfig.appKey = "NOT_THE_KEY";
        init(context, replies);
        Backend.settle();

        assertEquals(2, replies.size());
        // The first entry is the success reply's JSON, because onNext has run before the wrong-key
        // call is even sent.
        InitDao dao = new Gson().fromJson(replies.get(0), InitDao.class);
        assertEquals("0", dao.getUpdate().getUpdate());
        assertEquals(300, dao.getOnLineTime());
        assertEquals("error 签名错误", replies.get(1));
    }

    @Test
    public void anEmptyOrCutReplyFailsAsAnIOException() {
        Backend.assertEmptyReplyFails(new LInterceptorUtil());
        try {
            // The body lacks its closing brace, so it cannot parse as a whole object; reaching
            // fail() would mean the converter accepted it. The converter is called directly, hence
            // the empty annotation array and the null Retrofit argument.
            DecodeConverterFactory.create().responseBodyConverter(BaseData.class, new Annotation[0], null)
                    .convert(ResponseBody.create(null, "{\"Code\":0,\"Msg\":\"ok\""));
            fail("a cut reply was taken");
        } catch (IOException expected) {
        }
    }

    private static void init(Context context, final List<String> replies) {
        String params = TransformUtil.getParams(RequestParamsFactory.getInitParamsData(context), AppConfig.SECRETTOKEN + AppConfig.appKey);
        RetrofitUtil.getInstance().init(params, new ProgressSubscriber<String>(false, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String json) {
                replies.add(json);
            }

            @Override
            public void onError(String msg) {
                // The error prefix keeps failures apart from JSON replies in the one shared list.
                replies.add("error " + msg);
            }
        }));
    }
}
