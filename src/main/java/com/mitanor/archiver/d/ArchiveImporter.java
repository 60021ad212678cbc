/*
 * Imports a zip of saved data into the app's own storage. importArchive first creates a
 * timestamped temporary zip in an "archives" folder next to the external files directory. It
 * copies the source Uri into that file with copyUriToFile, then calls
 * extractArchive. extractArchive routes each entry by its "archive/internal/" or
 * "archive/external/" marker and reports progress as a percentage of all entry sizes. The
 * temporary zip and folder are removed on both success and failure. The caller learns the outcome
 * only through the callback methods.
 */
package com.mitanor.archiver.d;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ArchiveImporter {
    private static final String TAG = "Import";

    /**
     * Streams the Uri content into targetFile in 2048-byte chunks and reports progress through
     * progressListener.onCopyProgress with an empty first argument.
     */
    private static void copyUriToFile(Context context, Uri uri, File targetFile, CopyProgressListener progressListener) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new IOException("复制文件失败");
        }
        try (inputStream;
             FileOutputStream outputStream = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[2048];
            // The total comes from available(), and every percentage below is divided by it. A
            // stream that can't tell its size, such as a pipe, gives 0 and no progress reports.
            long totalSize = inputStream.available();
            int reportedPercent = 0;
            int percent;
            long downloadedSize = 0;
            int n = -1;
            while ((n = inputStream.read(buffer)) != -1) { //将读入到缓冲区的字节写到文件
                outputStream.write(buffer, 0, n);
                downloadedSize += n;
                percent = (int) (totalSize > 0 ? downloadedSize * 100 / totalSize : 0);
                // Reports only when the whole percentage changes. For example, with a total of 4096,
                // the first 2048-byte chunk gives 2048*100/4096 = 50 and one report; a later chunk
                // that leaves it at 50 sends nothing.
                if (percent != reportedPercent) {
                    progressListener.onCopyProgress("", percent);
                    reportedPercent = percent;
                }

            }
            outputStream.flush();
        }
    }


    /**
     * Each failure path calls exactly one callback method and returns. The success path calls
     * onImportStarted, then onCopyFinished and onExtractStarted after the copy step, and
     * onImportSucceeded after extraction.
     */
    public static void importArchive(Context context, Intent intent, ImportCallback callback) {
        Uri filePathUri = intent.getParcelableExtra("filePathUri");
        if (filePathUri == null) {
            callback.onSourceMissing("路径信息错误,请联系客服");
            return;
        }
        callback.onImportStarted();
        File externalFilesDir = context.getExternalFilesDir(null);
        File externalPathFile = externalFilesDir == null ? null : externalFilesDir.getParentFile();
        if (externalPathFile == null) {
            callback.onImportFailed("路径信息错误,请联系客服");
            return;
        }
        // Working folder for the temporary zip. If it cannot be created, the partly made path is
        // deleted and the import stops.
        File archivesDir = new File(externalPathFile, "archives");
        if (!archivesDir.exists()) {
            if (!archivesDir.mkdirs()) {
                archivesDir.delete();
                callback.onImportFailed("存档导入失败,请联系客服");
                return;
            }
        }
        // The name comes from currentTimeMillis so repeated imports don't collide. createNewFile
        // returning false, for example because the file already exists, aborts the import.
        File zipTmpFile = new File(archivesDir, System.currentTimeMillis() + ".zip");
        try {
            if (!zipTmpFile.createNewFile()) {
                callback.onImportFailed("存档创建失败,请联系客服");
                return;
            }
            try {
                // The source Uri is copied into the target zip, reporting through the callback.
                // Any exception from here or from the two callback calls is reported through
                // onImportFailed with a generic message.
                copyUriToFile(context, filePathUri, zipTmpFile, callback);
                callback.onCopyFinished();
                callback.onExtractStarted();
                try {
                    extractArchive(context, zipTmpFile, callback);
                    // The temporary zip is deleted first because File.delete on a directory
                    // succeeds only when it is empty, so the "archives" folder is removed only if
                    // nothing else is in it.
                    zipTmpFile.delete();
                    archivesDir.delete();
                    callback.onImportSucceeded();
                } catch (IOException e) {
                    zipTmpFile.delete();
                    archivesDir.delete();
                    e.printStackTrace();
                    callback.onExtractFailed(e.getMessage());
                }

            } catch (Exception e) {
                zipTmpFile.delete();
                archivesDir.delete();
                callback.onImportFailed("存档导入失败,请联系客服");
            }
        } catch (IOException e) {
            zipTmpFile.delete();
            archivesDir.delete();
            callback.onImportFailed("存档导入失败,请联系客服");
        }
    }

    /**
     * Makes two passes over the zip: the first sums the declared entry sizes, and the second
     * writes files and creates folders. Progress is the running count of written bytes over that
     * sum.
     */
    private static void extractArchive(Context context, File zipTmpFile,
                                       ImportListener callback) throws IOException {
        try (ZipFile zipFile = new ZipFile(zipTmpFile)) {
            long totalExtractSize = 0;

            Enumeration<? extends ZipEntry> dirEntries = zipFile.entries();
            while (dirEntries.hasMoreElements()) {
                ZipEntry element = dirEntries.nextElement();
                if (null != element) totalExtractSize += element.getSize();
            }

            long currentExtractSize = 0;
            int reportedPercent = 0;
            int percent;

            byte[] buf = new byte[2048];

            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (null != zipEntry) {
                    //判断文件路径
                    String entryName = zipEntry.getName();
                    File rootDir = null;
                    String relativePath = null;
                    // The internal marker maps to the parent of getFilesDir, the app's data root, and
                    // keeps whatever follows the first match. For example,
                    // "x/archive/internal/shared_prefs/a.xml" becomes "shared_prefs/a.xml" under that
                    // root.
                    if (entryName.contains("archive/internal/")) {
                        rootDir = context.getFilesDir().getParentFile();
                        int index = entryName.indexOf("archive/internal/");
                        relativePath = entryName.substring(index + "archive/internal/".length());
                    } else if (entryName.contains("archive/external/")) {
                        File externalFile = context.getExternalFilesDir(null);
                        if (externalFile == null) {
                            Log.e(TAG, "entryName" + entryName);
                            throw new IOException("存档文件路径错误");
                        }
                        rootDir = externalFile.getParentFile();
                        // The external marker uses the last match, so the text after the final
                        // "archive/external/" is placed under the parent of the external files
                        // directory.
                        int index = entryName.lastIndexOf("archive/external/");
                        relativePath = entryName.substring(index + "archive/external/".length());
                    } else {
                        // Directory entries with neither marker are skipped. File entries with neither
                        // marker fall through to the null rootDir check and abort the whole import.
                        if (zipEntry.isDirectory()) {
                            continue;
                        }
                    }

                    if (rootDir == null) {
                        Log.e(TAG, "文件路径类型错误");
                        throw new IOException("文件路径类型错误");
                    }

                    File entryFile = new File(rootDir, relativePath);
                    // Rejects any entry whose canonical target leaves the chosen root, for example
                    // through "../" segments, before anything is written.
                    if (!isWithin(rootDir, entryFile)) {
                        Log.e(TAG, "entryName" + entryName);
                        throw new IOException("存档文件路径错误");
                    }
                    // File entries get a fresh file: missing parent folders are created, and an
                    // existing file is deleted first so createNewFile can succeed.
                    if (!zipEntry.isDirectory()) {
                        if (!entryFile.exists()) {
                            File entryParent = entryFile.getParentFile();
                            if (entryParent == null) {
                                Log.e(TAG, "entryParent null");
                                throw new IOException("存档覆盖失败 ");
                            }
                            if (!entryParent.exists()) {
                                if (!entryParent.mkdirs()) {
                                    Log.e(TAG, "entryFile*****" + entryFile.getPath());
                                    throw new IOException("存档覆盖失败");
                                }
                            }
                        } else {
                            if (!entryFile.delete()) {
                                Log.e(TAG, "存档文件错误");
                                throw new IOException("存档文件错误");
                            }
                        }
                        if (!entryFile.createNewFile()) {
                            Log.e(TAG, "存档文件创建失败" + "entryFile>>" + entryFile.getPath());
                            throw new IOException("存档文件创建失败");
                        }

                        try (InputStream inputStream = zipFile.getInputStream(zipEntry);
                             FileOutputStream fileOutputStream = new FileOutputStream(entryFile)) {
                            int length;

                            while ((length = inputStream.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, length);
                                currentExtractSize += length;
                                // The percentage spans all entries, not just this one. With a total of
                                // 1000 bytes, writing the first 250 reports 25.
                                percent = (int) (currentExtractSize * 100 / totalExtractSize);
                                if (percent != reportedPercent) {
                                    callback.onExtractProgress(percent);
                                    reportedPercent = percent;
                                }
                            }
                        }
                        continue;
                    }
                    // Directory entries that resolve to a root itself are left alone. For example, a
                    // bare "archive/internal/" entry gives an empty path, so entryFile equals the data
                    // root and is skipped. Any other folder is created if missing.
                    if (!entryFile.getAbsolutePath().equals(context.getFilesDir().getAbsolutePath()) &&
                            !entryFile.getAbsolutePath().equals(context.getFilesDir().getParentFile().getAbsolutePath())) {
                        File externalFile = context.getExternalFilesDir(null);
                        if (externalFile != null &&
                                (entryFile.getAbsolutePath().equals(externalFile.getAbsolutePath()) ||
                                        entryFile.getAbsolutePath().equals(externalFile.getParentFile().getAbsolutePath()))) {
                            continue;
                        }
                        if (!entryFile.exists()) {
                            if (!entryFile.mkdirs()) {
                                Log.e(TAG, "存档覆盖失败>>" + entryFile.getPath());
                                throw new IOException("存档覆盖失败");
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Both paths are canonicalised so links and ".." are resolved. Appending the separator stops
     * "/data/app2" counting as inside "/data/app".
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }


    /**
     * Lets one object serve as both the CopyProgressListener and the ImportListener parameter
     * types taken by the copy and extraction methods.
     */
    public interface ImportCallback extends CopyProgressListener, ImportListener {

    }
}
