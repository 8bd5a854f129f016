/*
 * Calls the web page bridge directly against the stub server with a logged-in user. One test posts
 * a like form and checks the server state through the service layer. The other chains calls: the
 * view API gives a bvid, the video page built from it yields initial state and play info, and the
 * first dash video URL from that is sized.
 */
package com.os.bltv.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.JobTestSupport;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.service.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import stub.server.StubServer;

/** The web page bridge: each call takes a DTO_BILI_Http JSON on a site URL and answers an XJsonInfo JSON. */
@RunWith(RobolectricTestRunner.class)
public class BiLiWebControllerTest {
    /**
     * One bridge serves every call in a test; each test gets a fresh stub server and login.
     */
    private final BiLiWebController web = new BiLiWebController();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
        JobTestSupport.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the request JSON the bridge takes: the URL plus either mapQuery or mapFormData
     * holding the parameters.
     */
    private static String http(String url, String part, JSONObject map) {
        return new JSONObject().fluentPut("url", url).fluentPut(part, map).toJSONString();
    }

    @Test
    public void myHttpPostPostsAForm() throws Exception {
        // The like form needs the logged-in user's csrf token, as the site does.
        JSONObject form = new JSONObject().fluentPut("aid", 101).fluentPut("like", 1).fluentPut("csrf", UserService.getCsrf());
        JSONObject answer = JSON.parseObject(web.myHttpPost(http("https://api.bilibili.com/x/web-interface/archive/like", "mapFormData", form)));

        assertTrue(answer.toJSONString(), answer.getBooleanValue("success"));
        // Reading the like back through the service shows the post reached the stub and changed
        // its state.
        assertTrue(PubClass.runJob(UserService.getVideoHasLike(101L)).getData());
    }

    @Test
    public void theVideoPageGivesStatePlayInfoAndTheMediaSize() throws Exception {
        JSONObject view = JSON.parseObject(web.myHttpGet(http("https://api.bilibili.com/x/web-interface/view", "mapQuery", new JSONObject().fluentPut("aid", 101))));
        // The page URL is built from the bvid the view API returned for aid 101.
        String page = http("https://www.bilibili.com/video/" + view.getJSONObject("data").getString("bvid"), "mapQuery", null);

        JSONObject state = JSON.parseObject(web.getInitialState(page)).getJSONObject("data");
        assertEquals("【MAD】夏日回忆 剪辑合集", state.getJSONObject("videoData").getString("title"));
        JSONObject play = JSON.parseObject(web.getPlayInfo(page)).getJSONObject("data");
        // The first dash video stream's base_url is the media whose size is asked for below.
        String url = play.getJSONObject("dash").getJSONArray("video").getJSONObject(0).getString("base_url");

        JSONObject size = JSON.parseObject(web.getMediaSize(http(url, "mapQuery", null)));
        try (InputStream media = StubServer.class.getResourceAsStream("/media/video.mp4")) {
            // The size returned must equal the byte length of the stub's video file.
            assertEquals(media.readAllBytes().length, size.getLongValue("data"));
        }
    }
}
