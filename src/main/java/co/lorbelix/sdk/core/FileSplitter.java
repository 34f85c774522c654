/*
 * Splits a file into consecutive chunks of at most 5 MB, writing each to a temporary file in the
 * app's cache directory and describing it by its byte offset and length in the original. If the
 * file can't be opened or a read or write fails, the result is one part covering the whole
 * original file. FilePart carries a chunk's file with its range, so callers can handle the pieces
 * separately.
 */
package co.lorbelix.sdk.core;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileSplitter {
    private Context context;

    public FileSplitter(Context context) {
        this.context = context;
    }

    public List<FilePart> splitIntoParts(File fileToSplit) {

        //Part size
        final int BUFF_SIZE = 1024 * 1024 * 5;
        List<FilePart> files = null;
        final byte[] byteArray = new byte[BUFF_SIZE];

        try (BufferedInputStream bis = new BufferedInputStream(
                                                   new FileInputStream(fileToSplit))) {

            String name = fileToSplit.getName();
            files = new ArrayList<>();
            int partCounter = 1;
            long startLocation = 0;

            int tmp = 0;
            // An empty file never enters the loop, so the result is an empty list rather than one
            // part.
            while ((tmp = bis.read(byteArray)) > 0) {
                //write each chunk of data into separate file with different number in name
                String extension = "mp4";

                int lastIndex = name.lastIndexOf('.');
                if(0 < lastIndex)
                    extension = name.substring(lastIndex + 1);

                // The prefix is the full name plus a three-digit counter, e.g. "clip.mov" part 1
                // gives prefix "clip.mov001" and suffix ".mov"; createTempFile adds its own unique
                // text in between.
                File newFile = File.createTempFile(name + String.format("%03d", partCounter++), "." + extension, context.getCacheDir());
                try (FileOutputStream out = new FileOutputStream(newFile)) {
                    out.write(byteArray, 0, tmp);//tmp is chunk size
                }

                // Each offset is the sum of the previous parts' lengths, so the parts line up end
                // to end within the original.
                files.add(new FilePart(newFile,startLocation,newFile.length()));
                startLocation += newFile.length();
            }
        } catch (FileNotFoundException e) {
            // The whole original from offset 0 replaces any parts collected so far.
            files = Collections.singletonList(new FilePart(fileToSplit, 0, fileToSplit.length()));
        } catch (IOException e) {
            files = Collections.singletonList(new FilePart(fileToSplit, 0, fileToSplit.length()));
        }



        return files;
    }

    public static class FilePart {
        private File file;
        private long startLocation;
        private long partLength;

        public FilePart(File file, long startLocation, long length) {
            this.file = file;
            this.startLocation = startLocation;
            this.partLength = length;
        }

        public File getFile() {
            return file;
        }

        public long getStartLocation() {
            return startLocation;
        }

        public long getPartLength() {
            return partLength;
        }

        /**
         * The end offset is exclusive: a part at 0 with length 100 ends at 100, where the next
         * part starts.
         */
        public long getEndlocation() {
            return startLocation + partLength;
        }
    }
}
