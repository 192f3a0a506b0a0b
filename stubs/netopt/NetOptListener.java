// Stand-in for the network-optimisation module's listener (netopt.NetOptListener): the module is not in the tree.
package netopt;

/** Told when network optimisation is switched on or off. */
public interface NetOptListener {
    void onChanged(boolean isNetOptOpen);
}
