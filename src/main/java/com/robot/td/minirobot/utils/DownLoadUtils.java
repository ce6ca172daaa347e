/*
 * Places files under the app's private storage: getInternalFile creates folders there, getModelDir
 * names a model's folder, and unzip extracts archives into them, refusing any entry that would
 * land outside the target. downloadFile streams a model zip to the cache directory, unzips it into
 * the model folder, and reports progress, completion or error on the main thread. hasModelFile,
 * listPngFiles and findGlbFile then read that folder, and deleteCachedFolder removes it.
 * unzipStreamAsync runs the same extraction on its own thread for bundled zips.
 */
package com.robot.td.minirobot.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resource and model files in internal storage: the bundled block-editor zips and the downloaded
 * build instructions (construct/&lt;code&gt; for 2D, construct/&lt;code&gt;_3d for 3D).
 */
public class DownLoadUtils {

    /**
     * One client shared by every download.
     */
    public static OkHttpClient client = new OkHttpClient();

    public interface UnZipCallBack {
        void onUnzipFinished(Boolean success);
    }

    public interface CallBackForHTTP {
        void onError(Exception e);

        void onComplete();

        void onProgress(int percent);
    }

    public static File getInternalFile(Context context, String dir) {
        // Relative to the app's files directory; missing folders are created on each call.
        File file = new File(context.getFilesDir(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getConstructDir(Context context) {
        return getInternalFile(context, "construct");
    }

    public static File getModelDir(Context context, String code, boolean is3D) {
        // Only the construct folder is created here; the model folder itself appears when unzip
        // writes into it. Code A1 with is3D gives construct/A1_3d.
        return new File(getConstructDir(context), code + (is3D ? "_3d" : ""));
    }

    /** Unzips the stream into getInternalFile(dir) off the main thread; reports on the main thread. */
    public static void unzipStreamAsync(final Context context, final InputStream in, final String dir, final UnZipCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    // unzip closes the stream whether it finishes or fails.
                    unzip(in, getInternalFile(context, dir));
                    success = true;
                } catch (IOException e) {
                    // Only IOException is caught, and the callback then gets false.
                    LogUtils.warn(e);
                    success = false;
                }
                final boolean result = success;
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onUnzipFinished(result);
                    }
                });
            }
        }).start();
    }

    public static void unzip(InputStream in, File target) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // Each entry name is resolved against the target and compared by canonical path. A
                // name such as ../x resolves outside and aborts the whole extraction with an
                // IOException, leaving entries already written in place.
                String base = target.getCanonicalPath();
                String path = file.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made here because an archive need not list directory entries before
                // their files.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // read stops at the end of the current entry, so each file gets exactly its
                    // own bytes.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** Downloads the model zip of code and unpacks it into its model folder. */
    public static void downloadFile(final Context context, String url, final String code, final boolean is3D, final CallBackForHTTP callBack) {
        // enqueue runs the callbacks on OkHttp's worker thread, and every result is passed to the
        // main thread through Utils.runOnUiThread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Temporary zip in the cache directory, named like the model folder plus .zip.
                File zipFile = new File(context.getCacheDir(), code + (is3D ? "_3d" : "") + ".zip");
                try {
                    // A non-2xx status goes through the same error path as a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported.
                    long total = response.body().contentLength();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zipFile)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Posted once per buffer read, so the same percent may arrive
                                // several times: 500,000 of 2,000,000 bytes gives 25.
                                final int percent = (int) (done * 100 / total);
                                Utils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                    // The zip is unpacked only after it is fully written and both streams are
                    // closed; the ZipInputStream in unzip closes this FileInputStream.
                    unzip(new java.io.FileInputStream(zipFile), getModelDir(context, code, is3D));
                    zipFile.delete();
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onComplete();
                        }
                    });
                } catch (final IOException e) {
                    // Reuses the failure handler, so errors from the status check, the download or
                    // the unzip all reach onError on the main thread.
                    onFailure(call, e);
                } finally {
                    // Closed on every path, including after onFailure.
                    response.close();
                }
            }
        });
    }

    public static boolean hasModelFile(Context context, String code, boolean is3D) {
        File[] files = getModelDir(context, code, is3D).listFiles();
        // listFiles is null when the folder is missing, so a missing folder and an empty one both
        // count as no model.
        return files != null && files.length > 0;
    }

    public static void deleteCachedFolder(Context context, String code, boolean is3D) {
        delete(getModelDir(context, code, is3D));
    }

    public static void delete(File file) {
        // Depth-first: children are removed before their folder, since a non-empty directory
        // cannot be deleted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The PNG steps of the 2D instructions of code; null when none are there. */
    public static File[] listPngFiles(Context context, String code) {
        ArrayList<File> list = new ArrayList<>();
        collect(getModelDir(context, code, false), ".png", list);
        // Files come in the order listFiles returns them, with subfolders searched as well.
        return list.isEmpty() ? null : list.toArray(new File[0]);
    }

    /** The .glb model of the 3D instructions of productId; null when there is none. */
    public static File findGlbFile(Context context, String productId) {
        ArrayList<File> list = new ArrayList<>();
        collect(getModelDir(context, productId, true), ".glb", list);
        // The first .glb met in the recursive walk is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    public static void collect(File dir, String suffix, ArrayList<File> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, suffix, list);
            } else if (file.getName().toLowerCase().endsWith(suffix)) {
                list.add(file);
            }
        }
    }
}
