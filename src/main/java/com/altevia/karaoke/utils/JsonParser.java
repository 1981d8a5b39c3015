/*
 * Turns a recognized wake-up phrase, given as space-separated syllables with tone digits, into a
 * JSON command string for the player. The switch fills an object that always holds
 * "domain":"player" with an action_type and the Chinese raw_text. Numbered picks also get an
 * action_number. An unmatched phrase yields the object with only the domain key. A null input
 * yields null.
 */
package com.altevia.karaoke.utils;

import com.altevia.karaoke.service.NlpService;
import com.tools.LogTool;

import org.json.JSONObject;

public class JsonParser {
    public static String parseWakeUpResult(String jsonData){
        try{
            // The object is created before the switch so that even an unmatched phrase returns
            // valid JSON rather than null.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("domain", "player");
            // 控制指令映射表，原始文本与控制指令的映射
            switch (jsonData) {
                // Example: "bang1 wo3 zan4 ting2" produces an object with domain "player",
                // action_type "pause" and raw_text "帮我暂停".
                case "bang1 wo3 zan4 ting2":
                    jsonObject.put("action_type", "pause");
                    jsonObject.put("raw_text", "帮我暂停");
                    break;
                case "bang1 wo3 bo1 fang4":
                    jsonObject.put("action_type", "play");
                    jsonObject.put("raw_text", "帮我播放");
                    break;
                case "bang1 wo3 jing4 yin1":
                    jsonObject.put("action_type", "mute");
                    jsonObject.put("raw_text", "帮我静音");
                    break;
                case "qu3 xiao1 jing4 yin1":
                    jsonObject.put("action_type", "unmute");
                    jsonObject.put("raw_text", "取消静音");
                    break;
                // This phrase and "qie1 huan4 ban4 chang4" share action_type "accomp"; only
                // raw_text tells them apart, and the same holds for the two "original" phrases.
                case "da3 kai1 ban4 chang4":
                    jsonObject.put("action_type", "accomp");
                    jsonObject.put("raw_text", "打开伴唱");
                    break;
                case "da3 kai1 yuan2 chang4":
                    jsonObject.put("action_type", "original");
                    jsonObject.put("raw_text", "打开原唱");
                    break;
                case "qie1 huan4 ban4 chang4":
                    jsonObject.put("action_type", "accomp");
                    jsonObject.put("raw_text", "切换伴唱");
                    break;
                case "qie1 huan4 yuan2 chang4":
                    jsonObject.put("action_type", "original");
                    jsonObject.put("raw_text", "切换原唱");
                    break;
                case "qie1 huan4 lu4 yin1":
                    jsonObject.put("action_type", "record");
                    jsonObject.put("raw_text", "切换录音");
                    break;
                case "bang1 wo3 chong2 chang4":
                    jsonObject.put("action_type", "rePlay");
                    jsonObject.put("raw_text", "帮我重唱");
                    break;
                case "bang1 wo3 qie4 ge1":
                    jsonObject.put("action_type", "next");
                    jsonObject.put("raw_text", "帮我切歌");
                    break;
                case "yin1 liang4 zeng1 da4":
                    jsonObject.put("action_type", "volume_plus");
                    jsonObject.put("raw_text", "音量增大");
                    break;
                case "yin1 liang4 jian3 xiao3":
                    jsonObject.put("action_type", "volume_minus");
                    jsonObject.put("raw_text", "音量减小");
                    break;
                case "da3 kai1 ping2 fen1":
                    jsonObject.put("action_type", "openRating");
                    jsonObject.put("raw_text", "打开评分");
                    break;
                case "guan1 bi4 ping2 fen1":
                    jsonObject.put("action_type", "closeRating");
                    jsonObject.put("raw_text", "关闭评分");
                    break;
                case "yi3 dian3 lie4 biao3":
                    jsonObject.put("action_type", "list");
                    jsonObject.put("raw_text", "已点列表");
                    break;
                case "da3 kai1 quan2 ping2":
                    jsonObject.put("action_type", "full_screen");
                    jsonObject.put("raw_text", "打开全屏");
                    break;
                case "guan1 bi4 quan2 ping2":
                    jsonObject.put("action_type", "exit_full_screen");
                    jsonObject.put("raw_text", "关闭全屏");
                    break;
                // "previous" and "turning" are the action types consumers receive for the
                // previous-page and next-page phrases.
                case "shang4 yi2 ye4":
                    jsonObject.put("action_type", "previous");
                    jsonObject.put("raw_text", "上一页");
                    break;
                case "xia4 yi2 ye4":
                    jsonObject.put("action_type", "turning");
                    jsonObject.put("raw_text", "下一页");
                    break;
                // The six numbered cases share action_type "number". The position is stored as the
                // strings "1" to "6", not as an int. For example, "di4 san1 shou3" yields
                // action_number "3" and raw_text "第3首".
                case "di4 yi1 shou3":
                    jsonObject.put("action_type", "number");
                    jsonObject.put("action_number", "1");
                    jsonObject.put("raw_text", "第1首");
                    break;
                case "di4 er4 shou3":
                    jsonObject.put("action_type", "number");
                    jsonObject.put("action_number", "2");
                    jsonObject.put("raw_text", "第2首");
                    break;
                case "di4 san1 shou3":
                    jsonObject.put("action_type", "number");
                    jsonObject.put("action_number", "3");
                    jsonObject.put("raw_text", "第3首");
                    break;
                case "di4 si4 shou3":
                    jsonObject.put("action_type", "number");
                    jsonObject.put("action_number", "4");
                    jsonObject.put("raw_text", "第4首");
                    break;
                case "di4 wu3 shou3":
                    jsonObject.put("action_type", "number");
                    jsonObject.put("action_number", "5");
                    jsonObject.put("raw_text", "第5首");
                    break;
                case "di4 liu4 shou3":
                    jsonObject.put("action_type", "number");
                    jsonObject.put("action_number", "6");
                    jsonObject.put("raw_text", "第6首");
                    break;
                // The wake phrase itself maps to action_type "wake_act" like any other command.
                case "xiao3 jin1 xiao3 jin1":
                    jsonObject.put("action_type", "wake_act");
                    jsonObject.put("raw_text", "小金小金");
                    break;
                // "volume_max" and "volume_min" are separate from the stepwise "volume_plus" and
                // "volume_minus" above.
                case "yin1 liang4 zui4 da4":
                    jsonObject.put("action_type", "volume_max");
                    jsonObject.put("raw_text", "音量最大");
                    break;
                case "yin1 liang4 zui4 xiao3":
                    jsonObject.put("action_type", "volume_min");
                    jsonObject.put("raw_text", "音量最小");
                    break;
                // An unmatched phrase still returns the domain-only object, so callers must look
                // for a missing action_type rather than a null result to detect it.
                default:
                    break;
            }

            LogTool.info(NlpService.TAG,"============指令解析结果============" + jsonObject);
            return jsonObject.toString();
        } catch (Exception e){
            LogTool.info(NlpService.TAG,"============指令解析失败============" + e.getMessage());
            return null;
        }
    }
}
