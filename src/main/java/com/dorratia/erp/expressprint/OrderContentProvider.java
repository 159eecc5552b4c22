package com.dorratia.erp.expressprint;

import com.dorratia.erp.core.model.Order;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 订单Table的内容提供者
 *
 *
 */
public class OrderContentProvider implements IStructuredContentProvider {

    /**
     * <p>Returns the elements of the given input element.</p>
     *
     * @param inputElement The input element.
     * @return An array of elements to be shown in the viewer.
     * @see IStructuredContentProvider#getElements(Object)
     */
    public Object[] getElements(Object inputElement) {
        // Only an Order yields rows, one per item in list order; any other input returns null.
        if(inputElement instanceof Order){
            Order order = (Order)inputElement;
            ArrayList items = order.getItems();
            // toArray returns a new array, so later changes to the order's list appear only after
            // the viewer refreshes.
            return items.toArray();
        }
        return null;
    }

    /**
     * <p>Notifies this content provider that the given viewer's input has
     * been switched to a different element.</p>
     *
     * @param viewer The viewer.
     * @param oldInput The old input element.
     * @param newInput The new input element.
     * @see IContentProvider#inputChanged(Viewer, Object, Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

	/**
	 * <p>Disposes of this content provider.</p>
	 * 
	 * @see IContentProvider#dispose()
	 */
	public void dispose() {
	}

}
