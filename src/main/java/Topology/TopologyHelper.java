package Topology;

import GUIHelper.GUIHelperInterface;

import SASKernel.LibraryAPI.StoreLib.SL_TOPOLOGY_GENERIC_NODE;

import java.util.ArrayList;
import java.util.Collection;

public class TopologyHelper
{

    private GUIHelperInterface helper;
    private SL_TOPOLOGY_GENERIC_NODE node;
    /**
     * Both lists start empty, so the getters never return null unless a setter is given null.
     */
    private ArrayList parents = new ArrayList();
    private ArrayList children = new ArrayList();

    
    
    /**
     *
     * @param objHelper GUIHelperInterface
     * @param node SL_TOPOLOGY_GENERIC_NODE
     */
    public TopologyHelper(GUIHelperInterface objHelper,SL_TOPOLOGY_GENERIC_NODE node)
    {
        this.helper = objHelper;
        this.node = node;
    }

    /**
     * getObjectHelper
     *
     * @return GUIHelperInterface
     */
    public GUIHelperInterface getObjectHelper()
    {
        return helper;
    }

    /**
     * getTopologyNode
     *
     * @return SL_TOPOLOGY_GENERIC_NODE
     */
    public SL_TOPOLOGY_GENERIC_NODE getTopologyNode()
    {
        return this.node;
    }

    /**
     * getParentList
     *
     * @return ArrayList
     */
    public ArrayList getParentList()
    {
        // Returns the live list, so caller changes show up in this object.
        return this.parents;
    }

    /**
     * setParentList
     *
     * @param parents ArrayList
     */
    public void setParentList(ArrayList parents)
    {
        this.parents = parents;
    }

    /**
     * setChildren
     *
     * @param children ArrayList
     */
    public void setChildren(ArrayList children)
    {
        this.children = children;
    }

    /**
     * getChildren
     *
     * @return ArrayList
     */
    public ArrayList getChildren()
    {
        return children;
    }

    /**
     * getObjectCollection
     *
     * @return ArrayList
     */
    public ArrayList getObjectCollection()
    {
        // Gathers this node and every descendant once each, in depth-first order.
        ArrayList ret = new ArrayList();
        populateCollection(ret, this);
        return ret;
    }

    /**
     * equals
     *
     * @param o Object
     * @return boolean
     */
    public boolean equals(Object o)
    {
        // object types 8 and 2 are compared by their topology node
        if (((this.helper.getType() == 8) || (this.helper.getType() == 2)))
        {
            return this.node.equals(((TopologyHelper)o).getTopologyNode());
        }

        return super.equals(o);
    }

    /************************************************************************
     * recursively construct Collections per user request
     ***********************************************************************/

    private void populateCollection(Collection pool, TopologyHelper topo)
    {
        if (topo == null)
        {
            return;
        }
        // contains() uses equals, so for types 8 and 2 two helpers with equal nodes are added only
        // once.
        if (!pool.contains(topo))
        {
            pool.add(topo);
        } // if

        // No visited set guards this recursion, so a child that leads back to an ancestor would
        // recurse until the stack overflows.
        ArrayList child = topo.getChildren();
        for (int i = 0; i < child.size(); i++)
        {
            populateCollection(pool, (TopologyHelper)child.get(i));
        } //for i
    }
}
