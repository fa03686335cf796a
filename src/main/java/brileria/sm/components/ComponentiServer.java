/*
 * Holds the fixed set of ComponenteEnum constants that make up the server installation and hands
 * them out as a read-only view. The public constructor fills the set, while the private one leaves
 * it empty.
 */
package brileria.sm.components;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import brileria.sm.setup.Tsp;

public class ComponentiServer
{
	/**
	 * A HashSet, so values() iterates in no defined order rather than the order of the adds below,
	 * and a constant added twice is kept only once.
	 */
	private Set set = new HashSet();

	private ComponentiServer() {}
	
	/**
	 * Each call builds a fresh set holding these 17 constants.
	 */
	public ComponentiServer(Tsp tsp)
	{
		set.add(ComponenteEnum.ADP);
		set.add(ComponenteEnum.GEST);
		set.add(ComponenteEnum.DR);
		set.add(ComponenteEnum.MXECR);
		set.add(ComponenteEnum.MXSIGN); 
		set.add(ComponenteEnum.MXI_ASINCDB); 
		set.add(ComponenteEnum.MXI_CEFTOOLS);
		set.add(ComponenteEnum.MXI_DESK);
		set.add(ComponenteEnum.MXI_JDESK);
		set.add(ComponenteEnum.MXI_SERVER);
		set.add(ComponenteEnum.MXI_SHAKER);
		set.add(ComponenteEnum.MXI_AD);
		set.add(ComponenteEnum.MXI_MOBILEDESK);
		set.add(ComponenteEnum.MXDESKLOCALMANAGER);
		set.add(ComponenteEnum.MXDESKLAUNCHER);
		set.add(ComponenteEnum.WEBDESKSRV);
		set.add(ComponenteEnum.MXI_WEBAPP);
	}
	
	/**
	 * Returns a live view of set, so it shows the set's current contents; every mutating call on
	 * the view throws UnsupportedOperationException, including clear and add as well as removal.
	 */
	public Collection<ComponenteEnum> values()
	{
		/*
		 * Questo per far si che non si possa rimuovere elementi dall'insieme
		 * dato in uscita.
		 */
		return Collections.unmodifiableCollection(set);
	}
	
	static public void main(String[] args)
	{
		Set s = new HashSet();
		s.add(ComponenteEnum.ADP);
		
		// ADP was already added on the line above, so this add returns false and "addition failed"
		// is printed.
		if (s.add(ComponenteEnum.ADP))
			System.out.println("addition successful"); 
		else 
			System.out.println("addition failed");

		ComponentiServer mset = new ComponentiServer();
		// The no-argument constructor leaves the set empty, and clear() on the unmodifiable view
		// throws UnsupportedOperationException even when it is empty, so the loop below is not
		// reached.
		mset.values().clear();
		
		for (ComponenteEnum c : mset.values())
			System.out.println(c);
	}
}
