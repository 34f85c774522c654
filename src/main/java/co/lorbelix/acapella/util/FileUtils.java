/*
 * Creates and finds the app's folders on external storage: a per-package tree under
 * Android/data/<package name> with fixed subfolders, plus a top-level Acapella folder. Other
 * helpers write byte arrays to files, copy files through channels, search the package tree by
 * name, and list or empty directories. Failures are logged through Timber and show up as a null
 * result or a silent no-op. Only copyFile lets its IOException reach the caller.
 */
package co.lorbelix.acapella.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public final class FileUtils {

    // ---------------- User Download Directories -----------------------------------------
    private static File getAppDataDir(Context context) {
        // Builds Android/data/<package> under the storage root and creates it with its parents if
        // missing. Returns null if it is still not a directory afterwards, for example when mkdirs
        // fails or a plain file sits at that path.
        File dir = null;
        try {
            String fDir = Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/" + context.getPackageName();
            dir = new File(fDir);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            if(!dir.isDirectory())
                throw new Exception("Exception Not a directory.");
        } catch(Exception e) {
            Timber.e(e, "");
            dir = null;
        }
        return dir;
    }

    /**
     * Shorthand for the downloadvideo subfolder, with the same null-on-failure rule as getSubDir.
     */
    public static File getDownloadVideoDir(Context context) {
        return getSubDir(context, "downloadvideo");
    }

    /**
     * Uses the same create-then-verify steps as the package folder, but at the storage root
     * outside Android/data, giving <storage>/Acapella.
     */
    public static File getAcapellaDir(Context context) {
        File dir = null;
        try {
            String fDir = Environment.getExternalStorageDirectory().getPath()
                    + "/Acapella";
            dir = new File(fDir);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            if(!dir.isDirectory())
                throw new Exception("Exception Not a directory.");
        } catch(Exception e) {
            Timber.e(e, "");
            dir = null;
        }
        return dir;
    }

    /**
     * subDir is appended verbatim, so a value like "a/b" gives a nested path and mkdirs creates
     * both levels.
     */
    public static File getSubDir(Context context, String subDir) {
        File dir = null;
        try {
            String appPack = context.getPackageName();
            String fDir = Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/" + appPack + "/" + subDir;
            dir = new File(fDir);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            if(!dir.isDirectory())
                throw new Exception("Exception Not a directory.");
        } catch(Exception e) {
            Timber.e(e, "");
            dir = null;
        }
        return dir;
    }

    /**
     * Creates the package folder, four fixed subfolders and the Acapella folder. Return values are
     * discarded, so any failure is only logged.
     */
    public static void createAppDirs(Context context) {
        FileUtils.getAppDataDir(context);
        FileUtils.getSubDir(context, "workspace1");
        FileUtils.getSubDir(context, "featured");
        FileUtils.getSubDir(context, "downloadmusic");
        FileUtils.getSubDir(context, "downloadvideo");
        FileUtils.getAcapellaDir(context);
    }

    /**
     * Argument order is destination first, unlike copyFile. Returns outputFile whenever it is not
     * a directory; an IOException from the copy is logged and not passed on. A directory target
     * gives null without copying.
     */
    public static File copyFileUnlessDir(File outputFile, File inputFile) {
        File file = null;
        if(!outputFile.isDirectory()) {
            try {
                copyFile(inputFile, outputFile);
            } catch (IOException e) {
                Timber.e(e, "");
            }
            file = outputFile;
        }
        return file;
    }

    /**
     * Returns null for an empty array without creating the file. Otherwise it overwrites
     * outputFile and returns it, or returns null after a logged write error.
     */
    public static File writeBytes(byte[] data, File outputFile) {
        FileOutputStream out = null;
        File file = null;
        try {
            int byteCount = data.length;
            if(byteCount < 1) {
                return null;
            }
            out = new FileOutputStream(outputFile);
            out.write(data, 0, byteCount);
            out.close();

            file = outputFile;

        } catch(Exception e) {
            Timber.e(e, "");
            file = null;
        } finally {
            try {
                out.close();
            }catch(Exception e) {
            }
        }

        return file;

    }

    /**
     * The target path is dir's absolute path plus "/" plus fileName, and dir is created first. An
     * empty array, or a dir that cannot be made a directory, returns null before any file is
     * opened.
     */
    public static File writeBytesToDir(File dir, byte[] data, String fileName) {
        File file = null;
        FileOutputStream out = null;
        try {
            int byteCount = data.length;
            if(byteCount < 1) {
                return null;
            }
            if(!dir.exists())
                dir.mkdirs();
            if(!dir.isDirectory())
                return null;

            String fDir = dir.getAbsolutePath() + "/" + fileName;
            file = new File(fDir);

            out = new FileOutputStream(file);
            out.write(data, 0, byteCount);
            out.close();

        } catch(Exception e) {
            Timber.e(e, "");
            file = null;
        } finally {
            try {
                out.close();
            }catch(Exception e) {
            }
        }
        return file;

    }

    /**
     * Resolves subPath under the package folder without creating anything. Returns the File only
     * if something already exists there, whether a file or a directory.
     */
    public static File getExistingFile(Context context, String subPath) {
        File result = null;
        try {
            String fDir = Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/" + context.getPackageName() + "/" + subPath;
            File file = new File(fDir);
            if(file.exists()) {
                result = file;
            }
        } catch(Exception e) {
            Timber.e(e, "");
        }
        return result;
    }

    /**
     * Searches the whole package tree for the first regular file whose name contains fileName, so
     * "clip" also matches "myclip.mp4".
     */
    public static File findFileByName(Context context, String fileName) {
        return FileUtils.findFileRecursive(context, getAppDataDir(context), fileName);
    }

    /**
     * Searches depth-first in listFiles order, so a match inside a subfolder wins over later
     * siblings. If a folder cannot be listed, listFiles gives null and the exception is caught in
     * that call, which returns null, so the caller moves on to the next entry.
     */
    private static File findFileRecursive(Context context, File dir, String fileName) {
        File result = null;
        try {
            for(File file : dir.listFiles()) {
                if(file.isDirectory()) {

                    File foundFile = findFileRecursive(context, file, fileName);
                    if(foundFile != null) {
                        result = foundFile;
                        break;
                    }
                } else if(file.getName().contains(fileName)) {
                    result = file;
                    break;
                }
            }
        } catch(Exception e) {
            Timber.e(e, "");
            result = null;
        }

        return result;
    }

    /**
     * Returns a mutable copy of dir's entries in listFiles order, or null when the listing fails.
     */
    public static List<File> listFiles(Context context, File dir) {
        List<File> fileList = null;

        try {
            File[] files = dir.listFiles();
            fileList = new ArrayList<File>(Arrays.asList(files));
        } catch(Exception e) {
            Timber.e(e, "");
            fileList = null;
        }

        return fileList;
    }

    /**
     * Deletes everything below a directory, children before their parents, but keeps the directory
     * itself. A plain-file argument is not deleted, and failed deletions are ignored.
     */
    public static void deleteRecursive(Context context, File fileOrDirectory) {
        try {
            if(fileOrDirectory.isDirectory())
                for(File child : fileOrDirectory.listFiles()) {
                    if(child.isDirectory()) {
                        deleteRecursive(context, child);
                    }
                    child.delete();
                }
        } catch(Exception e) {
            Timber.e(e, "");
        }
    }

    /**
     * Parent folders and an empty destination file are created first. Opening the output stream
     * truncates dst, then inChannel.size() bytes are transferred from position 0, and both
     * channels are closed even when the transfer throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel, outChannel;
        inChannel = null;
        outChannel = null;
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());

        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

}
