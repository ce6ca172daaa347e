package com.robot.td.minirobot;

import android.net.Uri;
import android.webkit.WebView;

import com.robot.td.minirobot.widget.tbs.X5WebView;

import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * A block editor's page as its WebView runs it (no JavaScript runs under Robolectric): the page that the editor loaded,
 * read from the unzipped files or the assets, and its scripts run in Rhino with the editor's bridge as
 * jsCallJavaInterface and a document that holds the elements the page declares.
 */
final class EditorPage {
    final ShadowWebView web;
    final String html;
    final ScriptableObject scope;

    EditorPage(X5WebView view) {
        web = shadowOf((WebView) view.getView());
        Uri url = Uri.parse(web.getLastLoadedUrl());
        html = read(url);
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            scope.put("window", scope, scope);
            scope.put("html", scope, html);
            scope.put("search", scope, url.getQuery() == null ? "" : "?" + url.getQuery());
            Object bridge = web.getJavascriptInterface("jsCallJavaInterface");
            if (bridge != null) scope.put("jsCallJavaInterface", scope, Context.javaToJS(bridge, scope));
            cx.evaluateString(scope, "var location = {search: search}, elements = {}, document = {getElementById: function (id) {"
                    + " return html.indexOf('id=\"' + id + '\"') < 0 ? null : elements[id] || (elements[id] = {value: '', textContent: ''}); }};"
                    + "function atob(s) { return String(new java.lang.String(java.util.Base64.getDecoder().decode(s), 'ISO-8859-1')); }", "dom", 1, null);
            Matcher scripts = Pattern.compile("<script src=\"([^\"]+)\"></script>").matcher(html);
            while (scripts.find()) cx.evaluateString(scope, read(Uri.parse(scripts.group(1))), scripts.group(1), 1, null);
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setInterpretedMode(true);
        return cx;
    }

    /** A file:///android_asset/ URL is read from the assets, any other file URL from the disk. */
    static String read(Uri url) {
        String path = url.getPath();
        try (InputStream in = path.startsWith("/android_asset/")
                ? RuntimeEnvironment.getApplication().getAssets().open(path.substring(15)) : new FileInputStream(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(url + " cannot be read", e);
        }
    }

    /** Runs js in the page as WebView.evaluateJavascript does; its value as text. */
    String eval(String js) {
        Context cx = enter();
        try {
            return Context.toString(cx.evaluateString(scope, js, "eval", 1, null));
        } finally {
            Context.exit();
        }
    }

    /** Runs what the editor last asked the page to run. */
    String evalLast() {
        return eval(web.getLastEvaluatedJavascript());
    }

    String program() {
        return eval("document.getElementById('program').value");
    }

    String text(String id) {
        return eval("document.getElementById('" + id + "').textContent");
    }

    void type(String program) {
        eval("document.getElementById('program').value = " + JSONObject.quote(program));
    }

    void click(String button) {
        eval("document.getElementById('" + button + "').onclick()");
    }
}
