/*
 * Reads and writes player preferences, such as quality, rotation, danmaku, subtitles and debug
 * mode, kept as one JSON object in default shared preferences under "playerSetting". Each setting
 * is stored under a string key such as "10" or "40" and holds a coded int, and each getter
 * substitutes its own default when the key is absent. The parsed object is cached in a static
 * field at class load and reloaded after every write. The getters also choose a video source,
 * audio entry and codec string from a video's available streams by following the saved preferences
 * and then fixed fallback orders.
 */
package com.os.bltv.ui.play;

import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.BaseApplication;
import com.os.bltv.model.bomodel.BO_VideoSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PlayDataTools {


    /**
     * Cached copy of the stored settings; it is set by the static initializer and replaced after
     * each setPlayerSetting, so reads never go back to preferences themselves.
     */
    private static JSONObject g_playerSettingObj;

    static {
        //初始化 播放器设置
        initMenuData();
    }

    private static void initMenuData() {
        g_playerSettingObj = getPlayerSetting();
    }

    public static void updatePlayerSetting(int settingType, int settingValue) {
        // The setting type becomes the JSON key; for example, (40, 415) stores "40": 415.
        setPlayerSetting(String.valueOf(settingType), settingValue);
    }

    public static BO_VideoSource getCurrentMediaSource(List<BO_VideoSource> videoSources) {
        //视频 画质
        Integer preferVideoQuality = g_playerSettingObj.getInteger(String.valueOf(10));
        //默认80
        if (preferVideoQuality == null) {
            preferVideoQuality = 80;
        } else {
            // Stored quality values carry a 10000 offset; for example, a stored 10080 becomes 80,
            // and 80 is also used when nothing is stored.
            preferVideoQuality = preferVideoQuality - 10000;
        }
        BO_VideoSource videoSource = new BO_VideoSource();
        //取第一个有 video 的元素
        for (BO_VideoSource temp : videoSources) {
            if (temp.getSources().getVideo().isEmpty()) {
                continue;
            }
            videoSource = temp;
            break;
        }

        // If the first usable source is not above the preference it is returned at once; otherwise
        // an exact match is searched, then the first usable source below the preference, and
        // finally the first element of the list.
        if (videoSource.getQuality() <= preferVideoQuality) {
            return videoSource;
        }

        videoSource = null;
        for (BO_VideoSource source : videoSources) {
            if (source.getSources().getVideo().isEmpty()) {
                continue;
            }
            // Example: with preference 80 and usable qualities [120, 80, 64] in that order, the
            // exact match 80 wins; with [120, 116, 64], the next loop picks 64.
            if (source.getQuality().equals(preferVideoQuality)) {
                videoSource = source;
                break;
            }
        }

        if (Objects.isNull(videoSource)) {
            for (BO_VideoSource source : videoSources) {
                if (source.getSources().getVideo().isEmpty()) {
                    continue;
                }
                if (source.getQuality() < preferVideoQuality) {
                    videoSource = source;
                    break;
                }
            }
        }

        if (Objects.isNull(videoSource)) {
            videoSource = videoSources.get(0);
        }
        return videoSource;

    }

    public static int getRotationSettingValue() {
        //方向 设置
        Integer screenRotation = g_playerSettingObj.getInteger(String.valueOf(20));
        return Objects.isNull(screenRotation) ? 22 : screenRotation;
    }

    public static int getRotation() {
        int screenRotation = getRotationSettingValue();

        // Only the stored value 21 gives 180 degrees; the default 22 and any other value give 0.
        return (screenRotation == 21 ? 180 : 0);
    }

    /*******************弹幕*****************************/

    /**
     *是否显示弹幕
     */
    public static int getDanMuShowSettingValue(){


        Integer danmakuShow = g_playerSettingObj.getInteger(String.valueOf(30));

        return Objects.isNull(danmakuShow) ? 31 : danmakuShow;
    }

    public static boolean getDanMuShow(){
        // True when the value is 31, which is also the default, so danmaku show unless another
        // value is stored.
        return getDanMuShowSettingValue() == 31;
    }

    /**
     *弹幕大小设置
     */
    public static int getDanMuSizeSettingValue(){

        Integer danmakuSize = g_playerSettingObj.getInteger(String.valueOf(40));

        return Objects.isNull(danmakuSize) ? 412 : danmakuSize;

    }
    public static float getDanMuSize(){
        int diff = getDanMuSizeSettingValue() - 400;// 2
        // The coded value minus 400, divided by 10; for example, the default 412 gives 1.2.
        return (float)diff / 10;
    }

    /**
     *弹幕透明度
     */
    public static int getDanMuTransparentSettingValue(){

        Integer danMuTransparent = g_playerSettingObj.getInteger(String.valueOf(50));

        return Objects.isNull(danMuTransparent) ? 508 : danMuTransparent;

    }

    public static float getDanMuTransparent(){
        int diff = getDanMuTransparentSettingValue() - 500;// 8
        // The coded value minus 500, divided by 10; the default 508 gives 0.8.
        return (float)diff / 10;
    }

    /**
     *弹幕速度设置
     */

    public static int getDanMuSpeedSettingValue(){

        Integer danMuSpeed = g_playerSettingObj.getInteger(String.valueOf(60));

        return Objects.isNull(danMuSpeed) ? 610 : danMuSpeed;

    }

    public static int getDanMuSpeedSettingValueDefault(){
        // Same number as the fallback used in getDanMuSpeedSettingValue.
        return 610;
    }

    public static float getDanMuSpeed(){
        // The coded value minus 600, divided by 10; the default 610 gives 1.0.
        int diff = getDanMuSpeedSettingValue() - 600;
        return (float)diff / 10;
    }

    /**
     *是否显示进度条
     */
    public static int getProcessShowSettingValue(){

        Integer processShow = g_playerSettingObj.getInteger(String.valueOf(70));

        return Objects.isNull(processShow) ? 702 : processShow;

    }

    public static boolean getProcessShow(){
        // Only 701 means shown; the default 702 hides the progress bar.
        return getProcessShowSettingValue() == 701;
    }

    /**
     * 音频映射
     */
    //    64K，杜比，Hi-Res，132K 192K
    public static HashMap<Integer, String> getAudioDictionaries() {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(30216, "64K");
        map.put(30232, "132K");
        map.put(30280, "192K");
        map.put(30250, "杜比全景声");
        map.put(30251, "Hi-Res无损");
        return map;
    }

    /**
     * 解码格式映射
     */
//    CodecsDictionaries
    public static HashMap<String, Integer> getCodecsDictionaries() {
        HashMap<String, Integer> map = new HashMap<>();
        // Keys are the part of a codec string before the first dot, as matched in
        // getCurrentCodecsSettingValue.
        map.put("avc1", 91);
        map.put("hev1", 92);
        map.put("av01", 93);
        return map;
    }


    //音质
    public static int getCurrentAudioSourceSettingValue(BO_VideoSource videoSource) {
        //音频音质设置
        Integer audioQualityId = g_playerSettingObj.getInteger(String.valueOf(80));
        //默认为 192K
        if (Objects.isNull(audioQualityId)) {
            audioQualityId = 30280;
        }
        // Audio entries are indexed by their "id", so a later entry with the same id replaces an
        // earlier one.
        HashMap<Integer, JSONObject> map = new HashMap<>();
        for (JSONObject source : videoSource.getSources().getAudio()) {
            map.put(source.getInteger("id"), source);
        }
        // When the preferred id is missing, the fallback order is 30251, 30250, 30280, 30232,
        // 30216, and then any remaining entry in HashMap iteration order. If there are no audio
        // entries, the preferred id is returned unchanged.
        if (map.get(audioQualityId) == null) {
            if (map.get(30251) != null) {
                audioQualityId = 30251;
            } else if (map.get(30250) != null) {
                audioQualityId = 30250;
            } else if (map.get(30280) != null) {
                audioQualityId = 30280;
            } else if (map.get(30232) != null) {
                audioQualityId = 30232;
            } else if (map.get(30216) != null) {
                audioQualityId = 30216;
            } else {//上面的都没有的情况
                //选择首个
                for (Map.Entry<Integer, JSONObject> entry : map.entrySet()) {
                    audioQualityId = entry.getKey();
                    break;
                }
            }
        }
        return audioQualityId;
    }

    public static JSONObject getCurrentAudioSource(BO_VideoSource videoSource) {
        int currentAudioSourceQualityId = getCurrentAudioSourceSettingValue(videoSource);
        JSONObject audioJson = null;

        List<JSONObject> audios = videoSource.getSources().getAudio();
        for (int i = 0; i < audios.size(); i++) {
            // The returned id is compared with each entry's "id"; the result stays null when no
            // entry matches, for example when the audio list is empty.
            if (currentAudioSourceQualityId == audios.get(i).getInteger("id")) {
                audioJson = audios.get(i);
                break;
            }
        }
        return audioJson;
    }

    public static int getCurrentCodecsSettingValue(BO_VideoSource videoSource) {

        //编码
        Integer codecsId = g_playerSettingObj.getInteger(String.valueOf(90));
        //默认为 hev1
        if (Objects.isNull(codecsId)) {
            // With nothing stored, the preference is 92, which getCodecsDictionaries maps from
            // "hev1".
            codecsId = 92;
        }

        HashMap<String, Integer> codecsMap = getCodecsDictionaries();
        boolean codecsFetch = false;
        for (String codec : videoSource.getCodecs()) {
            // Only the prefix before the first dot is looked up; for example, "hev1.1.6.L120.90"
            // maps to 92.
            Integer codecValue = codecsMap.get(codec.split("\\.")[0]);
            if (codecValue == null || !codecValue.equals(codecsId)) {
                continue;
            }
            codecsId = codecValue;
            codecsFetch = true;
            break;
        }
        if (!codecsFetch) {
            // 0 means the preferred codec is not offered by this source, and getCurrentCodecs then
            // falls back to the first video stream's codecs.
            codecsId = 0;
        }
        return codecsId;
    }

    public static String getCurrentCodecs(BO_VideoSource videoSource) {
        String currentCodecs = "";

        int currentCodecId = getCurrentCodecsSettingValue(videoSource);

        if (currentCodecId == 0) {
            JSONObject videojson = videoSource.getSources().getVideo().get(0);
            currentCodecs = videojson.getString("codecs");
        } else {

            for (String codec : videoSource.getCodecs()) {
                // The first codec string that contains the preferred codec's name is chosen; if
                // none does, the empty string is returned.
                if ((currentCodecId == 91 && codec.contains("avc1")) ||
                        (currentCodecId == 92 && codec.contains("hev1")) ||
                        ((currentCodecId == 93 && codec.contains("av01")))
                ) {
                    currentCodecs = codec;
                    break;
                }
            }
        }

        return currentCodecs;
    }

    //字幕
    public static int getSubTitleShowSettingValue() {
        //字幕 设置
        Integer subTitleShow = g_playerSettingObj.getInteger(String.valueOf(100));
        return Objects.isNull(subTitleShow) ? 101 : subTitleShow;
    }

    /**
     * 调试模式设置
     */
    public static boolean getDebugShow() {
        // Debug mode is on for any stored value other than 112, and 112 is also the default, so it
        // starts off.
        return getDebugShowSettingValue() != 112;
    }
    public static int getDebugShowSettingValue() {
        //调试模式 设置
        Integer debugShow = g_playerSettingObj.getInteger(String.valueOf(110));
        return Objects.isNull(debugShow) ? 112 : debugShow;
    }


    private static JSONObject getPlayerSetting() {

        // With no saved settings, "{}" parses to an empty object, so every getter uses its
        // default.
        String playerSetting = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContextObject()).getString("playerSetting", "{}");

        return JSONObject.parseObject(playerSetting);
    }

    private static void setPlayerSetting(String settingType, int settingValue) {
        // The current stored JSON is read back and updated, so other keys are kept and only this
        // one is overwritten.
        JSONObject jsonObject = getPlayerSetting();
        jsonObject.put(settingType, settingValue);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the reload that follows already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContextObject()).edit().putString("playerSetting", JSON.toJSONString(jsonObject)).apply();
        //重新初始化
        initMenuData();
    }


}
