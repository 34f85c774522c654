/*
 * Reads the acapellaframes asset as one JSON text, binds it with Gson to a FrameList and turns
 * each FrameEntry into a FrameGraph. Each node string in an entry is scanned for numbers, and the
 * first four become a FrameNode's x, y, width and height after scaling down by ten. Each node then
 * gets a colour from a four-colour cycle and its position as its index. A graph's nodes are linked
 * only after all of them have been added. The static size, aspect-ratio and pattern tables are
 * class-level lookup data next to loadFrames.
 */
package co.lorbelix.acapella.frames;

import android.content.Context;
import android.graphics.Color;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.frames.json.FrameEntry;
import co.lorbelix.acapella.frames.json.FrameList;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FrameLoader {

    private static final String TAG = FrameLoader.class.getName();

    /**
     * Six ratio labels. Entry i matches entry i of each six-entry width and height table below;
     * for example, "4:3" matches 1024x768 in the source tables and 512x384 in the small tables.
     */
    private static String[] aspectRatios = new String[]{"1:1","4:3","3:4","3:2","2:3","16:9"};

    private static int[] sourceWidths = new int[]{960,1024,768,1080,720,1280};

    private static int[] sourceHeights = new int[]{960,768,1024,720,1080,720};

    private static int[] smallWidths = new int[]{480,512,384,480,320,320};

    private static int[] smallHeights = new int[]{480,384,512,320,480,180};

    private static int[] largeWidths = new int[]{852,1152,864,1152,768,1280};

    private static int[] largeHeights = new int[]{852,864,1152,768,1152,720};

    private static int[] mediumWidths = new int[]{416,640,416,240,160,320};

    private static int[] mediumHeights = new int[]{416,480,554,160,240,180};

    /**
     * Holds the same six values as smallWidths, and tinyHeights holds the same six values as
     * smallHeights.
     */
    private static int [] tinyWidths = new int[]{480,512,384,480,320,320};

    private static int [] tinyHeights = new int[]{480,384,512,320,480,180};

    private static int[] hdWidths = new int[]{960,1024,768,960,640,1280};

    private static int[] hdHeights = new int[]{960,768,1024,640,960,720};

    /**
     * Holds seven ratios, each cut to two decimals (16:9 gives 1.77), where aspectRatios has six
     * entries. The portrait and thumb tables also have seven entries.
     */
    private static double[] aspectScales = new double[]{1.0,1.33  ,0.75,1.5,0.66,1.77,0.56};

    private static int[] portraitWidths = new int[]{480,640,480,720,480,800,480};

    private static int[] portraitHeights = new int[]{480,480,640,480,720,480,854};

    private static int[] thumbWidths = new int[]{416,640,416,640,416,852,416};

    private static int[] thumbHeights = new int[]{416,480,554,427,630,480,739};

    /**
     * Node i gets colors[i%4], so node 5 gets the second colour and the cycle repeats every four
     * nodes.
     */
    private static String [] colors = new String[]{"#09A4B8","#F6273F","#9AB854","#484846"};

    /**
     * Holds 72 drawable resource ids, in order from pattern1 to pattern72.
     */
    private static int [] patternIds = new int[]{

            R.drawable.w_thumbnail_pattern1,
            R.drawable.w_thumbnail_pattern2,
            R.drawable.w_thumbnail_pattern3,
            R.drawable.w_thumbnail_pattern4,
            R.drawable.w_thumbnail_pattern5,
            R.drawable.w_thumbnail_pattern6,
            R.drawable.w_thumbnail_pattern7,
            R.drawable.w_thumbnail_pattern8,
            R.drawable.w_thumbnail_pattern9,
            R.drawable.w_thumbnail_pattern10,
            R.drawable.w_thumbnail_pattern11,
            R.drawable.w_thumbnail_pattern12,
            R.drawable.w_thumbnail_pattern13,
            R.drawable.w_thumbnail_pattern14,
            R.drawable.w_thumbnail_pattern15,
            R.drawable.w_thumbnail_pattern16,
            R.drawable.w_thumbnail_pattern17,
            R.drawable.w_thumbnail_pattern18,
            R.drawable.w_thumbnail_pattern19,
            R.drawable.w_thumbnail_pattern20,
            R.drawable.w_thumbnail_pattern21,
            R.drawable.w_thumbnail_pattern22,
            R.drawable.w_thumbnail_pattern23,
            R.drawable.w_thumbnail_pattern24,
            R.drawable.w_thumbnail_pattern25,
            R.drawable.w_thumbnail_pattern26,
            R.drawable.w_thumbnail_pattern27,
            R.drawable.w_thumbnail_pattern28,
            R.drawable.w_thumbnail_pattern29,
            R.drawable.w_thumbnail_pattern30,
            R.drawable.w_thumbnail_pattern31,
            R.drawable.w_thumbnail_pattern32,
            R.drawable.w_thumbnail_pattern33,
            R.drawable.w_thumbnail_pattern34,
            R.drawable.w_thumbnail_pattern35,
            R.drawable.w_thumbnail_pattern36,
            R.drawable.w_thumbnail_pattern37,
            R.drawable.w_thumbnail_pattern38,
            R.drawable.w_thumbnail_pattern39,
            R.drawable.w_thumbnail_pattern40,
            R.drawable.w_thumbnail_pattern41,
            R.drawable.w_thumbnail_pattern42,
            R.drawable.w_thumbnail_pattern43,
            R.drawable.w_thumbnail_pattern44,
            R.drawable.w_thumbnail_pattern45,
            R.drawable.w_thumbnail_pattern46,
            R.drawable.w_thumbnail_pattern47,
            R.drawable.w_thumbnail_pattern48,
            R.drawable.w_thumbnail_pattern49,
            R.drawable.w_thumbnail_pattern50,
            R.drawable.w_thumbnail_pattern51,
            R.drawable.w_thumbnail_pattern52,
            R.drawable.w_thumbnail_pattern53,
            R.drawable.w_thumbnail_pattern54,
            R.drawable.w_thumbnail_pattern55,
            R.drawable.w_thumbnail_pattern56,
            R.drawable.w_thumbnail_pattern57,
            R.drawable.w_thumbnail_pattern58,
            R.drawable.w_thumbnail_pattern59,
            R.drawable.w_thumbnail_pattern60,
            R.drawable.w_thumbnail_pattern61,
            R.drawable.w_thumbnail_pattern62,
            R.drawable.w_thumbnail_pattern63,
            R.drawable.w_thumbnail_pattern64,
            R.drawable.w_thumbnail_pattern65,
            R.drawable.w_thumbnail_pattern66,
            R.drawable.w_thumbnail_pattern67,
            R.drawable.w_thumbnail_pattern68,
            R.drawable.w_thumbnail_pattern69,
            R.drawable.w_thumbnail_pattern70,
            R.drawable.w_thumbnail_pattern71,
            R.drawable.w_thumbnail_pattern72

    };

    /**
     * Must equal patternIds.length. It is set by hand, so it has to change whenever the array
     * changes.
     */
    private static int patternCount = 72;


    /**
     * A static method that loads frame information from the acapellaframes asset
     *
     * @param ctx context whose assets hold the frame definitions
     * @return one graph per frame definition
     * @throws IOException if the asset cannot be read
     */
    public static List<FrameGraph> loadFrames(Context ctx) throws IOException {

        // Reads the asset line by line and appends the lines with no separator. Line breaks are
        // therefore dropped before parsing, which JSON tolerates outside string values.
        BufferedReader aReader = new BufferedReader(new InputStreamReader(ctx.getAssets().open("acapellaframes")));
        String json = aReader.readLine();
        StringBuffer jsonBuffer = new StringBuffer();

        while(json!=null){

            jsonBuffer.append(json);
            json = aReader.readLine();
        }
        aReader.close();

        JsonParser parser = new JsonParser();


        List<FrameGraph> frames = new ArrayList<FrameGraph>();
        // JsonParser first builds a JSON tree, and Gson binds that tree to FrameList. getFrames
        // then supplies one FrameEntry per frame, and each becomes one graph in the returned list,
        // in order.
        FrameList blob = new Gson().fromJson(parser.parse(jsonBuffer.toString()), FrameList.class);
        for(FrameEntry fr : blob.getFrames()){

            FrameGraph mFrameGraph = new FrameGraph();

            mFrameGraph.setFrameIndex(Integer.valueOf(fr.getIndex()));

            List<String> nodes = fr.getNodes();

            int nodeCount = nodes.size();

            // Matches unsigned decimal numbers such as 12 or 34.5. A minus sign is never part of a
            // match, so "-5" is read as 5, and exponents are split into separate numbers.
            Pattern mPattern = Pattern.compile("\\d+(?:\\.\\d+)?");

            for(int i = 0 ; i < nodeCount ; i++){

                String node = nodes.get(i);

                List<String> info = new ArrayList<String>();

                Matcher mMatcher = mPattern.matcher(node);

                // Collects every number in the node string in order. Only the first four are used,
                // and any further numbers are ignored.
                for(;mMatcher.find();){

                    info.add(mMatcher.group());
                }


                // A node string with no numbers ends the loop for the whole frame, so the nodes
                // after it are never read. A string with one to three numbers makes info.get throw
                // IndexOutOfBoundsException.
                if(info.size()<1) break;

                // The int cast applies before the division, so the value is truncated and then
                // integer-divided by ten. For example, "10,20,30,40" gives x=0, y=1, width=4 and
                // height=5. Each node's left and top edges move out one unit, while its right and
                // bottom edges stay at (x+width)/10 and (y+height)/10.
                int x = (int)Double.parseDouble(info.get(0))/10-1;
                int y = (int)Double.parseDouble(info.get(1))/10-1;
                int width = (int)Double.parseDouble(info.get(2))/10+1;
                int height = (int)Double.parseDouble(info.get(3))/10+1;

                // Color.parseColor turns the "#RRGGBB" string into an opaque ARGB int.
                int color = Color.parseColor(colors[i%4]);

                FrameNode mNode = new FrameNode(x,y,width,height,color);
                // The index is the node's position in the entry's list, counting strings that hold
                // numbers.
                mNode.setIndex(i);
                mFrameGraph.getNodes().add(mNode);

            }

            // Linking runs only after every node of this frame is in the list, because linkNodes
            // compares each node against the full list.
            mFrameGraph.linkNodes();

            frames.add(mFrameGraph);

        }


        return frames;
    }


}
