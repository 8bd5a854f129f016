/*
 * Loads everything needed to play one video: its quality variants, subtitles, last watched
 * position and danmaku, then picks a default quality, audio track and codec and builds the stream
 * addresses. The constructor calls init, which loads the web data first and only then loads
 * danmaku and chooses the defaults. The public fields g_currentMediaSource, g_currentCodec and
 * g_currentAudio are shared state: MyOnMenuEventListener changes them, and getVideoUri and
 * getAudioUri read them. getPlayURLForExo joins the video and audio addresses after formatURL has
 * applied the user's host rewriting settings.
 */
package com.os.bltv.ui.play;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.os.bltv.BaseApplication;
import com.os.bltv.common.component.MyVideoMenu;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.FileClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_SubTitle;
import com.os.bltv.model.bomodel.BO_VideoSource;
import com.os.bltv.model.bomodel.BO_VideoSubTitle;
import com.os.bltv.model.protomodel.bilibili.community.service.dm.v1.BO_DanMuProto;
import com.os.bltv.service.VideoService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PlayModel {
    private Context g_context;
    private Long g_aid;
    private Long g_cid;
    private String g_bvid;
    private Long g_epId;
    private Long g_seasonId;

    /**
     * Audio stream chosen from the current source's audio list; while it is null, getAudioUri
     * returns an empty string.
     */
    public JSONObject g_currentAudio;
    public Long g_lastPlayTime;
    /**
     * Compared as a prefix with indexOf(...) == 0, so a stored value of "avc1" matches a stream
     * whose codecs field is "avc1.640032".
     */
    public String g_currentCodec;//记录用户所选编码
    public BO_VideoSource g_currentMediaSource;//记录用户所选清晰度
    private int g_videoType;//视频类型

    /**
     * Replaced as a whole by initWebData; holds one entry per quality level.
     */
    public List<BO_VideoSource> g_mediaSourceFmtDB = new ArrayList<>();//视频格式数据库
    public List<BO_VideoSubTitle> g_subTitleDB = new ArrayList<>();//字幕库
    public List<JSONObject> g_voteDB = new ArrayList<>();//弹幕投票库
    /**
     * Set only after the danmaku XML has been written; it keeps its previous value, initially
     * null, if serialization throws.
     */
    public File g_danmuDB;

    /**
     * Only the quality, audio and codec handlers change state here; the other callbacks do nothing
     * in this class.
     */
    public class MyOnMenuEventListener implements MyVideoMenu.OnMenuEventListener{

        @Override
        public XJsonInfo onChangeMediaSource(int id){
            for (BO_VideoSource mf : g_mediaSourceFmtDB) {
                // Menu ids for quality are offset by 10000, so id 10080 selects the source
                // whose quality is 80. If no quality matches, nothing changes and a default result
                // is still returned.
                if (mf.getQuality().equals(id-10000)) {
                    // A quality with no video streams is rejected, and the current source and
                    // codec are left unchanged.
                    if(mf.getSources().getVideo().size()==0){
                        return new XJsonInfo(false,"权限不足，请先登录");
                    }
                    g_currentMediaSource = mf;
                    // Keeps the current codec if the new quality has a stream starting with it.
                    // Otherwise it falls back to the first stream's codecs: current "hev1" with
                    // only "avc1.64..." streams becomes "avc1.64...". g_currentAudio is not
                    // updated here.
                    boolean isFindCodecs = false;
                    for (JSONObject m : g_currentMediaSource.getSources().getVideo()) {
                        if (m.getString("codecs").indexOf(g_currentCodec) == 0) {
                            isFindCodecs = true;
                            break;
                        }
                    }
                    if(!isFindCodecs) {
                        g_currentCodec = g_currentMediaSource.getSources().getVideo().get(0).getString("codecs");
                    }
                    break;
                }
            }
            return new XJsonInfo();
        }

        @Override
        public void onChangeAudio(int id) {
            // Matches on the integer "id" field of each audio entry; if no entry matches, the
            // previous audio selection stays.
            for (JSONObject m : g_currentMediaSource.getSources().getAudio()) {
                if (m.getInteger("id").equals(id)) {
                    g_currentAudio = m;
                    break;
                }
            }
        }

        @Override
        public void onChangeCodec(String newValue) {
            g_currentCodec = newValue;
        }

        @Override
        public void onChangeProcessShow(boolean newValue) {

        }

        @Override
        public void onChangeDebugShow(boolean isShow) {

        }

        @Override
        public void onChangeZiMu(int id) {

        }

        @Override
        public void onChangeDanMuShow(boolean isSelect) {

        }

        @Override
        public void onChangeDanMuSpeed(float speed) {

        }

        @Override
        public void onChangeDanMuScaled(float scaled) {

        }

        @Override
        public void onChangeDanMuAlpha(float alpha) {

        }

        @Override
        public void onRotation(int rotation) {

        }
    }

    /**
     * Construction is blocking: init runs the network jobs before the constructor returns.
     */
    public PlayModel(Context context, int videoType, long aid, long cid, String bvid, Long epId, Long seasonId) {
        g_context = context;
        g_videoType = videoType;
        g_aid = aid;
        g_cid = cid;
        g_bvid = bvid;
        g_epId = epId;
        g_seasonId = seasonId;
        init();
    }

    public void init(){
        // Danmaku loading and default selection run only when sources were loaded. On failure
        // g_currentMediaSource stays null, so the URL getters must not be called.
        if(initWebData()){
            initDm();
            initVideoData();
        }
    }

    /***
     * 获取视频资源、字幕、此视频最后观看时间
     * @return 成功 true，失败 false
     */
    public boolean initWebData(){
        XJsonInfo videoSourceResult = null;
        // Type 4 asks for the season source directly. Other types try the normal source first, and
        // if that fails and the season source succeeds, the type is changed to 4.
        if(g_videoType == 4){
            videoSourceResult = PubClass.runJob(VideoService.getSeasonVideoSource(g_aid,g_cid,g_bvid));
        }else {
            videoSourceResult = PubClass.runJob(VideoService.getVideoSource(g_aid,g_cid,g_bvid));//第一次尝试获取视频源
            if(videoSourceResult.isNotSuccess()){
                videoSourceResult = PubClass.runJob(VideoService.getSeasonVideoSource(g_aid,g_cid,g_bvid));//第二次尝试获取视频源
                if(videoSourceResult.isSuccess())
                    g_videoType = 4;//如果第二次能获获取成功，说明是个番剧
            }
        }
        // Subtitle and last play time are fetched whether or not the source lookup succeeded;
        // their failures only show a toast and do not stop loading.
        XJsonInfo subTitleResult = PubClass.runJob(VideoService.getSubTitle(g_aid,g_cid));
        XJsonInfo lastPlayResult = PubClass.runJob(VideoService.getLastPlayTime(g_aid,g_cid,g_epId,g_seasonId));

        if (videoSourceResult.isNotSuccess()) {
            Log.i("getVideoSource",videoSourceResult.getMsg());
            ToastClass.showLong(videoSourceResult.getMsg());
            return false;
        }
        // A successful but empty source list is treated as a failure.
        if(((List<BO_VideoSource>)videoSourceResult.getData()).isEmpty()){
            ToastClass.showLong("当时视频无播放源，可能是付费片源，或你不是大会员");
            return false;
        }
        if (subTitleResult.isNotSuccess()) {
            Log.i("getSubTitle", subTitleResult.getMsg());
            ToastClass.showLong(subTitleResult.getMsg());
        }
        if (lastPlayResult.isNotSuccess()) {
            Log.i("getLastPlayTime", lastPlayResult.getMsg());
            ToastClass.showLong(lastPlayResult.getMsg());
        }

        // Assigned only after the source checks pass. The subtitle and last play fields take
        // whatever data the result carries, even when that call reported failure.
        g_mediaSourceFmtDB = (List<BO_VideoSource>) videoSourceResult.getData();
        g_subTitleDB = (List<BO_VideoSubTitle>) subTitleResult.getData();
        g_lastPlayTime = (Long) lastPlayResult.getData();
        if (g_subTitleDB != null && !g_subTitleDB.isEmpty()) {
        }
        return true;
    }
    /***
     * 加载弹幕
     */
    private void initDm(){
        // Special command danmaku are kept apart: each #VOTE# or #GRADE# entry becomes a JSON
        // object with command, progress and extra, added to g_voteDB.
        BO_DanMuProto.DmWebViewReply dmWebViewReply = PubClass.runJob(VideoService.getDanMuDmWebViewReply(g_aid,g_cid));
        if(dmWebViewReply != null){
            for(int j = 0; j < dmWebViewReply.getCommandDmsList().size(); j++) {
                BO_DanMuProto.CommandDm dm = dmWebViewReply.getCommandDmsList().get(j);
                if ("#VOTE#".equals(dm.getCommand())) {
                    JSONObject temp = new JSONObject();
                    temp.put("command","#VOTE#");
                    temp.put("progress",dm.getProgress());
                    temp.put("extra",dm.getExtra());
                    g_voteDB.add(temp);
                } else if ("#GRADE#".equals(dm.getCommand())) {
                    JSONObject temp = new JSONObject();
                    temp.put("command","#GRADE#");
                    temp.put("progress",dm.getProgress());
                    temp.put("extra",dm.getExtra());
                    g_voteDB.add(temp);
                }
            }
        }
        // Segment count comes from the reply, and segments are requested from 1 to maxPage
        // inclusive. A null reply gives 0, so nothing is fetched but an XML file with an empty
        // root is still written.
        long maxPage = dmWebViewReply == null ? 0 : dmWebViewReply.getDmSge().getTotal();
        List<BO_DanMuProto.DanmakuElem> list = new ArrayList<>();
        for (int i = 1; i <= maxPage; i++) {
            list.addAll(PubClass.runJob(VideoService.getDanMuProto(g_aid, g_cid, i)));
        }

        //创建XML文档
        DocumentBuilderFactory factory =DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        try {
            builder = factory.newDocumentBuilder();

            Document document = builder.newDocument();

            Element elementI = document.createElement("i");
            for(int i = 0; i < list.size(); i++) {
                BO_DanMuProto.DanmakuElem elem = list.get(i);

                Element elementD = document.createElement("d");
                //p：弹幕数据，依次为出现时间（秒）、模式、字号、颜色、发送时间、弹幕池、发送者散列、rowID、屏蔽等级、是否为彩色弹幕

                StringBuilder stringBuilderP = new StringBuilder();
                // Progress arrives in milliseconds and is written in seconds, so 12345 becomes
                // 12.345.
                double progress = (double)elem.getProgress()/1000;
                // Field order in the "p" attribute follows the comment above and must stay in that
                // order for the reader of the file.
                stringBuilderP.append(progress).append(",")
                        .append(elem.getMode()).append(",")
                        .append(elem.getFontsize()).append(",")
                        .append(elem.getColor()).append(",")
                        .append(elem.getCtime()).append(",")
                        .append(elem.getPool()).append(",")
                        .append(elem.getMidHash()).append(",")
                        .append(elem.getId()).append(",")
                        .append(elem.getWeight()).append(",")
                        .append(elem.getColorful());
                elementD.setAttribute("p",stringBuilderP.toString());
                elementD.setTextContent(elem.getContent());
                elementI.appendChild(elementD);
            }
            document.appendChild(elementI);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("encoding", "UTF-8");

            // Fixed file name in the cache directory, overwritten on every load; loadDanMuData
            // writes to the same path.
            File dmFile = new File(BaseApplication.getContextObject().getCacheDir().getAbsolutePath(),"barrage.txt");
            try (OutputStream out = new FileOutputStream(dmFile)) {
                transformer.transform(new DOMSource(document),new StreamResult(out));
            }
            g_danmuDB = dmFile;

        }catch (Exception ex) {
            // Any failure, including file writing, is only logged, and g_danmuDB is left as it
            // was.
            Log.i("序列化xml出错",ex.getMessage());
        }
    }

    private File loadDanMuData(Long aid, Long cid){
        // Fetches danmaku text by cid and saves its UTF-8 bytes to the same cache file as initDm.
        String danmuXMLResponse = PubClass.runJob(VideoService.getDanMu(cid));
        InputStream local = new ByteArrayInputStream(danmuXMLResponse.getBytes(StandardCharsets.UTF_8));
        File danmuFile = new File(BaseApplication.getContextObject().getCacheDir().getAbsolutePath(),"barrage.txt");
        FileClass.saveFile(danmuFile,local);
        return danmuFile;
    }

    public void initVideoData(){
        // Order matters: the audio track and codec are derived from the media source chosen on
        // this line.
        g_currentMediaSource = PlayDataTools.getCurrentMediaSource(g_mediaSourceFmtDB);
        g_currentAudio = PlayDataTools.getCurrentAudioSource(g_currentMediaSource);
        g_currentCodec = PlayDataTools.getCurrentCodecs(g_currentMediaSource);
    }

    /***
     * 获取字幕文件
     * @param zimuId 字幕id
     * @return 字幕列表
     */
    public XJsonInfo<List<BO_SubTitle>> getZiMu(int zimuId){
        // Id 101 returns a default result without any lookup or download.
        if(zimuId == 101){
            return new XJsonInfo<>();
        }
        ExecutorService executor = Executors.newFixedThreadPool(2);
        // If no subtitle has the id, the result is a success carrying the message "不存在"; otherwise
        // it is the download's result for the first matching entry.
        FutureTask<XJsonInfo> futureTask = new FutureTask<>(()->{
            XJsonInfo result = new XJsonInfo(true,"不存在");
            for (int i = 0; i < g_subTitleDB.size(); i++) {
                if (g_subTitleDB.get(i).getId().equals(zimuId)) {
                    result = VideoService.downloadZiMuAndFmt(g_subTitleDB.get(i).getUrl());
                    break;
                }
            }
            return result;
        });
        executor.execute(futureTask);
        executor.shutdown();
        // The calling thread waits here until the task completes, so this method blocks like a
        // direct call.
        while (!futureTask.isDone()) {
        }
        try {
            return futureTask.get();
        } catch (Exception ex) {
            // Exceptions from the task become a failure result holding the exception message.
            return new XJsonInfo(false,ex.getMessage());
        }
    }

    public String getVideoUri(){
        String videoUrl = "";
        JSONObject videoJO = new JSONObject();
        // Takes the first video stream whose codecs field starts with g_currentCodec. If none
        // matches, videoJO stays empty, so videoUrl becomes null and reading backup_url throws,
        // which is caught and logged below.
        for (JSONObject c : g_currentMediaSource.getSources().getVideo()) {
            if (c.getString("codecs").indexOf(g_currentCodec) == 0) {
                videoJO = c;
                break;
            }
        }
        //视频默认使用base_url
        videoUrl = videoJO.getString("base_url");
        //如果backup_url字段的host包含"bilivideo.com"，则优先使用backup_url作为视频源链接
        try {
            // A backup whose host contains the preferred domain wins at once and ends the loop.
            // Otherwise the last backup containing "/upgcxcode/" replaces base_url. For backups [a
            // with /upgcxcode/, b on the preferred host], b is returned.
            for (Object url : videoJO.getJSONArray("backup_url").toArray()) {
                URL theUrl = new URL(url.toString());
                String host = theUrl.getHost();
                if (host.contains("bilivideo.com")) {
                    videoUrl = url.toString();
                    break;
                }
                //如果backup_url字段的host不包含"bilivideo.com"，则使用/upgcxcode/路径作为视频源链接
                //请有经验的人完善此点
                else if(url.toString().contains("/upgcxcode/")){
                    videoUrl = url.toString();
                }
            }
        } catch(Exception e){
            // On a parse error the address chosen so far is kept and returned.
            Log.e("getVideoUri",e.getMessage());
        }
        return videoUrl;
    }

    public String getAudioUri(){
        String audioUrl = "";
        // Uses the same base_url and backup_url selection as getVideoUri, applied to the selected
        // audio entry.
        if (g_currentAudio != null) {
            audioUrl = g_currentAudio.getString("base_url");
            //如果backup_url字段的host包含"bilivideo.com"，则优先使用backup_url作为音频源链接
            try {
                for (Object url : g_currentAudio.getJSONArray("backup_url").toArray()) {
                    URL theUrl = new URL(url.toString());
                    String host = theUrl.getHost();
                    if (host.contains("bilivideo.com")) {
                        audioUrl = url.toString();
                        break;
                    }
                    //如果backup_url字段的host不包含"bilivideo.com"，则使用/upgcxcode/路径作为音频源链接
                    //请有经验的人完善此点
                    else if(url.toString().contains("/upgcxcode/")){
                        audioUrl = url.toString();
                    }
                }
            } catch(Exception e){
                Log.e("getAudioUri",e.getMessage());
            }
        }
        return audioUrl;
    }

    public String getPlayURLForExo(){
        String videoUrl = getVideoUri();
        String audioUrl = getAudioUri();
        
        videoUrl = formatURL(videoUrl);
        audioUrl = formatURL(audioUrl);
        //视频链接和音频链接用换行符分隔
        String playUrl = videoUrl + "\n" + audioUrl;
        if(!StringClass.hasValue(videoUrl)){
            Log.e("播放地址videoUrl找不到","");
        }
        if(!StringClass.hasValue(audioUrl)){
            Log.e("播放地址audioUrl找不到","");
        }
        Log.i("播放地址：",playUrl);
        return playUrl;
    }

    /**
     * 格式化视频播放链接
     */
    private String formatURL(String videoUrl){
        //高级选项：IP直连
        String userSettingIPConnect = CacheClass.getCache("userSettingIPConnect");
        //值为1时用IP直连地址替换原host
        if(userSettingIPConnect!=null && userSettingIPConnect.equals("1")){
            //host形如：https://xxxx.xxx，非80/443端口时带上端口
            Uri uri = Uri.parse(videoUrl);
            String host = uri.getScheme()+"://"+uri.getHost();
            if(uri.getPort()!=-1 && uri.getPort()!=80 && uri.getPort()!=443){
                host = host+":"+uri.getPort();
            }
            String ipConnectURL = CacheClass.getCache("userSettingIPConnectURL");
            // Default base address used when direct-IP mode is on but no address has been saved.
            if (ipConnectURL == null) ipConnectURL = "http://203.0.113.8:4480";
            //开始替换
            videoUrl = videoUrl.replace(host,ipConnectURL);
        }
        else{
            //高级选项：是否开启CDN优化
            String userSettingOptimizedVideoFeed = CacheClass.getCache("userSettingOptimizedVideoFeed");
            // An unset setting counts as enabled, so the CDN rewrite is on by default.
            if(userSettingOptimizedVideoFeed == null) userSettingOptimizedVideoFeed = "1";
            //1启动CDN优化，未设置时默认为1
            if(userSettingOptimizedVideoFeed.equals("1")) {
                //需要优化的视频源域名格式：1、xxx.mcdn.bilivideo.cn；2、xxx.szbdyd.com
                try{
                    URL aURL = new URL(videoUrl);
                    //域名优化1：xxx.mcdn.bilivideo.cn
                    if(aURL.getHost().endsWith(".mcdn.bilivideo.cn") && !videoUrl.contains("v1/resource")) {
                        //将mcdn节点替换为固定的CDN域名
                        videoUrl = modifyHostAndPort(aURL,"upos-sz-mirrorcoso1.bilivideo.com",443).toString();
                        Log.i("","原视频源："+aURL.toString()+"，更换视频源mcdn:"+videoUrl);
                    }
                    //域名优化2：xxx.szbdyd.com，以xy_usource参数作为新host
                    else if(aURL.getHost().endsWith(".szbdyd.com")){
                        // For .szbdyd.com hosts, the xy_usource query value becomes the new host;
                        // if it is missing or empty, the address is kept.
                        String xyusource = getParameter(aURL, "xy_usource");
                        if(StringClass.hasValue(xyusource)) {
                            videoUrl = modifyHostAndPort(aURL,xyusource,443).toString();
                            Log.i("","原视频源："+aURL.toString()+"，更换视频源szbdyd:"+videoUrl);
                        }
                    }
                } catch(MalformedURLException e){
                    Log.e("","优化视频源异常："+e.getMessage());
                }
            }
        }
        return videoUrl;
    }

    /**
     * 修改链接为替换host和port
     */
    private URL modifyHostAndPort(URL url, String newHost, int newPort) throws MalformedURLException {
        String protocol = url.getProtocol();
        url.getDefaultPort();
        String path = url.getPath();
        String query = url.getQuery();

        StringBuilder newUrl = new StringBuilder();
        newUrl.append(protocol).append("://").append(newHost).append(":").append(newPort).append(path);
        if (query != null && !query.isEmpty()) {
            newUrl.append("?").append(query);
        }

        return new URL(newUrl.toString());
    }

    /**
     * 获取链接参数
     */
    private String getParameter(URL url, String parameterName) {
        Map<String, String> parameters = parseParameters(url);
        return parameters.get(parameterName);
    }

    /**
     * 解析参数
     */
    private Map<String, String> parseParameters(URL url) {
        // Splits the query on '&' and skips tokens without '='. Later duplicates overwrite earlier
        // ones and values are not URL-decoded, so "a=1&b&a=2" gives {a=2}.
        Map<String, String> parameters = new HashMap<>();
        String query = url.getQuery();
        if (query != null) {
            StringTokenizer tokenizer = new StringTokenizer(query, "&");
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                int equalsIndex = token.indexOf('=');
                if (equalsIndex > -1) {
                    String name = token.substring(0, equalsIndex);
                    String value = token.substring(equalsIndex + 1);
                    parameters.put(name, value);
                }
            }
        }
        return parameters;
    }
}
