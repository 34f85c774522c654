/*
 * Static helpers for bug reports and diagnostics, plus a few static fields shared as global
 * settings. writeLogcat dumps the system log to a file and returns that file, which fits the
 * logfile argument of sendFeedback; sendFeedback starts an email with device and app version in
 * the subject. zipFiles packs files into one archive and logMemoryUsage logs heap figures.
 * zipFiles and writeLogcat print their failures instead of throwing.
 */
package co.lorbelix.acapella.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import co.lorbelix.acapella.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppDiagnostics {
    /**
     * Public mutable statics shared as global state; no method in this class reads them.
     */
    public static AdProvider provider=AdProvider.Google;
    private static final String logTag = null;
    public static boolean enabled= true;
    public static int selectedIndex=0;
    public static int selectedCount=0;
    public static String[] workspaceFolders=null;

    public static int grayColor = Color.rgb(89,87,87);


    /**
     * Builds a send intent to the feedback address from string resources, with the subject
     * formatted from app version name, SDK level and device name, and the template text as body. A
     * non-null logfile is attached as a file URI, with read permission granted to the receiving
     * app.
     */
    public static void sendFeedback(Context context, File logfile) {
        int sdk=Build.VERSION.SDK_INT;
        String manuf = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Stays empty when the package lookup fails, so the subject then shows a blank version.
        String version ="";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),0);
            version = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        String device;
        // Avoids repeating the maker: maker "Maker" with model "Maker 5" gives "Maker 5", while
        // model "Z5" gives "Maker Z5".
        if (model.startsWith(manuf)) {
            device=model;
        } else {
            device=manuf+" "+model;
        }

        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[] { context.getString(R.string.feedback_to) });
        email.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.feedback_subject), version, sdk, device));
        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.feedback_template));
        if (logfile!=null) {
            email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(logfile));
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(email);
    }

    /**
     * Writes each listed file into a new zip named by the entry's last path segment, so
     * "/a/b/log.txt" becomes "log.txt". Two inputs with the same final name make ZipOutputStream
     * throw on the duplicate entry; like any failure here, it is printed and leaves a partial
     * archive. The finally block closes both streams on every path.
     */
    public static void zipFiles(List<String> filenames, String zipFilename) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            final int BUFFER = 8192;
            FileOutputStream dest = new FileOutputStream(zipFilename);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];

            for (String filename:filenames) {

                FileInputStream fi = new FileInputStream(filename);
                origin = new BufferedInputStream(fi, BUFFER);

                ZipEntry entry = new ZipEntry(filename.substring(filename.lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (origin!=null) {
                try {
                    origin.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
            if (out!=null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }

    }

    /**
     * Dumps the log buffer into acapella.log inside outDir, replacing earlier content. The -d flag
     * makes logcat exit after dumping, and threadtime adds the time, pid and tid to each line.
     * Returns the file, or null if it cannot be created or written.
     */
    public static File writeLogcat(File outDir) {
        File file = new File(outDir.getAbsolutePath()+"/acapella.log");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        PrintWriter writer=null;
        BufferedReader bufferedReader=null;
        try {
            writer=new PrintWriter(file);
            Process logcat = Runtime.getRuntime().exec("logcat -d -v threadtime");
            String line;
            bufferedReader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
            while((line=bufferedReader.readLine()) != null) {
                writer.println(line);
            }
            // The finally block runs before this return, so the file is flushed and closed by the
            // time the caller gets it.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(logTag,"Could not write logfiles");
        } finally {
            if (bufferedReader!=null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
            if (writer!=null) {
                writer.close();
            }
        }
        return null;
    }


    /**
     * Logs heap figures in megabytes with at most two decimals and no trailing zeros: 268435456
     * bytes prints as 256 and 1572864 as 1.5.
     */
    public static void logMemoryUsage(String tag) {
        DecimalFormat df = new DecimalFormat("#.##");
        double mb = 1024*1024;
        double maxMem = Runtime.getRuntime().maxMemory() / mb;
        double totalMem = Runtime.getRuntime().totalMemory() / mb;
        double freeMem = Runtime.getRuntime().freeMemory() / mb;
        Log.d(tag, "Heap Memory Max/Total/Free : " + df.format(maxMem) + "MB/" + df.format(totalMem) + "MB/" + df.format(freeMem)+"MB");
    }
}
