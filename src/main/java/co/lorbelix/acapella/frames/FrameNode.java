/*
 * A rectangle with a colour and an index, plus lists of touching nodes keyed by direction (0 left,
 * 1 up, 2 right, 3 down) that FrameGraph.linkNodes fills. equals and hashCode use only position
 * and size, so colour, index and neighbours never affect equality, including the List.contains
 * checks in linkNodes.
 */
package co.lorbelix.acapella.frames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrameNode {

    private int color;

    private float x;

    private float y;

    private float width;

    private float height;

    private int index;

    /**
     * A direction key is absent until its first neighbour is added, so getNeighbors returns null
     * for a side with no neighbours, not an empty list.
     */
    private HashMap<Integer,List<FrameNode>> neighbors;

    public FrameNode(float x,float y,float width,float height,int color){

        neighbors = new HashMap<Integer, List<FrameNode>>();
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.color = color;

    }

    @Override
    public boolean equals(Object other){

        boolean result = false;
        if(other!=null && other instanceof FrameNode){

            FrameNode otherNode = (FrameNode)other;
            // Compares the floats with ==, so 0.0f equals -0.0f, while a node whose bounds contain
            // NaN is not equal even to itself.
            result = this.x==otherNode.x&&
                     this.y==otherNode.y&&
                     this.width==otherNode.width&&
                     this.height==otherNode.height;

        }

        return result;
    }

    /**
     * Hash of position and size, matching equals. Adding 0.0f folds -0.0f into 0.0f, as == does.
     */
    @Override
    public int hashCode(){

        int result = Float.floatToIntBits(this.x + 0.0f);
        result = 31*result + Float.floatToIntBits(this.y + 0.0f);
        result = 31*result + Float.floatToIntBits(this.width + 0.0f);
        result = 31*result + Float.floatToIntBits(this.height + 0.0f);
        return result;
    }

    public List<FrameNode> getNeighbors(int direction){

        return this.neighbors.get(direction);
    }

    public void addNeighbor(int direction,FrameNode node){

        List<FrameNode> nodes = this.neighbors.get(direction);
        if(null==nodes){
            // The list is created on first use with capacity 4. addNeighbor adds without checking
            // for duplicates, so callers such as linkNodes check contains first.
            nodes = new ArrayList<FrameNode>(4);
            this.neighbors.put(direction,nodes);
        }
        nodes.add(node);

    }


    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setIndex(int index){

        this.index = index;
    }
}
