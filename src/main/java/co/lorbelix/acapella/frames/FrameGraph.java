/*
 * Holds the rectangular FrameNodes of one frame along with that frame's index. Nodes are added
 * through the list returned by getNodes. linkNodes is then called once all of them are present,
 * and it records which nodes share an edge, per direction. The static defaultColor, snapDistance
 * and offset fields belong to the class, so every graph shares them.
 */
package co.lorbelix.acapella.frames;

import java.util.ArrayList;
import java.util.List;

public class FrameGraph {

    public static int defaultColor = 0xFF808080;

    public static int snapDistance = 10;

    public static int offset = 0;

    private List<FrameNode> nodes;

    private int frameIndex;

    public FrameGraph(){

        nodes = new ArrayList<FrameNode>();

    }

    /**
     * Records, for every node, the other nodes whose edges touch it.
     * Direction keys: 0 left, 1 up, 2 right, 3 down.
     */
    public void linkNodes(){

        if(nodes==null ) return;

        for(FrameNode node : nodes){

            for(FrameNode other : nodes){

                // equals compares position and size, so a different node with the same bounds is
                // skipped as well.
                if(other.equals(node)) continue;

                // Edges must match exactly as floats, with no tolerance. For example, a node with
                // x=0 and width=4 touches a node with x=4. Only the x coordinates are compared
                // here.
                if(node.getX()+node.getWidth()==other.getX()){

                    // The contains check uses FrameNode.equals, so calling linkNodes again adds no
                    // duplicate entries. A null list means no neighbour has been stored on that
                    // side yet.
                    if(null==node.getNeighbors(2)||!node.getNeighbors(2).contains(other))
                            node.addNeighbor(2,other);
                }

                if(other.getX()+other.getWidth()==node.getX()){

                    if(null==node.getNeighbors(0)||!node.getNeighbors(0).contains(other))
                        node.addNeighbor(0,other);
                }

                if(node.getY()+node.getHeight()==other.getY()){

                    if(null==node.getNeighbors(3)||!node.getNeighbors(3).contains(other))
                        node.addNeighbor(3,other);
                }

                if(other.getY()+other.getHeight()==node.getY()){

                    if(null==node.getNeighbors(1)||!node.getNeighbors(1).contains(other))
                        node.addNeighbor(1,other);
                }

            }

        }


    }

    public List<FrameNode> getNodes() {
        return nodes;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int index) {
        frameIndex = index;
    }

}
