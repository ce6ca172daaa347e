/*
 * Holds one courseware item: text content, tips, an analysis text with its audio reference, audio
 * and package strings, and two answer lists. All values are stored exactly as set. No method
 * compares answers or builds anything from the fields.
 */
package com.ralretro.aicourse.api.bean.lessonsdetail;

import java.io.Serializable;
import java.util.List;

/**
 * 课件
 */
public class CourseWare implements Serializable {
    private String analysis_content;
    private String analysis_mp3;
    /**
     * answers and right_answers are separate lists. Nothing checks that right_answers is contained
     * in answers or that either is non-null, so any comparison and its null handling belong to the
     * reader.
     */
    private List<String> answers;
    private String build_package;
    private String code;
    private String content;
    /**
     * Defaults to 0 when never set, so an unset id ties with a real id of 0.
     */
    private int id;
    /**
     * mp3 and analysis_mp3 are plain strings and are not checked for format or presence.
     */
    private String mp3;
    private List<String> right_answers;
    private String tips_content;

    public String getAnalysis_content() {
        return analysis_content;
    }

    public String getAnalysis_mp3() {
        return analysis_mp3;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public String getBuild_package() {
        return build_package;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getMp3() {
        return mp3;
    }

    public List<String> getRight_answers() {
        return right_answers;
    }

    public String getTips_content() {
        return tips_content;
    }

    public void setAnalysis_content(String analysis_content) {
        this.analysis_content = analysis_content;
    }

    public void setAnalysis_mp3(String analysis_mp3) {
        this.analysis_mp3 = analysis_mp3;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public void setBuild_package(String build_package) {
        this.build_package = build_package;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public void setRight_answers(List<String> right_answers) {
        this.right_answers = right_answers;
    }

    public void setTips_content(String tips_content) {
        this.tips_content = tips_content;
    }

}
