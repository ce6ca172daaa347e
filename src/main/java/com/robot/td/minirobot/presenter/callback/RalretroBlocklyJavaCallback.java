package com.robot.td.minirobot.presenter.callback;

/**
 * Target of the native Lua script callbacks, reached through RalretroBlocklyLuaHandler. While no
 * callback is set there, commands are dropped and reads come back as 0 or false.
 */
public interface RalretroBlocklyJavaCallback {

    void onBlocklyDone(int what);

    void showText(String text);

    void say(String content);

    void playMovie(String movie);

    void playSound(String sound);

    void playGamut(String idx);

    void startBgm(String musical);

    void endBgm();

    void runMotorForTime(String pos, int speed, int ms, String dir);

    void performTimedMotorAction(String pos, long time, String direction);

    void stopMotor(String pos);

    void runProgramMotorAction(String pos, String direction, int time_s, int speed);

    void stopEncodingMotor(String pos);

    void setLed(String pos, String color);

    void startRecording(String filePath);//AudioRecording

    int readMicValue();

    int readDistance(String pos);

    void setLight(String pos, long color, long mode);

    int readUltrasound();

    int readGyro(String type);

    boolean checkTracking(String pos, String color);

    void sleep(int ms);

    void showScore(int score, int type);
}
