/*
 * Turns the numeric string ids stored in block programs into file URIs under the downloaded
 * scratch_resource folder, with one table each for sounds, music and scale notes, and supplies
 * defaults per project type. The id indexes the table directly after Integer.parseInt. A
 * non-numeric id therefore throws NumberFormatException, and an id past the end of the table
 * throws ArrayIndexOutOfBoundsException.
 */
package com.robot.td.minirobot.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ProgroamUtils {

    /**
     * 获取声音对应的 uri
     *
     * @param id      0 为空 其它 对应 value
     */
    public static String getSoundUri(Context context, String id) {
        // The index equals the id: "1" gives ao.mp3 and "11" gives the one .wav file. "0" gives an
        // empty name, so the URI names the sound folder itself.
        String[] sounds = {"", "ao.mp3",
                "tanhuang.mp3",
                "dingdong.mp3",
                "diudongxi.mp3",
                "donghuapian.mp3",
                "zhuomuniao.mp3",
                "biubiu.mp3",
                "great.mp3",
                "wow.mp3",
                "yoho.mp3",
                "tiger.wav",
        };
        String fileName = sounds[Integer.parseInt(id)];
        File scratchResource = new File(DownLoadUtils.getInternalFile(context, "scratch_resource"), "scratch_resource/static/sound/" + fileName);
        return Uri.fromFile(scratchResource).toString();
    }

    /**
     * 获取音乐对应的 uri
     *
     * @param id         0 为空 其它 对应 value
     */
    public static String getMusicUri(Context context, String id) {
        // For app types 2, 4, 6 and 9, slots 2, 5 and 7 switch to other tracks; the rest of the
        // table is shared by all types.
        boolean b = Global.getAppType() == 4
                || Global.getAppType() == 9
                || Global.getAppType() == 2
                || Global.getAppType() == 6;
        String[] musics = {"", "永不言弃.mp3",
                b ? "do-re-mi.mp3" : "新年好.mp3",
                "Impossiball.mp3",
                "致爱丽丝.mp3",
                b ? "The Farmer In The Dell.mp3" : "小跳蛙.mp3",
                "我们祝你圣诞快乐.mp3",
                b ? "A Song Of Friendship.mp3" : "恭喜发财.mp3",
                "Jingle Bells.mp3"
        };
        String fileName = musics[Integer.parseInt(id)];
        File scratchResource = new File(DownLoadUtils.getInternalFile(context, "scratch_resource"), "scratch_resource/static/Music/" + fileName);
        return Uri.fromFile(scratchResource).toString();
    }

    /**
     * 获取音符
     *
     * @param id      0 为空 其它 对应 value
     */
    public static String getGamutUri(Context context, String id) {
        // Ids 1 to 7 pick the notes C through B in scale order.
        String[] musics = {"", "1C.mp3",
                "2D.mp3",
                "3E.mp3",
                "4F.mp3",
                "5G.mp3",
                "6A.mp3",
                "7B.mp3",
        };
        String fileName = musics[Integer.parseInt(id)];
        File scratchResource = new File(DownLoadUtils.getInternalFile(context, "scratch_resource"), "scratch_resource/static/gamut/" + fileName);
        return Uri.fromFile(scratchResource).toString();
    }

    /**
     * 获取默认工程 xml
     */
    public static String getDefaultProjectXml(int projectType) {
        // Types 0 to 3 share one fixed encoded project; any other type gets the empty string.
        String projectXml = "";
        switch (projectType) {
            case 0:
            case 1:
            case 2:
            case 3:
                projectXml = "%3Cxml%20xmlns%3D%22http%3A%2F%2Fwww.w3.org%2F1999%2Fxhtml%22%3E%3Cvariables%3E%3Cvariable%20type%3D%22%22%20id%3D%22%60jEk%404%7Ci%5B%23Fk%3F(8x)AV.-my%20variable%22%20islocal%3D%22false%22%20iscloud%3D%22false%22%3E%E6%88%91%E7%9A%84%E5%8F%98%E9%87%8F%3C%2Fvariable%3E%3C%2Fvariables%3E%3Cblock%20type%3D%22event_whenflagclicked%22%20id%3D%22%5BIcG%5E0c*9%24CF_%60Nt%7BPky%22%20x%3D%220%22%20y%3D%22200%22%3E%3C%2Fblock%3E%3C%2Fxml%3E";
        }
        return projectXml;
    }


    /**
     * Trims before comparing, so surrounding whitespace or newlines still match. Types 0 and 1
     * share one template, and any type outside 0 to 3 returns false. A null sampleCode throws at
     * trim.
     */
    public static boolean isSampleCode(int projectType, String sampleCode) {
        boolean needSave = false;
        sampleCode = sampleCode.trim();
        switch (projectType) {
            case 0:
            case 1:
                needSave = "--\nMusic(1)".equals(sampleCode);
                break;
            case 2:
                needSave = "--\nText(\"Hello\")".equals(sampleCode);
                break;
            case 3:
                needSave = "--\nSay(\"Hello\")".equals(sampleCode);
                break;
        }
        return needSave;
    }

}
